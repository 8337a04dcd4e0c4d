package br.gov.brilavex.paanetentrega.commons.action;

import static br.gov.brilavex.paanetentrega.Programa.clicar;
import static br.gov.brilavex.paanetentrega.Programa.clicarCelula;
import static br.gov.brilavex.paanetentrega.Programa.digitar;
import static br.gov.brilavex.paanetentrega.Programa.pasta;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.brilavex.paanetentrega.Dialogos;
import br.gov.brilavex.paanetentrega.Programa;
import br.gov.brilavex.paanetentrega.Relatorios;
import br.gov.brilavex.paanetentrega.Servidor;
import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.PlanoExecucao;
import br.gov.brilavex.paanetentrega.commons.view.entrega.ViewEntrega;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaVO;
import br.gov.brilavex.paanetentrega.commons.view.entrega.consumidor.ViewAdicionarConsumidorPopup;
import br.gov.brilavex.paanetentrega.commons.view.entrega.consumidor.ViewEntregaConsumidor;
import br.gov.brilavex.paanetentrega.commons.view.entrega.dadoscpr.ViewEntregaDadosCPR;
import br.gov.brilavex.paanetentrega.commons.view.entrega.resumo.ViewEntregaResumo;
import br.gov.brilavex.paanetentrega.commons.view.entrega.fornecedor.ViewAdicionarFornecedorPopup;
import br.gov.brilavex.paanetentrega.commons.view.entrega.fornecedor.ViewEntregaFornecedor;
import br.gov.brilavex.paanetentrega.commons.view.entrega.produto.ViewAdicionarProdutoPopup;
import br.gov.brilavex.paanetentrega.commons.view.entrega.produto.ViewEntregaProduto;
import br.gov.brilavex.paanetentrega.commons.view.planoexecucao.ViewEntregaPlanoExecucao;
import br.gov.brilavex.paanetentrega.doacao.view.IniciarPAANetEntregaDoacao;
import br.gov.brilavex.paanetentrega.util.UtilFormatador;
import br.gov.brilavex.paanetentrega.util.UtilResources;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The doação module worked as a user does, one step after another on the same plan: each test
 * starts where the one before it left the program.
 */
@TestMethodOrder(OrderAnnotation.class)
class EntregaDoacaoTest {

	private static final String PLANO = "plano-doacao.xml";

	@BeforeAll
	static void iniciar() throws Exception {
		pasta();
		Dialogos.iniciar();
		Servidor.iniciar();
		IniciarPAANetEntregaDoacao.main(new String[0]);
		Programa.menu("menu.arquivo.registrar");
		Programa.esperar();
	}

	static ViewEntrega entrega() {
		return ApplicationController.getInstanciaEntrega();
	}

	static ViewEntregaPlanoExecucao abaPlanos() {
		return (ViewEntregaPlanoExecucao) entrega().getViewAba("planoexecucao");
	}

	static ViewEntregaDadosCPR abaCPR() {
		return (ViewEntregaDadosCPR) entrega().getViewAba("dadosCPR");
	}

	static ViewEntregaProduto abaProdutos() {
		return (ViewEntregaProduto) entrega().getViewAba("produto");
	}

	static ViewEntregaFornecedor abaFornecedores() {
		return (ViewEntregaFornecedor) entrega().getViewAba("fornecedor");
	}

	/** Adds the supplier left first in the popup with the given quantity of each product row (null skips it). */
	static void adicionarFornecedor(String... quantidades) throws Exception {
		clicar(abaFornecedores().getBotaoAdicionar());
		ViewAdicionarFornecedorPopup popup = (ViewAdicionarFornecedorPopup) Programa.popup("adicionarFornecedor");
		clicar(popup.getBotaoSelecionarFornecedor());
		for (int i = 0; i < quantidades.length; i++) {
			if (quantidades[i] != null) {
				clicarCelula(popup.getTableProdutos(), i, 0);
			}
		}
		clicar(popup.getBotaoSelecionarProdutos());
		int linha = 0;
		for (String quantidade : quantidades) {
			if (quantidade != null) {
				digitar(popup.getTableProdutosFornecedor(), linha++, 2, quantidade);
			}
		}
		clicar(popup.getBotaoConfirmar());
	}

	static ViewEntregaConsumidor abaConsumidores() {
		return (ViewEntregaConsumidor) entrega().getViewAba("consumidor");
	}

	static ViewEntregaResumo abaResumo() {
		return (ViewEntregaResumo) entrega().getViewAba("resumo");
	}

	/** Adds the consumer left first in the popup with the given quantity of each product row (null skips it). */
	static void adicionarConsumidor(String... quantidades) throws Exception {
		clicar(abaConsumidores().getBotaoAdicionar());
		ViewAdicionarConsumidorPopup popup = (ViewAdicionarConsumidorPopup) Programa.popup("adicionarConsumidor");
		clicar(popup.getBotaoSelecionarConsumidor());
		for (int i = 0; i < quantidades.length; i++) {
			if (quantidades[i] != null) {
				clicarCelula(popup.getTableProdutos(), i, 0);
			}
		}
		clicar(popup.getBotaoSelecionarProdutos());
		int linha = 0;
		for (String quantidade : quantidades) {
			if (quantidade != null) {
				digitar(popup.getTableProdutosConsumidor(), linha++, 3, quantidade);
			}
		}
		clicar(popup.getBotaoConfirmar());
	}

	static EntregaVO entregaSalva(int linha) {
		return (EntregaVO) abaCPR().getTableEntregas().getDados().get(linha);
	}

	/** Adds the plan's product of that popup row with a safra of this year and the quantity. */
	static void adicionarProduto(int linha, String quantidade) throws Exception {
		clicar(abaProdutos().getBotaoAdicionar());
		ViewAdicionarProdutoPopup popup = (ViewAdicionarProdutoPopup) Programa.popup("adicionarProduto");
		clicarCelula(popup.getTableProdutos(), linha, 0);
		clicar(popup.getBotaoAdicionar());
		int nova = abaProdutos().getTableProdutos().getDados().size() - 1;
		digitar(abaProdutos().getTableProdutos(), nova, 2, ano(0) + "/" + ano(0));
		digitar(abaProdutos().getTableProdutos(), nova, 3, quantidade);
	}

	static void selecionarEntrega(int linha) {
		entregaSalva(linha).getSelecionar().setSelected(true);
	}

	static void proximo() throws Exception {
		Programa.executar("manterEntregaAction?metodo=proximo");
	}

	static String ano(int mais) {
		return String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + mais);
	}

	/** The text of a message, with its {0}, {1}... filled. */
	static String msg(String chave, String... parametros) {
		String texto = UtilResources.getProperty(chave);
		for (int i = 0; i < parametros.length; i++) {
			texto = texto.replace("{" + i + "}", parametros[i]);
		}
		return texto;
	}

	static void assertMensagens(String... textos) throws Exception {
		assertEquals(Arrays.asList(textos), Dialogos.esperarMensagens());
	}

	static String texto(javax.swing.JPanel campo) {
		return ((br.gov.brilavex.paanetentrega.commons.view.componente.panel.CPanelInfo) campo).getLabel().getText().trim();
	}

	@Test
	@Order(1)
	void importarPlanoConfereMecanismoEVersaoEGuardaOPlano() throws Exception {
		Dialogos.arquivo = Servidor.plano("plano-estoque.xml");
		clicar(abaPlanos().getBotaoImportarPlano());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m225"));

		Dialogos.arquivo = Servidor.plano(PLANO, "<versao>1.0</versao>", "<versao>0.9</versao>");
		clicar(abaPlanos().getBotaoImportarPlano());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m513"));

		Dialogos.arquivo = File.createTempFile("ilegivel", ".PLN");
		clicar(abaPlanos().getBotaoImportarPlano());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m225"));

		// The plan as the user got it before the server recorded R$ 1.500,00 of deliveries.
		Dialogos.arquivo = Servidor.plano(PLANO, "<valorTotalEntregue>1500.00", "<valorTotalEntregue>0.00");
		clicar(abaPlanos().getBotaoImportarPlano());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m1"));
		assertTrue(new File(pasta(), "dados/doacao/Plano_Execucao-SP-02-2026-0001.PLN").isFile());
		assertEquals(1, abaPlanos().getTablePlanos().getDados().size());
		assertEquals("SP/02/2026/0001", abaPlanos().getTablePlanos().getTable().getValueAt(0, 1));
	}

	@Test
	@Order(2)
	void selecionarPlanoMostraOsDadosDaCPR() throws Exception {
		clicar(abaPlanos().getBotaoSelecionarPlano());
		assertMensagens(msg("paanet.entrega.mensagem.selecione.plano"));

		((PlanoExecucao) abaPlanos().getTablePlanos().getDados().get(0)).getSelecionar().setSelected(true);
		clicar(abaPlanos().getBotaoSelecionarPlano());
		assertEquals("dadosCPR", entrega().getIdAbaAtual());
		assertEquals("SP/02/2026/0001", texto(abaCPR().getCodigoCPR()));
		assertEquals("Associação dos Produtores Rurais de Vale Verde", texto(abaCPR().getRazaoSocialProponente()));
		assertEquals("31/12/2026", texto(abaCPR().getDataVencimento()));
		assertEquals("20.000,00", texto(abaCPR().getValorTotal()));
		assertEquals("0,00", texto(abaCPR().getValorEntregas()));
		assertEquals("20.000,00", texto(abaCPR().getSaldoPendente()));
		assertEquals(0, abaCPR().getTableEntregas().getDados().size());
	}

	@Test
	@Order(3)
	void atualizarPlanoTrazOsValoresDoServidor() throws Exception {
		Programa.executar("manterEntregaAction?metodo=anterior");
		assertEquals("planoexecucao", entrega().getIdAbaAtual());
		clicar(abaPlanos().getBotaoAtualizarArquivoPlano());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m761"));
		clicar(abaPlanos().getBotaoSelecionarPlano());
		assertEquals("1.500,00", texto(abaCPR().getValorEntregas()));
		assertEquals("18.500,00", texto(abaCPR().getSaldoPendente()));
	}

	@Test
	@Order(4)
	void produtosEntramPeloPopupComSafraQuantidadeETotal() throws Exception {
		clicar(abaCPR().getBotaoIncluir());
		assertEquals("produto", entrega().getIdAbaAtual());
		proximo();
		assertMensagens(msg("paanet.entrega.entrega.produto.mensagem.vazio"));

		clicar(abaProdutos().getBotaoAdicionar());
		ViewAdicionarProdutoPopup popup = (ViewAdicionarProdutoPopup) Programa.popup("adicionarProduto");
		assertEquals(2, popup.getTableProdutos().getDados().size());
		clicar(popup.getBotaoAdicionar());
		assertMensagens(msg("paanet.entrega.entrega.produto.popup.selecione.produto"));
		clicarCelula(popup.getTableProdutos(), 0, 0);
		clicarCelula(popup.getTableProdutos(), 1, 0);
		clicar(popup.getBotaoAdicionar());
		assertEquals(2, abaProdutos().getTableProdutos().getDados().size());
		assertEquals("Abóbora", abaProdutos().getTableProdutos().getTable().getValueAt(0, 0));

		// Abóbora by the kg, Alface by the unit.
		digitar(abaProdutos().getTableProdutos(), 0, 3, "100");
		digitar(abaProdutos().getTableProdutos(), 1, 3, "10,5");
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m724", "UNIDADE"));
		assertEquals("0,00", texto(abaProdutos().getValorTotal()));
		proximo();
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m724", "UNIDADE"));
		assertEquals("produto", entrega().getIdAbaAtual());

		digitar(abaProdutos().getTableProdutos(), 1, 3, "50");
		assertEquals("310,00", texto(abaProdutos().getValorTotal()));

		digitar(abaProdutos().getTableProdutos(), 0, 2, "2020/2021");
		proximo();
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m181"));
		digitar(abaProdutos().getTableProdutos(), 0, 2, ano(0) + "/" + ano(-1));
		proximo();
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m236"));
		digitar(abaProdutos().getTableProdutos(), 0, 2, ano(0) + "/" + ano(1));

		digitar(abaProdutos().getTableProdutos(), 0, 3, "900");
		proximo();
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m552", "Abóbora",
				UtilFormatador.formatarDouble(900.0, "##,##0.000"), UtilFormatador.formatarDouble(800.0, "##,##0.000")));
		digitar(abaProdutos().getTableProdutos(), 0, 3, "100");
		proximo();
		assertEquals("fornecedor", entrega().getIdAbaAtual());
	}

	@Test
	@Order(5)
	void fornecedoresEntregamOsProdutosDentroDoSaldo() throws Exception {
		proximo();
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m635"));

		adicionarFornecedor("60", null);
		assertEquals(1, abaFornecedores().getTableFornecedores().getDados().size());
		assertEquals("João da Silva", abaFornecedores().getTableFornecedores().getTable().getValueAt(0, 1));
		assertEquals("150,00", texto(abaFornecedores().getValorTotal()));
		assertEquals("160,00", texto(abaFornecedores().getSaldoEntregar()));
		proximo();
		assertTrue(Dialogos.esperarMensagens().get(0).startsWith(msg("messagem.padrao.dominio.mensagem.m553", "")));

		adicionarFornecedor("40", "50");
		assertEquals("310,00", texto(abaFornecedores().getValorTotal()));
		assertEquals("0,00", texto(abaFornecedores().getSaldoEntregar()));

		// Alterar reopens João with his quantity; Cancelar leaves him as he was.
		clicarCelula(abaFornecedores().getTableFornecedores(), 0, 4);
		ViewAdicionarFornecedorPopup popup = (ViewAdicionarFornecedorPopup) Programa.popup("adicionarFornecedor");
		assertEquals(1, popup.getTableProdutosFornecedor().getDados().size());
		assertEquals(60.0, popup.getTableProdutosFornecedor().getTable().getValueAt(0, 2));
		clicar(popup.getBotaoCancelar());

		// Remover takes Maria out, and she comes back with other quantities.
		clicarCelula(abaFornecedores().getTableFornecedores(), 1, 5);
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m559"));
		assertEquals(1, abaFornecedores().getTableFornecedores().getDados().size());
		assertEquals("150,00", texto(abaFornecedores().getValorTotal()));
		adicionarFornecedor("40", "50");
		assertEquals(4340.0, abaFornecedores().getTableFornecedores().getTable().getValueAt(1, 3));
		proximo();
		assertEquals("consumidor", entrega().getIdAbaAtual());
	}

	@Test
	@Order(6)
	void consumidoresRecebemOsProdutosDaEntrega() throws Exception {
		proximo();
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m641"));

		adicionarConsumidor("100", "20");
		assertEquals("Creche Municipal Pequeno Príncipe", abaConsumidores().getTableConsumidores().getTable().getValueAt(0, 1));
		assertEquals("274,00", texto(abaConsumidores().getValorTotal()));
		assertEquals("36,00", texto(abaConsumidores().getSaldoEntregar()));
		proximo();
		assertTrue(Dialogos.esperarMensagens().get(0).startsWith(msg("messagem.padrao.dominio.mensagem.m554", "")));

		// Only the 30 units of Alface are left for the school.
		adicionarConsumidor("30");
		assertEquals("0,00", texto(abaConsumidores().getSaldoEntregar()));

		clicarCelula(abaConsumidores().getTableConsumidores(), 0, 3);
		ViewAdicionarConsumidorPopup popup = (ViewAdicionarConsumidorPopup) Programa.popup("adicionarConsumidor");
		assertEquals(2, popup.getTableProdutosConsumidor().getDados().size());
		clicar(popup.getBotaoCancelar());

		clicarCelula(abaConsumidores().getTableConsumidores(), 1, 4);
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m562"));
		assertEquals(1, abaConsumidores().getTableConsumidores().getDados().size());
		adicionarConsumidor("30");
		proximo();
		assertEquals("resumo", entrega().getIdAbaAtual());
	}

	@Test
	@Order(7)
	void resumoMostraAEntregaESalvarAGuardaComoCompleta() throws Exception {
		assertEquals(2, abaResumo().getPanelProdutos().getTableProdutos().getDados().size());
		assertEquals(2, abaResumo().getPanelFornecedores().getTableFornecedores().getDados().size());
		assertEquals(2, abaResumo().getPanelConsumidores().getTableConsumidores().getDados().size());
		assertEquals("310,00", abaResumo().getPanelProdutos().getValorTotalProdutos().getLabel().getText().trim());
		assertEquals("SP/02/2026/0001", abaResumo().getCodigoCPR().getLabel().getText().trim());

		clicar(abaResumo().getBotaoSalvar());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m670"));
		assertTrue(new File(pasta(), "dados/doacao/Entrega_PAANet_SP-02-2026-0001-001.ETG").isFile());
		assertEquals("dadosCPR", entrega().getIdAbaAtual());
		EntregaVO salva = (EntregaVO) abaCPR().getTableEntregas().getDados().get(0);
		assertEquals("COMPLETA", salva.getDescricaoSituacao());
		assertEquals(310.0, salva.getValor());
	}

	@Test
	@Order(8)
	void salvarDoTopoEDoMenuGuardaComoIncompletaEEscapeCancelaAEdicao() throws Exception {
		clicar(abaCPR().getBotaoIncluir());
		adicionarProduto(0, "750");
		clicar(entrega().getTopo().getTopoNavegacao().getBtnSalvar());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m1"));
		assertTrue(new File(pasta(), "dados/doacao/Entrega_PAANet_SP-02-2026-0001-002.ETG").isFile());
		// The same delivery goes on to be completed: it is the one the server refuses later.
		proximo();
		adicionarFornecedor("750");
		proximo();
		adicionarConsumidor("750");
		proximo();
		clicar(abaResumo().getBotaoSalvar());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m670"));

		clicar(abaCPR().getBotaoIncluir());
		adicionarProduto(1, "5");
		Programa.menu("menu.arquivo.salvar");
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m1"));
		Programa.tecla(KeyEvent.VK_ESCAPE);
		assertMensagens(msg("paanet.entrega.entrega.produto.cancelar.edicao.entrega"));
		assertEquals("dadosCPR", entrega().getIdAbaAtual());
		assertEquals(3, abaCPR().getTableEntregas().getDados().size());
		assertEquals("INCOMPLETA", entregaSalva(2).getDescricaoSituacao());
		assertEquals("COMPLETA", entregaSalva(1).getDescricaoSituacao());
	}

	@Test
	@Order(9)
	void alterarReabreAEntregaERemoverApagaOArquivo() throws Exception {
		clicarCelula(abaCPR().getTableEntregas(), 0, 5);
		assertEquals("produto", entrega().getIdAbaAtual());
		assertEquals(2, abaProdutos().getTableProdutos().getDados().size());
		assertEquals(100.0, abaProdutos().getTableProdutos().getTable().getValueAt(0, 3));
		assertEquals(2, abaFornecedores().getTableFornecedores().getDados().size());
		assertEquals(2, abaConsumidores().getTableConsumidores().getDados().size());
		Programa.tecla(KeyEvent.VK_ESCAPE);
		assertMensagens(msg("paanet.entrega.entrega.produto.cancelar.edicao.entrega"));
		assertEquals("dadosCPR", entrega().getIdAbaAtual());

		clicarCelula(abaCPR().getTableEntregas(), 2, 6);
		assertMensagens(msg("paanet.entrega.aba.dadosCPR.msg.confirma.exclusao"), msg("messagem.padrao.dominio.mensagem.m1"));
		assertEquals(2, abaCPR().getTableEntregas().getDados().size());
		assertTrue(!new File(pasta(), "dados/doacao/Entrega_PAANet_SP-02-2026-0001-003.ETG").exists());
	}

	@Test
	@Order(10)
	void visualizarERelatorioMostramARascunhoDaEntrega() throws Exception {
		clicar(abaCPR().getBotaoVisualizarEntrega());
		assertMensagens(msg("paanet.entrega.mensagem.selecione.entrega"));

		selecionarEntrega(0);
		clicar(abaCPR().getBotaoVisualizarEntrega());
		JasperPrint espelho = Relatorios.fecharVisualizador();
		List<String> textos = Relatorios.textos(espelho);
		assertTrue(textos.contains(msg("paanet.entrega.visualizar.entrega.doacao.titulo")), textos.toString());
		assertTrue(textos.contains("Espelho"), textos.toString());
		assertTrue(Relatorios.impresso(espelho, "marcaDagua"));
		assertTrue(textos.containsAll(Arrays.asList("SP/02/2026/0001", "Abóbora", "Alface", "João da Silva", "Maria Souza",
				"Creche Municipal Pequeno Príncipe", "Escola Estadual Rio Claro")), textos.toString());
		assertTrue(textos.contains(UtilFormatador.formatarDouble(310.0, "#,##0.00")), textos.toString());

		clicar(abaCPR().getBotaoVisualizarImpressaoRelatorioEntrega());
		textos = Relatorios.textos(Relatorios.fecharVisualizador());
		assertTrue(textos.contains(msg("paanet.entrega.relatorio.entrega.doacao.titulo")), textos.toString());
		assertTrue(textos.containsAll(Arrays.asList("João da Silva", "Maria Souza", "Abóbora", "Alface")), textos.toString());

		// From the summary of the delivery being edited.
		clicarCelula(abaCPR().getTableEntregas(), 0, 5);
		proximo();
		proximo();
		proximo();
		assertEquals("resumo", entrega().getIdAbaAtual());
		clicar(abaResumo().getBotaoVisualizarEntrega());
		textos = Relatorios.textos(Relatorios.fecharVisualizador());
		assertTrue(textos.containsAll(Arrays.asList("Espelho", "Abóbora", "Escola Estadual Rio Claro")), textos.toString());
		Programa.tecla(KeyEvent.VK_ESCAPE);
		assertMensagens(msg("paanet.entrega.entrega.produto.cancelar.edicao.entrega"));
	}
}

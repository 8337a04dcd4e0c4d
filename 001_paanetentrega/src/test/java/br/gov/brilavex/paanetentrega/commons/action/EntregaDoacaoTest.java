package br.gov.brilavex.paanetentrega.commons.action;

import static br.gov.brilavex.paanetentrega.Programa.clicar;
import static br.gov.brilavex.paanetentrega.Programa.clicarCelula;
import static br.gov.brilavex.paanetentrega.Programa.digitar;
import static br.gov.brilavex.paanetentrega.Programa.pasta;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.brilavex.paanetentrega.Dialogos;
import br.gov.brilavex.paanetentrega.Programa;
import br.gov.brilavex.paanetentrega.Servidor;
import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.PlanoExecucao;
import br.gov.brilavex.paanetentrega.commons.view.entrega.ViewEntrega;
import br.gov.brilavex.paanetentrega.commons.view.entrega.dadoscpr.ViewEntregaDadosCPR;
import br.gov.brilavex.paanetentrega.commons.view.entrega.produto.ViewAdicionarProdutoPopup;
import br.gov.brilavex.paanetentrega.commons.view.entrega.produto.ViewEntregaProduto;
import br.gov.brilavex.paanetentrega.commons.view.planoexecucao.ViewEntregaPlanoExecucao;
import br.gov.brilavex.paanetentrega.doacao.view.IniciarPAANetEntregaDoacao;
import br.gov.brilavex.paanetentrega.util.UtilFormatador;
import br.gov.brilavex.paanetentrega.util.UtilResources;

import java.io.File;
import java.util.Arrays;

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
}

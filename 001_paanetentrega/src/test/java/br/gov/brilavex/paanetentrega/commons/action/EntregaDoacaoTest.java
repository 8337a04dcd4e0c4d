/*
 * Drives the doação module through its screens as a user would, with helpers from Programa, Telas,
 * Dialogos, Servidor and Relatorios clicking buttons, typing into table cells and collecting the
 * messages shown. The tests run in @Order and share one program state: the plan imported in the
 * first test, the deliveries saved in the middle ones and the transmission later on are what the
 * following tests find. Plan files come from the server helper, often with one text replaced, so a
 * test can feed a wrong version, an older delivered total or a changed price. Running one test
 * alone, or in another order, leaves it without the state it expects.
 */
package br.gov.brilavex.paanetentrega.commons.action;

import static br.gov.brilavex.paanetentrega.Programa.clicar;
import static br.gov.brilavex.paanetentrega.Programa.clicarCelula;
import static br.gov.brilavex.paanetentrega.Programa.digitar;

import static br.gov.brilavex.paanetentrega.Programa.pasta;
import static br.gov.brilavex.paanetentrega.Telas.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.brilavex.paanetentrega.Dialogos;
import br.gov.brilavex.paanetentrega.Programa;
import br.gov.brilavex.paanetentrega.Relatorios;
import br.gov.brilavex.paanetentrega.Servidor;
import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.controller.CustomDialog;
import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.PlanoExecucao;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaVO;
import br.gov.brilavex.paanetentrega.commons.view.entrega.consumidor.ViewAdicionarConsumidorPopup;
import br.gov.brilavex.paanetentrega.commons.view.entrega.fornecedor.ViewAdicionarFornecedorPopup;
import br.gov.brilavex.paanetentrega.commons.view.entrega.produto.ViewAdicionarProdutoPopup;
import br.gov.brilavex.paanetentrega.doacao.view.IniciarPAANetEntregaDoacao;
import br.gov.brilavex.paanetentrega.util.UtilFormatador;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.SwingUtilities;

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

	/**
	 * The plan file used for the valid imports; other plan files are fed only to see them refused.
	 */
	private static final String PLANO = "plano-doacao.xml";

	@BeforeAll
	static void iniciar() throws Exception {
		// Prepares the folder, the dialog and server helpers, starts the module and opens its
		// screen through the registrar menu entry, waiting until it settles before the first test.
		pasta();
		Dialogos.iniciar();
		Servidor.iniciar();
		IniciarPAANetEntregaDoacao.main(new String[0]);
		Programa.menu("menu.arquivo.registrar");
		Programa.esperar();
	}

	@Test
	@Order(1)
	void importarPlanoConfereMecanismoEVersaoEGuardaOPlano() throws Exception {
		// A plan of the estoque module is refused here with m225, the same message as the
		// unreadable file further down.
		Dialogos.arquivo = Servidor.plano("plano-estoque.xml");
		clicar(abaPlanos().getBotaoImportarPlano());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m225"));

		// A copy of the plan with its version text replaced by an older one is refused with m513.
		Dialogos.arquivo = Servidor.plano(PLANO, "<versao>1.0</versao>", "<versao>0.9</versao>");
		clicar(abaPlanos().getBotaoImportarPlano());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m513"));

		// An empty temporary .PLN file stands for an unreadable plan.
		Dialogos.arquivo = File.createTempFile("ilegivel", ".PLN");
		clicar(abaPlanos().getBotaoImportarPlano());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m225"));

		// The plan as the user got it before the server recorded R$ 1.500,00 of deliveries.
		Dialogos.arquivo = Servidor.plano(PLANO, "<valorTotalEntregue>1500.00", "<valorTotalEntregue>0.00");
		clicar(abaPlanos().getBotaoImportarPlano());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m1"));
		// Only the valid import is stored, and the slashes of the CPR code become dashes in the
		// file name.
		assertTrue(new File(pasta(), "dados/doacao/Plano_Execucao-SP-02-2026-0001.PLN").isFile());
		// The three refused imports add nothing, so the table holds exactly one plan.
		assertEquals(1, abaPlanos().getTablePlanos().getDados().size());
		assertEquals("SP/02/2026/0001", abaPlanos().getTablePlanos().getTable().getValueAt(0, 1));
	}

	@Test
	@Order(2)
	void selecionarPlanoMostraOsDadosDaCPR() throws Exception {
		// With no plan ticked, Selecionar only shows a prompt and the tab does not change.
		clicar(abaPlanos().getBotaoSelecionarPlano());
		assertMensagens(msg("paanet.entrega.mensagem.selecione.plano"));

		((PlanoExecucao) abaPlanos().getTablePlanos().getDados().get(0)).getSelecionar().setSelected(true);
		clicar(abaPlanos().getBotaoSelecionarPlano());
		assertEquals("dadosCPR", entrega().getIdAbaAtual());
		assertEquals("SP/02/2026/0001", texto(abaCPR().getCodigoCPR()));
		assertEquals("Associação dos Produtores Rurais de Vale Verde", texto(abaCPR().getRazaoSocialProponente()));
		assertEquals("31/12/2026", texto(abaCPR().getDataVencimento()));
		assertEquals("20.000,00", texto(abaCPR().getValorTotal()));
		// Entregas show 0,00 because the imported copy had its delivered total set to 0.00, so the
		// balance equals the whole 20.000,00.
		assertEquals("0,00", texto(abaCPR().getValorEntregas()));
		assertEquals("20.000,00", texto(abaCPR().getSaldoPendente()));
		assertEquals(0, abaCPR().getTableEntregas().getDados().size());
	}

	@Test
	@Order(3)
	void atualizarPlanoTrazOsValoresDoServidor() throws Exception {
		// Runs the anterior method of the delivery action directly to get back to the plans tab.
		Programa.executar("manterEntregaAction?metodo=anterior");
		assertEquals("planoexecucao", entrega().getIdAbaAtual());
		// Atualizar brings the server's copy, which records 1.500,00 delivered; after selecting
		// again the balance is 20.000,00 − 1.500,00 = 18.500,00.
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
		// Próximo with no product is refused and the tab stays on produto.
		proximo();
		assertMensagens(msg("paanet.entrega.entrega.produto.mensagem.vazio"));

		clicar(abaProdutos().getBotaoAdicionar());
		ViewAdicionarProdutoPopup popup = (ViewAdicionarProdutoPopup) Programa.popup("adicionarProduto");
		// The popup lists the plan's two products.
		assertEquals(2, popup.getTableProdutos().getDados().size());
		clicar(popup.getBotaoAdicionar());
		assertMensagens(msg("paanet.entrega.entrega.produto.popup.selecione.produto"));
		// Clicking column 0 ticks a row; adding with nothing ticked was refused just above.
		clicarCelula(popup.getTableProdutos(), 0, 0);
		clicarCelula(popup.getTableProdutos(), 1, 0);
		clicar(popup.getBotaoAdicionar());
		assertEquals(2, abaProdutos().getTableProdutos().getDados().size());
		assertEquals("Abóbora", abaProdutos().getTableProdutos().getTable().getValueAt(0, 0));

		// Abóbora by the kg, Alface by the unit.
		digitar(abaProdutos().getTableProdutos(), 0, 3, "100");
		// A fraction in the unit-measured product is refused at once with m724, and the test
		// expects the total to stay 0,00 and Próximo to repeat the refusal.
		digitar(abaProdutos().getTableProdutos(), 1, 3, "10,5");
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m724", "UNIDADE"));
		assertEquals("0,00", texto(abaProdutos().getValorTotal()));
		proximo();
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m724", "UNIDADE"));
		assertEquals("produto", entrega().getIdAbaAtual());

		digitar(abaProdutos().getTableProdutos(), 1, 3, "50");
		// With whole numbers the total is 100 kg × 2,50 + 50 × 1,20 = 250,00 + 60,00 = 310,00.
		assertEquals("310,00", texto(abaProdutos().getValorTotal()));

		// Safra checks: a past safra is refused with m181, the current year followed by the
		// previous one with m236, and the current year followed by the next is accepted.
		digitar(abaProdutos().getTableProdutos(), 0, 2, "2020/2021");
		proximo();
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m181"));
		digitar(abaProdutos().getTableProdutos(), 0, 2, ano(0) + "/" + ano(-1));
		proximo();
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m236"));
		digitar(abaProdutos().getTableProdutos(), 0, 2, ano(0) + "/" + ano(1));

		// 900 kg is more than the 800 kg the message gives as the limit, both shown with three
		// decimals; 100 kg passes and the tab moves to fornecedor.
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
		// Próximo with no supplier is refused with m635.
		proximo();
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m635"));

		// The first supplier gives 60 kg of the first product and nothing of the second: 60 × 2,50
		// = 150,00, leaving 310,00 − 150,00 = 160,00.
		adicionarFornecedor("60", null);
		assertEquals(1, abaFornecedores().getTableFornecedores().getDados().size());
		assertEquals("João da Silva", abaFornecedores().getTableFornecedores().getTable().getValueAt(0, 1));
		assertEquals("150,00", texto(abaFornecedores().getValorTotal()));
		assertEquals("160,00", texto(abaFornecedores().getSaldoEntregar()));
		proximo();
		// Próximo with a balance left is refused; only the message text before its argument is
		// compared.
		assertTrue(Dialogos.esperarMensagens().get(0).startsWith(msg("messagem.padrao.dominio.mensagem.m553", "")));

		// Half a lettuce is refused at Confirmar too: Maria stays out until it is a whole one.
		adicionarFornecedor("40", "10,5");
		assertTrue(Dialogos.esperarMensagens().contains(msg("messagem.padrao.dominio.mensagem.m724", "UNIDADE")));
		assertEquals(1, abaFornecedores().getTableFornecedores().getDados().size());
		ViewAdicionarFornecedorPopup maria = (ViewAdicionarFornecedorPopup) Programa.popup("adicionarFornecedor");
		digitar(maria.getTableProdutosFornecedor(), 1, 2, "50");
		clicar(maria.getBotaoConfirmar());
		// The cell still said 10,5 as it was left, and said so once more.
		Dialogos.mensagens();
		// The two suppliers now give 60 + 40 kg and 50 units, the whole 310,00, so nothing is left
		// to deliver.
		assertEquals("310,00", texto(abaFornecedores().getValorTotal()));
		assertEquals("0,00", texto(abaFornecedores().getSaldoEntregar()));

		// Alterar reopens João with his quantity; Cancelar leaves him as he was.
		clicarCelula(abaFornecedores().getTableFornecedores(), 0, 4);
		ViewAdicionarFornecedorPopup popup = (ViewAdicionarFornecedorPopup) Programa.popup("adicionarFornecedor");
		assertEquals(1, popup.getTableProdutosFornecedor().getDados().size());
		// Column 2 of the popup holds the quantity as a Double, so it compares equal to 60.0.
		assertEquals(60.0, popup.getTableProdutosFornecedor().getTable().getValueAt(0, 2));
		clicar(popup.getBotaoCancelar());
		// Escape leaves him as he was too: Maria comes back below beside him, not over him.
		clicarCelula(abaFornecedores().getTableFornecedores(), 0, 4);
		Programa.popup("adicionarFornecedor");
		Programa.tecla(KeyEvent.VK_ESCAPE);
		Programa.esperar();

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
		// Próximo with no consumer is refused with m641.
		proximo();
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m641"));

		// The first consumer gets 100 kg × 2,50 + 20 × 1,20 = 250,00 + 24,00 = 274,00, leaving
		// 36,00, which is the 30 units still undelivered.
		adicionarConsumidor("100", "20");
		assertEquals("Creche Municipal Pequeno Príncipe", abaConsumidores().getTableConsumidores().getTable().getValueAt(0, 1));
		assertEquals("274,00", texto(abaConsumidores().getValorTotal()));
		assertEquals("36,00", texto(abaConsumidores().getSaldoEntregar()));
		proximo();
		// Leftover balance is refused at Próximo; only the text before the message's argument is
		// compared.
		assertTrue(Dialogos.esperarMensagens().get(0).startsWith(msg("messagem.padrao.dominio.mensagem.m554", "")));

		// Only the 30 units of Alface are left for the school.
		adicionarConsumidor("30");
		// The 30 remaining units × 1,20 = 36,00 settle the balance to 0,00.
		assertEquals("0,00", texto(abaConsumidores().getSaldoEntregar()));

		// Column 3 reopens the first consumer, whose popup lists both products.
		clicarCelula(abaConsumidores().getTableConsumidores(), 0, 3);
		ViewAdicionarConsumidorPopup popup = (ViewAdicionarConsumidorPopup) Programa.popup("adicionarConsumidor");
		assertEquals(2, popup.getTableProdutosConsumidor().getDados().size());
		clicar(popup.getBotaoCancelar());
		// So does closing the window of the reopened popup: the school comes back beside the Creche.
		clicarCelula(abaConsumidores().getTableConsumidores(), 0, 3);
		Programa.popup("adicionarConsumidor");
		// The popup is found in the view map under its id and closed by a WINDOW_CLOSING event
		// sent on the event thread, as the window's close button would send it.
		final CustomDialog janela = (CustomDialog) ApplicationController.getViewMap().get("adicionarConsumidor");
		SwingUtilities.invokeAndWait(() -> janela.dispatchEvent(new WindowEvent(janela, WindowEvent.WINDOW_CLOSING)));

		// Column 4 of row 1 removes the second consumer with m562; it is then added again so the
		// tab can move to resumo.
		clicarCelula(abaConsumidores().getTableConsumidores(), 1, 4);
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m562"));
		assertEquals(1, abaConsumidores().getTableConsumidores().getDados().size());
		adicionarConsumidor("30");
		assertEquals(2, abaConsumidores().getTableConsumidores().getDados().size());
		proximo();
		assertEquals("resumo", entrega().getIdAbaAtual());
	}

	@Test
	@Order(7)
	void resumoMostraAEntregaESalvarAGuardaComoCompleta() throws Exception {
		// Each panel of the summary holds two rows; the labels are trimmed because their text
		// carries padding.
		assertEquals(2, abaResumo().getPanelProdutos().getTableProdutos().getDados().size());
		assertEquals(2, abaResumo().getPanelFornecedores().getTableFornecedores().getDados().size());
		assertEquals(2, abaResumo().getPanelConsumidores().getTableConsumidores().getDados().size());
		assertEquals("310,00", abaResumo().getPanelProdutos().getValorTotalProdutos().getLabel().getText().trim());
		assertEquals("SP/02/2026/0001", abaResumo().getCodigoCPR().getLabel().getText().trim());

		// Saving from the summary writes the first delivery file of the plan, goes back to
		// dadosCPR and lists the delivery as COMPLETA worth 310,00.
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
		// A second delivery of 750 kg of the first product, more than the server will later
		// accept.
		adicionarProduto(0, "750");
		// A folder in the way of its file: the failure is shown, and Salvar stores it once it is gone.
		File arquivo = new File(pasta(), "dados/doacao/Entrega_PAANet_SP-02-2026-0001-002.ETG");
		// A folder at the path of the next delivery file makes the top Salvar fail; mkdir and
		// delete are asserted so a leftover folder or file breaks the test at once.
		assertTrue(arquivo.mkdir());
		clicar(entrega().getTopo().getTopoNavegacao().getBtnSalvar());
		assertTrue(Dialogos.esperarMensagens().get(0).startsWith(msg("paanet.entrega.mensagem.erro.acao", "")));
		assertTrue(arquivo.delete());
		clicar(entrega().getTopo().getTopoNavegacao().getBtnSalvar());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m1"));
		assertTrue(arquivo.isFile());
		// The same delivery goes on to be completed: it is the one the server refuses later.
		proximo();
		adicionarFornecedor("750");
		proximo();
		adicionarConsumidor("750");
		proximo();
		clicar(abaResumo().getBotaoSalvar());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m670"));

		// A third delivery, with 5 units of the second product, is saved from the menu while still
		// at the product tab, then Escape cancels the editing.
		clicar(abaCPR().getBotaoIncluir());
		adicionarProduto(1, "5");
		Programa.menu("menu.arquivo.salvar");
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m1"));
		Programa.tecla(KeyEvent.VK_ESCAPE);
		assertMensagens(msg("paanet.entrega.entrega.produto.cancelar.edicao.entrega"));
		assertEquals("dadosCPR", entrega().getIdAbaAtual());
		assertEquals(3, abaCPR().getTableEntregas().getDados().size());
		// The third delivery stays INCOMPLETA, and the second, saved from the summary, is
		// COMPLETA.
		assertEquals("INCOMPLETA", entregaSalva(2).getDescricaoSituacao());
		assertEquals("COMPLETA", entregaSalva(1).getDescricaoSituacao());
	}

	@Test
	@Order(9)
	void alterarReabreAEntregaERemoverApagaOArquivo() throws Exception {
		// Column 5 of row 0 reopens the first delivery with its products, suppliers and consumers;
		// Escape leaves it unchanged.
		clicarCelula(abaCPR().getTableEntregas(), 0, 5);
		assertEquals("produto", entrega().getIdAbaAtual());
		assertEquals(2, abaProdutos().getTableProdutos().getDados().size());
		assertEquals(100.0, abaProdutos().getTableProdutos().getTable().getValueAt(0, 3));
		assertEquals(2, abaFornecedores().getTableFornecedores().getDados().size());
		assertEquals(2, abaConsumidores().getTableConsumidores().getDados().size());
		Programa.tecla(KeyEvent.VK_ESCAPE);
		assertMensagens(msg("paanet.entrega.entrega.produto.cancelar.edicao.entrega"));
		assertEquals("dadosCPR", entrega().getIdAbaAtual());

		// Column 6 of row 2 deletes the third delivery after its confirmation, and its file is
		// removed.
		clicarCelula(abaCPR().getTableEntregas(), 2, 6);
		assertMensagens(msg("paanet.entrega.aba.dadosCPR.msg.confirma.exclusao"), msg("messagem.padrao.dominio.mensagem.m1"));
		assertEquals(2, abaCPR().getTableEntregas().getDados().size());
		assertTrue(!new File(pasta(), "dados/doacao/Entrega_PAANet_SP-02-2026-0001-003.ETG").exists());
	}

	@Test
	@Order(10)
	void visualizarERelatorioMostramARascunhoDaEntrega() throws Exception {
		// With no delivery selected, Visualizar only prompts.
		clicar(abaCPR().getBotaoVisualizarEntrega());
		assertMensagens(msg("paanet.entrega.mensagem.selecione.entrega"));

		selecionarEntrega(0);
		clicar(abaCPR().getBotaoVisualizarEntrega());
		JasperPrint espelho = Relatorios.fecharVisualizador();
		List<String> textos = Relatorios.textos(espelho);
		assertTrue(textos.contains(msg("paanet.entrega.visualizar.entrega.doacao.titulo")), textos.toString());
		assertTrue(textos.contains("Espelho"), textos.toString());
		// An untransmitted delivery prints as a draft: the word Espelho and a printed marcaDagua
		// element.
		assertTrue(Relatorios.impresso(espelho, "marcaDagua"));
		assertTrue(textos.containsAll(Arrays.asList("SP/02/2026/0001", "Abóbora", "Alface", "João da Silva", "Maria Souza",
				"Creche Municipal Pequeno Príncipe", "Escola Estadual Rio Claro")), textos.toString());
		assertTrue(textos.contains(UtilFormatador.formatarDouble(310.0, "#,##0.00")), textos.toString());
		// Acumulado runs down the printed rows (Abóbora, then Alface), though Alface's id is the lower.
		assertTrue(Collections.indexOfSubList(textos, Arrays.asList(valor(60.0), valor(160.0))) >= 0, textos.toString());
		assertTrue(Collections.indexOfSubList(textos, Arrays.asList(valor(24.0), valor(274.0))) >= 0, textos.toString());

		// The report button shows the delivery report with suppliers and products.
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

	@Test
	@Order(11)
	void transmitirEnviaAEntregaCompletaERecusaAQueOServidorNaoAceita() throws Exception {
		clicar(abaCPR().getBotaoTransmitir());
		assertMensagens(msg("paanet.entrega.mensagem.selecione.entrega"));

		// Transmitting the first delivery succeeds; its code has the form ddd.ddd.ddd.dd d, and
		// the totals become 1.500,00 + 310,00 = 1.810,00 delivered and 20.000,00 − 1.810,00 =
		// 18.190,00 pending.
		selecionarEntrega(0);
		clicar(abaCPR().getBotaoTransmitir());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m626"));
		Programa.esperar();
		EntregaVO transmitida = entregaSalva(0);
		assertEquals("TRANSMITIDA PAANET", transmitida.getDescricaoSituacao());
		assertTrue(transmitida.getCodigo().matches("\\d{3}\\.\\d{3}\\.\\d{3}\\.\\d{2} \\d"), transmitida.getCodigo());
		assertTrue(transmitida.getArquivoVisualizacaoEntrega() != null);
		assertEquals("1.810,00", texto(abaCPR().getValorEntregas()));
		assertEquals("18.190,00", texto(abaCPR().getSaldoPendente()));

		// Delivery 002 asks for 750 kg of Abóbora; the server has 700 left after 001.
		selecionarEntrega(1);
		// The refusal comes as exactly one message carrying the server's text, and the test
		// expects the delivery back as INCOMPLETA with no code.
		clicar(abaCPR().getBotaoTransmitir());
		List<String> mensagens = Dialogos.esperarMensagens();
		assertEquals(1, mensagens.size());
		assertTrue(mensagens.get(0).startsWith(msg("paanet.entrega.erro.transmissao", "A quantidade entregue de Abóbora")), mensagens.toString());
		Programa.esperar();
		assertEquals("INCOMPLETA", entregaSalva(1).getDescricaoSituacao());
		assertEquals(null, entregaSalva(1).getCodigo());
	}

	@Test
	@Order(12)
	void oComprovanteDaEntregaTransmitidaTemOCodigoESemMarcaDeRascunho() throws Exception {
		// The receipt of a transmitted delivery shows its code and neither Espelho nor the
		// watermark; the imprimir menu entry prints the same receipt.
		String codigo = entregaSalva(0).getCodigo();
		selecionarEntrega(0);
		clicar(abaCPR().getBotaoVisualizarEntrega());
		JasperPrint comprovante = Relatorios.fecharVisualizador();
		List<String> textos = Relatorios.textos(comprovante);
		assertTrue(textos.contains(msg("paanet.entrega.comprovante.entrega.doacao.titulo")), textos.toString());
		assertTrue(textos.contains(codigo), textos.toString());
		assertTrue(!textos.contains("Espelho") && !Relatorios.impresso(comprovante, "marcaDagua"));

		Programa.menu("menu.arquivo.imprimir");
		assertTrue(Relatorios.textos(Relatorios.fecharVisualizador()).contains(codigo));

		// Column 6 on the transmitted delivery is refused with m627, so it stays in the list.
		clicarCelula(abaCPR().getTableEntregas(), 0, 6);
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m627"));

		// For the untransmitted second delivery, imprimir, Visualizar and the report button are
		// each refused with their own message.
		selecionarEntrega(1);
		Programa.menu("menu.arquivo.imprimir");
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m673"));
		clicar(abaCPR().getBotaoVisualizarEntrega());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m754"));
		clicar(abaCPR().getBotaoVisualizarImpressaoRelatorioEntrega());
		assertMensagens(msg("paanet.entrega.mensagem.incompleta"));
	}

	@Test
	@Order(13)
	void atualizacaoRecusadaDeixaAsEntregasEORelatorioDeixaOPrecoDoPlano() throws Exception {
		// The server does not know this plan: its refusal leaves the delivery selected below alone.
		selecionarEntrega(0);
		Programa.executar("manterEntregaAction?metodo=anterior");
		Dialogos.arquivo = Servidor.plano(PLANO, "SP/02/2026/0001", "SP/02/2026/0099");
		clicar(abaPlanos().getBotaoImportarPlano());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m1"));
		plano("SP/02/2026/0099").getSelecionar().setSelected(true);
		clicar(abaPlanos().getBotaoAtualizarArquivoPlano());
		assertMensagens(msg("paanet.entrega.erro.transmissao", "Plano de execução SP/02/2026/0099 não encontrado."));
		Programa.esperar();
		assertEquals("TRANSMITIDA PAANET", entregaSalva(0).getDescricaoSituacao());
		assertTrue(!new File(pasta(), "dados/doacao/Entrega_PAANet_SP-02-2026-0099-001.ETG").exists());

		// Alface now costs 1,50: the report of delivery 001 prints the 1,20 it was made at, and
		// the plan keeps its 1,50 for the next delivery.
		Dialogos.arquivo = Servidor.plano(PLANO, "<precoUnitario>1.2000", "<precoUnitario>1.5000");
		clicar(abaPlanos().getBotaoImportarPlano());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m1"));
		plano("SP/02/2026/0001").getSelecionar().setSelected(true);
		clicar(abaPlanos().getBotaoSelecionarPlano());
		selecionarEntrega(0);
		clicar(abaCPR().getBotaoVisualizarImpressaoRelatorioEntrega());
		List<String> textos = Relatorios.textos(Relatorios.fecharVisualizador());
		assertTrue(textos.contains(valor(60.0)), textos.toString());
		// The plan object itself now holds 1,50 for the second product.
		assertEquals(1.5, plano("SP/02/2026/0001").getProdutos().stream().filter(p -> "Alface".equals(p.getNome())).findFirst().get().getPrecoUnitario());
	}

	@Test
	@Order(14)
	void umaFracaoDeQuiloFicaInteiraParaOFornecedor() throws Exception {
		// 1,001 kg is 1000,999... thousandths in binary; all of it is still there for João to give.
		clicar(abaCPR().getBotaoIncluir());
		adicionarProduto(0, "1,001");
		proximo();
		adicionarFornecedor("1,001");
		clicarCelula(abaFornecedores().getTableFornecedores(), 0, 4);
		ViewAdicionarFornecedorPopup popup = (ViewAdicionarFornecedorPopup) Programa.popup("adicionarFornecedor");
		// Column 1 of the popup gives back 1.001 exactly, not a value cut short.
		assertEquals(1.001, popup.getTableProdutosFornecedor().getTable().getValueAt(0, 1));
		clicar(popup.getBotaoCancelar());
		Programa.tecla(KeyEvent.VK_ESCAPE);
		assertMensagens(msg("paanet.entrega.entrega.produto.cancelar.edicao.entrega"));
	}

	@Test
	@Order(15)
	void removerProdutoEEscapeFechamPopupEdicaoETela() throws Exception {
		clicar(abaCPR().getBotaoIncluir());
		// Row 0 of the popup is picked twice yet yields two products, so the second call takes a
		// different product; column 7 of row 0 then removes the first one from the table and from
		// the delivery held by ApplicationController.
		adicionarProduto(0, "10");
		adicionarProduto(0, "10");
		assertEquals(2, abaProdutos().getTableProdutos().getDados().size());
		clicarCelula(abaProdutos().getTableProdutos(), 0, 7);
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m556"));
		assertEquals(1, abaProdutos().getTableProdutos().getDados().size());
		assertEquals(1, ApplicationController.getEntregaCPR().getProdutos().size());
		assertEquals("Alface", abaProdutos().getTableProdutos().getTable().getValueAt(0, 0));
		// At the plan's 1,50, though the report of delivery 001 was printed at 1,20 since.
		assertEquals("15,00", texto(abaProdutos().getValorTotal()));

		clicar(abaProdutos().getBotaoAdicionar());
		Programa.popup("adicionarProduto");
		Programa.tecla(KeyEvent.VK_ESCAPE);
		Programa.esperar();
		// Escape on the product popup closes it and empties the view map, leaving the produto tab
		// as it was.
		assertTrue(ApplicationController.getViewMap().isEmpty());
		assertEquals("produto", entrega().getIdAbaAtual());

		// The first Escape cancels the editing; the second closes the delivery screen and shows
		// the central panel again.
		Programa.tecla(KeyEvent.VK_ESCAPE);
		assertMensagens(msg("paanet.entrega.entrega.produto.cancelar.edicao.entrega"));
		assertEquals("dadosCPR", entrega().getIdAbaAtual());
		Programa.tecla(KeyEvent.VK_ESCAPE);
		assertTrue(Programa.janela().getPanelCentro().isShowing());
		assertTrue(!entrega().isShowing());
	}

	/**
	 * Linear search of the plans table by CPR code; returns null when no plan matches.
	 */
	private static PlanoExecucao plano(String codigoCPR) {
		for (Object plano : abaPlanos().getTablePlanos().getDados()) {
			if (codigoCPR.equals(((PlanoExecucao) plano).getDados().getCodigoCPR())) {
				return (PlanoExecucao) plano;
			}
		}
		return null;
	}

	/**
	 * Formats as the reports print money, with grouping and two decimals, so values can be matched
	 * in the report texts.
	 */
	private static String valor(double valor) {
		return UtilFormatador.formatarDouble(valor, "#,##0.00");
	}
}

/*
 * Drives the estoque module through its screens as a user would: a plan kept in an older version,
 * import and selection of a plan with GRU, a delivery that goes from suppliers straight to the
 * summary, its draft, its transmission and receipt. The tests run in @Order and share program
 * state, so each finds the plan and deliveries left by the one before. The last test changes a
 * price in the plan object in memory and checks how reopening a saved delivery deals with it.
 */
package br.gov.brilavex.paanetentrega.commons.action;

import static br.gov.brilavex.paanetentrega.Programa.clicar;
import static br.gov.brilavex.paanetentrega.Programa.clicarCelula;
import static br.gov.brilavex.paanetentrega.Telas.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.brilavex.paanetentrega.Dialogos;
import br.gov.brilavex.paanetentrega.Programa;
import br.gov.brilavex.paanetentrega.Relatorios;
import br.gov.brilavex.paanetentrega.Servidor;
import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaVO;
import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.PlanoExecucao;
import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.Produto;
import br.gov.brilavex.paanetentrega.estoque.view.IniciarPAANetEntregaEstoque;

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
 * The estoque module worked as a user does: a plan with GRU, a delivery without consumers, its
 * draft and its receipt. Each test starts where the one before it left the program.
 */
@TestMethodOrder(OrderAnnotation.class)
class EntregaEstoqueTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.pasta();
		Dialogos.iniciar();
		Servidor.iniciar();
		IniciarPAANetEntregaEstoque.main(new String[0]);
		Programa.menu("menu.arquivo.registrar");
		Programa.esperar();
	}

	@Test
	@Order(0)
	void planoDeVersaoAntigaOfereceAAtualizacao() throws Exception {
		// A plan kept by an earlier version of the program, in the plan version it accepted then.
		PlanoExecucao antigo = ApplicationController.executarParserXMLPlano(Servidor.plano("plano-estoque.xml", "<versao>1.0", "<versao>0.9"));
		File arquivo = new File(Programa.pasta(), "dados/estoque/Plano_Execucao-MG-01-2026-0007.PLN");
		arquivo.getParentFile().mkdirs();
		ApplicationController.serializaObjeto(antigo, arquivo);
		Programa.menu("menu.arquivo.fechar");
		Programa.menu("menu.arquivo.registrar");

		((PlanoExecucao) abaPlanos().getTablePlanos().getDados().get(0)).getSelecionar().setSelected(true);
		// The question shown on Selecionar is answered with 0, after which m762 and then m761 are
		// shown and a second Selecionar opens dadosCPR.
		Dialogos.resposta = 0;
		clicar(abaPlanos().getBotaoSelecionarPlano());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m762"));
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m761"));
		clicar(abaPlanos().getBotaoSelecionarPlano());
		assertEquals("dadosCPR", entrega().getIdAbaAtual());
		// Closing and registering again leaves the plans tab for the next test.
		Programa.menu("menu.arquivo.fechar");
		Programa.menu("menu.arquivo.registrar");
	}

	@Test
	@Order(1)
	void importaESelecionaOPlanoDoEstoque() throws Exception {
		// A doação plan is refused here with m225, as an estoque plan is in the doação module.
		Dialogos.arquivo = Servidor.plano("plano-doacao.xml");
		clicar(abaPlanos().getBotaoImportarPlano());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m225"));

		Dialogos.arquivo = Servidor.plano("plano-estoque.xml");
		clicar(abaPlanos().getBotaoImportarPlano());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m1"));
		((PlanoExecucao) abaPlanos().getTablePlanos().getDados().get(0)).getSelecionar().setSelected(true);
		clicar(abaPlanos().getBotaoSelecionarPlano());
		assertEquals("MG/01/2026/0007", texto(abaCPR().getCodigoCPR()));
		// The GRU of the plan is shown on dadosCPR beside the pending balance.
		assertEquals("250,00", texto(abaCPR().getValorGRU()));
		assertEquals("49.750,00", texto(abaCPR().getSaldoPendente()));
	}

	@Test
	@Order(2)
	void entregaSemConsumidoresVaiDosFornecedoresAoResumo() throws Exception {
		clicar(abaCPR().getBotaoIncluir());
		adicionarProduto(0, "100");
		adicionarProduto(0, "10");
		proximo();
		// The first supplier gives the whole first product and nothing of the second; the second
		// supplier then has only the second product left to give.
		adicionarFornecedor("100", null);
		// Only Queijo is left for the second supplier.
		adicionarFornecedor("10");
		proximo();
		// With no consumer step in this module, Próximo from suppliers goes to resumo and the
		// consumers panel is hidden.
		assertEquals("resumo", entrega().getIdAbaAtual());
		assertTrue(!abaResumo().getPanelConsumidores().isVisible());

		clicar(abaResumo().getBotaoVisualizarEntrega());
		JasperPrint espelho = Relatorios.fecharVisualizador();
		List<String> textos = Relatorios.textos(espelho);
		assertTrue(textos.containsAll(Arrays.asList(msg("paanet.entrega.visualizar.entrega.estoque.titulo"), "Espelho",
				"Feijão carioca", "Queijo minas", "Antônio Ferreira", "Beatriz Costa")), textos.toString());
		// The draft carries the Espelho text and a printed watermark element.
		assertTrue(Relatorios.impresso(espelho, "marcaDagua"));

		clicar(abaResumo().getBotaoSalvar());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m670"));
		assertEquals(750.0, entregaSalva(0).getValor());
	}

	@Test
	@Order(3)
	void transmitidaGuardaOComprovanteDoEstoque() throws Exception {
		selecionarEntrega(0);
		// After transmission, the receipt printed from the menu shows the code the server gave and
		// no watermark.
		clicar(abaCPR().getBotaoTransmitir());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m626"));
		Programa.esperar();
		assertEquals("750,00", texto(abaCPR().getValorEntregas()));

		selecionarEntrega(0);
		Programa.menu("menu.arquivo.imprimir");
		JasperPrint comprovante = Relatorios.fecharVisualizador();
		List<String> textos = Relatorios.textos(comprovante);
		assertTrue(textos.contains(msg("paanet.entrega.comprovante.entrega.estoque.titulo")), textos.toString());
		assertTrue(textos.contains(entregaSalva(0).getCodigo()), textos.toString());
		assertTrue(!Relatorios.impresso(comprovante, "marcaDagua"));
	}

	@Test
	@Order(4)
	void alterarZeraOProdutoCujoPrecoMudouNoPlano() throws Exception {
		clicar(abaCPR().getBotaoIncluir());
		adicionarProduto(0, "10");
		proximo();
		adicionarFornecedor("10");
		proximo();
		clicar(abaResumo().getBotaoSalvar());
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m670"));

		// The plan now holds a new price for Feijão, as an update from the server would bring.
		PlanoExecucao plano = (PlanoExecucao) abaPlanos().getTablePlanos().getDados().get(0);
		for (Produto produto : plano.getProdutos()) {
			if (produto.getId() == 21L) {
				produto.setIdPreco(611L);
				produto.setPrecoUnitario(6.5);
			}
		}
		// The new untransmitted delivery has no code; its row depends on how the list is ordered,
		// so the row is chosen from whether row 0 has a code.
		int linha = entregaSalva(0).getCodigo() == null ? 0 : 1;
		clicarCelula(abaCPR().getTableEntregas(), linha, 5);
		// Reopening it shows m765, and the test expects the delivery INCOMPLETA, with value and
		// quantity 0.0 and the plan's new price id on its product.
		assertMensagens(msg("messagem.padrao.dominio.mensagem.m765"));
		EntregaVO alterada = entregaSalva(linha);
		assertEquals("INCOMPLETA", alterada.getDescricaoSituacao());
		assertEquals(0.0, alterada.getValor());
		assertEquals(0.0, alterada.getProdutos().iterator().next().getQuantidade());
		assertEquals(611L, alterada.getProdutos().iterator().next().getIdPreco());
	}
}

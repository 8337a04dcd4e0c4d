/*
 * Finds the tabs of the delivery screen by their keys on the instance held by
 * ApplicationController, and drives the add popups through Programa's helpers, which click and
 * type on the event thread. Each add step runs in a fixed order: press the tab's add button, fetch
 * the popup only after Programa.popup has let the event queue drain, tick rows, then type the
 * quantities. Message checks take the dialog texts that Dialogos recorded and compare them with
 * texts built from the messages file.
 */
package br.gov.brilavex.paanetentrega;

import static br.gov.brilavex.paanetentrega.Programa.clicar;
import static br.gov.brilavex.paanetentrega.Programa.clicarCelula;
import static br.gov.brilavex.paanetentrega.Programa.digitar;
import static org.junit.jupiter.api.Assertions.assertEquals;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CTable;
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
import br.gov.brilavex.paanetentrega.util.UtilResources;

import java.util.Arrays;

import javax.swing.AbstractButton;


/**
 * The delivery screen's tabs and the steps a user takes on them, shared by the module tests.
 */
public final class Telas {

	private Telas() {
	}

	public static ViewEntrega entrega() {
		return ApplicationController.getInstanciaEntrega();
	}

	public static ViewEntregaPlanoExecucao abaPlanos() {
		// The key picks the tab. If the key maps to another kind of view, the cast throws
		// ClassCastException.
		return (ViewEntregaPlanoExecucao) entrega().getViewAba("planoexecucao");
	}

	public static ViewEntregaDadosCPR abaCPR() {
		return (ViewEntregaDadosCPR) entrega().getViewAba("dadosCPR");
	}

	public static ViewEntregaProduto abaProdutos() {
		return (ViewEntregaProduto) entrega().getViewAba("produto");
	}

	public static ViewEntregaFornecedor abaFornecedores() {
		return (ViewEntregaFornecedor) entrega().getViewAba("fornecedor");
	}

	/** Adds the supplier left first in the popup with the given quantity of each product row (null skips it). */
	public static void adicionarFornecedor(String... quantidades) throws Exception {
		clicar(abaFornecedores().getBotaoAdicionar());
		ViewAdicionarFornecedorPopup popup = (ViewAdicionarFornecedorPopup) Programa.popup("adicionarFornecedor");
		// The quantity is typed into column 2 of the supplier table, but into column 3 of the
		// consumer table.
		escolherProdutos(popup.getBotaoSelecionarFornecedor(), popup.getTableProdutos(), popup.getBotaoSelecionarProdutos(),
				popup.getTableProdutosFornecedor(), 2, popup.getBotaoConfirmar(), quantidades);
	}

	public static ViewEntregaConsumidor abaConsumidores() {
		return (ViewEntregaConsumidor) entrega().getViewAba("consumidor");
	}

	public static ViewEntregaResumo abaResumo() {
		return (ViewEntregaResumo) entrega().getViewAba("resumo");
	}

	/** Adds the consumer left first in the popup with the given quantity of each product row (null skips it). */
	public static void adicionarConsumidor(String... quantidades) throws Exception {
		clicar(abaConsumidores().getBotaoAdicionar());
		ViewAdicionarConsumidorPopup popup = (ViewAdicionarConsumidorPopup) Programa.popup("adicionarConsumidor");
		escolherProdutos(popup.getBotaoSelecionarConsumidor(), popup.getTableProdutos(), popup.getBotaoSelecionarProdutos(),
				popup.getTableProdutosConsumidor(), 3, popup.getBotaoConfirmar(), quantidades);
	}

	/** The three steps of the supplier and consumer popups: the person, the products, the quantities. */
	private static void escolherProdutos(AbstractButton selecionarPessoa, CTable produtos, AbstractButton selecionarProdutos,
			CTable quantidadesPorProduto, int colunaQuantidade, AbstractButton confirmar, String... quantidades) throws Exception {
		clicar(selecionarPessoa);
		// Ticks column 0 of product row i for each non-null quantity, so the array index is the
		// popup row. For ("10", null, "5") this ticks rows 0 and 2.
		for (int i = 0; i < quantidades.length; i++) {
			if (quantidades[i] != null) {
				clicarCelula(produtos, i, 0);
			}
		}
		clicar(selecionarProdutos);
		// A separate counter is kept because the code expects the quantities table to list only
		// the ticked products, in the same order. In the example above, "10" goes into row 0 and
		// "5" into row 1.
		int linha = 0;
		for (String quantidade : quantidades) {
			if (quantidade != null) {
				digitar(quantidadesPorProduto, linha++, colunaQuantidade, quantidade);
			}
		}
		clicar(confirmar);
	}

	public static EntregaVO entregaSalva(int linha) {
		return (EntregaVO) abaCPR().getTableEntregas().getDados().get(linha);
	}

	/** Adds the plan's product of that popup row with a safra of this year and the quantity. */
	public static void adicionarProduto(int linha, String quantidade) throws Exception {
		clicar(abaProdutos().getBotaoAdicionar());
		ViewAdicionarProdutoPopup popup = (ViewAdicionarProdutoPopup) Programa.popup("adicionarProduto");
		clicarCelula(popup.getTableProdutos(), linha, 0);
		clicar(popup.getBotaoAdicionar());
		// The product just added is expected to be the last row, so its index is size minus one,
		// which is 0 for a table that was empty.
		int nova = abaProdutos().getTableProdutos().getDados().size() - 1;
		// The safra is the current year twice, joined by a slash.
		digitar(abaProdutos().getTableProdutos(), nova, 2, ano(0) + "/" + ano(0));
		digitar(abaProdutos().getTableProdutos(), nova, 3, quantidade);
	}

	public static void selecionarEntrega(int linha) {
		// Only sets the radio button, and does so on the caller's thread rather than through the
		// event-thread helpers.
		entregaSalva(linha).getSelecionar().setSelected(true);
	}

	public static void proximo() throws Exception {
		// Goes through ApplicationController.doGet on the event thread, as a menu or button action
		// would.
		Programa.executar("manterEntregaAction?metodo=proximo");
	}

	public static String ano(int mais) {
		// Current year plus the offset: 0 gives this year and 1 gives next year.
		return String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + mais);
	}

	/** The text of a message, with its {0}, {1}... filled. */
	public static String msg(String chave, String... parametros) {
		// A key missing from the file comes back as the key itself, so the assertion shows which
		// key was used.
		String texto = UtilResources.getProperty(chave);
		for (int i = 0; i < parametros.length; i++) {
			// A plain text replace with no MessageFormat quoting. Every occurrence of a
			// placeholder is replaced, and a placeholder with no matching argument stays as it is.
			texto = texto.replace("{" + i + "}", parametros[i]);
		}
		return texto;
	}

	public static void assertMensagens(String... textos) throws Exception {
		// Waits up to 20 s for the first message, then takes every message recorded so far. Count
		// and order must match exactly, and a message that arrives later is left for the next
		// call.
		assertEquals(Arrays.asList(textos), Dialogos.esperarMensagens());
	}

	public static String texto(javax.swing.JPanel campo) {
		// The field must be a CPanelInfo; its label text is compared with surrounding spaces
		// trimmed.
		return ((br.gov.brilavex.paanetentrega.commons.view.componente.panel.CPanelInfo) campo).getLabel().getText().trim();
	}

}

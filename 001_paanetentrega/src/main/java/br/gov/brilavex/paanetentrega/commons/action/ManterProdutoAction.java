/*
 * Handles the product step of a delivery. A popup lists the plan's products that are not yet in
 * the current delivery, and the checked ones are added to both the delivery's product map and the
 * product tab's table. A product can later be removed from the table, the delivery and its
 * suppliers, and also from its consumers when the mechanism is "doacao". Every method reads shared
 * state through ApplicationController, so a delivery and its plan must already be loaded. The
 * popup's buttons call back into this class through URL strings handled by
 * ApplicationController.doGet, so the popup kept in the field must live from opening until confirm
 * or cancel.
 */
package br.gov.brilavex.paanetentrega.commons.action;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ConsumidorEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.FornecedorEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ProdutoEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.PlanoExecucao;
import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.Produto;
import br.gov.brilavex.paanetentrega.commons.view.entrega.produto.ViewAdicionarProdutoPopup;
import br.gov.brilavex.paanetentrega.commons.view.entrega.produto.ViewEntregaProduto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ManterProdutoAction extends ManterEntregaAction {

	/**
	 * Built lazily by getPopupAdicionarProdutos and set back to null when the popup closes, so
	 * each opening gets a fresh view.
	 */
	protected ViewAdicionarProdutoPopup popupAdicionarProdutos = null;

	public void abrirAdicionarProduto() {
		final PlanoExecucao planoExecucao = ApplicationController.getPlanoExecucao();
		final List<Produto> listaProdutos = new ArrayList<Produto>();
		final Map<Long, ProdutoEntregaCPR> mapProdutos = this.recuperarMapaProdutos();

		for(Produto produto: planoExecucao.getProdutos()) {
			// The delivery map is keyed by product id, so a product already in the delivery is
			// left out; the kept ones have their mark cleared so the popup starts unchecked.
			if(mapProdutos.get(produto.getId()) == null) {
				produto.setMarcado(Boolean.FALSE);
				listaProdutos.add(produto);
			}
		}

		// With nothing left to add, only a message is shown and no popup opens.
		if(listaProdutos.isEmpty()) {
			ApplicationController.exibirMensagem("paanet.entrega.entrega.produto.popup.nao.ha.produto");
			return;
		}

		getPopupAdicionarProdutos().getTableProdutos().setDados(listaProdutos);
		// The method names in these URLs must match public no-argument methods of this class,
		// since ActionBase finds them by reflection.
		getPopupAdicionarProdutos().getBotaoAdicionar().setAcao("manterProdutoAction?metodo=confirmarAdicionarProduto");
		getPopupAdicionarProdutos().getBotaoCancelar().setAcao("manterProdutoAction?metodo=fecharPopoupAdicionarProduto");
		ApplicationController.doShowPopup(getPopupAdicionarProdutos(), 720, 380);
	}

	@SuppressWarnings("unchecked")
	public void confirmarAdicionarProduto() {
		final PlanoExecucao planoExecucao = ApplicationController.getPlanoExecucao();
		final List<ProdutoEntregaCPR> listaProdutoEntregaCPROK = new ArrayList<ProdutoEntregaCPR>();
		// Table editing is stopped before the marks are read below.
		getPopupAdicionarProdutos().getTableProdutos().stopEditing();
		final EntregaCPR entregaCPR = ApplicationController.getEntregaCPR();

		// All plan products are scanned, not just the listed ones; each marked product gets a new
		// entry with a total of 0, replaces any entry with the same id in the delivery map, and is
		// unmarked for the next opening.
		for(Produto produto: planoExecucao.getProdutos()) {
			if(produto.getMarcado()) {
				ProdutoEntregaCPR produtoEntregaCPR = new ProdutoEntregaCPR();
				produtoEntregaCPR.setValorTotal(0.0D);
				produtoEntregaCPR.setProduto(produto);

				listaProdutoEntregaCPROK.add(produtoEntregaCPR);
				produto.setMarcado(Boolean.FALSE);
				entregaCPR.getProdutos().put(produto.getId(), produtoEntregaCPR);
			}
		}

		// If nothing was marked, the popup stays open after the message.
		if(listaProdutoEntregaCPROK.isEmpty()) {
			ApplicationController.exibirMensagem("paanet.entrega.entrega.produto.popup.selecione.produto");
			return;
		}

		ViewEntregaProduto viewEntregaProduto = (ViewEntregaProduto) ApplicationController.getInstanciaEntrega().getViewAba("produto");
		viewEntregaProduto.getTableProdutos().adicionarDados(listaProdutoEntregaCPROK);
		// Sorting the table data needs its elements to be mutually comparable.
		Collections.sort(viewEntregaProduto.getTableProdutos().getDados());

		this.fecharPopoupAdicionarProduto();
	}

	public void excluirProduto() {
		if(!ApplicationController.exibirMensagemConfirmacao("messagem.padrao.dominio.mensagem.m556")) {
		    return;
		}

		// The "value" parameter carries the product id and must parse as a long.
		String idProduto = this.getParameters().get("value");
		ViewEntregaProduto viewEntregaProduto = (ViewEntregaProduto) ApplicationController.getInstanciaEntrega().getViewAba("produto");
		EntregaCPR entregaCPR = ApplicationController.getEntregaCPR();
		List<ProdutoEntregaCPR> produtosEntrega = viewEntregaProduto.getTableProdutos().getDados();

		// Only the first row with that id is handled; the break also keeps the loop from going on
		// over the list it has just changed.
		for(Object produtoEntrega: produtosEntrega) {
			ProdutoEntregaCPR produtoEntregaCPR = (ProdutoEntregaCPR) produtoEntrega;

			if(produtoEntregaCPR.getProduto().getId().equals(Long.valueOf(idProduto))) {
				produtosEntrega.remove(produtoEntrega);
				entregaCPR.getProdutos().remove(produtoEntregaCPR.getProduto().getId());
				this.excluirProdutoFornecedores(produtoEntregaCPR.getProduto().getId());

				if("doacao".equals(ApplicationController.getInstanciaEntrega().getMecanismo())) {
					this.excluirProdutoConsumidores(produtoEntregaCPR.getProduto().getId());
				}

				break;
			}
		}

		viewEntregaProduto.getTableProdutos().stopEditing();
		// Runs even when no row matched, after any table edit is stopped.
		this.calcularTotalProdutos(viewEntregaProduto);
	}

	/**
	 * Removes the product from each consumer's own product map, which is keyed by the same product
	 * id.
	 */
	private void excluirProdutoConsumidores(Long idProduto) {
		for(ConsumidorEntregaCPR consumidorEntregaCPR: ApplicationController.getEntregaCPR().getConsumidores().values()) {
			Map produtosConsumidores = consumidorEntregaCPR.getProdutos();

			if(produtosConsumidores.get(idProduto) != null) {
				produtosConsumidores.remove(idProduto);
			}
		}
	}

	private void excluirProdutoFornecedores(Long idProduto) {
		for(FornecedorEntregaCPR fornecedorEntregaCPR: ApplicationController.getEntregaCPR().getFornecedores().values()) {
			Map produtosFornecedores = fornecedorEntregaCPR.getProdutos();

			if(produtosFornecedores.get(idProduto) != null) {
				produtosFornecedores.remove(idProduto);
			}
		}
	}

	/**
	 * Nulling the field after closing makes the next getPopupAdicionarProdutos call create a new
	 * popup.
	 */
	public void fecharPopoupAdicionarProduto() {
		ApplicationController.doClosePopup(getPopupAdicionarProdutos().getIdView());
		this.popupAdicionarProdutos = null;
	}

	private Map<Long, ProdutoEntregaCPR> recuperarMapaProdutos() {
		return ApplicationController.getEntregaCPR().getProdutos();
	}

	public ViewAdicionarProdutoPopup getPopupAdicionarProdutos() {
		if(this.popupAdicionarProdutos == null) {
			this.popupAdicionarProdutos = new ViewAdicionarProdutoPopup();
		}

		return this.popupAdicionarProdutos;
	}

}

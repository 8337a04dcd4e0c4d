/*
 * Runs the popup that adds consumers to a delivery, edits them or removes them, and sets how much
 * of each product every consumer gets. Adding a consumer goes through four steps:
 * abrirAdicionarConsumidor, confirmarSelecionarConsumidor (which lists the products that still
 * have a balance), confirmarSelecionarProdutos (which turns the marked products into consumer
 * lines), and confirmarConsumidor (which validates the lines and stores them). editarConsumidor
 * enters straight at the lines step. The record is the delivery's consumer map from
 * ApplicationController, keyed by consumer id. The consumer tab's table mirrors that map, and its
 * totals are recomputed after each change. ApplicationController's consumer-to-edit slot tells
 * each step whether it is working on a stored consumer or on the radio selection.
 */
package br.gov.brilavex.paanetentrega.commons.action;

import br.gov.brilavex.paanetentrega.commons.controller.ActionBase;
import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ConsumidorEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ProdutoConsumidorEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ProdutoEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.Consumidor;
import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.PlanoExecucao;
import br.gov.brilavex.paanetentrega.commons.view.entrega.consumidor.ViewAdicionarConsumidorPopup;
import br.gov.brilavex.paanetentrega.commons.view.entrega.consumidor.ViewEntregaConsumidor;
import br.gov.brilavex.paanetentrega.commons.view.entrega.produto.ViewEntregaProduto;
import br.gov.brilavex.paanetentrega.util.UtilNumero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;

public class ManterConsumidorAction extends ActionBase {

	/**
	 * Stays null until the getter first needs it. The getter also attaches the listener that
	 * recomputes the totals.
	 */
	private ViewAdicionarConsumidorPopup popupAdicionarConsumidor = null;

	/**
	 * Makes the consumers' selection radios exclusive. It lives as long as this action, so radios
	 * stay in it across openings until excluirConsumidor removes one.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();

	public void abrirAdicionarConsumidor() {
		// An edit left open by a popup closed without Cancelar ends here, so the consumer chosen
		// next is added and the one edited before stays as it was.
		this.fecharPopoupAdicionarConsumidor();
		final PlanoExecucao planoExecucao = ApplicationController.getPlanoExecucao();
		final List<Consumidor> consumidores = new ArrayList<Consumidor>();
		final Map<Long, ConsumidorEntregaCPR> map = this.recuperarMapaConsumidores();

		// Clears any choice left from the last opening before the first listed consumer is
		// preselected below.
		this.buttonGroup.clearSelection();
		for (Consumidor consumidor : planoExecucao.getConsumidores()) {
			// Only plan consumers not yet in the delivery map are offered. For example, with plan
			// consumers 1, 2 and 3 where 2 is already in the delivery, the list holds 1 and 3.
			if (map.get(consumidor.getId()) == null) {
				consumidores.add(consumidor);
				this.buttonGroup.add(consumidor.getSelecionar());
			}
		}

		if (consumidores.isEmpty()) {
			ApplicationController.exibirMensagem("paanet.entrega.entrega.consumidor.popup.nao.ha.consumidor");
			return;
		}

		// The list is non-empty here, so the first row always starts selected, and confirming
		// without touching the radios picks it.
		consumidores.get(0).getSelecionar().setValue(Boolean.TRUE);

		getPopupAdicionarConsumidor().getTableConsumidores().setDados(consumidores);
		this.configurarBotoesPopupAdicionarConsumidor();
		getPopupAdicionarConsumidor().getTableConsumidores().validate();
		getPopupAdicionarConsumidor().configurarSelecionarConsumidor();
		ApplicationController.doShowPopup(getPopupAdicionarConsumidor(), 770, 450);
	}

	private void configurarBotoesPopupAdicionarConsumidor() {
		// Each button action names this action and the method to run, in the form
		// name?metodo=method.
		getPopupAdicionarConsumidor().getBotaoSelecionarConsumidor().setAcao(
				"manterConsumidorAction?metodo=confirmarSelecionarConsumidor");
		getPopupAdicionarConsumidor().getBotaoSelecionarProdutos().setAcao(
				"manterConsumidorAction?metodo=confirmarSelecionarProdutos");
		getPopupAdicionarConsumidor().getBotaoConfirmar().setAcao("manterConsumidorAction?metodo=confirmarConsumidor");
		getPopupAdicionarConsumidor().getBotaoCancelar().setAcao(
				"manterConsumidorAction?metodo=fecharPopoupAdicionarConsumidor");
		getPopupAdicionarConsumidor().getBotaoAdicionarProdutos().setAcao(
				"manterConsumidorAction?metodo=abrirSelecaoProdutos");
	}

	public void confirmarSelecionarConsumidor() {
		// Ending the table edit first commits a radio click that is still being edited, so the
		// selection read next is current.
		getPopupAdicionarConsumidor().getTableConsumidores().stopEditing();
		final ConsumidorEntregaCPR consumidorEntregaCPR = recuperarConsumidorSelecionado();
		if (consumidorEntregaCPR == null) {
			ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m641");
			return;
		}

		abrirTelaSelecaoProdutos(consumidorEntregaCPR);
	}

	private void abrirTelaSelecaoProdutos(ConsumidorEntregaCPR consumidorEntregaCPR) {
		List<ProdutoEntregaCPR> produtosEntrega = new ArrayList<ProdutoEntregaCPR>();
		final ViewEntregaProduto viewEntregaProduto = (ViewEntregaProduto) ApplicationController
				.getInstanciaEntrega().getViewAba("produto");
		final List<ProdutoEntregaCPR> produtos = viewEntregaProduto.getTableProdutos().getDados();
		for (ProdutoEntregaCPR produtoEntregaCPR : produtos) {
			// Every product row is unmarked, including rows filtered out below, so marks from an
			// earlier pass never carry over.
			produtoEntregaCPR.setMarcado(Boolean.FALSE);
			// Products already among this consumer's lines are left out, so one product never gets
			// two lines.
			if (!this.verificarProdutoAdicionado(produtoEntregaCPR.getProduto().getId())) {
				// The available quantity is the product's quantity minus what other consumers
				// already hold. It is written onto the product tab's own row.
				produtoEntregaCPR.setQuantidadeDisponivel(calcularSaldoDisponivel(produtoEntregaCPR.getQuantidade(),
						consumidorEntregaCPR.getConsumidor().getId(), produtoEntregaCPR.getProduto().getId()));
				// Only rows whose balance is still positive once taken to three decimal places are
				// offered.
				if (UtilNumero.getLongValue(produtoEntregaCPR.getQuantidadeDisponivel().doubleValue(), 3) > 0) {
					produtosEntrega.add(produtoEntregaCPR);
				}
			}
		}
		if (produtosEntrega.isEmpty()) {
			ApplicationController.exibirMensagem("paanet.entrega.entrega.produto.popup.nao.ha.produto");
			return;
		}
		// The consumer's company name and CNPJ are shown only when there is at least one product
		// to pick.
		this.configurarDadosConsumidor(consumidorEntregaCPR);
		getPopupAdicionarConsumidor().getTableProdutos().setDados(produtosEntrega);
		getPopupAdicionarConsumidor().configurarSelecionarProdutos();
	}

	private void configurarDadosConsumidor(final ConsumidorEntregaCPR consumidorEntregaCPR) {
		getPopupAdicionarConsumidor().getNomeConsumidor().setText(consumidorEntregaCPR.getConsumidor().getRazaoSocial());
		getPopupAdicionarConsumidor().getCnpj().setText(consumidorEntregaCPR.getConsumidor().getCnpj());
		getPopupAdicionarConsumidor().repaint();
	}

	/**
	 * Scans the popup's consumer lines by product id. With no lines it returns false.
	 */
	private boolean verificarProdutoAdicionado(Long idProduto) {
		List<ProdutoConsumidorEntregaCPR> dados = getPopupAdicionarConsumidor()
				.getTableProdutosConsumidor().getDados();

		for (ProdutoConsumidorEntregaCPR ProdutoConsumidorEntregaCPR : dados) {
			if (ProdutoConsumidorEntregaCPR.getProdutoEntregaCPR().getProduto().getId().equals(idProduto)) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	/**
	 * Returns a new wrapper around the first consumer whose radio is selected, or null if none is.
	 * No entry from the delivery map is reused.
	 */
	public ConsumidorEntregaCPR recuperarConsumidorSelecionado() {
		final List<Consumidor> dados = getPopupAdicionarConsumidor().getTableConsumidores().getDados();
		ConsumidorEntregaCPR consumidorEntregaCPR = null;

		for (Consumidor consumidor : dados) {
			if (consumidor.getSelecionar().isSelected()) {
				consumidorEntregaCPR = new ConsumidorEntregaCPR();
				consumidorEntregaCPR.setConsumidor(consumidor);
				break;
			}
		}
		return consumidorEntregaCPR;
	}

	public void confirmarSelecionarProdutos() {
		this.getPopupAdicionarConsumidor().getTableProdutos().stopEditing();
		List<ProdutoConsumidorEntregaCPR> ProdutoConsumidor = new ArrayList<ProdutoConsumidorEntregaCPR>();
		final List<ProdutoEntregaCPR> dados = this.getPopupAdicionarConsumidor().getTableProdutos().getDados();
		for (ProdutoEntregaCPR produtoEntregaCPR : dados) {
			// Each marked product row becomes a new consumer line that wraps that same row.
			if (produtoEntregaCPR.getMarcado()) {
				ProdutoConsumidorEntregaCPR produtoConsumidorEntregaCPR = new ProdutoConsumidorEntregaCPR();
				produtoConsumidorEntregaCPR.setProdutoEntregaCPR(produtoEntregaCPR);
				ProdutoConsumidor.add(produtoConsumidorEntregaCPR);
			}
		}

		if (ProdutoConsumidor.isEmpty()) {
			ApplicationController.exibirMensagem("paanet.entrega.aba.consumidor.popup.selecione.produto");
			return;
		}

		// The consumer comes from recuperarConsumidorEntrega: the one being edited if there is
		// one, otherwise the radio selection.
		this.configurarDadosConsumidor(this.recuperarConsumidorEntrega());
		// The new lines are appended after any lines already present. This is why
		// abrirTelaSelecaoProdutos hides products that are already listed.
		getPopupAdicionarConsumidor().getTableProdutosConsumidor().adicionarDados(ProdutoConsumidor);
		this.calcularTotalProdutosConsumidor();
		getPopupAdicionarConsumidor().configurarManterProdutos();
	}

	private ConsumidorEntregaCPR recuperarConsumidorEntrega() {
		ConsumidorEntregaCPR consumidorEntregaCPR = null;
		// In edit mode this returns the stored consumer, so changes land on the object already in
		// the delivery map. Otherwise it returns a fresh wrapper from the radio selection, or
		// null.
		if (ApplicationController.getConsumidorEditar() == null) {
			consumidorEntregaCPR = this.recuperarConsumidorSelecionado();
		} else {
			consumidorEntregaCPR = ApplicationController.getConsumidorEditar();
		}
		return consumidorEntregaCPR;
	}

	/**
	 * Sums this product's quantity across every consumer in the delivery except idConsumidor,
	 * rounds that sum half-up to three places, and subtracts it from quantidade. Taking
	 * getLongValue at 3 places as thousandths: quantidade 10.0 with other consumers holding 3.5
	 * and 2.25 gives 10000 - 5750 = 4250, returned as 4.25.
	 */
	private Double calcularSaldoDisponivel(Double quantidade, Long idConsumidor,
			Long idProduto) {
		Collection<ConsumidorEntregaCPR> consumidores = ApplicationController.getEntregaCPR().getConsumidores().values();
		double quantidadeTotal = 0;
		for (ConsumidorEntregaCPR consumidorEntregaCPR : consumidores) {
			// Skipping the consumer itself means its own current quantity is not deducted, so on
			// edit it sees the full amount it may hold.
			if (consumidorEntregaCPR.getConsumidor().getId().longValue() != idConsumidor.longValue()) {
				ProdutoConsumidorEntregaCPR produtoEntrega = consumidorEntregaCPR.getProdutos().get(idProduto);
				if (produtoEntrega != null) {
					quantidadeTotal += verificarNulo(produtoEntrega.getQuantidade());
				}
			}
		}
		// Rounding through BigDecimal turns float noise in the double sum, such as 5.7499999, into
		// 5.750 before the conversion.
		BigDecimal bigQuantidade = new BigDecimal(quantidadeTotal).setScale(3, BigDecimal.ROUND_HALF_UP);
		return (double) (UtilNumero.getLongValue(quantidade, 3) - UtilNumero.getLongValue(bigQuantidade.doubleValue(), 3)) / 1000;
	}

	public void abrirSelecaoProdutos() {
		// Reached from the popup's add-products button. In edit mode it lists products for the
		// consumer being edited.
		this.abrirTelaSelecaoProdutos(this.recuperarConsumidorEntrega());
	}

	/**
	 * Dropping the reference makes the next getter build a fresh popup, so all popup state is lost
	 * on close. Edit mode is also cleared.
	 */
	public void fecharPopoupAdicionarConsumidor() {
		ApplicationController.doClosePopup(getPopupAdicionarConsumidor().getIdView());
		ApplicationController.setConsumidorEditar(null);
		popupAdicionarConsumidor = null;
	}

	public void excluirProduto() {
		// Nothing changes unless the user confirms.
		if (!ApplicationController.exibirMensagemConfirmacao("messagem.padrao.dominio.mensagem.m564")) {
			return;
		}
		final List<ProdutoConsumidorEntregaCPR> dados = getPopupAdicionarConsumidor().getTableProdutosConsumidor().getDados();
		// The value parameter carries the product id. A missing or non-numeric value makes
		// Long.valueOf throw NumberFormatException.
		String codigoProduto = this.getParameters().get("value");

		for (ProdutoConsumidorEntregaCPR produtoConsumidorEntregaCPR : dados) {
			if (produtoConsumidorEntregaCPR.getProdutoEntregaCPR().getProduto().getId().equals(Long.valueOf(codigoProduto))) {
				// The break right after removing matters, because continuing a for-each over a
				// list that was just changed may throw ConcurrentModificationException.
				dados.remove(produtoConsumidorEntregaCPR);
				break;
			}
		}
		getPopupAdicionarConsumidor().getTableProdutosConsumidor().atualizarTabela();
	}

	public void confirmarConsumidor() {
		final ViewEntregaConsumidor viewEntregaConsumidor = (ViewEntregaConsumidor) ApplicationController
				.getInstanciaEntrega().getViewAba("consumidor");

		// Committing the open cell edit first means the quantities read below include the value
		// just typed.
		this.getPopupAdicionarConsumidor().getTableProdutosConsumidor().stopEditing();

		final EntregaCPR entregaCPR = ApplicationController.getEntregaCPR();
		final ConsumidorEntregaCPR consumidorEntrega = this.recuperarConsumidorEntrega();

		final List<ProdutoConsumidorEntregaCPR> produtos = getPopupAdicionarConsumidor().getTableProdutosConsumidor().getDados();

		double quantidadeTotal = totalizarColecaoProdutos(produtos);
		// A zero total stops here and passes an empty unit argument. Lines that fail the unit rule
		// count as zero, so if every line fails, the m724 message from totalizarColecaoProdutos
		// appears first.
		if (quantidadeTotal == 0) {
			ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m67", "");
			return;
		}
		// Refreshes the table so the per-line values set by the totalling show up even if
		// validation fails next.
		getPopupAdicionarConsumidor().getTableProdutosConsumidor().atualizarTabela();

		if (!this.validarProdutosConsumidor(consumidorEntrega, produtos)) {
			return;
		}

		// put replaces by consumer id, so an edited consumer overwrites its own entry and is not
		// duplicated.
		entregaCPR.getConsumidores().put(consumidorEntrega.getConsumidor().getId(), consumidorEntrega);

		// Only a new consumer is added to the tab's rows, because an edited one is already there
		// as the same object. Sorting uses ConsumidorEntregaCPR's natural order.
		if (ApplicationController.getConsumidorEditar() == null) {
			final List<ConsumidorEntregaCPR> dadosTabela = viewEntregaConsumidor.getTableConsumidores().getDados();
			dadosTabela.add(consumidorEntrega);
			Collections.sort(dadosTabela);
		}

		Map<Long, ProdutoConsumidorEntregaCPR> produtosConsumidor = consumidorEntrega.getProdutos();
		// The product map is rebuilt from the table rows, so lines removed in the popup disappear
		// and each product id keeps exactly one line.
		produtosConsumidor.clear();
		for (ProdutoConsumidorEntregaCPR produtoConsumidorEntregaCPR : produtos) {
			produtosConsumidor.put(produtoConsumidorEntregaCPR.getProdutoEntregaCPR().getProduto().getId(),
					produtoConsumidorEntregaCPR);
		}

		// Consumer and delivery totals are recomputed from all tab rows. Then the popup closes and
		// the consumer's radio is cleared for the next opening.
		this.totalizarViewConsumidores(viewEntregaConsumidor);
		this.fecharPopoupAdicionarConsumidor();
		consumidorEntrega.getConsumidor().getSelecionar().setSelected(Boolean.FALSE);
		ApplicationController.setConsumidorEditar(null);
	}

	/**
	 * Recomputes each consumer row's value received as the sum of its product lines. The tab then
	 * shows the sum over consumers and the products' total value minus that sum. For example,
	 * products worth 1000.0 and consumers at 300.0 and 450.0 show 750.0 and a balance of 250.0. A
	 * consumer with a line failing the unit rule brings up the m724 message during this pass.
	 */
	private void totalizarViewConsumidores(final ViewEntregaConsumidor viewEntregaConsumidor) {
		final List<ConsumidorEntregaCPR> dados = viewEntregaConsumidor.getTableConsumidores().getDados();

		double totalEntrega = 0.0;
		double totalConsumidor;
		for (ConsumidorEntregaCPR consumidorEntregaCPR : dados) {
			totalConsumidor = this.totalizarColecaoProdutos(consumidorEntregaCPR.getProdutos().values());
			consumidorEntregaCPR.setValorRecebido(totalConsumidor);
			totalEntrega += totalConsumidor;
		}
		final double totalProdutos = calcularTotalProdutos();
		viewEntregaConsumidor.getValorTotal().setText(totalEntrega);
		viewEntregaConsumidor.getSaldoEntregar().setText(totalProdutos - totalEntrega);
		viewEntregaConsumidor.getTableConsumidores().atualizarTabela();
	}

	/**
	 * Sums getValorTotal over every row of the product tab. An empty tab gives 0.
	 */
	private double calcularTotalProdutos() {
		final ViewEntregaProduto viewEntregaProduto = (ViewEntregaProduto) ApplicationController
				.getInstanciaEntrega().getViewAba("produto");
		final List<ProdutoEntregaCPR> produtos = viewEntregaProduto.getTableProdutos().getDados();
		double totalProdutos = 0;
		for (ProdutoEntregaCPR produtoEntregaCPR : produtos) {
			totalProdutos += produtoEntregaCPR.getValorTotal();
		}
		return totalProdutos;
	}

	/**
	 * Stops at the first null or zero quantity and reports that product's unit, or at the first
	 * quantity that fails the unit rule.
	 */
	private boolean validarProdutosConsumidor(final ConsumidorEntregaCPR consumidorEntrega,
			List<ProdutoConsumidorEntregaCPR> produtos) {
		for (ProdutoConsumidorEntregaCPR produtoConsumidorEntregaCPR : produtos) {
			if (this.verificarNulo(produtoConsumidorEntregaCPR.getQuantidade()) == 0) {
				ApplicationController
						.exibirMensagem("messagem.padrao.dominio.mensagem.m67", produtoConsumidorEntregaCPR
								.getProdutoEntregaCPR().getProduto().getUnidade());
				return Boolean.FALSE;
			}
			// A line that fails the unit rule rejects it too; totalizarColecaoProdutos has already
			// said why.
			if (!ApplicationController.validarQuantidade(produtoConsumidorEntregaCPR.getProdutoEntregaCPR().getProduto().getUnidade(),
					this.verificarNulo(produtoConsumidorEntregaCPR.getQuantidade()))) {
				return Boolean.FALSE;
			}
		}
		return Boolean.TRUE;
	}

	private Map<Long, ConsumidorEntregaCPR> recuperarMapaConsumidores() {
		final EntregaCPR entregaCPR = ApplicationController.getEntregaCPR();
		return entregaCPR.getConsumidores();
	}

	public void editarConsumidor() {
		// The value parameter is the consumer id. An id that is not in the delivery map does
		// nothing.
		String codigoConsumidor = this.getParameters().get("value");
		final ConsumidorEntregaCPR consumidorEntregaCPR = ApplicationController.getEntregaCPR().getConsumidores().get(
				Long.valueOf(codigoConsumidor));
		if (consumidorEntregaCPR != null) {
			// Edit mode is set before anything calls recuperarConsumidorEntrega, so the totals and
			// header below use this consumer.
			ApplicationController.setConsumidorEditar(consumidorEntregaCPR);
			final Collection<ProdutoConsumidorEntregaCPR> produtos = consumidorEntregaCPR.getProdutos().values();
			for (ProdutoConsumidorEntregaCPR produtoConsumidorEntregaCPR : produtos) {
				// Each line's available quantity leaves out this consumer's own holding, so the
				// limit shown is the most it could hold in all.
				Double quantidadeDisponivel = calcularSaldoDisponivel(
						produtoConsumidorEntregaCPR.getProdutoEntregaCPR().getQuantidade(),
						consumidorEntregaCPR.getConsumidor().getId(),
						produtoConsumidorEntregaCPR.getProdutoEntregaCPR().getProduto().getId());
				produtoConsumidorEntregaCPR.getProdutoEntregaCPR().setQuantidadeDisponivel(quantidadeDisponivel);
			}
			// The popup opens straight in its product-lines mode and skips consumer selection.
			getPopupAdicionarConsumidor().getTableProdutosConsumidor().setDados(produtos);
			this.calcularTotalProdutosConsumidor();
			getPopupAdicionarConsumidor().configurarManterProdutos();
			getPopupAdicionarConsumidor().getTableProdutosConsumidor().atualizarTabela();
			this.configurarBotoesPopupAdicionarConsumidor();
			this.configurarDadosConsumidor(this.recuperarConsumidorEntrega());
			ApplicationController.doShowPopup(getPopupAdicionarConsumidor(), 770, 450);
		}
	}

	public void excluirConsumidor() {
		// Nothing is removed unless the user confirms.
		if (!ApplicationController.exibirMensagemConfirmacao("messagem.padrao.dominio.mensagem.m562")) {
			return;
		}
		String codigoConsumidor = this.getParameters().get("value");
		final ViewEntregaConsumidor viewEntregaConsumidor = (ViewEntregaConsumidor) ApplicationController
				.getInstanciaEntrega().getViewAba("consumidor");
		final EntregaCPR entregaCPR = ApplicationController.getEntregaCPR();

		final List<ConsumidorEntregaCPR> dados = viewEntregaConsumidor.getTableConsumidores().getDados();
		final ConsumidorEntregaCPR consumidor = entregaCPR.getConsumidores().get(Long.valueOf(codigoConsumidor));
		// The consumer leaves the tab's rows, the radio group and the delivery map, and then the
		// totals are recomputed.
		dados.remove(consumidor);
		final Long id = consumidor.getConsumidor().getId();
		this.buttonGroup.remove(consumidor.getConsumidor().getSelecionar());
		entregaCPR.getConsumidores().remove(id);
		viewEntregaConsumidor.getTableConsumidores().stopEditing();
		this.totalizarViewConsumidores(viewEntregaConsumidor);
	}

	/**
	 * Recomputes the consumer tab's totals on demand without touching the popup.
	 */
	public void totalizarDadosView() {
		final ViewEntregaConsumidor viewEntregaConsumidor = (ViewEntregaConsumidor) ApplicationController
				.getInstanciaEntrega().getViewAba("consumidor");
		this.totalizarViewConsumidores(viewEntregaConsumidor);
	}

	public void setPopupAdicionarConsumidor(final ViewAdicionarConsumidorPopup popupAdicionarConsumidor) {
		this.popupAdicionarConsumidor = popupAdicionarConsumidor;
	}

	/**
	 * A new popup is built on first use and again after each close. Its listener recomputes the
	 * line totals whenever the popup fires an action event.
	 */
	public ViewAdicionarConsumidorPopup getPopupAdicionarConsumidor() {
		if (popupAdicionarConsumidor == null) {
			this.popupAdicionarConsumidor = new ViewAdicionarConsumidorPopup();
			this.popupAdicionarConsumidor.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					calcularTotalProdutosConsumidor();
				}

			});
		}
		return popupAdicionarConsumidor;
	}

	/**
	 * Recomputes the line values and the popup's total. The total is also stored on the consumer
	 * from recuperarConsumidorEntrega: the stored consumer in edit mode, otherwise a fresh
	 * wrapper, or null, in which case only the popup shows it.
	 */
	protected void calcularTotalProdutosConsumidor() {
		Collection<ProdutoConsumidorEntregaCPR> itens = getPopupAdicionarConsumidor().getTableProdutosConsumidor().getDados();
		final double total = this.totalizarColecaoProdutos(itens);

		final ConsumidorEntregaCPR consumidorEntregaCPR = this.recuperarConsumidorEntrega();
		if (consumidorEntregaCPR != null) {
			consumidorEntregaCPR.setValorRecebido(total);
		}

		getPopupAdicionarConsumidor().getValorTotalProdutos().setText(total);
		getPopupAdicionarConsumidor().getTableProdutosConsumidor().atualizarTabela();
	}

	/**
	 * Each line whose quantity passes the unit rule gets quantity times unit price, and that adds
	 * to the total. A failing line is set to 0 and left out. For example, a line of 2.5 at 4.0
	 * plus a failing line gives 10.0.
	 */
	private double totalizarColecaoProdutos(Collection itens) {
		double total = 0;
		boolean houveErro = false;
		String unidadeErro = "";
		for (Object object : itens) {
			final ProdutoConsumidorEntregaCPR produto = ((ProdutoConsumidorEntregaCPR) object);
			if (ApplicationController.validarQuantidade(produto.getProdutoEntregaCPR().getProduto().getUnidade(),
					this.verificarNulo(produto.getQuantidade()))) {
				produto.setValorRecebido(this.verificarNulo(produto.getQuantidade())
						* this.verificarNulo(produto.getProdutoEntregaCPR().getProduto().getPrecoUnitario()));
				total += produto.getValorRecebido();
			} else {
				houveErro = true;
				unidadeErro = produto.getProdutoEntregaCPR().getProduto().getUnidade();
				produto.setValorRecebido(0.0);
			}
		}
		// Only one m724 message is shown however many lines fail, and it names the unit of the
		// last failing line.
		if (houveErro) {
			ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m724", unidadeErro);
		}
		return total;
	}
}

/*
 * Runs the popup through which suppliers from the execution plan are attached to the current
 * delivery, each with its own products and quantities. abrirAdicionarFornecedor lists the plan's
 * suppliers that are not yet in the delivery. confirmarSelecionarFornecedor or
 * abrirSelecaoProdutos then lists the products that still have quantity left, and
 * confirmarSelecionarProdutos moves the marked ones into the supplier's table. confirmarFornecedor
 * validates the rows, stores the supplier in the delivery and retotals the supplier tab. The popup
 * instance, the ButtonGroup and the supplier under edit held by ApplicationController are shared
 * across these calls. recuperarFornecedorEntrega uses that supplier to decide whether the popup
 * works on an existing supplier or on a new selection.
 */
package br.gov.brilavex.paanetentrega.commons.action;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.FornecedorEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ProdutoEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ProdutoFornecedorEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.Fornecedor;
import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.PlanoExecucao;
import br.gov.brilavex.paanetentrega.commons.view.entrega.fornecedor.ViewAdicionarFornecedorPopup;
import br.gov.brilavex.paanetentrega.commons.view.entrega.fornecedor.ViewEntregaFornecedor;
import br.gov.brilavex.paanetentrega.commons.view.entrega.produto.ViewEntregaProduto;
import br.gov.brilavex.paanetentrega.util.UtilNumero;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;

public class ManterFornecedorAction extends ManterEntregaAction {

    /**
     * Built on first use by getPopupAdicionarFornecedor and set back to null by
     * fecharPopoupAdicionarFornecedor, so the first open after a close gets a new popup.
     */
    private ViewAdicionarFornecedorPopup popupAdicionarFornecedor = null;
    /**
     * Makes the suppliers' selection buttons mutually exclusive, so recuperarFornecedorSelecionado
     * picks one. It lives as long as this action, not the popup, so it is cleared on each open and
     * loses a supplier's button in excluirFornecedor.
     */
    private final ButtonGroup buttonGroup = new ButtonGroup();

    public void abrirAdicionarFornecedor() {

	// An edit left open by a popup closed without Cancelar ends here, so the supplier chosen next
	// is added and the one edited before stays as it was.
	fecharPopoupAdicionarFornecedor();
	final PlanoExecucao planoExecucao = ApplicationController.getPlanoExecucao();

	final List<Fornecedor> fornecedores = new ArrayList<Fornecedor>();

	final Map<Long, FornecedorEntregaCPR> mapaFornecedores = recuperarMapaFornecedores();

	// Clears any selection left from a previous open before the buttons are added again; the first
	// listed supplier is selected below.
	this.buttonGroup.clearSelection();
	for (final Fornecedor fornecedor : planoExecucao.getFornecedores()) {

	    // Suppliers already in the delivery map, keyed by supplier id, are left out so one
	    // supplier cannot be added twice; existing ones are changed through editarFornecedor.
	    if (mapaFornecedores.get(fornecedor.getId()) != null) {
		continue;
	    }

	    fornecedores.add(fornecedor);
	    this.buttonGroup.add(fornecedor.getSelecionar());
	}

	// Empty when the plan has no suppliers or every one of them is already in the delivery.
	if (fornecedores.isEmpty()) {

	    // exibir uma mensagem informativa
	    ApplicationController.exibirMensagem("paanet.entrega.entrega.fornecedor.popup.nao.ha.fornecedor");

	} else {

	    // Preselects the first row so confirming without a click still yields a supplier.
	    fornecedores.get(0).getSelecionar().setValue(Boolean.TRUE);
	    getPopupAdicionarFornecedor().getTableFornecedores().setDados(fornecedores);
	    configurarBotoesPopupAdicionarFornecedor();
	    getPopupAdicionarFornecedor().getTableFornecedores().validate();
	    getPopupAdicionarFornecedor().configurarSelecionarFornecedor();
	    ApplicationController.doShowPopup(getPopupAdicionarFornecedor(), 770, 450);
	}
    }

    /**
     * Each action string names the method of this action that the button runs; Cancelar maps to
     * fecharPopoupAdicionarFornecedor, which also ends any edit.
     */
    private void configurarBotoesPopupAdicionarFornecedor() {

	getPopupAdicionarFornecedor().getBotaoSelecionarFornecedor().setAcao("manterFornecedorAction?metodo=confirmarSelecionarFornecedor");
	getPopupAdicionarFornecedor().getBotaoSelecionarProdutos().setAcao("manterFornecedorAction?metodo=confirmarSelecionarProdutos");
	getPopupAdicionarFornecedor().getBotaoConfirmar().setAcao("manterFornecedorAction?metodo=confirmarFornecedor");
	getPopupAdicionarFornecedor().getBotaoCancelar().setAcao("manterFornecedorAction?metodo=fecharPopoupAdicionarFornecedor");
	getPopupAdicionarFornecedor().getBotaoAdicionarProdutos().setAcao("manterFornecedorAction?metodo=abrirSelecaoProdutos");
    }

    private Map<Long, FornecedorEntregaCPR> recuperarMapaFornecedores() {

	final EntregaCPR entregaCPR = ApplicationController.getEntregaCPR();
	return entregaCPR.getFornecedores();
    }

    public void confirmarSelecionarFornecedor() {

	// Commits a pending cell edit so the selection read next is the one on screen.
	getPopupAdicionarFornecedor().getTableFornecedores().stopEditing();

	final FornecedorEntregaCPR fornecedorEntregaCPR = recuperarFornecedorSelecionado();
	if (fornecedorEntregaCPR == null) {

	    ApplicationController.exibirMensagem("paanet.entrega.entrega.fornecedor.popup.selecione.fornecedor");

	} else {

	    abrirTelaSelecaoProdutos(fornecedorEntregaCPR);
	}
    }

    /**
     * Lists the product-tab products this supplier can still take. A product is skipped if it is
     * already in the supplier's table, or if its remainder after other suppliers' shares is not
     * positive at three decimals. Example: a product of 10 where other suppliers hold 4 and 6.5
     * leaves -0.5 and is dropped, while 10 with others at 3.25 leaves 6.75 and is listed.
     */
    private void abrirTelaSelecaoProdutos(final FornecedorEntregaCPR fornecedorEntregaCPR) {

	final List<ProdutoEntregaCPR> produtosDisponiveis = new ArrayList<ProdutoEntregaCPR>();

	final ViewEntregaProduto viewProduto = ((ViewEntregaProduto) ApplicationController.getInstanciaEntrega().getViewAba("produto"));
	final List<ProdutoEntregaCPR> dadosTabelaProdutos = viewProduto.getTableProdutos().getDados();

	for (final ProdutoEntregaCPR produtoEntregaCPR : dadosTabelaProdutos) {

	    // Marks live on the product-tab objects themselves, so they are reset here; otherwise
	    // marks from an earlier pass would reappear in the new list.
	    produtoEntregaCPR.setMarcado(Boolean.FALSE);

	    if (verificarProdutoAdicionado(produtoEntregaCPR.getProduto().getId())) {
		continue;
	    }

	    final Double quantidadeDisponivel = calcularSaldoDisponivel(produtoEntregaCPR.getQuantidade(), fornecedorEntregaCPR.getFornecedor().getId(), produtoEntregaCPR
	            .getProduto().getId());

	    produtoEntregaCPR.setQuantidadeDisponivel(quantidadeDisponivel);

	    if (UtilNumero.getLongValue(produtoEntregaCPR.getQuantidadeDisponivel(), 3) > 0) {

		produtosDisponiveis.add(produtoEntregaCPR);
	    }
	}

	// Also reached when every product is already in the supplier's table.
	if (produtosDisponiveis.isEmpty()) {

	    // caso não tenha disponibilidade de produtos, exibe uma mensagem
	    ApplicationController.exibirMensagem("paanet.entrega.entrega.produto.popup.nao.ha.produto");

	} else {

	    configurarDadosFornecedor(fornecedorEntregaCPR, getPopupAdicionarFornecedor());
	    getPopupAdicionarFornecedor().getTableProdutos().setDados(produtosDisponiveis);
	    // Switches the popup to its product-choice step only when there is something to choose.
	    getPopupAdicionarFornecedor().configurarSelecionarProdutos();
	}
    }

    private void configurarDadosFornecedor(final FornecedorEntregaCPR fornecedorEntregaCPR, final ViewAdicionarFornecedorPopup popup) {

	popup.getNomeFornecedor().setText(fornecedorEntregaCPR.getFornecedor().getNome());
	popup.getCpf().setText(fornecedorEntregaCPR.getFornecedor().getCpf());
	popup.getSaldoDisponivel().setText(fornecedorEntregaCPR.getFornecedor().getSaldo());
    }

    /**
     * Linear search by product id over the supplier table's rows; the Boolean constants are
     * unboxed to the primitive result.
     */
    private boolean verificarProdutoAdicionado(final Long idProduto) {
	final List<ProdutoFornecedorEntregaCPR> dadosTabelaProdutosFornecedor = getPopupAdicionarFornecedor().getTableProdutosFornecedor().getDados();
	for (final ProdutoFornecedorEntregaCPR produtoFornecedorEntregaCPR : dadosTabelaProdutosFornecedor) {

	    if (produtoFornecedorEntregaCPR.getProdutoEntregaCPR().getProduto().getId().equals(idProduto)) {
		return Boolean.TRUE;
	    }
	}
	return Boolean.FALSE;
    }

    /**
     * Works on the supplier under edit if there is one, otherwise on the supplier selected in the
     * list.
     */
    public void abrirSelecaoProdutos() {

	final FornecedorEntregaCPR fornecedorEntrega = recuperarFornecedorEntrega();
	abrirTelaSelecaoProdutos(fornecedorEntrega);
    }

    /**
     * Sums the quantities of this product held by every other supplier in the delivery and rounds
     * the sum to three places. It subtracts the sum from the delivery quantity in thousandths and
     * scales back. The supplier passed in is excluded so its own share counts as available while
     * it is edited. Example: quantity 12.5, others 4.2 and 3.1, sum 7.3, 12500 - 7300 = 5200,
     * result 5.2; the result goes negative when others hold more than the quantity.
     */
    private Double calcularSaldoDisponivel(final Double quantidadeEntrega, final Long idFornecedor, final Long idProduto) {

	final EntregaCPR entregaCPR = ApplicationController.getEntregaCPR();

	final Collection<FornecedorEntregaCPR> fornecedoresNaEntrega = entregaCPR.getFornecedores().values();

	double soma = 0D;
	for (final FornecedorEntregaCPR fornecedor : fornecedoresNaEntrega) {

	    if (fornecedor.getFornecedor().getId().longValue() == idFornecedor.longValue()) {
		continue;
	    }

	    final ProdutoFornecedorEntregaCPR produtoFornecedor = fornecedor.getProdutos().get(idProduto);

	    if (produtoFornecedor != null) {
		soma += verificarNulo(produtoFornecedor.getQuantidade());
	    }
	}

	// Rounds the double sum to three places before scaling, so binary fractions from adding
	// doubles do not shift the thousandths.
	final BigDecimal totalEntregue = new BigDecimal(soma).setScale(3, RoundingMode.HALF_UP);

	final long disponivel = UtilNumero.getLongValue(quantidadeEntrega, 3) //
	        - UtilNumero.getLongValue(Double.valueOf(totalEntregue.doubleValue()), 3);

	final double quantidadeDisponivel = disponivel / 1000.0;
	return Double.valueOf(quantidadeDisponivel);
    }

    /**
     * Retorna o fornecedor selecionado na lista de fornecedores cadastrados no plano de execucao.
     */
    public FornecedorEntregaCPR recuperarFornecedorSelecionado() {

	// Returns a new wrapper around the first selected supplier, or null when none is selected.
	// Each call builds a new object, so anything set on one result is not seen through a later
	// call.
	@SuppressWarnings("unchecked")
	final List<Fornecedor> dadosTabelaFornecedores = getPopupAdicionarFornecedor().getTableFornecedores().getDados();
	FornecedorEntregaCPR fornecedor = null;
	for (final Fornecedor fornecedorLista : dadosTabelaFornecedores) {

	    if (!fornecedorLista.getSelecionar().isSelected()) {
		continue;
	    }

	    fornecedor = new FornecedorEntregaCPR();
	    fornecedor.setFornecedor(fornecedorLista);
	    break;
	}

	return fornecedor;
    }

    /**
     * Turns every marked product row into a supplier-product row and appends it to the supplier
     * table. Quantities are entered later in that table. Totals are recomputed, and the popup
     * moves to its product-maintenance step.
     */
    public void confirmarSelecionarProdutos() {

	getPopupAdicionarFornecedor().getTableProdutos().stopEditing();

	final List<ProdutoEntregaCPR> dadosTabelaProdutos = getPopupAdicionarFornecedor().getTableProdutos().getDados();

	final List<ProdutoFornecedorEntregaCPR> listaProdutosSelecionados = new ArrayList<ProdutoFornecedorEntregaCPR>();

	ProdutoFornecedorEntregaCPR produtoFornecedorEntregaCPR;
	for (final ProdutoEntregaCPR produtoEntregaCPR : dadosTabelaProdutos) {

	    if (!produtoEntregaCPR.getMarcado()) {
		continue;
	    }

	    produtoFornecedorEntregaCPR = new ProdutoFornecedorEntregaCPR();
	    produtoFornecedorEntregaCPR.setProdutoEntregaCPR(produtoEntregaCPR);
	    listaProdutosSelecionados.add(produtoFornecedorEntregaCPR);
	}

	if (listaProdutosSelecionados.isEmpty()) {

	    // exibe a mensagem informativa
	    ApplicationController.exibirMensagem("paanet.entrega.entrega.fornecedor.popup.selecione.produto");

	} else {

	    // Appends rather than replaces, so rows added earlier stay; rows already present were kept
	    // out of the list by verificarProdutoAdicionado.
	    getPopupAdicionarFornecedor().getTableProdutosFornecedor().adicionarDados(listaProdutosSelecionados);
	    calcularTotalProdutosFornecedor();
	    getPopupAdicionarFornecedor().configurarManterProdutos();
	    configurarDadosFornecedor(recuperarFornecedorEntrega(), getPopupAdicionarFornecedor());
	}
    }

    /**
     * The steps run in this order: commit the edit, total the rows, reject a zero total, check
     * each row and the balance, then store. Totalling comes first because it sets each row's
     * valorTotal, which validarProdutosFornecedor adds up.
     */
    public void confirmarFornecedor() {

	final ViewEntregaFornecedor viewEntregaManterFornecedor = (ViewEntregaFornecedor) ApplicationController.getInstanciaEntrega().getViewAba("fornecedor");

	getPopupAdicionarFornecedor().getTableProdutosFornecedor().stopEditing();

	final EntregaCPR entregaCPR = ApplicationController.getEntregaCPR();
	final FornecedorEntregaCPR fornecedorEntregaCPR = recuperarFornecedorEntrega();

	@SuppressWarnings("unchecked")
	final List<ProdutoFornecedorEntregaCPR> dadosTabelaProdutosAdicionados = getPopupAdicionarFornecedor().getTableProdutosFornecedor().getDados();

	double totalAdicionados = totalizarColecaoProdutos(dadosTabelaProdutosAdicionados);

	// A zero total covers an empty table as well as rows whose quantities are zero or fail the
	// unit rule.
	if (totalAdicionados == 0) {

	    ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m67", "");
	    return;
	}

	getPopupAdicionarFornecedor().getTableProdutosFornecedor().atualizarTabela();
	if (!validarProdutosFornecedor(fornecedorEntregaCPR, dadosTabelaProdutosAdicionados)) {
	    return;
	}

	// adiciona o fornecedor na entrega
	// atualiza o fornecedor na entrega
	entregaCPR.getFornecedores().put(fornecedorEntregaCPR.getFornecedor().getId(), fornecedorEntregaCPR);

	// adiciona na tabela da view principal somente para os casos de
	// nao estar editando
	if (ApplicationController.getFornecedorEditar() == null) {
	    // When editing, the supplier object is already a row of the main table, so it is not added
	    // again.
	    final List<FornecedorEntregaCPR> dadosTabelaFornecedor = viewEntregaManterFornecedor.getTableFornecedores().getDados();
	    dadosTabelaFornecedor.add(fornecedorEntregaCPR);
	    // Uses the natural ordering of FornecedorEntregaCPR.
	    Collections.sort(dadosTabelaFornecedor);
	}

	final Map<Long, ProdutoFornecedorEntregaCPR> produtosFornecedores = fornecedorEntregaCPR.getProdutos();
	// Cleared and rebuilt from the popup rows so products removed in the popup leave the supplier;
	// two rows for one product id would keep only the last.
	produtosFornecedores.clear();
	for (final ProdutoFornecedorEntregaCPR produtoFornecedorEntregaCPR : dadosTabelaProdutosAdicionados) {

	    produtosFornecedores.put(produtoFornecedorEntregaCPR.getProdutoEntregaCPR().getProduto().getId(), produtoFornecedorEntregaCPR);
	}

	totalizarViewFornecedores(viewEntregaManterFornecedor);

	// Closing also clears the supplier under edit and drops the popup, so the next open starts
	// fresh.
	fecharPopoupAdicionarFornecedor();
	// Deselects the supplier's button so it is not preselected if it reappears in a later list.
	fornecedorEntregaCPR.getFornecedor().getSelecionar().setSelected(Boolean.FALSE);

	ApplicationController.setFornecedorEditar(null);
    }

    /**
     * Exclui um produto.
     */
    public void excluirProduto() {

	if (!ApplicationController.exibirMensagemConfirmacao("messagem.padrao.dominio.mensagem.m561")) {
	    return;
	}

	// The value parameter carries the product id as a decimal string; Long.valueOf throws
	// NumberFormatException if it is not numeric.
	final String value = getParameters().get("value");

	// remove o produto da tabela
	@SuppressWarnings("unchecked")
	final List<ProdutoFornecedorEntregaCPR> dados = getPopupAdicionarFornecedor().getTableProdutosFornecedor().getDados();

	for (final ProdutoFornecedorEntregaCPR produtoFornecedorEntregaCPR : dados) {

	    if (produtoFornecedorEntregaCPR.getProdutoEntregaCPR().getProduto().getId().equals(Long.valueOf(value))) {
		// Removing inside the for-each works only because the loop breaks right after; continuing
		// would throw ConcurrentModificationException.
		dados.remove(produtoFornecedorEntregaCPR);
		break;
	    }
	}

	getPopupAdicionarFornecedor().getTableProdutosFornecedor().atualizarTabela();
    }

    /**
     * Every row needs a nonzero quantity that passes the unit rule. The summed row values, taken
     * in cents, must not exceed the supplier's balance. Example: rows totalling 150.20 give 15020
     * against a balance of 150.00, or 15000, and the supplier is rejected with m558.
     */
    private boolean validarProdutosFornecedor(final FornecedorEntregaCPR fornecedorEntregaCPR, final List<ProdutoFornecedorEntregaCPR> listaSelecionados) {

	double totalFornecedor = 0;
	for (final ProdutoFornecedorEntregaCPR produtoFornecedorEntregaCPR : listaSelecionados) {

	    if (verificarNulo(produtoFornecedorEntregaCPR.getQuantidade()).doubleValue() == 0) {

		ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m67", produtoFornecedorEntregaCPR.getProdutoEntregaCPR().getProduto().getUnidade());
		return Boolean.FALSE;
	    }

	    // A row that fails the unit rule rejects it too; totalizarColecaoProdutos has already said
	    // why.
	    if (!ApplicationController.validarQuantidade(produtoFornecedorEntregaCPR.getProdutoEntregaCPR().getProduto().getUnidade(),
		    verificarNulo(produtoFornecedorEntregaCPR.getQuantidade()))) {
		return Boolean.FALSE;
	    }

	    // valorTotal was set by totalizarColecaoProdutos during confirmarFornecedor, before this
	    // check runs.
	    totalFornecedor += produtoFornecedorEntregaCPR.getValorTotal();
	}

	// verifica se o total entregou esta dentro do saldo disponivel
	final BigDecimal totalEntregue = new BigDecimal(totalFornecedor).setScale(2, RoundingMode.HALF_UP);
	long saldoMenorEntregue = UtilNumero.getLongValue(totalEntregue.doubleValue(), 2);
	long saldoFornecedor = UtilNumero.getLongValue(fornecedorEntregaCPR.getFornecedor().getSaldo(), 2);

	if (saldoMenorEntregue > saldoFornecedor) {

	    ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m558");
	    return Boolean.FALSE;
	}

	return Boolean.TRUE;
    }

    public void totalizarDadosView() {

	totalizarViewFornecedores((ViewEntregaFornecedor) ApplicationController.getInstanciaEntrega().getViewAba("fornecedor"));
    }

    /**
     * Recomputes each listed supplier's total from its products and stores it on the supplier. It
     * shows the sum, and shows the remaining balance as the product tab's total value minus that
     * sum, which can be negative.
     */
    private void totalizarViewFornecedores(final ViewEntregaFornecedor viewEntregaManterFornecedor) {

	final List<FornecedorEntregaCPR> dados = viewEntregaManterFornecedor.getTableFornecedores().getDados();

	double total = 0;
	double totalFornecedor = 0d;

	for (final FornecedorEntregaCPR fornecedorEntregaCPR : dados) {

	    // totalizarColecaoProdutos may show the unit message while totalling a supplier here.
	    totalFornecedor = totalizarColecaoProdutos(fornecedorEntregaCPR.getProdutos().values());

	    fornecedorEntregaCPR.setTotalEntregue(totalFornecedor);

	    total += totalFornecedor;
	}

	final double valorTotalProdutos = calcularTotalProdutos();
	viewEntregaManterFornecedor.getValorTotal().setText(Double.valueOf(total));
	viewEntregaManterFornecedor.getSaldoEntregar().setText(Double.valueOf(valorTotalProdutos - total));
	viewEntregaManterFornecedor.getTableFornecedores().atualizarTabela();
    }

    /**
     * Sums valorTotal of every row on the product tab, the amount the suppliers' totals are
     * compared against.
     */
    private double calcularTotalProdutos() {

	final ViewEntregaProduto viewEntregaProduto = ((ViewEntregaProduto) ApplicationController.getInstanciaEntrega().getViewAba("produto"));

	final List<ProdutoEntregaCPR> dadosTabela = viewEntregaProduto.getTableProdutos().getDados();

	double total = 0;
	for (final ProdutoEntregaCPR produtoCPR : dadosTabela) {

	    total += produtoCPR.getValorTotal();
	}

	return total;
    }

    /**
     * getPopupAdicionarFornecedor builds a popup if none exists, so calling this with no popup
     * open creates one only to read its id.
     */
    public void fecharPopoupAdicionarFornecedor() {

	ApplicationController.doClosePopup(getPopupAdicionarFornecedor().getIdView());
	ApplicationController.setFornecedorEditar(null);
	this.popupAdicionarFornecedor = null;
    }

    /**
     * Looks up the supplier by the id in the value parameter; an unknown id does nothing. If
     * found, it becomes the supplier under edit. Each of its products gets an available quantity
     * that excludes this supplier's own share. The popup opens on the product-maintenance step
     * with those rows, and totals and header are filled after the pause.
     */
    public void editarFornecedor() {

	final String fornecedorId = getParameters().get("value");

	final FornecedorEntregaCPR fornecedorEntregaCPR = ApplicationController.getEntregaCPR().getFornecedores().get(Long.valueOf(fornecedorId));

	if (fornecedorEntregaCPR != null) {

	    // Set before the popup work so recuperarFornecedorEntrega and confirmarFornecedor act on
	    // this supplier rather than on a list selection.
	    ApplicationController.setFornecedorEditar(fornecedorEntregaCPR);

	    final Collection<ProdutoFornecedorEntregaCPR> produtosFornecedores = fornecedorEntregaCPR.getProdutos().values();

	    Double quantidadeDisponivel;
	    for (final ProdutoFornecedorEntregaCPR produtoFornecedorEntregaCPR : produtosFornecedores) {

		quantidadeDisponivel = calcularSaldoDisponivel(produtoFornecedorEntregaCPR.getProdutoEntregaCPR().getQuantidade(), fornecedorEntregaCPR.getFornecedor().getId(),
		        produtoFornecedorEntregaCPR.getProdutoEntregaCPR().getProduto().getId());
		produtoFornecedorEntregaCPR.getProdutoEntregaCPR().setQuantidadeDisponivel(quantidadeDisponivel);
	    }

	    final ViewAdicionarFornecedorPopup adicionarFornecedor = getPopupAdicionarFornecedor();
	    adicionarFornecedor.getTableProdutosFornecedor().setDados(produtosFornecedores);
	    adicionarFornecedor.configurarManterProdutos();
	    adicionarFornecedor.getTableProdutosFornecedor().atualizarTabela();
	    configurarBotoesPopupAdicionarFornecedor();
	    ApplicationController.doShowPopup(adicionarFornecedor, 770, 450);

	    try {

		// Blocks the calling thread for 500 ms between showing the popup and totalling; an
		// interruption only prints its trace and the method carries on.
		Thread.sleep(500);

	    } catch (final InterruptedException exceptionInterruptedException) {

		exceptionInterruptedException.printStackTrace();
	    }

	    calcularTotalProdutosFornecedor();
	    configurarDadosFornecedor(fornecedorEntregaCPR, adicionarFornecedor);
	}
    }

    /**
     * Exclui um fornecedor.
     */
    public void excluirFornecedor() {

	if (!ApplicationController.exibirMensagemConfirmacao("messagem.padrao.dominio.mensagem.m559")) {
	    return;
	}

	// The value parameter must be the id of a supplier in the delivery; otherwise the lookup
	// yields null and the next line throws.
	final String codigoFornecedor = getParameters().get("value");

	final ViewEntregaFornecedor viewEntregaManterFornecedor = (ViewEntregaFornecedor) ApplicationController.getInstanciaEntrega().getViewAba("fornecedor");

	final EntregaCPR entregaCPR = ApplicationController.getEntregaCPR();

	// dados da tabela de fornecedores
	final List<FornecedorEntregaCPR> dados = viewEntregaManterFornecedor.getTableFornecedores().getDados();

	// recupera o fornecedor armazenado na entrega
	final FornecedorEntregaCPR fornecedorTabela = entregaCPR.getFornecedores().get(Long.valueOf(codigoFornecedor));
	final Long idFornecedor = fornecedorTabela.getFornecedor().getId();

	// remove o fornecedor do grupo de botoes
	this.buttonGroup.remove(fornecedorTabela.getFornecedor().getSelecionar());

	// Ends and removes any open cell editor before the row it may belong to is removed.
	viewEntregaManterFornecedor.getTableFornecedores().stopEditing();
	viewEntregaManterFornecedor.getTableFornecedores().removeEditor();

	// remove o fornecedor da tabela
	dados.remove(fornecedorTabela);

	// remove o fornecedor armazenado
	entregaCPR.getFornecedores().remove(idFornecedor);

	// totaliza as tabelas
	totalizarViewFornecedores(viewEntregaManterFornecedor);
    }

    /**
     * @return the popupAdicionarFornecedor
     */
    public ViewAdicionarFornecedorPopup getPopupAdicionarFornecedor() {

	// Created on demand; the listener recomputes the popup totals whenever the popup fires an
	// action event.
	if (this.popupAdicionarFornecedor == null) {

	    this.popupAdicionarFornecedor = new ViewAdicionarFornecedorPopup();
	    this.popupAdicionarFornecedor.addActionListener(new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {

		    calcularTotalProdutosFornecedor();
		}
	    });
	}

	return this.popupAdicionarFornecedor;
    }

    /**
     * Totals the supplier table and stores the result on the current supplier if there is one. It
     * shows the total in the popup and refreshes the rows. In the non-edit case the supplier is a
     * newly built wrapper.
     */
    protected void calcularTotalProdutosFornecedor() {

	final double totalProdutosFornecedor = totalizarColecaoProdutos(getPopupAdicionarFornecedor().getTableProdutosFornecedor().getDados());

	// seta a totalidade das entregas do fornecedor
	final FornecedorEntregaCPR fornecedorEntrega = recuperarFornecedorEntrega();
	if (fornecedorEntrega != null) {
	    fornecedorEntrega.setTotalEntregue(totalProdutosFornecedor);
	}

	getPopupAdicionarFornecedor().getValorTotalProdutos().setText(Double.valueOf(totalProdutosFornecedor));
	getPopupAdicionarFornecedor().getTableProdutosFornecedor().atualizarTabela();
    }

    /**
     * Each row that passes the unit rule gets valorTotal = quantity × unit price, both passed
     * through verificarNulo, and adds it to the total. A failing row gets 0 and its unit is
     * remembered. One message after the loop names the last failing unit. Example: 2.5 × 4.00
     * gives 10.0.
     */
    private double totalizarColecaoProdutos(final Collection<ProdutoFornecedorEntregaCPR> listaProdutos) {

	double total = 0;

	ProdutoFornecedorEntregaCPR produtoFornecedorEntregaCPR;

	boolean exibirMensagem = false;
	String unidade = "";
	for (final Iterator<ProdutoFornecedorEntregaCPR> iterator = listaProdutos.iterator(); iterator.hasNext();) {

	    produtoFornecedorEntregaCPR = iterator.next();

	    if (ApplicationController.validarQuantidade(produtoFornecedorEntregaCPR.getProdutoEntregaCPR().getProduto().getUnidade(),
		    verificarNulo(produtoFornecedorEntregaCPR.getQuantidade()))) {

		produtoFornecedorEntregaCPR.setValorTotal(verificarNulo(produtoFornecedorEntregaCPR.getQuantidade()) * //
		        verificarNulo(produtoFornecedorEntregaCPR.getProdutoEntregaCPR().getProduto().getPrecoUnitario()));
		total += produtoFornecedorEntregaCPR.getValorTotal();

	    } else {

		produtoFornecedorEntregaCPR.setValorTotal(0.0);
		exibirMensagem = true;
		unidade = produtoFornecedorEntregaCPR.getProdutoEntregaCPR().getProduto().getUnidade();
	    }
	}

	if (exibirMensagem) {
	    ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m724", unidade);
	}

	return total;
    }

    /**
     * The supplier under edit takes precedence; otherwise the list selection is wrapped anew, or
     * null is returned when nothing is selected.
     */
    private FornecedorEntregaCPR recuperarFornecedorEntrega() {

	FornecedorEntregaCPR fornecedorEntregaCPR;
	if (ApplicationController.getFornecedorEditar() == null) {
	    fornecedorEntregaCPR = recuperarFornecedorSelecionado();
	} else {
	    fornecedorEntregaCPR = ApplicationController.getFornecedorEditar();
	}
	return fornecedorEntregaCPR;
    }
}

/*
 * Shows the supplier tab of a delivery: a framed table of the delivery's suppliers with edit and
 * remove buttons on each row, an add button and a totals block with delivered value and balance to
 * deliver. The constructor builds the layout and starts both totals at zero. As a middle tab it
 * reports itself as neither first nor last. When the tab is shown or the user moves forward, it
 * sends action strings to ApplicationController.doGet, including totalizarDadosView.
 */
package br.gov.brilavex.paanetentrega.commons.view.entrega.fornecedor;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.view.componente.botao.CButton;
import br.gov.brilavex.paanetentrega.commons.view.componente.label.CLabel;
import br.gov.brilavex.paanetentrega.commons.view.componente.panel.CPanelInfo;
import br.gov.brilavex.paanetentrega.commons.view.componente.panel.CPanelTotal;
import br.gov.brilavex.paanetentrega.commons.view.componente.panel.PanelViewTitulo;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellButtonEditor;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellButtonRenderer;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CColumn;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CTable;
import br.gov.brilavex.paanetentrega.commons.view.entrega.ViewEntregaAba;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * View da aba de fornecedores da entrega
 */
public class ViewEntregaFornecedor extends ViewEntregaAba {

	/**
	 * Fixed at 170 pixels high and framed by a light-green border panel.
	 */
	private final CTable tableFornecedores = new CTable();
	private final PanelViewTitulo panelView = new PanelViewTitulo("paanet.entrega.aba.fornecedor.label");
	private final JPanel panelRodape = new JPanel();
	private final JPanel panelBotoes = new JPanel();
	private final CButton botaoAdicionar = new CButton("paanet.entrega.aba.fornecedor.botao.adicionar");
	private final CPanelTotal panelTotal = new CPanelTotal("paanet.entrega.aba.fornecedor.total.titulo", 0);
	private final CPanelInfo valorTotal = new CPanelInfo();
	private final CPanelInfo saldoEntregar = new CPanelInfo();
	/**
	 * Light green used as the 3-pixel frame around the supplier table.
	 */
	private static final Color COR_VERDE_CLARO = new Color(211, 235, 231);

	/**
	 * Exceptions from building the layout are only printed, so the totals may stay unset if
	 * configuration fails.
	 */
	public ViewEntregaFornecedor() {
		super("fornecedor");

		try {
			configurarComponentes();
			// Both totals start at zero until totalizarDadosView is requested in beforeShow or
			// preExecutarProximo.
			getValorTotal().setText(Double.valueOf(0.0));
			getSaldoEntregar().setText(Double.valueOf(0.0));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void configurarComponentes() throws Exception {
		/* panel view */
		getPanelView().setBorder(BorderFactory.createEmptyBorder(2, 25, 10, 16));
		getPanelView().setImprimirLinha(Boolean.FALSE);
		getTableFornecedores().setPreferredSize(new Dimension(0, 170));
		add(getPanelView(), BorderLayout.CENTER);
		// The green background shows only through the 3-pixel empty border, drawing a frame around
		// the table.
		JPanel panelBorda = new JPanel();
		panelBorda.setLayout(new BorderLayout());
		panelBorda.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		panelBorda.setBackground(COR_VERDE_CLARO);
		panelBorda.add(getTableFornecedores(), BorderLayout.CENTER);
		getPanelView().add(panelBorda , BorderLayout.CENTER);
		
		/* rodape */
		panelRodape.setPreferredSize(new Dimension(0, 140));
		// Footer stack, 140 pixels in all: the add-button row (35) at the top, the totals in the
		// center and a 30-pixel blank strip at the bottom.
		panelRodape.setLayout(new BorderLayout());
		panelRodape.setOpaque(Boolean.FALSE);
		panelBotoes.setOpaque(Boolean.FALSE);
		panelBotoes.setPreferredSize(new Dimension(0, 35));

		// Right alignment pushes the add button to the right edge.
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		panelBotoes.setLayout(flowLayout);
		panelBotoes.add(getBotaoAdicionar());
		panelBotoes.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		panelRodape.add(panelBotoes, BorderLayout.NORTH);
		panelRodape.add(panelTotal, BorderLayout.CENTER);
		JPanel panelEspaco = new JPanel();
		panelEspaco.setOpaque(Boolean.FALSE);
		panelEspaco.setPreferredSize(new Dimension(0, 30));
		panelRodape.add(panelEspaco, BorderLayout.SOUTH);
		getPanelView().add(panelRodape, BorderLayout.SOUTH);

		// Both total fields are fixed at 150x20.
		ajustarTamanhoCampos(150, 20, valorTotal, saldoEntregar);
		getTableFornecedores().setHeaderHeigth(32);
		getTableFornecedores().adicionarColuna("fornecedor.cpf", "paanet.entrega.aba.fornecedor.grid.cpf", 150);
		getTableFornecedores().adicionarColuna("fornecedor.nome", "paanet.entrega.aba.fornecedor.grid.nome", 300);
		getTableFornecedores().adicionarColuna("totalEntregue", "paanet.entrega.aba.fornecedor.grid.total.entregue", 150, CColumn.ALINHAMENTO_DIREITA, "##,##0.00");
		getTableFornecedores().adicionarColuna("saldoDisponivel", "paanet.entrega.aba.fornecedor.grid.saldo.disponivel", 150, CColumn.ALINHAMENTO_DIREITA, "##,##0.00");
		// The edit and remove columns are both bound to fornecedor.id; only their renderers,
		// editors and action strings (editarFornecedor, excluirFornecedor) tell them apart.
		CColumn columnAlterar = getTableFornecedores().adicionarColuna("fornecedor.id", "", 80);
		CColumn columnExcluir = getTableFornecedores().adicionarColuna("fornecedor.id", "", 80);
		columnAlterar.setCellRenderer(new CCellButtonRenderer("paanet.entrega.aba.fornecedor.grid.alterar"));
		columnAlterar.setCellEditor(new CCellButtonEditor("fornecedor.id", "paanet.entrega.aba.fornecedor.grid.alterar", "manterFornecedorAction?metodo=editarFornecedor"));
		columnExcluir.setCellRenderer(new CCellButtonRenderer("paanet.entrega.aba.fornecedor.grid.remover"));
		columnExcluir.setCellEditor(new CCellButtonEditor("fornecedor.id", "paanet.entrega.aba.fornecedor.grid.remover", "manterFornecedorAction?metodo=excluirFornecedor"));

		// Keys such as "1,1" and "1,2" place each caption beside its value; construir runs only
		// after all four components have been added.
		getPanelTotal().adicionarComponente("1,1", new CLabel("paanet.entrega.aba.fornecedor.total.entrega.label"));
		getPanelTotal().adicionarComponente("1,2", getValorTotal());
		getPanelTotal().adicionarComponente("2,1", new CLabel("paanet.entrega.aba.fornecedor.saldo.entregar.label"));
		getPanelTotal().adicionarComponente("2,2", getSaldoEntregar());
		getPanelTotal().construir();
	}

	private void ajustarTamanhoCampos(int width, int height, Component... components) {
		Dimension dim = new Dimension(width, height);
		for (Component component : components) {
			component.setPreferredSize(dim);
			component.setMaximumSize(dim);
		}
	}

	public CTable getTableFornecedores() {
		return tableFornecedores;
	}

	public PanelViewTitulo getPanelView() {
		return panelView;
	}

	public JPanel getPanelRodape() {
		return panelRodape;
	}

	public CButton getBotaoAdicionar() {
		return botaoAdicionar;
	}

	public CPanelTotal getPanelTotal() {
		return panelTotal;
	}

	public CPanelInfo getValorTotal() {
		return valorTotal;
	}

	public CPanelInfo getSaldoEntregar() {
		return saldoEntregar;
	}

	/**
	 * Going back always succeeds; editing on the table is stopped first.
	 */
	@Override
	public boolean preExecutarAnterior() {
		getTableFornecedores().stopEditing();
		return Boolean.TRUE;
	}

	/**
	 * A middle tab, so both boundary checks return false.
	 */
	@Override
	public boolean isPrimeiraAba() {
		return Boolean.FALSE;
	}

	@Override
	public boolean isUltimaAba() {
		return Boolean.FALSE;
	}

	/**
	 * Before moving forward, stops editing on the table and asks for totalizarDadosView, so the
	 * totals are requested again on leaving the tab; always returns true.
	 */
	@Override
	public boolean preExecutarProximo() throws Exception {
		getTableFornecedores().stopEditing();
		ApplicationController.doGet("manterFornecedorAction?metodo=totalizarDadosView");
		return Boolean.TRUE;
	}

	/**
	 * Each time the tab is shown, requests habilitarBotaoSalvar and then totalizarDadosView, in
	 * that order.
	 */
	@Override
	public void beforeShow() throws Exception {
		ApplicationController.doGet("manterEntregaAction?metodo=habilitarBotaoSalvar");
		ApplicationController.doGet("manterFornecedorAction?metodo=totalizarDadosView");
	}
}

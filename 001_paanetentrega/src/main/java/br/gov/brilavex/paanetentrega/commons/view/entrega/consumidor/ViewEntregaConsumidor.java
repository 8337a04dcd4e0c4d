/*
 * Builds the consumer tab of a tab sequence. It holds a titled panel with a table of consumers and
 * their received totals, an add button, and a total panel showing a delivery total and a balance,
 * both starting at zero. Each row has edit and remove buttons, whose cell editors carry an action
 * path. Before the tab shows, and in preExecutarProximo, it asks the controller to run
 * totalizarDadosView. Both pre-navigation hooks first stop any active table edit.
 */
package br.gov.brilavex.paanetentrega.commons.view.entrega.consumidor;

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

public class ViewEntregaConsumidor extends ViewEntregaAba {
	
	private final CTable tableConsumidores = new CTable();
	private final PanelViewTitulo panelView = new PanelViewTitulo("paanet.entrega.aba.consumidor.label");
	private final JPanel panelRodape = new JPanel();
	private final JPanel panelBotoes = new JPanel();
	private final CButton botaoAdicionar = new CButton("paanet.entrega.aba.consumidor.botao.adicionar");
	private final CPanelTotal  panelTotal = new CPanelTotal("paanet.entrega.aba.consumidor.total.titulo", 0);
	private final CPanelInfo valorTotal = new CPanelInfo();
	private final CPanelInfo saldoEntregar = new CPanelInfo();

	/**
	 * Background color of the 3px frame around the table.
	 */
	private static final Color COR_VERDE_CLARO = new Color(211, 235, 231);

	/**
	 * Both totals start at 0.0, since the string "0.00" parses to that double. A setup exception
	 * is printed rather than thrown, so construction still completes.
	 */
	public ViewEntregaConsumidor() {
		super("consumidor");
		try {
			configurarComponentes();
			
			this.getValorTotal().setText(Double.valueOf("0.00"));		
			this.getSaldoEntregar().setText(Double.valueOf("0.00"));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Layout: the titled panel fills this tab. Inside it, the framed table takes the center, and a
	 * 140px footer at the bottom stacks the right-aligned button row (35px), the total panel and a
	 * 30px empty gap.
	 */
	private void configurarComponentes() throws Exception {
		this.getPanelView().setBorder(BorderFactory.createEmptyBorder(2, 25, 10, 16));
		this.getPanelView().setImprimirLinha(Boolean.FALSE);
		
		this.getTableConsumidores().setPreferredSize(new Dimension(0, 170));

		this.add(this.getPanelView(), BorderLayout.CENTER);
		
		JPanel panelDados = new JPanel();
		panelDados.setLayout(new BorderLayout());
		panelDados.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		panelDados.setBackground(COR_VERDE_CLARO);
		
		panelDados.add(getTableConsumidores(), BorderLayout.CENTER);
		
		this.getPanelView().add(panelDados, BorderLayout.CENTER);
		this.panelRodape.setPreferredSize(new Dimension(0, 140));
		this.panelRodape.setLayout(new BorderLayout());
		this.panelRodape.setOpaque(false);
		this.panelBotoes.setOpaque(false);
		this.panelBotoes.setPreferredSize(new Dimension(0, 35));
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		this.panelBotoes.setLayout(flowLayout);
		this.panelBotoes.add(this.getBotaoAdicionar());
		this.panelBotoes.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.panelRodape.add(panelBotoes, BorderLayout.NORTH);
		this.panelRodape.add(this.panelTotal, BorderLayout.CENTER);
		
		JPanel panelEspaco = new JPanel();
		panelEspaco.setOpaque(false);
		panelEspaco.setPreferredSize(new Dimension(0, 30));
		this.panelRodape.add(panelEspaco, BorderLayout.SOUTH);
		
		this.getPanelView().add(this.panelRodape, BorderLayout.SOUTH);

		ajustarTamanhoCampos(150, 20, this.valorTotal, this.saldoEntregar);
		this.getTableConsumidores().adicionarColuna("consumidor.cnpj", "paanet.entrega.aba.consumidor.grid.cnpj", 150);
		this.getTableConsumidores().adicionarColuna("consumidor.razaoSocial", "paanet.entrega.aba.consumidor.grid.nome", 300);
		this.getTableConsumidores().adicionarColuna("valorRecebido", "paanet.entrega.aba.consumidor.grid.total.recebido", 150, CColumn.ALINHAMENTO_DIREITA, "##,##0.00");

		// Both button columns are bound to consumidor.id. One editor carries editarConsumidor and
		// the other excluirConsumidor, so each row has its own edit and remove buttons.
		CColumn coluna_alterar = this.getTableConsumidores().adicionarColuna("consumidor.id", "", 80);
		CColumn coluna_remover = this.getTableConsumidores().adicionarColuna("consumidor.id", "", 80);

		coluna_alterar.setCellRenderer(new CCellButtonRenderer("paanet.entrega.aba.consumidor.grid.alterar"));
		coluna_alterar.setCellEditor(new CCellButtonEditor("consumidor.id", "paanet.entrega.aba.consumidor.grid.alterar", "manterConsumidorAction?metodo=editarConsumidor"));

		coluna_remover.setCellRenderer(new CCellButtonRenderer("paanet.entrega.aba.consumidor.grid.remover"));
		coluna_remover.setCellEditor(new CCellButtonEditor("consumidor.id", "paanet.entrega.aba.consumidor.grid.remover", "manterConsumidorAction?metodo=excluirConsumidor"));

		// Adds the delivery total and balance labels with their values under the keys 1,1 through
		// 2,2. construir is called last, after every component is added.
		this.getPanelTotal().adicionarComponente("1,1", new CLabel("paanet.entrega.aba.consumidor.total.entrega.label"));
		this.getPanelTotal().adicionarComponente("1,2", this.getValorTotal());
		this.getPanelTotal().adicionarComponente("2,1", new CLabel("paanet.entrega.aba.consumidor.saldo.entregar.label"));
		this.getPanelTotal().adicionarComponente("2,2", this.getSaldoEntregar());
		this.getPanelTotal().construir();
	}

	/**
	 * Gives each passed component the same preferred and maximum size of width by height.
	 */
	private void ajustarTamanhoCampos(int width, int height, Component... listComponent) {
		Dimension tamanho = new Dimension(width, height);
		for (Component c : listComponent) {
			c.setPreferredSize(tamanho);
			c.setMaximumSize(tamanho);
		}
	}

	public CTable getTableConsumidores() {
		return tableConsumidores;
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
	 * Stops any active table edit and always returns true.
	 */
	@Override
	public boolean preExecutarAnterior() {
		this.getTableConsumidores().stopEditing();
		return true;
	}

	/**
	 * Stops any table edit before asking the controller to run totalizarDadosView, then returns
	 * true. An exception from the request propagates instead.
	 */
	@Override
	public boolean preExecutarProximo() throws Exception {
		this.getTableConsumidores().stopEditing();
		ApplicationController.doGet("manterConsumidorAction?metodo=totalizarDadosView");
		return true;
	}
	
	/**
	 * Sends two requests in order: habilitarBotaoSalvar, then totalizarDadosView.
	 */
	@Override
	public void beforeShow() throws Exception { 
		ApplicationController.doGet("manterEntregaAction?metodo=habilitarBotaoSalvar");
		ApplicationController.doGet("manterConsumidorAction?metodo=totalizarDadosView");
	}

	/**
	 * Both tab-position checks return false, so this tab is treated as neither first nor last.
	 */
	@Override
	public boolean isPrimeiraAba() {
		return false;
	}

	@Override
	public boolean isUltimaAba() {
		return false;
	}
}

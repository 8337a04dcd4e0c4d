package br.gov.brilavex.paanetentrega.commons.view.entrega.resumo;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.view.componente.botao.CButton;
import br.gov.brilavex.paanetentrega.commons.view.componente.label.CLabel;
import br.gov.brilavex.paanetentrega.commons.view.componente.label.CLabelInfo;
import br.gov.brilavex.paanetentrega.commons.view.componente.panel.CPanelGroupLayout;
import br.gov.brilavex.paanetentrega.commons.view.componente.panel.PanelViewTitulo;
import br.gov.brilavex.paanetentrega.commons.view.entrega.ViewEntregaAba;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Summary tab of the delivery. It shows the CPR code and due date, then the product, supplier and
 * consumer panels, then the buttons. It is never the first or last tab.
 */
public class ViewEntregaResumo extends ViewEntregaAba {
	
	private static final int MARGEM = 10;
	
	private final PanelViewTitulo panelView = new PanelViewTitulo("paanet.entrega.aba.resumo.label", MARGEM);
	private final JPanel panelInfo = new JPanel();
	private final CPanelGroupLayout panelDados = new CPanelGroupLayout();
	private final CLabelInfo codigoCPR = new CLabelInfo(2);
	private final CLabelInfo dataVencimento = new CLabelInfo(2);
	private final ViewEntregaResumoProduto panelProdutos = new ViewEntregaResumoProduto();
	private final ViewEntregaResumoFornecedor panelFornecedores = new ViewEntregaResumoFornecedor();
	private final ViewEntregaResumoConsumidor panelConsumidores = new ViewEntregaResumoConsumidor();
	private final CButton botaoVisualizarEntrega = new CButton("paanet.entrega.aba.resumo.botao.visualizar.entrega");
	private final CButton botaoSalvar = new CButton("paanet.entrega.aba.resumo.botao.salvar");
	private final JPanel panelBotoes = new JPanel();
	
	/**
	 * Construtor padrão.
	 */
	public ViewEntregaResumo(){
		super("resumo");
		
		// Leaves a 10 px (MARGEM) gap below the titled view and 2 px on its right.
		getPanelView().setBorder(BorderFactory.createEmptyBorder(0, 0, MARGEM, 2));
		add(getPanelView(), BorderLayout.CENTER);
		
		// Panel de dados da entrega.
		getPanelDados().setPreferredSize(new Dimension(0, 65));
		// A bottom gap of MARGEM + 5, i.e. 15 px, separates the data block from the products panel
		// below it.
		getPanelDados().setBorder(BorderFactory.createEmptyBorder(0, 0, MARGEM + 5, 0));
		
		// Panel com as informações da view.
		getPanelInfo().setLayout(new BoxLayout(getPanelInfo(), BoxLayout.PAGE_AXIS));
		// Non-opaque so the titled view's background shows through the stacked panels.
		getPanelInfo().setOpaque(Boolean.FALSE);
		// The info panel's BoxLayout stacks its children top to bottom in the order
		// adicionarComponentes adds them.
		getPanelView().add(getPanelInfo(), BorderLayout.CENTER);
		
		// Panel de botões da view.
		getPanelBotoes().setPreferredSize(new Dimension(0, 26));
		getPanelBotoes().setOpaque(Boolean.FALSE);
		final FlowLayout flowLayout = new FlowLayout();
		// Right alignment pushes the buttons to the right edge.
		flowLayout.setAlignment(FlowLayout.RIGHT);
		getPanelBotoes().setLayout(flowLayout);
		// Buttons appear left to right in the order added: view first, then save.
		getPanelBotoes().add(getBotaoVisualizarEntrega());
		getPanelBotoes().add(getBotaoSalvar());
		
		// Setting both preferred and maximum size keeps the two value labels at 220x20 instead of
		// stretching.
		ajustarTamanhoCampos(220, 20, getCodigoCPR(), getDataVencimento());
		
		// Errors while assembling are only printed. The tab is still created, possibly with some
		// components missing.
		try {
			adicionarComponentes();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Adiciona os componentes da view.
	 * 
	 * @throws Exception Caso ocorra algum problema.
	 */
	private void adicionarComponentes() throws Exception {
		// Adiciona os campos do panel de dados.
		getPanelDados().adicionarComponente("1,1", new CLabel("paanet.entrega.aba.resumo.codigoCPR.label"));
		// Each label and its value share the first number of the position. The label takes 1 and
		// the value takes 2 in the second number.
		getPanelDados().adicionarComponente("1,2", getCodigoCPR());
		getPanelDados().adicionarComponente("2,1", new CLabel("paanet.entrega.aba.resumo.data.vencimento.label"));
		getPanelDados().adicionarComponente("2,2", getDataVencimento());
		// Runs only after every position has been added.
		getPanelDados().construir();
		
		// Adiciona os paineis na info.
		getPanelInfo().add(getPanelDados());
		// The order of these calls is the vertical order on screen.
		getPanelInfo().add(getPanelProdutos());
		getPanelInfo().add(getPanelFornecedores());
		getPanelInfo().add(getPanelConsumidores());
		getPanelInfo().add(getPanelBotoes());
	}
	
	/**
	 * Ajustar tamanho dos campos.
	 * 
	 * @param tamanho Tamanho a ser definido.
	 * @param altura Altura a ser definida.
	 * @param campos Campos a serem ajustados.
	 */
	private void ajustarTamanhoCampos(final int tamanho, final int altura,
			final Component... campos) {
		// Cria o tamanho que será colocado nos campos.
		final Dimension dimension = new Dimension(tamanho, altura);
		
		// Altera o tamanho dos campos.
		for (final Component campo : campos) {
			// All fields share the same Dimension instance.
			campo.setPreferredSize(dimension);
			// The maximum size stops BoxLayout from growing the field beyond the given size.
			campo.setMaximumSize(dimension);
		}
	}
	
	/**
	 * @return the panelView
	 */
	public PanelViewTitulo getPanelView() {
		return panelView;
	}
	
	/**
	 * @return the panelDados
	 */
	public CPanelGroupLayout getPanelDados() {
		return panelDados;
	}
	
	/**
	 * @return the codigoCPR
	 */
	public CLabelInfo getCodigoCPR() {
		return codigoCPR;
	}
	
	/**
	 * @return the dataVencimento
	 */
	public CLabelInfo getDataVencimento() {
		return dataVencimento;
	}
	
	/**
	 * @return the panelInfo
	 */
	public JPanel getPanelInfo() {
		return panelInfo;
	}
	
	/**
	 * @return the panelProdutos
	 */
	public ViewEntregaResumoProduto getPanelProdutos() {
		return panelProdutos;
	}
	
	/**
	 * @return the panelFornecedores
	 */
	public ViewEntregaResumoFornecedor getPanelFornecedores() {
		return panelFornecedores;
	}
	
	/* (non-Javadoc)
	 * @see br.gov.brilavex.paanetentrega.commons.view.entrega.ViewEntregaAba#preExecutarAnterior()
	 */
	@Override
	public boolean preExecutarAnterior() {
		// Moving back from this tab is always allowed, with no validation.
		return Boolean.TRUE;
	}
	
	/* (non-Javadoc)
	 * @see br.gov.brilavex.paanetentrega.commons.view.entrega.ViewEntregaAba#preExecutarProximo()
	 */
	@Override
	public boolean preExecutarProximo() {
		// Moving forward from this tab is always allowed, with no validation.
		return Boolean.TRUE;
	}
	
	/* (non-Javadoc)
	 * @see br.gov.brilavex.paanetentrega.commons.view.entrega.ViewEntregaAba#beforeShow()
	 */
	@Override
	public void beforeShow() throws Exception {
		// Asks the controller to refresh the summary data each time before the tab is shown. Any
		// failure propagates to the caller.
		ApplicationController
				.doGet("manterEntregaAction?metodo=atualizarResumoEntrega");
	}
	
	/**
	 * @return the botaoVisualizarEntrega
	 */
	public CButton getBotaoVisualizarEntrega() {
		return botaoVisualizarEntrega;
	}
	
	/**
	 * @return the botaoSalvar
	 */
	public CButton getBotaoSalvar() {
		return botaoSalvar;
	}
	
	/**
	 * @return the panelBotoes
	 */
	public JPanel getPanelBotoes() {
		return panelBotoes;
	}
	
	/**
	 * @return the panelConsumidores
	 */
	public ViewEntregaResumoConsumidor getPanelConsumidores() {
		return panelConsumidores;
	}
	
	/* (non-Javadoc)
	 * @see br.gov.brilavex.paanetentrega.commons.view.entrega.ViewEntregaAba#isPrimeiraAba()
	 */
	@Override
	public boolean isPrimeiraAba() {
		return false;
	}
	
	/* (non-Javadoc)
	 * @see br.gov.brilavex.paanetentrega.commons.view.entrega.ViewEntregaAba#isUltimaAba()
	 */
	@Override
	public boolean isUltimaAba() {
		return false;
	}
}

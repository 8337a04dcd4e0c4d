/*
 * Shows the delivery's products tab: a table of chosen products with editable harvest and quantity
 * cells, a remove button on each row, an Add button and a total panel. Server actions go through
 * ApplicationController.doGet with action strings. Going back asks for confirmation and closes the
 * edit, while going forward and showing the tab both request totals. The quantity editor reports
 * to the inner actionListener, which forwards events to the one registered external listener. The
 * existeQuantidadeInvalida flag is cleared before the totals request and read after it, so
 * whatever that request runs must set it to stop the move forward.
 */
package br.gov.brilavex.paanetentrega.commons.view.entrega.produto;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.view.componente.botao.CButton;
import br.gov.brilavex.paanetentrega.commons.view.componente.label.CLabel;
import br.gov.brilavex.paanetentrega.commons.view.componente.panel.CPanelInfo;
import br.gov.brilavex.paanetentrega.commons.view.componente.panel.CPanelTotal;
import br.gov.brilavex.paanetentrega.commons.view.componente.panel.PanelViewTitulo;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellButtonEditor;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellButtonRenderer;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellMaskTextEditor;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellTextNumberEditor;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CColumn;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CTable;
import br.gov.brilavex.paanetentrega.commons.view.entrega.ViewEntregaAba;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * 
 * Tela de Produto na Tela para a Entrega.
 * 
 */
public class ViewEntregaProduto extends ViewEntregaAba {
	/**
	 * {@link CTable} tabela de produtos.
	 */
	private CTable tableProdutos = new CTable();

	/** panel de tela. */
	private final PanelViewTitulo panelView = new PanelViewTitulo("paanet.entrega.aba.produto.label");

	/** panel inferior da tela. */
	private final JPanel panelInferior = new JPanel();
	
	/**
	 * panel de botoes.
	 */
	private final JPanel panelBotoes = new JPanel();

	/** {@link CButton} botao adicionar produtos. */
	private final CButton botaoAdicionar = new CButton("paanet.entrega.aba.produto.botao.adicionar");

	/** panel total. */
	private final CPanelTotal panelTotal = new CPanelTotal("paanet.entrega.aba.produto.total.titulo",0);

	/** valor total. */
	private final CPanelInfo valorTotal = new CPanelInfo();
	
	/**
	 * action listener de eventos.
	 */
	private final ActionListener actionListener = new ActionListener() {

		/**
		 * {@inheritDoc}
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent).
		 */
		@Override
		public void actionPerformed(ActionEvent e) {
			// Only events with id 100 commit the quantity cell first, so the typed value is in the
			// row before the forwarded listeners read it.
			if (e.getID() == 100) {
				quantEditor.stopCellEditing();
			}
			processarEvento(e);
			// After each event, focus moves off the table.
			tableProdutos.transferFocus();
		}
	};

	/** editor da coluna safra. */
	private final CCellMaskTextEditor safraEditor = new CCellMaskTextEditor("safra",null,"####/####");

	/** editor da coluna quantidade. */
	private final CCellTextNumberEditor quantEditor = new CCellTextNumberEditor("quantidade",actionListener,15,3);
	
	/** Cor de fundo */
	private static final Color COR_VERDE_CLARO = new Color(211, 235, 231);

	/**
	 * Notified in order by processarEvento. addActionListener empties this list before adding, so
	 * it holds at most one listener.
	 */
	private final List<ActionListener> listaActionListener = new ArrayList<ActionListener>();
	
	/**
	 * Cleared by preExecutarProximo before the totals request and checked right after it. The
	 * public setter lets code run during that request block the move forward.
	 */
	private boolean existeQuantidadeInvalida = false;
	

	/**
	 * Construtor padrão.
	 */
	public ViewEntregaProduto() {

		super("produto");
						
		// An exception from building the layout is only printed, so the view is still created,
		// possibly half configured. The total starts at zero.
		try {
			this.configurarComponentes();
			
			getValorTotal().setText(0D);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	protected void processarEvento(ActionEvent e) {
		for (ActionListener listener : listaActionListener) {
			listener.actionPerformed(e);
		}
	}	
	
	public void addActionListener(ActionListener e) {
		// Clearing first means each call replaces the previous listener: calling with A and then B
		// leaves only B.
		listaActionListener.clear();
		listaActionListener.add(e);
	}
	/**
	 * Configura os componentes da tela.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	private void configurarComponentes() throws Exception {
		this.getPanelView().setBorder(BorderFactory.createEmptyBorder(2, 25, 10, 16));
		this.getPanelView().setImprimirLinha(Boolean.FALSE);
		this.add(this.getPanelView(), BorderLayout.CENTER);		
		
		
		// ATALHO GRID			
		this.getTableProdutos().getTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
		.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "SOME_ACTION");
		
		// Enter is mapped to the same action name both when the table itself has focus and when a
		// component inside it (such as a cell editor) has focus, so the key behaves the same in
		// either case.
		this.getTableProdutos().getTable().getInputMap(JComponent.WHEN_FOCUSED)
		.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "SOME_ACTION");
		
		// panel inferior
		this.panelInferior.setPreferredSize(new Dimension(0, 140));
		// The lower panel, 140 high, stacks the right-aligned buttons row (35) at the top, the
		// total panel in the middle and an empty 55-high spacer at the bottom.
		this.panelInferior.setLayout(new BorderLayout());
		this.panelInferior.setOpaque(Boolean.FALSE);
		

		// panel botoes
		this.panelBotoes.setOpaque(Boolean.FALSE);
		this.panelBotoes.setPreferredSize(new Dimension(0, 35));
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		this.panelBotoes.setLayout(flowLayout);
		this.panelBotoes.add(this.getBotaoAdicionar());
		this.panelBotoes.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		this.panelInferior.add(panelBotoes, BorderLayout.NORTH);

		this.panelInferior.add(this.panelTotal, BorderLayout.CENTER);
		
		JPanel panel = new JPanel();
		panel.setOpaque(Boolean.FALSE);
		panel.setPreferredSize(new Dimension(0, 55));
		this.panelInferior.add(panel, BorderLayout.SOUTH);

		this.getPanelView().add(this.panelInferior,BorderLayout.SOUTH);
		
		// tabela
		this.getTableProdutos().setPreferredSize(new Dimension(0, 170));
		this.getTableProdutos().setHeaderHeigth(32);
		JPanel panelTabela = new JPanel();		
		panelTabela.setLayout(new BorderLayout());
		panelTabela.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		// The light green background shows through the 3-pixel empty border as a frame around the
		// table.
		panelTabela.setBackground(COR_VERDE_CLARO);
		panelTabela.add(getTableProdutos(), BorderLayout.CENTER);		
		this.getPanelView().add(panelTabela, BorderLayout.CENTER);

		// Dotted property paths such as "produto.nome" read values from the product nested in each
		// row. "safra", "quantidade" and "valorTotal" are read from the row itself.
		this.getTableProdutos().adicionarColuna("produto.nome","paanet.entrega.aba.produto.grid.nomeProduto", 280);
		this.getTableProdutos().adicionarColuna("produto.qtdDisponivel","paanet.entrega.aba.produto.grid.quantidadeDisponivel", 120, CColumn.ALINHAMENTO_DIREITA,"##,##0.000");
		CColumn colunaSafra = this.getTableProdutos().adicionarColuna("safra","paanet.entrega.aba.produto.grid.safra", 105);
		
		CColumn colunaQuantidade = this.getTableProdutos().adicionarColuna("quantidade","paanet.entrega.aba.produto.grid.quantidade", 120,CColumn.ALINHAMENTO_DIREITA, "##,##0.000");
		this.getTableProdutos().adicionarColuna("produto.unidade","paanet.entrega.aba.produto.grid.unidade", 100);
		this.getTableProdutos().adicionarColuna("produto.precoUnitario","paanet.entrega.aba.produto.grid.precoUnitario", 80, CColumn.ALINHAMENTO_DIREITA,"##,##0.0000");
		this.getTableProdutos().adicionarColuna("valorTotal","paanet.entrega.aba.produto.grid.valorTotal", 160, CColumn.ALINHAMENTO_DIREITA, "##,##0.00");

		// This column has no header text and shows a remove button in each row. Its editor is
		// given the "produto.id" property and the excluirProduto action string.
		CColumn colunaProdutoId = this.getTableProdutos().adicionarColuna("produto.id", "", 80);
		colunaSafra.setCellEditor(this.getSafraEditor());
		colunaQuantidade.setCellEditor(this.getQuantEditor());
		colunaProdutoId.setCellRenderer(new CCellButtonRenderer("paanet.entrega.aba.produto.grid.remover"));
		colunaProdutoId.setCellEditor(new CCellButtonEditor("produto.id",
				"paanet.entrega.aba.produto.grid.remover", "manterProdutoAction?metodo=excluirProduto"));

		// painel total
		this.getValorTotal().setPreferredSize(new Dimension(150, 20));
		this.getValorTotal().setMaximumSize(new Dimension(150, 20));
		this.getPanelTotal().adicionarComponente("1,1",new CLabel("paanet.entrega.aba.produto.total.label"));
		this.getPanelTotal().adicionarComponente("1,2", this.getValorTotal());
		// construir runs only after both components are added at grid positions 1,1 (label) and
		// 1,2 (value).
		this.getPanelTotal().construir();

	}

	/**
	 * <p>
	 * Retorna um objeto <code>CTable</code>...
	 * 
	 * @return CTable
	 */
	public CTable getTableProdutos() {
		return tableProdutos;
	}

	/**
	 * <p>
	 * Retorna um objeto <code>PanelViewTitulo</code>...
	 * 
	 * @return PanelViewTitulo
	 */
	public PanelViewTitulo getPanelView() {
		return panelView;
	}

	/**
	 * <p>
	 * Retorna um objeto <code>JPanel</code>...
	 * 
	 * @return JPanel
	 */
	public JPanel getPanelInferior() {
		return panelInferior;
	}

	/**
	 * <p>
	 * Retorna um objeto <code>CButton</code>...
	 * 
	 * @return CButton
	 */
	public CButton getBotaoAdicionar() {
		return botaoAdicionar;
	}

	/**
	 * <p>
	 * Retorna um objeto <code>CPanelTotal</code>...
	 * 
	 * @return CPanelTotal
	 */
	public CPanelTotal getPanelTotal() {
		return panelTotal;
	}

	/**
	 * <p>
	 * Retorna um objeto <code>CPanelInfo</code>...
	 * 
	 * @return CPanelInfo
	 */
	public CPanelInfo getValorTotal() {
		return valorTotal;
	}



	/**
	 * Acao executada no botao voltar.
	 * 
	 * @return boolean
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public boolean preExecutarAnterior() throws Exception {
		// If the user declines the confirmation, the method returns false and the tab stays open.
		// Otherwise the edit is closed on the server and any open cell edit is stopped.
		if (!ApplicationController
				.exibirMensagemConfirmacao("paanet.entrega.entrega.produto.cancelar.edicao.entrega")) {
			return Boolean.FALSE;
		}
		ApplicationController
				.doGet("manterProdutoAction?metodo=fecharEdicaoEntrega");
		this.getTableProdutos().stopEditing();
		return Boolean.TRUE;
	}

	/**
	 * Pre executar proximo.
	 * 
	 * @return true, if pre executar proximo
	 * @throws Exception
	 *             the exception
	 */
	@Override
	public boolean preExecutarProximo() throws Exception {
		// Editing is stopped first so a value still being typed in a cell reaches the row before
		// the totals are computed.
		this.getTableProdutos().stopEditing();
		this.setExisteQuantidadeInvalida(false);
		ApplicationController
				.doGet("manterProdutoAction?metodo=totalizarViewProdutos");		
		// The flag can only be true here if something run during the totals request set it, since
		// it was cleared just above.
		if(this.isExisteQuantidadeInvalida()){
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	@Override
	public void beforeShow() throws Exception {
		// Each time the tab is shown, the save button is enabled and the totals are recomputed.
		ApplicationController
				.doGet("manterEntregaAction?metodo=habilitarBotaoSalvar");
		ApplicationController
		.doGet("manterProdutoAction?metodo=totalizarViewProdutos");
	}

	/**
	 * <p>
	 * Retorna um objeto <code>CCellMaskTextEditor</code>...
	 * 
	 * @return CCellMaskTextEditor
	 */
	public CCellMaskTextEditor getSafraEditor() {
		return safraEditor;
	}

	/**
	 * <p>
	 * Retorna um objeto <code>CCellTextNumberEditor</code>...
	 * 
	 * @return CCellTextNumberEditor
	 */
	public CCellTextNumberEditor getQuantEditor() {
		return quantEditor;
	}

	/**
	 * Ends editing in both the harvest and the quantity editors, committing any typed values to
	 * their rows.
	 */
	public void clearEditors() {
		this.getSafraEditor().stopCellEditing();
		this.getQuantEditor().stopCellEditing();
	}

	@Override
	public boolean isPrimeiraAba() {
		// Reports that this tab is neither the first nor the last tab.
		return false;
	}

	@Override
	public boolean isUltimaAba() {
		return false;
	}

	public void setExisteQuantidadeInvalida(boolean existeQuantidadeInvalida) {
		this.existeQuantidadeInvalida = existeQuantidadeInvalida;
	}

	public boolean isExisteQuantidadeInvalida() {
		return existeQuantidadeInvalida;
	}
}

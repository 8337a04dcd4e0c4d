/*
 * Builds a popup panel that shows one of three screens in its center: a table to pick a consumer,
 * a product table with a check-box column, or a table of chosen products with editable quantities
 * and a total row. Each configurar method first clears the center and the button bar, then mounts
 * its own panel and buttons, so the methods can be called in any order and repeatedly. The cnpj
 * and name header in panelDados is shared by the two product screens and moves between them. A
 * quantity event with id 100 is committed and then passed to the one registered listener. Closing
 * sends a request through ApplicationController.
 */
package br.gov.brilavex.paanetentrega.commons.view.entrega.consumidor;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.controller.CustomDialog;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ProdutoEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.view.ViewBasicPopup;
import br.gov.brilavex.paanetentrega.commons.view.componente.botao.CButton;
import br.gov.brilavex.paanetentrega.commons.view.componente.checkbox.CCheckBox;
import br.gov.brilavex.paanetentrega.commons.view.componente.label.CLabel;
import br.gov.brilavex.paanetentrega.commons.view.componente.label.CLabelInfo;
import br.gov.brilavex.paanetentrega.commons.view.componente.panel.CPanelTotal;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellButtonEditor;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellButtonRenderer;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellComponentRenderer;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellEditor;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellEditorValue;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellTextNumberEditor;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellValueRenderer;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CColumn;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CHeaderCheckBox;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CTable;
import br.gov.brilavex.paanetentrega.commons.view.componente.text.CNumberTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ViewAdicionarConsumidorPopup extends ViewBasicPopup {

	private final CButton botaoSelecionarConsumidor = new CButton("paanet.entrega.aba.consumidor.popup.botao.selecionar.consumidor");
	private final CButton botaoSelecionarProdutos = new CButton("paanet.entrega.aba.consumidor.popup.botao.selecionar.produtos");
	private final CButton botaoConfirmar = new CButton("paanet.entrega.aba.consumidor.popup.botao.confirmar");
	private final CButton botaoAdicionarProdutos = new CButton("paanet.entrega.aba.consumidor.popup.botao.adicionar.produtos");
	private final CButton botaoCancelar = new CButton("paanet.entrega.aba.consumidor.popup.botao.cancelar");

	private final CTable tableConsumidores = new CTable();
	private final CTable tableProdutos = new CTable();
	private final CTable tableProdutosConsumidor = new CTable();

	private final JPanel panelDados = new JPanel();
	private final JPanel panelProdutos = new JPanel();
	private final JPanel panelProdutosConsumidor = new JPanel();

	private final CLabelInfo nomeConsumidor = new CLabelInfo(SwingConstants.LEFT);
	private final CLabelInfo cnpj = new CLabelInfo(SwingConstants.LEFT);
	private final CPanelTotal panelTotalProdutos = new CPanelTotal("", 0);
	private final CLabelInfo valorTotalProdutos = new CLabelInfo();
	
	
	/**
	 * Passed to quantEditor below. For an event whose id is 100, it first stops the cell edit so
	 * the typed value is stored before any listener runs, then forwards the event. For every event
	 * it moves focus off the products table. It reads quantEditor only when an event fires, and by
	 * then that field is set.
	 */
	private final ActionListener actionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			
			if(e.getID() == 100){
				quantEditor.stopCellEditing();
				processarEvento(e);
			}
			tableProdutosConsumidor.transferFocus();		}
	};
	
	/**
	 * Must stay declared after actionListener: field initializers run top to bottom, so if this
	 * were declared earlier it would receive null.
	 */
	private final CCellTextNumberEditor quantEditor = new CCellTextNumberEditor("quantidade", actionListener, 15, 3);
	
	/**
	 * Holds at most one listener, because addActionListener clears the list before adding.
	 */
	private final List<ActionListener> listaActionListener = new ArrayList<ActionListener>();

	/**
	 * Opens on the consumer selection screen. Columns and panels are built once here and reused by
	 * every later screen switch.
	 */
	public ViewAdicionarConsumidorPopup() {
		super("adicionarConsumidor");
		try {
			super.setTitulo("paanet.entrega.aba.consumidor.popup.adicionar.titulo");
			configurarComponentes();
			configurarSelecionarConsumidor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * First screen: the consumer table fills the center, with the select and cancel buttons.
	 * updateUI and repaint make the swapped content show at once.
	 */
	public void configurarSelecionarConsumidor() {
		removerComponentes();
		super.setTituloTopo("paanet.entrega.aba.consumidor.popup.topo.titulo");
		this.add(this.getTableConsumidores(), BorderLayout.CENTER);
		this.getPanelBotoes().add(this.getBotaoSelecionarConsumidor());
		this.getPanelBotoes().add(this.getBotaoCancelar());
		this.updateUI();
		this.repaint();
	}

	/**
	 * Adds the shared panelDados above the product table. Swing removes a component from its old
	 * parent when it is added to a new one, so this takes the header away from the
	 * consumer-products panel if it was there.
	 */
	public void configurarSelecionarProdutos() {
		removerComponentes();
		super.setTituloTopo("paanet.entrega.aba.consumidor.popup.produtos.topo.titulo");
		this.getPanelProdutos().add(this.getPanelDados(), BorderLayout.NORTH);
		this.add(this.getPanelProdutos(), BorderLayout.CENTER);
		this.getPanelBotoes().add(this.getBotaoSelecionarProdutos());
		this.getPanelBotoes().add(this.getBotaoCancelar());
		this.updateUI();
		this.repaint();
	}

	/**
	 * Same shared header as the product screen, placed above the consumer-products table, with the
	 * add-products, confirm and cancel buttons in that order.
	 */
	public void configurarManterProdutos() {
		removerComponentes();
		super.setTituloTopo("paanet.entrega.aba.consumidor.popup.produtos.topo.titulo");
		this.getPanelProdutosConsumidor().add(this.getPanelDados(), BorderLayout.NORTH);
		this.add(this.getPanelProdutosConsumidor(), BorderLayout.CENTER);
		this.getPanelBotoes().add(this.getBotaoAdicionarProdutos());
		this.getPanelBotoes().add(this.getBotaoConfirmar());
		this.getPanelBotoes().add(this.getBotaoCancelar());
		this.updateUI();
		this.repaint();
	}

	/**
	 * Clears only the CENTER slot of this panel, so other slots stay as they are. The cast
	 * requires a BorderLayout; any other layout throws ClassCastException. The button bar is
	 * emptied fully, so each screen adds its own buttons.
	 */
	private void removerComponentes() {
		Component c = ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.CENTER);
		if (c != null) {
			this.remove(c);
		}
		this.getPanelBotoes().removeAll();
	}

	/**
	 * Builds every column, editor and panel once. The consumer table gets a 30px centered
	 * selection column with its own editor and renderer, then cnpj and razaoSocial. The product
	 * selection column is created with true as its last argument, and the header check box
	 * listener is attached to it below.
	 */
	private void configurarComponentes() throws Exception {
		CColumn colunaSelecionar = this.getTableConsumidores().adicionarColuna("selecionar", "", 30, CColumn.ALINHAMENTO_CENTRO);
		this.getTableConsumidores().adicionarColuna("cnpj", "paanet.entrega.aba.consumidor.popup.grid.cnpj", 150);
		this.getTableConsumidores().adicionarColuna("razaoSocial", "paanet.entrega.aba.consumidor.popup.grid.razaoSocial", 520);
		colunaSelecionar.setCellEditorValue(new CCellEditorValue());
		colunaSelecionar.setCellRenderer(new CCellValueRenderer());

		CColumn colunaSelecionarTodos = this.getTableProdutos().adicionarColuna("marcado", "", 30, CColumn.ALINHAMENTO_CENTRO, null, true);
		
		
		colunaSelecionarTodos.addListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				
				// Sets the marcado flag of every product row to the header's checked state, then
				// redraws. With no rows, only the refresh happens.
				CHeaderCheckBox header = (CHeaderCheckBox)e.getSource();
				
				List<ProdutoEntregaCPR> lista = ViewAdicionarConsumidorPopup.this.getTableProdutos().getDados();
				
				for (ProdutoEntregaCPR linha : lista) {
					linha.setMarcado(header.isSelected());
				}
				
				ViewAdicionarConsumidorPopup.this.getTableProdutos().atualizarTabela();
			}
		});
		
		this.getTableProdutos().adicionarColuna("produto.nome", "paanet.entrega.aba.consumidor.popup.selecionar.produto.grid.nomeProduto", 300);
		this.getTableProdutos().adicionarColuna("produto.unidade", "paanet.entrega.aba.consumidor.popup.selecionar.produto.grid.unidade", 150, CColumn.ALINHAMENTO_CENTRO);
		this.getTableProdutos().adicionarColuna("produto.precoUnitario", "paanet.entrega.aba.consumidor.popup.selecionar.produto.grid.preco.unitario", 150, CColumn.ALINHAMENTO_DIREITA, "##,##0.0000");

		colunaSelecionarTodos.setCellEditor(new CCellEditor(new CCheckBox(), "marcado"));
		colunaSelecionarTodos.setCellRenderer(new CCellComponentRenderer(new CCheckBox()));

		// Consumer-products table: names such as produtoEntregaCPR.produto.nome are property paths
		// into each row. Quantities are formatted with three decimals and the value received with
		// two.
		this.getTableProdutosConsumidor().setHeaderHeigth(32);
		this.getTableProdutosConsumidor().adicionarColuna("produtoEntregaCPR.produto.nome", "paanet.entrega.aba.consumidor.popup.manter.produto.grid.nomeProduto", 300);
		this.getTableProdutosConsumidor().adicionarColuna("produtoEntregaCPR.produto.unidade", "paanet.entrega.aba.consumidor.popup.manter.produto.grid.unidade", 100, CColumn.ALINHAMENTO_CENTRO);
		this.getTableProdutosConsumidor().adicionarColuna("produtoEntregaCPR.quantidadeDisponivel", "paanet.entrega.aba.consumidor.popup.manter.produto.grid.quantidadeDisponivel", 100, CColumn.ALINHAMENTO_DIREITA, "##,##0.000");
		CColumn colunaQuantidade = this.getTableProdutosConsumidor().adicionarColuna("quantidade", "paanet.entrega.aba.consumidor.popup.manter.produto.grid.quantidade", 100, CColumn.ALINHAMENTO_DIREITA, "##,##0.000");
		this.getTableProdutosConsumidor().adicionarColuna("valorRecebido", "paanet.entrega.aba.consumidor.popup.manter.produto.grid.valorRecebido", 120, CColumn.ALINHAMENTO_DIREITA, "##,##0.00");

		// Button column bound to the product id; its editor gets that property and the
		// excluirProduto action path.
		CColumn colunaRemover = this.getTableProdutosConsumidor().adicionarColuna("produtoEntregaCPR.produto.id", "", 80);

		colunaRemover.setCellRenderer(new CCellButtonRenderer("paanet.entrega.aba.consumidor.popup.manter.produto.grid.remover"));
		colunaRemover.setCellEditor(new CCellButtonEditor("produtoEntregaCPR.produto.id", "paanet.entrega.aba.consumidor.popup.manter.produto.grid.remover", "manterConsumidorAction?metodo=excluirProduto"));
		
		// The quantity column edits through quantEditor, which is tied to actionListener. It draws
		// through a right-aligned number field built with the same 15 and 3 arguments, so editing
		// and display match.
		colunaQuantidade.setCellEditor(quantEditor);
		
		CNumberTextField c = new CNumberTextField(15, 3);
		c.setHorizontalAlignment(JTextField.RIGHT);
		
		colunaQuantidade.setCellRenderer(new CCellComponentRenderer(c));

		ajustarTamanhoCampos(220, 20, cnpj);
		ajustarTamanhoCampos(720, 20, nomeConsumidor);
		
		this.getPanelProdutos().setLayout(new BorderLayout());
		this.getPanelProdutos().add(this.getTableProdutos(), BorderLayout.CENTER);
		this.getPanelProdutos().setOpaque(false);

		this.getPanelProdutosConsumidor().setLayout(new BorderLayout());
		this.getPanelProdutosConsumidor().add(this.getTableProdutosConsumidor(), BorderLayout.CENTER);
		this.getPanelProdutosConsumidor().setOpaque(false);
		this.getPanelProdutosConsumidor().add(this.getPanelTotalProdutos(), BorderLayout.SOUTH);

		// Total row, laid out left to right at 20px height: the label, a fixed 450px gap, then the
		// value label.
		this.getPanelTotalProdutos().setLayout(new BoxLayout(this.getPanelTotalProdutos(), BoxLayout.LINE_AXIS));
		this.getPanelTotalProdutos().setBackground(Color.WHITE);
		this.getPanelTotalProdutos().getPanelDados().setBackground(Color.WHITE);
		this.getPanelTotalProdutos().getPanelDadosTotal().setBackground(Color.WHITE);
		this.getPanelTotalProdutos().setPreferredSize(new Dimension(0, 20));
		this.getPanelTotalProdutos().setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.getPanelTotalProdutos().add(new CLabel("paanet.entrega.aba.consumidor.popup.total.produto.titulo", false));
		this.getPanelTotalProdutos().add(Box.createHorizontalStrut(450));
		this.getPanelTotalProdutos().setImprimirLinha(false);
		this.getPanelTotalProdutos().add(this.getValorTotalProdutos());

		// Header block, 70px tall, in a two-row grid. Row 0 holds the cnpj label and value; row 1
		// holds the razao social label and the consumer name. Label columns weigh 0.03 and value
		// columns 0.97, so extra width goes to the values. The cnpj value uses fill NONE and keeps
		// its 220x20 size, while the name stretches.
		this.getPanelDados().setPreferredSize(new Dimension(0, 70));
		this.getPanelDados().setOpaque(false);
		this.getPanelDados().setLayout(new GridBagLayout());

		GridBagConstraints c2 = new GridBagConstraints();
		this.configuraGBC(c2, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, 0.03);
		this.getPanelDados().add(new CLabel("paanet.entrega.aba.consumidor.popup.cnpj.label"), c2);
		this.configuraGBC(c2, 0, 1, 1, 1, GridBagConstraints.NONE, 0.97);
		this.getPanelDados().add(this.getCnpj(), c2);
		this.configuraGBC(c2, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, 0.03);
		this.getPanelDados().add(new CLabel("paanet.entrega.aba.consumidor.popup.razao.social.label"), c2);
		this.configuraGBC(c2, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL, 0.97);
		this.getPanelDados().add(this.getNomeConsumidor(), c2);
	}

	/**
	 * Fills the shared constraints object in place; note that gridy comes before gridx. Every cell
	 * is anchored NORTHWEST with a 1px inset on each side. All set fields are rewritten on each
	 * call, so no value carries over from the previous cell.
	 */
	private void configuraGBC(GridBagConstraints c, int gridy, int gridx, int gridwidth, int gridheight, int fill, double weightx) {
		c.gridy = gridy;
		c.gridx = gridx;
		c.gridwidth = gridwidth;
		c.gridheight = gridheight;
		c.fill = fill;
		c.weightx = weightx;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(1, 1, 1, 1);
	}

	/**
	 * Runs the popup on its own: opens the consumer-products screen with sample text and shows it
	 * in an 800x600 CustomDialog on the event thread.
	 */
	public static void main(String[] args) {
		final ViewAdicionarConsumidorPopup view = new ViewAdicionarConsumidorPopup();
		view.configurarManterProdutos();
		view.getNomeConsumidor().setText("TESTEE");
		view.getCnpj().setText("TESTEE");
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new CustomDialog(null, view, 800, 600);
			}
		});
	}

	/**
	 * Forwards the event to each registered listener in turn; with none registered, it does
	 * nothing.
	 */
	protected void processarEvento(ActionEvent e) {
		for (ActionListener a : listaActionListener) {
			a.actionPerformed(e);
		}
	}

	/**
	 * Gives every passed component the same preferred and maximum size, so a layout such as
	 * BoxLayout cannot grow it past that size.
	 */
	private void ajustarTamanhoCampos(int width, int height, Component... listComponent) {
		Dimension tamanho = new Dimension(width, height);
		for (Component c : listComponent) {
			c.setPreferredSize(tamanho);
			c.setMaximumSize(tamanho);
		}
	}

	/**
	 * Replaces any earlier listener rather than adding to it, so only the last one passed receives
	 * events.
	 */
	public void addActionListener(ActionListener a) {
		listaActionListener.clear();
		listaActionListener.add(a);
	}

	/**
	 * Closing sends the fecharPopoupAdicionarConsumidor request through
	 * ApplicationController.doGet; any exception from it propagates to the caller.
	 */
	@Override
	public void doClose() throws Exception {
		ApplicationController.doGet("manterConsumidorAction?metodo=fecharPopoupAdicionarConsumidor");
	}

	public CButton getBotaoSelecionarConsumidor() {
		return botaoSelecionarConsumidor;
	}

	public CButton getBotaoCancelar() {
		return botaoCancelar;
	}

	public CTable getTableConsumidores() {
		return tableConsumidores;
	}

	public CButton getBotaoSelecionarProdutos() {
		return botaoSelecionarProdutos;
	}

	public CTable getTableProdutos() {
		return tableProdutos;
	}

	public CTable getTableProdutosConsumidor() {
		return tableProdutosConsumidor;
	}

	public CButton getBotaoConfirmar() {
		return botaoConfirmar;
	}

	public CButton getBotaoAdicionarProdutos() {
		return botaoAdicionarProdutos;
	}

	public JPanel getPanelDados() {
		return panelDados;
	}

	public CLabelInfo getNomeConsumidor() {
		return nomeConsumidor;
	}

	public CLabelInfo getCnpj() {
		return cnpj;
	}

	public JPanel getPanelProdutos() {
		return panelProdutos;
	}

	public JPanel getPanelProdutosConsumidor() {
		return panelProdutosConsumidor;
	}

	public CPanelTotal getPanelTotalProdutos() {
		return panelTotalProdutos;
	}

	public CLabelInfo getValorTotalProdutos() {
		return valorTotalProdutos;
	}
}

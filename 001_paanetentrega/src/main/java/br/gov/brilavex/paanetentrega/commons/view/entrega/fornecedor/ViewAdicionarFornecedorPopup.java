/*
 * Builds a popup that walks the user through adding a supplier in three screens: picking a
 * supplier from a table, ticking products in a second table, then editing quantities of the
 * supplier's products with a running total. configurarComponentes sets up every table and panel
 * once in the constructor, and each configurar* screen method then swaps the center component and
 * the button row. The shared data panel is moved between the two product screens. Quantity edits
 * arrive through quantEditor, pass through actionListener and are forwarded by processarEvento to
 * the single listener registered via addActionListener.
 */
package br.gov.brilavex.paanetentrega.commons.view.entrega.fornecedor;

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
import javax.swing.SwingConstants;

/**
 * view do popup de adição de fornecedor
 */
public class ViewAdicionarFornecedorPopup extends ViewBasicPopup {

	private final CButton botaoSelecionarFornecedor = new CButton("paanet.entrega.aba.fornecedor.popup.botao.selecionar.fornecedor");
	private final CButton botaoSelecionarProdutos = new CButton("paanet.entrega.aba.fornecedor.popup.botao.selecionar.produtos");
	private final CButton botaoConfirmar = new CButton("paanet.entrega.aba.fornecedor.popup.botao.confirmar");
	private final CButton botaoAdicionarProdutos = new CButton("paanet.entrega.aba.fornecedor.popup.botao.adicionar.produtos");
	private final CButton botaoCancelar = new CButton("paanet.entrega.aba.fornecedor.popup.botao.cancelar");
	/**
	 * One table per screen: suppliers for the first, candidate products for the second, the
	 * supplier's chosen products with editable quantities for the third.
	 */
	private final CTable tableFornecedores = new CTable();
	private final CTable tableProdutos = new CTable();
	private final CTable tableProdutosFornecedor = new CTable();
	/**
	 * Holds the CPF, name and balance labels and is shared by the two product screens; it is
	 * re-added to whichever product panel is shown.
	 */
	private final JPanel panelDados = new JPanel();
	private final JPanel panelProdutos = new JPanel();
	private final JPanel panelProdutosFornecedor = new JPanel();
	private final CLabelInfo nomeFornecedor = new CLabelInfo(2);
	private final CLabelInfo cpf = new CLabelInfo(2);
	private final CLabelInfo saldoDisponivel = new CLabelInfo(2);
	private final CPanelTotal panelTotalProdutos = new CPanelTotal("", 0);
	private final CLabelInfo valorTotalProdutos = new CLabelInfo();
	/**
	 * Receives quantity-editor events; only events whose ID equals 100 are forwarded to the
	 * registered listeners, but focus leaves the products table for every event.
	 */
	private final ActionListener actionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (e.getID() == 100) {
				processarEvento(e);
			}
			tableProdutosFornecedor.transferFocus();

		}
	};
	/**
	 * Editor for the quantity column of tableProdutosFornecedor; it reports edits to
	 * actionListener above, which must therefore be declared before this field.
	 */
	private final CCellTextNumberEditor quantEditor = new CCellTextNumberEditor("quantidade", actionListener, 15, 3);

	/**
	 * Holds at most one listener, because addActionListener clears the list before adding.
	 */
	private final List<ActionListener> listaActionListener = new ArrayList<ActionListener>();

	/**
	 * The two steps run in this order because the first screen relies on the tables built by
	 * configurarComponentes; any exception is only printed, so a half-built popup can still be
	 * returned.
	 */
	public ViewAdicionarFornecedorPopup() {
		super("adicionarFornecedor");
		try {
			setTitulo("paanet.entrega.aba.fornecedor.popup.adicionar.titulo");
			configurarComponentes();
			configurarSelecionarFornecedor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * First screen: the supplier table fills the center, with the select-supplier and cancel
	 * buttons below.
	 */
	public void configurarSelecionarFornecedor() {
		removerComponentes();
		super.setTituloTopo("paanet.entrega.aba.fornecedor.popup.topo.titulo");
		add(getTableFornecedores(), BorderLayout.CENTER);
		getPanelBotoes().add(getBotaoSelecionarFornecedor());
		getPanelBotoes().add(getBotaoCancelar());
		updateUI();
		repaint();
	}

	/**
	 * Second screen: the data panel sits above the product table inside panelProdutos; Swing
	 * removes the data panel from its previous parent when it is added here.
	 */
	public void configurarSelecionarProdutos() {
		removerComponentes();
		super.setTituloTopo("paanet.entrega.aba.fornecedor.popup.produtos.topo.titulo");
		getPanelProdutos().add(getPanelDados(), BorderLayout.NORTH);
		add(getPanelProdutos(), BorderLayout.CENTER);
		getPanelBotoes().add(getBotaoSelecionarProdutos());
		getPanelBotoes().add(getBotaoCancelar());
		updateUI();
		repaint();
	}

	/**
	 * Third screen: same data panel, now above the quantity table and its total, with
	 * add-products, confirm and cancel buttons.
	 */
	public void configurarManterProdutos() {
		removerComponentes();
		super.setTituloTopo("paanet.entrega.aba.fornecedor.popup.produtos.topo.titulo");
		getPanelProdutosFornecedor().add(getPanelDados(), BorderLayout.NORTH);
		add(getPanelProdutosFornecedor(), BorderLayout.CENTER);
		getPanelBotoes().add(getBotaoAdicionarProdutos());
		getPanelBotoes().add(getBotaoConfirmar());
		getPanelBotoes().add(getBotaoCancelar());
		updateUI();
		repaint();
	}

	/**
	 * Clears the current screen so the configurar* methods can build the next one without stacking
	 * components; it assumes the popup's layout is a BorderLayout, otherwise the cast fails.
	 */
	private void removerComponentes() {
		/* remove o panel grid caso tenha sido adicionado */
		Component comp = ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.CENTER);
		// Nothing sits in the center on first use, so the null check avoids removing a missing
		// component.
		if (comp != null) {
			remove(comp);
		}
		// Buttons are rebuilt on each screen, so all old ones go first.
		getPanelBotoes().removeAll();
	}

	private void configurarComponentes() throws Exception {
		// Selection column with no header text; its editor and renderer are set after the other
		// columns are added.
		CColumn selecionarCol = getTableFornecedores().adicionarColuna("selecionar", "", 30, CColumn.ALINHAMENTO_CENTRO);
		getTableFornecedores().adicionarColuna("cpf", "paanet.entrega.aba.fornecedor.popup.grid.cpf", 150);
		getTableFornecedores().adicionarColuna("nome", "paanet.entrega.aba.fornecedor.popup.grid.nome", 350);
		getTableFornecedores().adicionarColuna("saldo", "paanet.entrega.aba.fornecedor.popup.grid.saldo", 190, CColumn.ALINHAMENTO_DIREITA, "##,##0.00");
		selecionarCol.setCellEditorValue(new CCellEditorValue());
		selecionarCol.setCellRenderer(new CCellValueRenderer());

		// The final true argument gives this column a header check box, whose item events drive
		// the listener below.
		CColumn column = getTableProdutos().adicionarColuna("marcado", "", 30, CColumn.ALINHAMENTO_CENTRO, null, true);
		column.addListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				CHeaderCheckBox c = (CHeaderCheckBox) (e.getSource());
				// Ticking or unticking the header copies its state to the marcado flag of every
				// row; the rows are assumed to be ProdutoEntregaCPR objects.
				for (ProdutoEntregaCPR dado : (List<ProdutoEntregaCPR>) getTableProdutos().getDados()) {
					dado.setMarcado(c.isSelected());
				}
				// The table is refreshed so the row check boxes show the new flags.
				getTableProdutos().atualizarTabela();
			}
		});
		getTableProdutos().adicionarColuna("produto.nome", "paanet.entrega.aba.fornecedor.popup.selecionar.produto.grid.nomeProduto", 300);
		getTableProdutos().adicionarColuna("produto.unidade", "paanet.entrega.aba.fornecedor.popup.selecionar.produto.grid.unidade", 150, CColumn.ALINHAMENTO_CENTRO);
		getTableProdutos().adicionarColuna("produto.precoUnitario", "paanet.entrega.aba.fornecedor.popup.selecionar.produto.grid.preco.unitario", 150, CColumn.ALINHAMENTO_DIREITA, "##,##0.0000");

		column.setCellEditor(new CCellEditor(new CCheckBox(), "marcado"));
		column.setCellRenderer((new CCellComponentRenderer(new CCheckBox())));

		// Two-line headers, needed for labels such as available quantity.
		getTableProdutosFornecedor().setHeaderHeigth(32);
		getTableProdutosFornecedor().adicionarColuna("produtoEntregaCPR.produto.nome", "paanet.entrega.aba.fornecedor.popup.manter.produto.grid.nomeProduto", 300);
		getTableProdutosFornecedor().adicionarColuna("produtoEntregaCPR.quantidadeDisponivel",
				"paanet.entrega.aba.fornecedor.popup.manter.produto.grid.quantidadeDisponivel", 120, CColumn.ALINHAMENTO_DIREITA, "##,##0.000");
		// Quantities use three decimals (##,##0.000), prices four and the row total two.
		CColumn colQuant = getTableProdutosFornecedor().adicionarColuna("quantidade", "paanet.entrega.aba.fornecedor.popup.manter.produto.grid.quantidade", 120, CColumn.ALINHAMENTO_DIREITA,
				"##,##0.000");
		getTableProdutosFornecedor().adicionarColuna("produtoEntregaCPR.produto.unidade", "paanet.entrega.aba.fornecedor.popup.manter.produto.grid.unidade", 100, CColumn.ALINHAMENTO_CENTRO);
		getTableProdutosFornecedor().adicionarColuna("produtoEntregaCPR.produto.precoUnitario", "paanet.entrega.aba.fornecedor.popup.manter.produto.grid.precoUnitario", 100, CColumn.ALINHAMENTO_DIREITA,
				"##,##0.0000");
		getTableProdutosFornecedor().adicionarColuna("valorTotal", "paanet.entrega.aba.fornecedor.popup.manter.produto.grid.valorTotal", 100, CColumn.ALINHAMENTO_DIREITA, "##,##0.00");
		// Remove column bound to the product id; its button editor is given that property and an
		// action string naming excluirProduto.
		CColumn colRemover = getTableProdutosFornecedor().adicionarColuna("produtoEntregaCPR.produto.id", "", 90);
		colRemover.setCellRenderer(new CCellButtonRenderer("paanet.entrega.aba.fornecedor.popup.manter.produto.grid.remover"));
		colRemover.setCellEditor(new CCellButtonEditor("produtoEntregaCPR.produto.id", "paanet.entrega.aba.fornecedor.popup.manter.produto.grid.remover", "manterFornecedorAction?metodo=excluirProduto"));
		// The renderer is a right-aligned CNumberTextField built with the same (15, 3) arguments
		// as quantEditor, so a cell looks alike whether or not it is being edited.
		colQuant.setCellEditor(quantEditor);
		CNumberTextField renderer = new CNumberTextField(15, 3);
		renderer.setHorizontalAlignment(SwingConstants.RIGHT);
		colQuant.setCellRenderer(new CCellComponentRenderer(renderer));

		// Preferred and maximum sizes are fixed, for example 220x20 for CPF and balance and 720x20
		// for the name.
		ajustarTamanhoCampos(220, 20, cpf, saldoDisponivel);
		ajustarTamanhoCampos(720, 20, nomeFornecedor);

		getPanelProdutos().setLayout(new BorderLayout());
		getPanelProdutos().add(getTableProdutos(), BorderLayout.CENTER);
		getPanelProdutos().setOpaque(false);

		getPanelProdutosFornecedor().setLayout(new BorderLayout());
		getPanelProdutosFornecedor().add(getTableProdutosFornecedor(), BorderLayout.CENTER);
		getPanelProdutosFornecedor().setOpaque(false);
		// The total row sits under the quantity table: a caption, a 450-pixel gap and then the
		// total value, laid out left to right.
		getPanelProdutosFornecedor().add(getPanelTotalProdutos(), BorderLayout.SOUTH);
		getPanelTotalProdutos().setLayout(new BoxLayout(getPanelTotalProdutos(), BoxLayout.LINE_AXIS));
		getPanelTotalProdutos().setBackground(Color.WHITE);
		getPanelTotalProdutos().getPanelDados().setBackground(Color.WHITE);
		getPanelTotalProdutos().getPanelDadosTotal().setBackground(Color.WHITE);
		// Width 0 is harmless because the SOUTH slot of a BorderLayout stretches the panel across;
		// only the 20-pixel height counts.
		getPanelTotalProdutos().setPreferredSize(new Dimension(0, 20));
		getPanelTotalProdutos().setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		getPanelTotalProdutos().add(new CLabel("paanet.entrega.aba.fornecedor.popup.total.produto.titulo", Boolean.FALSE));
		getPanelTotalProdutos().add(Box.createHorizontalStrut(450));
		getPanelTotalProdutos().setImprimirLinha(false);
		getPanelTotalProdutos().add(getValorTotalProdutos());

		// The data panel reserves 70 pixels of height above the product tables.
		getPanelDados().setPreferredSize(new Dimension(0, 70));
		getPanelDados().setOpaque(false);
		getPanelDados().setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();

		// Because configuraGBC puts its second argument in gridy, (c, 0, 0) places the CPF caption
		// at row 0, column 0 and (c, 0, 1) its value at row 0, column 1; captions get weight 0.03
		// and values 0.97, so almost all extra width goes to the values.
		configuraGBC(c, 0, 0, 1, 1, GridBagConstraints.HORIZONTAL, 0.03);
		getPanelDados().add(new CLabel("paanet.entrega.aba.fornecedor.popup.cpf.label"), c);

		configuraGBC(c, 0, 1, 1, 1, GridBagConstraints.NONE, 0.97);
		getPanelDados().add(getCpf(), c);

		configuraGBC(c, 1, 0, 1, 1, GridBagConstraints.HORIZONTAL, 0.03);
		getPanelDados().add(new CLabel("paanet.entrega.aba.fornecedor.popup.nome.label"), c);

		configuraGBC(c, 1, 1, 1, 1, GridBagConstraints.NONE, 0.97);
		getPanelDados().add(getNomeFornecedor(), c);

		configuraGBC(c, 2, 0, 1, 1, GridBagConstraints.HORIZONTAL, 0.03);
		getPanelDados().add(new CLabel("paanet.entrega.aba.fornecedor.popup.saldo.label"), c);

		configuraGBC(c, 2, 1, 1, 1, GridBagConstraints.NONE, 0.97);
		getPanelDados().add(getSaldoDisponivel(), c);
	}

	/**
	 * Reuses one GridBagConstraints object: the coluna argument sets gridy and linha sets gridx,
	 * always anchoring north-west with a 1-pixel inset on each side.
	 */
	private void configuraGBC(GridBagConstraints c, int coluna, int linha, int numeroColunas, int numeroLinhas, int posicao, double peso) {
		c.gridy = coluna;
		c.gridx = linha;
		c.gridwidth = numeroColunas;
		c.gridheight = numeroLinhas;
		c.fill = posicao;
		c.weightx = peso;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(1, 1, 1, 1);
	}

	/**
	 * Passes the event on unchanged to every listener in listaActionListener; with none
	 * registered, nothing happens.
	 */
	protected void processarEvento(ActionEvent e) {
		for (ActionListener actionListener : listaActionListener) {
			actionListener.actionPerformed(e);
		}
	}

	/**
	 * Gives each component the same preferred and maximum size so layouts cannot grow it past that
	 * size.
	 */
	private void ajustarTamanhoCampos(int width, int height, Component... components) {
		Dimension dim = new Dimension(width, height);
		for (Component component : components) {
			component.setPreferredSize(dim);
			component.setMaximumSize(dim);
		}
	}

	/**
	 * Replaces any earlier listener instead of adding to it, so only the most recent caller
	 * receives quantity events.
	 */
	public void addActionListener(ActionListener listener) {
		listaActionListener.clear();
		listaActionListener.add(listener);
	}

	public CButton getBotaoSelecionarFornecedor() {
		return botaoSelecionarFornecedor;
	}

	public CButton getBotaoCancelar() {
		return botaoCancelar;
	}

	public CTable getTableFornecedores() {
		return tableFornecedores;
	}

	public CButton getBotaoSelecionarProdutos() {
		return botaoSelecionarProdutos;
	}

	public CTable getTableProdutos() {
		return tableProdutos;
	}

	public CTable getTableProdutosFornecedor() {
		return tableProdutosFornecedor;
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

	public CLabelInfo getNomeFornecedor() {
		return nomeFornecedor;
	}

	public CLabelInfo getCpf() {
		return cpf;
	}

	public CLabelInfo getSaldoDisponivel() {
		return saldoDisponivel;
	}

	public JPanel getPanelProdutos() {
		return panelProdutos;
	}

	public JPanel getPanelProdutosFornecedor() {
		return panelProdutosFornecedor;
	}

	public CPanelTotal getPanelTotalProdutos() {
		return panelTotalProdutos;
	}

	public CLabelInfo getValorTotalProdutos() {
		return valorTotalProdutos;
	}
}

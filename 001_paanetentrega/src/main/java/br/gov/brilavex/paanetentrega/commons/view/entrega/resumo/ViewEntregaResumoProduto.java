/*
 * Shows the products of a delivery as a titled panel with a six-column table and a total panel
 * beneath it, placed in ViewEntregaResumo's stack right after the data panel. Its start-up steps
 * match the supplier panel: add and style the table and total panel, register the columns and the
 * total's two cells, call construir, then set the total to 0 inside the same try block. Only the
 * column set and the number formats differ.
 */
package br.gov.brilavex.paanetentrega.commons.view.entrega.resumo;

import br.gov.brilavex.paanetentrega.commons.view.componente.label.CLabel;
import br.gov.brilavex.paanetentrega.commons.view.componente.label.CLabelInfo;
import br.gov.brilavex.paanetentrega.commons.view.componente.panel.CPanelTotal;
import br.gov.brilavex.paanetentrega.commons.view.componente.panel.PanelViewTitulo;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CColumn;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;

public class ViewEntregaResumoProduto extends PanelViewTitulo {
	
	private static final int MARGEM = 10;
	
	private final CTable tableProdutos = new CTable();
	private final CPanelTotal panelTotalProdutos = new CPanelTotal(
			"paanet.entrega.aba.resumo.total.produto.titulo", 0);
	private final CLabelInfo valorTotalProdutos = new CLabelInfo();
	
	/**
	 * Construtor padrão.
	 */
	public ViewEntregaResumoProduto() {
		super("paanet.entrega.aba.resumo.produtos.label", MARGEM);
		
		setImprimirLinha(Boolean.FALSE);
		
		add(getTableProdutos(), BorderLayout.CENTER);
		add(getPanelTotalProdutos(), BorderLayout.SOUTH);
		setBorder(BorderFactory.createEmptyBorder(0, MARGEM, 0,
				MARGEM + 2));
		getTableProdutos().setBorder(
				BorderFactory.createLineBorder(Color.WHITE));
		getPanelTitulo().setPreferredSize(new Dimension(0, 16));
		
		getPanelTotalProdutos().getPanelDados().setBackground(
				Color.WHITE);
		getPanelTotalProdutos().getPanelDadosTotal().setBackground(
				Color.WHITE);
		// The height of 58 is honoured in the SOUTH slot, while BorderLayout stretches the width,
		// so the 0 width has no effect.
		getPanelTotalProdutos()
				.setPreferredSize(new Dimension(0, 58));
		getPanelTotalProdutos().setBorder(
				BorderFactory.createEmptyBorder(0, MARGEM, MARGEM, 0));
		getPanelTotalProdutos().setImprimirLinhaAbaixo(Boolean.FALSE);
		
		ajustarTamanhoCampos(120, 20, getValorTotalProdutos());
		
		try {
			adicionarComponentes();
			// Shows 0 as the initial total; this is skipped if adicionarComponentes throws,
			// because it follows that call in the same try block.
			getValorTotalProdutos().setText(0D);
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
		// Adiciona as colunas do grid.
		getTableProdutos().adicionarColuna("produto.nome",
				"paanet.entrega.aba.resumo.produto.grid.nomeProduto", 230);
		getTableProdutos().adicionarColuna("safra",
				"paanet.entrega.aba.resumo.produto.grid.safra", 90);
		// Quantity keeps three decimals, unit price four and the row total two, as the patterns
		// passed here and below show.
		getTableProdutos()
				.adicionarColuna("quantidade",
						"paanet.entrega.aba.resumo.produto.grid.quantidade",
						170, CColumn.ALINHAMENTO_DIREITA, "##,##0.000");
		// Unit is the only centred column; nome and safra are added without an alignment argument.
		getTableProdutos().adicionarColuna("produto.unidade",
				"paanet.entrega.aba.resumo.produto.grid.unidade", 80, CColumn.ALINHAMENTO_CENTRO);
		getTableProdutos().adicionarColuna("produto.precoUnitario",
				"paanet.entrega.aba.resumo.produto.grid.precoUnitario", 130,
				CColumn.ALINHAMENTO_DIREITA, "##,##0.0000");
		getTableProdutos().adicionarColuna("valorTotal",
				"paanet.entrega.aba.resumo.produto.grid.valorTotal", 130, CColumn.ALINHAMENTO_DIREITA,
				"##,##0.00");
		
		// The total value sits in cell "1,2", to the right of its label in "1,1"; both cells must
		// be registered before construir is called.
		getPanelTotalProdutos().adicionarComponente("1,1", new CLabel("paanet.entrega.aba.resumo.total.produto.label"));
		getPanelTotalProdutos().adicionarComponente("1,2", getValorTotalProdutos());
		getPanelTotalProdutos().construir();
	
	}
	
	/**
	 * @return the tableProdutos
	 */
	public CTable getTableProdutos() {
		return tableProdutos;
	}
	
	/**
	 * @return the panelTotalProdutos
	 */
	public CPanelTotal getPanelTotalProdutos() {
		return panelTotalProdutos;
	}
	
	/**
	 * @return the valorTotalProdutos
	 */
	public CLabelInfo getValorTotalProdutos() {
		return valorTotalProdutos;
	}
	
}

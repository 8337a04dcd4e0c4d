/*
 * Shows the suppliers of a delivery as a titled panel with a three-column table in the centre and
 * a total panel below it, which ViewEntregaResumo stacks between the product and consumer panels.
 * The constructor first adds and styles both parts, then fills in the table columns and the total
 * panel's cells, and finally shows 0 as the total. The last two steps share one try block, so an
 * exception while adding components is only printed and leaves the total label without its initial
 * 0.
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

public class ViewEntregaResumoFornecedor extends PanelViewTitulo {
	
	private static final int MARGEM = 10;
	
	private final CTable tableFornecedores = new CTable();
	private final CPanelTotal panelTotalFornecedores = new CPanelTotal(
			"paanet.entrega.aba.resumo.total.fornecedor.titulo", 0);
	private final CLabelInfo valorTotalFornecedores = new CLabelInfo();
	
	/**
	 * Construtor padrão.
	 */
	public ViewEntregaResumoFornecedor() {
		super("paanet.entrega.aba.resumo.fornecedores.label", MARGEM);
		
		setImprimirLinha(Boolean.FALSE);
		
		add(getTableFornecedores(), BorderLayout.CENTER);
		add(getPanelTotalFornecedores(), BorderLayout.SOUTH);
		setBorder(BorderFactory.createEmptyBorder(0, MARGEM, 0,
				MARGEM + 2));
		getTableFornecedores().setBorder(
				BorderFactory.createLineBorder(Color.WHITE));
		getPanelTitulo().setPreferredSize(new Dimension(0, 16));
		
		getPanelTotalFornecedores().getPanelDados().setBackground(
				Color.WHITE);
		getPanelTotalFornecedores().getPanelDadosTotal().setBackground(
				Color.WHITE);
		// In BorderLayout's SOUTH slot only the preferred height of 58 counts; the width comes
		// from the surrounding panel, so the 0 width is harmless.
		getPanelTotalFornecedores()
				.setPreferredSize(new Dimension(0, 58));
		getPanelTotalFornecedores().setBorder(
				BorderFactory.createEmptyBorder(0, MARGEM, MARGEM,
						0));
		getPanelTotalFornecedores().setImprimirLinhaAbaixo(
				Boolean.FALSE);
		
		// Passes 120 by 20 for the total label to the inherited ajustarTamanhoCampos, the same
		// width given to the table's value column.
		ajustarTamanhoCampos(120, 20, getValorTotalFornecedores());
		
		try {
			adicionarComponentes();
			getValorTotalFornecedores().setText(0D);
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
		getTableFornecedores().adicionarColuna("fornecedor.cpf",
				"paanet.entrega.aba.resumo.fornecedor.grid.cpf", 120);
		getTableFornecedores().adicionarColuna("fornecedor.nome",
				"paanet.entrega.aba.resumo.fornecedor.grid.nome", 360);
		// Right-aligned with two decimal places, matching the product panel's total column; the
		// widths 120, 360 and 120 add up to 600.
		getTableFornecedores().adicionarColuna("totalEntregue",
				"paanet.entrega.aba.resumo.fornecedor.grid.valor", 120,
				CColumn.ALINHAMENTO_DIREITA, "##,##0.00");
		
		getPanelTotalFornecedores().adicionarComponente("1,1",
				new CLabel("paanet.entrega.aba.resumo.total.produto.label"));
		getPanelTotalFornecedores().adicionarComponente("1,2",
				getValorTotalFornecedores());
		// Called only after both cells are registered, the label in "1,1" and the value in "1,2",
		// which is the same order ViewEntregaResumo uses for its panelDados.
		getPanelTotalFornecedores().construir();
	}
	
	/**
	 * @return the tableFornecedores
	 */
	public CTable getTableFornecedores() {
		return tableFornecedores;
	}
	
	/**
	 * @return the panelTotalFornecedores
	 */
	public CPanelTotal getPanelTotalFornecedores() {
		return panelTotalFornecedores;
	}
	
	/**
	 * @return the valorTotalFornecedores
	 */
	public CLabelInfo getValorTotalFornecedores() {
		return valorTotalFornecedores;
	}
}

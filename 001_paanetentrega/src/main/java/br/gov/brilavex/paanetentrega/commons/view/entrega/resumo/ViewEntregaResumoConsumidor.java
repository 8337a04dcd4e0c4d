/*
 * Shows the consumers of a delivery as a titled panel that holds a two-column table, which
 * ViewEntregaResumo stacks below the supplier panel. The constructor places and styles the table,
 * then registers its columns. If registering the columns fails, the exception is printed and not
 * rethrown, so the panel is still built.
 */
package br.gov.brilavex.paanetentrega.commons.view.entrega.resumo;

import br.gov.brilavex.paanetentrega.commons.view.componente.panel.PanelViewTitulo;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;

public class ViewEntregaResumoConsumidor extends PanelViewTitulo {
	
	private static final int MARGEM = 10;
	
	private final CTable tableConsumidores = new CTable();
	
	public ViewEntregaResumoConsumidor(){
		super("paanet.entrega.aba.resumo.consumidores.label", MARGEM);
		
		add(getTableConsumidores(), BorderLayout.CENTER);
		
		setImprimirLinha(Boolean.FALSE);
		// The right inset is two more than the left (12 against 10), the same as on the product
		// and supplier panels.
		setBorder(BorderFactory.createEmptyBorder(0, MARGEM, 0, MARGEM + 2));
		getTableConsumidores().setBorder(BorderFactory.createLineBorder(Color.WHITE));
		getPanelTitulo().setPreferredSize(new Dimension(0, 16));
		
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
		
		// The widths 120 and 480 add up to 600, the same total as the three supplier columns.
		getTableConsumidores().adicionarColuna("consumidor.cnpj",
				"paanet.entrega.aba.resumo.consumidor.grid.cnpj", 120);
		
		getTableConsumidores().adicionarColuna("consumidor.razaoSocial",
				"paanet.entrega.aba.resumo.consumidor.grid.razaosocial", 480);
	}
	
	/**
	 * @return the tableConsumidores
	 */
	public CTable getTableConsumidores() {
		return tableConsumidores;
	}
	
}

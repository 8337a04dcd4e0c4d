/*
 * Interface for a table cell editor that can also report which bean field it edits.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import javax.swing.table.TableCellEditor;

public interface CTableCellEditor extends TableCellEditor
{
	
	/**
	 *
	 * @return the nomeCampo
	 */
	String getNomeCampo();
	
}

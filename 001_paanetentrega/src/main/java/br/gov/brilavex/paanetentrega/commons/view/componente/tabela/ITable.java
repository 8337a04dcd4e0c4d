/*
 * The table component's contract, used by its model, its selection listeners and screens. It holds
 * the row objects and column definitions, builds columns, replaces or appends data, and reports
 * the focused row and selected objects. CTableModel reads rows and columns only through getDados
 * and getColunas.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import java.util.Collection;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;

public interface ITable
{
	void stopEditing();
	
	void setDados(final Collection dados);
	
	void adicionarDados(final Collection dados);
	
	void atualizarTabela();
	
	CColumn adicionarColuna(final String nomeCampo, final String chaveTitulo, final int largura);
	
	CColumn adicionarColuna(final String nomeCampo, final String chaveTitulo, final int largura, final int alinhamento);
	
	CColumn adicionarColuna(final String nomeCampo, final String chaveTitulo, final int largura, final String formato);
	
	CColumn adicionarColuna(final String nomeCampo, final String chaveTitulo, final int largura, final int alinhamento, final String formato);
	
	List getDados();
	
	CTableModel getTableModel();
	
	List<CColumn> getColunas();
	
	List<Object> getSelecionados();
	
	JTable getTable();
	
	/**
	 * In CTable, -1 means there is no valid row, either because the data is empty or because the
	 * stored index is past the end.
	 */
	int getRowFocus();
	
	void addPopupMenu(final JPopupMenu popupMenu);
	
	int getHeaderHeigth();
	
	void setRowFocus(final int linha);
	
	void repaint();
}

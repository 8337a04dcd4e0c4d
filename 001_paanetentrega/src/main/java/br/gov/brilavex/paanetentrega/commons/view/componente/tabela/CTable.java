package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import br.gov.brilavex.paanetentrega.util.UtilResources;
import br.gov.brilavex.paanetentrega.util.UtilString;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

/**
 * Componente tabela que atende as necessidades de manipulação de dados e a apresentação da tabela.
 * 
 */
public class CTable extends JScrollPane implements ITable, TableModelListener
{
	private static final long	 serialVersionUID	 = 3740556735436057072L;
	
	/**
	 * Rows are read live from dados by CTableModel, so changing this list changes what the table
	 * shows on the next repaint.
	 */
	private final CTableModel	 tableModel;
	private final List<Object>	 dados				 = new ArrayList<Object>();
	private final List<CColumn>	 colunas			 = new ArrayList<CColumn>();
	private final List<Object>	 selecionados		 = new ArrayList<Object>();
	private final JTable		 table				 = new JTable();
	/**
	 * Only setRowFocus writes this; JTable row selection never updates it.
	 */
	private int					 rowFocus			 = -1;
	/**
	 * Read only when a non-checkbox column is created, so set it before adding columns.
	 */
	private int					 headerHeigth		 = 20;
	
	/**
	 * Construtor padrão para instanciar um CTable.
	 */
	public CTable()
	{
		super();
		
		tableModel = new CTableModel(this);
		tableModel.addTableModelListener(this);
		getTable().setModel(getTableModel());
		getTable().setRowHeight(22);
		getTable().setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		setViewportView(getTable());
		getViewport().setBackground(Color.white);
		getTable().setRowSelectionAllowed(Boolean.TRUE);
		getTable().setColumnSelectionAllowed(Boolean.FALSE);
		getTable().setShowGrid(Boolean.TRUE);
		getTable().setGridColor(new Color(228, 228, 228));
		getTable().setShowHorizontalLines(Boolean.TRUE);
		getTable().getTableHeader().setReorderingAllowed(Boolean.FALSE);
		
		this.addFocusListener(new FocusAdapter()
		{
			/**
			 * Dispara o evento caso o foco saia do componente em caso que seja uma coluna editável.
			 */
			@Override
			public void focusLost(final FocusEvent e)
			{
				stopEditing();
			}
		});
	}
	
	@Override
	public void stopEditing()
	{
		if (getTable().isEditing())
		{
			// JTable.editCellAt first asks the active editor to stop, which commits the typed
			// value, and then reopens the same cell.
			final int linha = getTable().getEditingRow();
			final int coluna = getTable().getEditingColumn();
			// The row check keeps an edit from targeting a row that no longer exists after dados
			// shrank.
			if (linha != -1 && coluna != -1 && getDados().size() > linha)
			{
				getTable().editCellAt(linha, coluna);
			}
		}
	}
	
	/**
	 * Remove o editor de coluna
	 */
	public void removeEditor()
	{
		if (getTable().isEditing())
		{
			getTable().removeEditor();
		}
	}
	
	/**
	 * Atualiza a lista de dados da tabela, dessa forma apresentando os valores na tabela
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setDados(final Collection dados)
	{
		// Drop the editor first so it does not keep writing into a row of the data being replaced.
		removeEditor();
		getDados().clear();
		getSelecionados().clear();
		if (dados != null)
		{
			getDados().addAll(dados);
			// Elements must be mutually Comparable, or the sort throws ClassCastException. A null
			// collection leaves the table empty.
			Collections.sort(getDados());
		}
		atualizarTabela();
		if (getDados().size() > 0)
		{
			// Selects the first row whenever there is data; an empty table keeps no selection.
			getTable().setRowSelectionInterval(0, 0);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void adicionarDados(final Collection dados)
	{
		// A null collection changes nothing. Added rows are appended unsorted and the selection is
		// left as it was.
		if (dados == null)
		{
			return;
		}
		getDados().addAll(dados);
		atualizarTabela();
	}
	
	@Override
	public void atualizarTabela()
	{
		// The model reads dados directly and fires no change event, so this revalidate and repaint
		// is what makes new rows appear.
		setViewportView(getTable());
		getTable().validate();
		getTable().revalidate();
		getTable().repaint();
		revalidate();
		repaint();
	}
	
	/**
	 * Adiciona uma coluna na tabela
	 *
	 * @param nomeCampo
	 * @param chaveTitulo
	 * @param largura
	 * @return
	 */
	@Override
	public CColumn adicionarColuna(final String nomeCampo, final String chaveTitulo, final int largura)
	{
		return adicionarColuna(nomeCampo, chaveTitulo, largura, CColumn.ALINHAMENTO_ESQUERDA);
	}
	
	/**
	 * Adiciona uma coluna na tabela informando o alinhamento da mesma
	 *
	 * @param nomeCampo
	 * @param chaveTitulo
	 * @param largura
	 * @param alinhamento
	 * @return
	 */
	@Override
	public CColumn adicionarColuna(final String nomeCampo, final String chaveTitulo, final int largura, final int alinhamento)
	{
		return adicionarColuna(nomeCampo, chaveTitulo, largura, alinhamento, null);
	}
	
	/**
	 * Adiciona uma coluna na tabela informando o formato da mesma
	 *
	 * @param nomeCampo
	 * @param chaveTitulo
	 * @param largura
	 * @param formato
	 * @return
	 */
	@Override
	public CColumn adicionarColuna(final String nomeCampo, final String chaveTitulo, final int largura, final String formato)
	{
		return adicionarColuna(nomeCampo, chaveTitulo, largura, CColumn.ALINHAMENTO_ESQUERDA, formato);
	}
	
	/**
	 * Adiciona uma coluna na tabela informando o alinhamento e o formato da mesma
	 *
	 * @param nomeCampo
	 * @param chaveTitulo
	 * @param largura
	 * @param alinhamento
	 * @param formato
	 * @return
	 */
	@Override
	public CColumn adicionarColuna(final String nomeCampo, final String chaveTitulo, final int largura, final int alinhamento, final String formato)
	{
		return adicionarColuna(nomeCampo, chaveTitulo, largura, alinhamento, formato, Boolean.FALSE);
	}
	
	/**
	 * Adiciona uma coluna na tabela
	 *
	 * @param nomeCampo
	 * @param chaveTitulo
	 * @param largura
	 * @param alinhamento
	 * @param formato
	 * @param checkBox
	 * @return
	 */
	public CColumn adicionarColuna(final String nomeCampo, final String chaveTitulo, final int largura, final int alinhamento, final String formato, final boolean checkBox)
	{
		final CColumn column = new CColumn(nomeCampo, UtilResources.getProperty(chaveTitulo));
		column.setAlinhamento(alinhamento);
		column.setFormat(formato);
		
		// The model index is one less than the column's position in colunas, so the first column
		// gets -1; CTableModel adds 1 back when reading and writing.
		final TableColumn newColumn = new TableColumn(getColunas().size() - 1);
		newColumn.setCellRenderer(new CCellRenderer(this));
		
		if (checkBox)
		{
			newColumn.setHeaderRenderer(new CHeaderCheckBox(new ItemListener()
			{
				@Override
				public void itemStateChanged(final ItemEvent e)
				{
					// The column's listeners are fetched on every event, so listeners added after
					// the column was created still receive header checkbox changes.
					for (final ItemListener listener : column.getListeners())
					{
						listener.itemStateChanged(e);
					}
				}
			}));
		}
		else
		{
			newColumn.setHeaderRenderer(new CTableHeaderCellRenderer(getHeaderHeigth()));
		}
		
		String titulo = UtilResources.getProperty(chaveTitulo);
		if (UtilString.isNullOrEmpty(titulo))
		{
			titulo = " ";
		}
		
		newColumn.setHeaderValue(titulo);
		// Width and preferred width are both set so the initial layout starts at the requested
		// size.
		newColumn.setWidth(largura);
		newColumn.setPreferredWidth(largura);
		getTable().addColumn(newColumn);
		getColunas().add(column);
		column.setTableColumn(newColumn);
		return column;
	}
	
	/**
	 * @return the dados
	 */
	@Override
	public List getDados()
	{
		return dados;
	}
	
	/**
	 * @return the tableModel
	 */
	@Override
	public CTableModel getTableModel()
	{
		return tableModel;
	}
	
	/**
	 * @return the colunas
	 */
	@Override
	public List<CColumn> getColunas()
	{
		return colunas;
	}
	
	@Override
	public List<Object> getSelecionados()
	{
		// Rebuilt on every call from getRowFocus, so it holds at most one row. The same list
		// instance is returned and cleared again on the next call.
		selecionados.clear();
		if (getRowFocus() > -1)
		{
			selecionados.add(getDados().get(getRowFocus()));
		}
		return selecionados;
	}
	
	/**
	 * @return the table
	 */
	@Override
	public JTable getTable()
	{
		return table;
	}
	
	/**
	 * Atualiza o foco da tabela
	 *
	 * @param rowFocus
	 */
	@Override
	public void setRowFocus(final int rowFocus)
	{
		this.rowFocus = rowFocus;
	}
	
	/**
	 * Recuperar o registro selecionado
	 */
	@Override
	public int getRowFocus()
	{
		// A focus left beyond the end after the data shrank reports -1 instead of pointing past
		// the list.
		if (getDados().size() == 0 || rowFocus >= getDados().size())
		{
			return -1;
		}
		return rowFocus;
	}
	
	/**
	 * @param popupMenu
	 */
	@Override
	public void addPopupMenu(final JPopupMenu popupMenu)
	{
		final PopupListener mouseListener = new PopupListener(popupMenu);
		getTable().addMouseListener(mouseListener);
		// Also on the header, so a right-click there opens the same menu without changing the row
		// selection.
		getTable().getTableHeader().addMouseListener(mouseListener);
	}
	
	public void setHeaderHeigth(final int headerHeigth)
	{
		this.headerHeigth = headerHeigth;
	}
	
	@Override
	public int getHeaderHeigth()
	{
		return headerHeigth;
	}
	
	@Override
	public void tableChanged(final TableModelEvent e)
	{
	}
	
	/**
	 * Opção adicionada para o suporte do botão direito do mouse
	 * 
	 */
	class PopupListener extends MouseAdapter
	{
		private JPopupMenu	popupMenu;
		
		public PopupListener(final JPopupMenu popupMenu)
		{
			this.popupMenu = popupMenu;
		}
		
		@Override
		public void mousePressed(final MouseEvent e)
		{
			// Both press and release are checked because platforms differ on which one is the
			// popup trigger.
			showPopup(e);
		}
		
		@Override
		public void mouseReleased(final MouseEvent e)
		{
			showPopup(e);
		}
		
		private void showPopup(final MouseEvent e)
		{
			if (e.isPopupTrigger())
			{
				final int rowIndex = getTable().rowAtPoint(e.getPoint());
				// Selects the row under the pointer before the menu shows, so menu actions act on
				// it. Clicks below the last row, or on the header, leave the selection unchanged.
				if (e.getComponent() == getTable() && rowIndex > -1 && rowIndex < getDados().size())
				{
					getTable().setRowSelectionInterval(rowIndex, rowIndex);
				}
				popupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}
}

/*
 * Draws each header cell of the table: centred white text on a green background, with a left
 * divider line and, on the sorted column, the look and feel's sort arrow. CTable gives each
 * non-checkbox column one of these, built with its header height. getIcon asks getSortKey for the
 * table's first sort key and shows an arrow only when that key names this column.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.RowSorter.SortKey;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Configuração de renderização para o cabeçalho da tabela
 *
 */
public class CTableHeaderCellRenderer extends DefaultTableCellRenderer
{
	private static final Color COR_VERDE_ESCURO = new Color(100, 181, 168);
	
	/**
	 * Only the height matters here, because the header row takes its height from the preferred
	 * heights of its renderers.
	 */
	public CTableHeaderCellRenderer(final int heigth)
	{
		super();
		setHorizontalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.LEFT);
		setVerticalAlignment(SwingConstants.TOP);
		setBackground(COR_VERDE_ESCURO);
		setForeground(Color.WHITE);
		setOpaque(Boolean.TRUE);
		setPreferredSize(new Dimension(0, heigth));
	}
	
	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
	{
		// DefaultTableCellRenderer stores the colours set in the constructor as its unselected
		// colours, so this call applies them again. It also resets the font and border, so those
		// are set after it.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setIcon(getIcon(table, column));
		
		final Font f = (Font) UIManager.get("Button.font");
		setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(204, 204, 204)));
		setFont(f);
		
		return this;
	}
	
	/**
	 * Returns null when there is no sorter, no sort key, the first key names another column, or
	 * the order is UNSORTED.
	 */
	protected Icon getIcon(final JTable table, final int column)
	{
		final SortKey sortKey = getSortKey(table, column);
		if (sortKey != null && sortKey.getColumn() == column)
		{
			final SortOrder sortOrder = sortKey.getSortOrder();
			switch (sortOrder)
			{
				case ASCENDING:
					return UIManager.getIcon("Table.ascendingSortIcon");
				case DESCENDING:
					return UIManager.getIcon("Table.descendingSortIcon");
				default:
					break;
			}
		}
		return null;
	}
	
	protected SortKey getSortKey(final JTable table, final int column)
	{
		final RowSorter r = table.getRowSorter();
		if (r == null)
		{
			return null;
		}
		
		// Only the first key, which is the primary sort, is used, so a secondary sorted column
		// gets no arrow.
		final List<? extends SortKey> sortKeys = r.getSortKeys();
		if (sortKeys.size() > 0)
		{
			return (SortKey) sortKeys.get(0);
		}
		
		return null;
	}
}

/*
 * A checkbox drawn in a table header cell that toggles when that cell is clicked. As a renderer it
 * returns itself, records its column index and ensures a CHeaderCheckBox is registered as a mouse
 * listener on the header. As that listener, a press arms a flag, and the next single click on the
 * recorded column becomes doClick, which fires the ItemListener given to the constructor. The
 * header is repainted after every click so the new state shows.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class CHeaderCheckBox extends JCheckBox implements TableCellRenderer, MouseListener {
    /**
     * Header background colour; the text colour is white.
     */
    private static final Color COR_VERDE_ESCURO = new Color(100, 181, 168);
    /**
     * The index received by the last render call, compared against the clicked column.
     */
    protected int columnNumber;
    /**
     * Set by mousePressed and cleared by the next handled click, so a click with no press before
     * it is ignored.
     */
    protected boolean mousePressed = false;

    public CHeaderCheckBox(final ItemListener listener) {
        super();
        this.setHorizontalAlignment(SwingConstants.CENTER);
        this.setHorizontalTextPosition(SwingConstants.CENTER);
        this.setBackground(COR_VERDE_ESCURO);
        this.setForeground(Color.WHITE);
        this.setOpaque(Boolean.TRUE);
        this.addItemListener(listener);
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
     * java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // The check runs on every render and matches any CHeaderCheckBox, not only this instance,
        // so repeated rendering adds the header listener once.
        if (table != null) {
            JTableHeader header = table.getTableHeader();
            if (header != null) {
                MouseListener listeners[] = header.getMouseListeners();
                boolean adicionar = Boolean.FALSE;
                for (MouseListener listener : listeners) {
                    if (listener instanceof CHeaderCheckBox) {
                        adicionar = Boolean.TRUE;
                    }
                }
                if (!adicionar) {
                    header.addMouseListener(this);
                }
            }
        }
        // The cell value is ignored and the text cleared, so the header shows only the box.
        this.setColumn(column);
        this.setText("");
        // A 2-pixel grey line on the right separates this header cell from the next one.
        this.setBorder(
                BorderFactory.createMatteBorder(0, 0, 0, 2, new Color(204, 204, 204)));
        return this;
    }

    public int getColumn() {
        return columnNumber;
    }

    protected void setColumn(int column) {
        this.columnNumber = column;
    }

    protected void handleClickEvent(MouseEvent e) {
        if (mousePressed) {
            mousePressed = Boolean.FALSE;
            JTableHeader header = (JTableHeader) (e.getSource());
            JTable tableView = header.getTable();
            TableColumnModel columnModel = tableView.getColumnModel();
            // Gives the view index of the column under the pointer, or -1 outside every column; a
            // click in the third column gives 2, which matches when the box was rendered for
            // column 2.
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            int column = viewColumn;
            // In a double click, the first click (count 1) toggles and the second (count 2) is
            // skipped, so the box changes only once.
            if ((column == this.columnNumber) && (e.getClickCount() == 1)) {
                // doClick toggles the selection and fires the registered item listeners.
                doClick();
            }
        }
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // The header is repainted after every click, even when no toggle happened.
        handleClickEvent(e);
        ((JTableHeader) e.getSource()).repaint();
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
     */
    @Override
    public void mousePressed(MouseEvent e) {
        mousePressed = Boolean.TRUE;
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        // Não faz nada
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseEntered(MouseEvent e) {
        // Não faz nada
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseExited(MouseEvent e) {
        // Não faz nada
    }

}

package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import br.gov.brilavex.paanetentrega.commons.view.componente.ComponentBase;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Editor for cells whose model value is itself the component. The value must implement
 * ComponentBase and extend Component.
 */
public class CCellEditorValue extends AbstractCellEditor implements TableCellEditor, ActionListener, Serializable {
    private static final long serialVersionUID = -3510151474854546254L;
    private ComponentBase componente;
    private JTable table;

    /* (non-Javadoc)
     * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        componente = (ComponentBase) value;
        // Buttons repaint the table on every action so the new state shows at once. The listener
        // is taken off first, so repeated edits of the same button keep a single registration.
        if (value instanceof AbstractButton) {
            ((AbstractButton) value).removeActionListener(this);
            ((AbstractButton) value).addActionListener(this);
            this.setTable(table);
        }
        return (Component) value;
    }

    /* (non-Javadoc)
     * @see javax.swing.CellEditor#getCellEditorValue()
     */
    @Override
    public Object getCellEditorValue() {
        // Returns null until some cell has been edited.
        return componente == null ? null : componente.getValue();
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (this.getTable() != null) {
            this.getTable().repaint();
        }
    }

    public void setTable(JTable table) {
        this.table = table;
    }

    public JTable getTable() {
        return table;
    }
}

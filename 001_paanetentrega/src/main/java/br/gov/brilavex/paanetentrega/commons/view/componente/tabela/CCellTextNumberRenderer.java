/*
 * Renders each cell as a new right-aligned CNumberTextField, built with the one-argument
 * constructor and the value 20, and filled with the cell value. Row, selection and focus are
 * ignored, so these cells are not striped.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import br.gov.brilavex.paanetentrega.commons.view.componente.text.CNumberTextField;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CCellTextNumberRenderer implements TableCellRenderer {
    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
     * java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // A new field is built on every call, so nothing carries over from one cell to the next.
        CNumberTextField componente = new CNumberTextField(20);
        componente.setHorizontalAlignment(CNumberTextField.RIGHT);
        componente.setValue(value);
        return componente;
    }
}

/*
 * Renderer for cells whose values are components themselves: the value is returned as the cell's
 * component. A CRadioButton value is first made opaque and centred, then given the white or
 * light-grey background of its row parity. Any other value must already be a Component.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import br.gov.brilavex.paanetentrega.commons.view.componente.radio.CRadioButton;

import java.awt.Color;
import java.awt.Component;
import java.io.Serializable;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class CCellValueRenderer implements TableCellRenderer, Serializable {
    private static final long serialVersionUID = 1L;

    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
     * java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        if (value instanceof CRadioButton) {
            CRadioButton radioButton = (CRadioButton) value;
            // The keyed CRadioButton constructor makes the button transparent, so it must be made
            // opaque for the row background to paint.
            radioButton.setOpaque(true);
            // Even rows are white and odd rows light grey, which matches the other renderers in
            // this package.
            if ((row % 2) == 0) {
                radioButton.setBackground(new Color(255, 255, 255));
            } else {
                radioButton.setBackground(new Color(244, 244, 244));
            }
            radioButton.setHorizontalAlignment(SwingConstants.CENTER);
            radioButton.setVerticalAlignment(SwingConstants.CENTER);
            value = radioButton;
        }
        // A value that is not a Component, such as a String, throws ClassCastException; null is
        // returned as it is.
        return (Component) value;
    }
}

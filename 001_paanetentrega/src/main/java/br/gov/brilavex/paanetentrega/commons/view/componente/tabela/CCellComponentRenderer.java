/*
 * Renders every cell of a column with one shared ComponentBase: each call loads the cell value
 * into it and returns it cast to Component. Because the same instance is reused, its state
 * reflects only the cell painted last. The component passed in must also be a java.awt.Component.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import br.gov.brilavex.paanetentrega.commons.view.componente.ComponentBase;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CCellComponentRenderer implements TableCellRenderer {
    private final ComponentBase componente;

    public CCellComponentRenderer(ComponentBase componente) {
        super();
        this.componente = componente;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
     * java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        getComponente().setValue(value);
        // If the ComponentBase is not a Component, this cast throws ClassCastException.
        return (Component) getComponente();
    }

    public ComponentBase getComponente() {
        return componente;
    }
}

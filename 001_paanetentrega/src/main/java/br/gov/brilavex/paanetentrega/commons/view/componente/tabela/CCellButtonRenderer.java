/*
 * Renders each cell as a fresh CButtonTable that carries the configured title key and the cell
 * value. Even rows get a white background and odd rows light grey. Selection and focus are
 * ignored, so selected rows look like the rest.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import br.gov.brilavex.paanetentrega.commons.view.componente.botao.CButtonTable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class CCellButtonRenderer implements TableCellRenderer {
    private final String chaveTitulo;

    public CCellButtonRenderer(String chaveTitulo) {
        super();
        this.chaveTitulo = chaveTitulo;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
     * java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        Color corCelula = (row % 2 == 0) ? new Color(255, 255, 255) : new Color(244, 244, 244);
        // A new button is created on every call, so no state carries over from one cell to the
        // next.
        CButtonTable button = new CButtonTable(getChaveTitulo(), corCelula);
        button.setValue(value);
        return button;
    }

    public String getChaveTitulo() {
        return chaveTitulo;
    }
}

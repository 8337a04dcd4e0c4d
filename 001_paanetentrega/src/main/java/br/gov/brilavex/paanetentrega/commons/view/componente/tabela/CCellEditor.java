/*
 * Generic table cell editor that wraps one ComponentBase for every edit in its column. The cell
 * value is pushed into the component when editing starts and read back from it when editing stops.
 * The reported field name is what CColumn.setCellEditor stores as the column's editable field. The
 * wrapped component must also be a Component.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import br.gov.brilavex.paanetentrega.commons.view.componente.ComponentBase;

import java.awt.Component;
import java.io.Serializable;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;

public class CCellEditor extends AbstractCellEditor implements CTableCellEditor, Serializable {
    private static final long serialVersionUID = 4942360554175161806L;
    private final ComponentBase componente;
    private final String nomeCampo;

    public CCellEditor(ComponentBase componente, String nomeCampo) {
        super();
        this.componente = componente;
        this.nomeCampo = nomeCampo;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The same component serves every row, so any value left over from an earlier edit is
        // overwritten here.
        componente.setValue(value);
        return (Component) componente;
    }

    /* (non-Javadoc)
     * @see javax.swing.CellEditor#getCellEditorValue()
     */
    @Override
    public Object getCellEditorValue() {
        // Returns whatever the component holds, for example a Boolean for a CRadioButton.
        return componente.getValue();
    }

    /* (non-Javadoc)
     * @see br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CTableCellEditor#getNomeCampo()
     */
    @Override
    public String getNomeCampo() {
        return nomeCampo;
    }
}

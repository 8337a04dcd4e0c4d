/*
 * Table cell editor that builds a fresh CMaskTextField with the configured mask each time editing
 * starts. It attaches the supplied ActionListener when one is given and then loads the cell value.
 * getCellEditorValue reads the value back from that last field, so an edit must have started
 * first. The field name identifies the attribute the column edits.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import br.gov.brilavex.paanetentrega.commons.view.componente.text.CMaskTextField;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;

public class CCellMaskTextEditor extends AbstractCellEditor implements CTableCellEditor {
    private static final long serialVersionUID = 4066143040948570803L;
    private CMaskTextField componente;
    private final String nomeCampo;
    /**
     * May be null, in which case no listener is attached to the field.
     */
    private final ActionListener actionListener;
    private final String mask;

    public CCellMaskTextEditor(String nomeCampo, ActionListener actionListener, String mask) {
        super();
        this.nomeCampo = nomeCampo;
        this.actionListener = actionListener;
        this.mask = mask;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        try {
            // Each edit gets a new field, so the listener is never registered twice on the same
            // component.
            componente = new CMaskTextField(getMask());
            if (actionListener != null) {
                componente.addActionListener(actionListener);
            }
            componente.setValue(value);
        } catch (Exception ex) {
            // If the mask or the value cannot be applied, the trace is printed and the previous
            // field, or null, is returned.
            ex.printStackTrace();
        }
        return componente;
    }

    /* (non-Javadoc)
     * @see javax.swing.CellEditor#getCellEditorValue()
     */
    @Override
    public Object getCellEditorValue() {
        // Throws NullPointerException if it is called before any edit has started.
        return componente.getValue();
    }

    /* (non-Javadoc)
     * @see br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CTableCellEditor#getNomeCampo()
     */
    @Override
    public String getNomeCampo() {
        return nomeCampo;
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public String getMask() {
        return mask;
    }
}

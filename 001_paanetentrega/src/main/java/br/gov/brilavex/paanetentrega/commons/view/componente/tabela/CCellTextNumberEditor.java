/*
 * Table cell editor that creates a right-aligned CNumberTextField with the configured length and
 * decimal precision each time editing starts. It attaches the action listener, calls the field's
 * removeKeyListener and then loads the cell value. The three-argument constructor passes zero
 * decimal places. getCellEditorValue reads from the field built by the last edit, so an edit must
 * have started first.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import br.gov.brilavex.paanetentrega.commons.view.componente.text.CNumberTextField;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingConstants;

public class CCellTextNumberEditor extends AbstractCellEditor implements CTableCellEditor {
    private CNumberTextField componente;
    private final String nomeCampo;
    /**
     * Handed to CNumberTextField when each edit starts; the short constructor sets it to 0.
     */
    private final int decimalPrecision;
    private final int maxLength;
    private final ActionListener actionListener;

    /**
     * Delegates with a decimal precision of 0.
     */
    public CCellTextNumberEditor(String nomeCampo, ActionListener actionListener, int maxLength) {
        this(nomeCampo, actionListener, maxLength, 0);
    }

    public CCellTextNumberEditor(String nomeCampo, ActionListener actionListener, int maxLength, int decimalPrecision) {
        super();
        this.nomeCampo = nomeCampo;
        this.actionListener = actionListener;
        this.maxLength = maxLength;
        this.decimalPrecision = decimalPrecision;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        try {
            // A new field per edit means the listener below is registered once per component.
            componente = new CNumberTextField(getMaxLength(), getDecimalPrecision());
            componente.setHorizontalAlignment(SwingConstants.RIGHT);
            // The listener is added as given, with no null check, unlike CCellMaskTextEditor.
            componente.addActionListener(actionListener);
            componente.removeKeyListener();
            componente.setValue(value);
        } catch (Exception ex) {
            // On failure the trace is printed and the previous field, or null, is returned.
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

    public int getDecimalPrecision() {
        return decimalPrecision;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public ActionListener getActionListener() {
        return actionListener;
    }
}

/*
 * Table cell editor that builds a new CButtonTable each time editing starts, colours it by row
 * parity as CCellButtonRenderer does, and gives it an action string made of the configured action
 * plus the cell value. getCellEditorValue reads back from the last button built, so it relies on
 * getTableCellEditorComponent having run first. getNomeCampo tells CColumn.setCellEditor which
 * field the column edits.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import br.gov.brilavex.paanetentrega.commons.view.componente.botao.CButtonTable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;

public class CCellButtonEditor extends AbstractCellEditor implements CTableCellEditor {
    /**
     * Replaced on every edit, so it always holds the button of the most recently edited cell.
     */
    private CButtonTable componente;
    private final String nomeCampo;
    private final String labelCampo;
    private final String acaoBotao;

    public CCellButtonEditor(String nomeCampo, String labelCampo, String acaoBotao) {
        super();
        this.nomeCampo = nomeCampo;
        this.labelCampo = labelCampo;
        this.acaoBotao = acaoBotao;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        try {
            // Even rows are white and odd rows light grey, so row 3 gets (244,244,244). This
            // matches the renderer, so the cell keeps its colour when editing starts.
            Color corCelula = (row % 2 == 0) ? new Color(255, 255, 255) : new Color(244, 244, 244);
            componente = new CButtonTable(getLabelCampo(), corCelula);
            componente.setValue(value);
            // For example, action "abrir" with value 42 gives "abrir&value=42", and a null value
            // gives "abrir&value=null".
            componente.setAcao(this.getAcaoBotao() + "&value=" + value);
        } catch (Exception ex) {
            // If building fails, the trace is printed and the button from an earlier edit, or null
            // if there was none, is returned.
            ex.printStackTrace();
        }
        return componente;
    }

    /* (non-Javadoc)
     * @see javax.swing.CellEditor#getCellEditorValue()
     */
    @Override
    public Object getCellEditorValue() {
        // Throws NullPointerException if no editor component has been built yet.
        return componente.getValue();
    }

    /* (non-Javadoc)
     * @see br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CTableCellEditor#getNomeCampo()
     */
    @Override
    public String getNomeCampo() {
        return nomeCampo;
    }

    public String getLabelCampo() {
        return labelCampo;
    }

    public String getAcaoBotao() {
        return acaoBotao;
    }
}

/*
 * Describes one table column: field name, header text, alignment code, display format and
 * editability, plus the Swing TableColumn it is bound to. setCellEditor, setCellEditorValue and
 * setCellRenderer forward to that TableColumn, so setTableColumn must be called first. Setting an
 * editor also marks the column editable, which CCellRenderer uses to choose borders and striping.
 * ItemListeners are collected here for callers to register and read back.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import java.awt.event.ItemListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class CColumn implements Serializable {
    private static final long serialVersionUID = 1759347671257317140L;
    /**
     * Alignment codes. CCellRenderer acts only on centre and right; left is the default.
     */
    public static final int ALINHAMENTO_ESQUERDA = 10;
    public static final int ALINHAMENTO_CENTRO = 20;
    public static final int ALINHAMENTO_DIREITA = 30;
    private String nomeCampo;
    private String descricao;
    private int alinhamento = CColumn.ALINHAMENTO_ESQUERDA;
    /**
     * The pattern is read by CCellRenderer according to the value's type: DecimalFormat for
     * Double, SimpleDateFormat for Date, and a '#', '9' or '*' slot mask for String.
     */
    private String format;
    private boolean editable = Boolean.FALSE;
    private TableColumn tableColumn;
    /**
     * Filled by setCellEditor from the editor's getNomeCampo, and may differ from nomeCampo.
     */
    private String nomeCampoEditavel;
    /**
     * Never null; getListeners returns this same list, so callers change it directly.
     */
    private final Collection<ItemListener> listeners = new ArrayList<ItemListener>();

    public CColumn(String nomeCampo, String descricao) {
        super();
        this.nomeCampo = nomeCampo;
        this.descricao = descricao;
    }

    public String getNomeCampo() {
        return nomeCampo;
    }

    public void setNomeCampo(String nomeCampo) {
        this.nomeCampo = nomeCampo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getAlinhamento() {
        return alinhamento;
    }

    public void setAlinhamento(int alinhamento) {
        this.alinhamento = alinhamento;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setTableColumn(TableColumn tableColumn) {
        this.tableColumn = tableColumn;
    }

    public TableColumn getTableColumn() {
        return tableColumn;
    }

    public void setNomeCampoEditavel(String nomeCampoEditavel) {
        this.nomeCampoEditavel = nomeCampoEditavel;
    }

    public String getNomeCampoEditavel() {
        return nomeCampoEditavel;
    }

    /**
     * Define o editor da coluna, o nome do atributo do objeto é setado automaticamente.
     *
     * @param cellEditor
     */
    public void setCellEditor(CTableCellEditor cellEditor) {
        // A null editor leaves both the column and the editable flag unchanged.
        if (cellEditor == null) {
            return;
        }
        this.setEditable(Boolean.TRUE);
        // Throws NullPointerException if no TableColumn has been set yet.
        this.getTableColumn().setCellEditor(cellEditor);
        this.setNomeCampoEditavel(cellEditor.getNomeCampo());
    }

    /**
     * CCellEditorValue reports no field name, so nomeCampoEditavel keeps its earlier value.
     */
    public void setCellEditorValue(CCellEditorValue cellEditorValue) {
        if (cellEditorValue == null) {
            return;
        }
        this.setEditable(Boolean.TRUE);
        this.getTableColumn().setCellEditor(cellEditorValue);
    }

    /**
     * Define o renderizador da coluna.
     *
     * @param cellRenderer
     */
    public void setCellRenderer(TableCellRenderer cellRenderer) {
        if (cellRenderer == null) {
            return;
        }
        // Unlike the editor setters, this leaves the editable flag unchanged.
        this.getTableColumn().setCellRenderer(cellRenderer);
    }

    public void addListener(ItemListener listener) {
        getListeners().add(listener);
    }

    public Collection<ItemListener> getListeners() {
        return listeners;
    }
}

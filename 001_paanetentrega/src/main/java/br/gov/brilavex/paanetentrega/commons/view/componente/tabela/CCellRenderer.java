/*
 * Text renderer driven by the ITable's CColumn list: for each cell it picks background, border and
 * alignment from the column's settings and turns the value into text through the column's format.
 * Doubles go through DecimalFormat, Dates through SimpleDateFormat and Strings through a
 * character-slot mask; other types, or a blank format, fall back to toString. When a cell has
 * focus, its row is recorded on the ITable and the table is repainted.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class CCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {
    /**
     * Set only through setValue; the rendered text is built from the value parameter, not from
     * this field.
     */
    private Object value;
    private final ITable customTable;
    /**
     * Stays -1 until the first cell is rendered.
     */
    private int numRow = -1;
    private int numCol = -1;

    public CCellRenderer(ITable tabelaCustom) {
        super();
        this.customTable = tabelaCustom;
    }

    private String formatValue(Object value, String format) {
        // A null or blank value renders as empty text, whatever the format.
        if ((value == null) || value.toString().trim().length() == 0) {
            return "";
        }
        if ((format != null) && (format.trim().length() > 0)) {
            if (value instanceof Double) {
                return formatarDouble((Double) value, format);
            } else if (value instanceof Date) {
                return formatarDate((Date) value, format);
            } else if (value instanceof String) {
                return aplicarFormat((String) value, format);
            }
        }
        return value.toString();
    }

    /**
     * Mask filling: '*' and '9' become '#' slots, each character of the value fills the next slot
     * from left to right, and unfilled slots become spaces. For example, "12345" with mask
     * "99-999" gives "12-345", and "12" gives "12-   ". Characters beyond the number of slots are
     * dropped.
     */
    private String aplicarFormat(final String value, String format) {
        // (###)-##-####-#####

        if (format.contains("*")) {
            format = format.replaceAll("\\*", "#");
        }

        if (format.contains("9")) {
            format = format.replaceAll("9", "#");
        }

        for (int j = 0; j < value.length(); j++) {
            format = format.replaceFirst("#", value.substring(j, (j + 1)));
        }

        if (format.contains("#")) {
            format = format.replaceAll("#", " ");
        }
        return format;
    }

    private String formatarDouble(Double value, String format) {
        // A new DecimalFormat is built on each call; for example, the pattern "#,##0.00" turns
        // 1234.5 into "1,234.50", with separators that follow the default locale.
        DecimalFormat df = new DecimalFormat(format);
        return df.format(value);
    }

    protected String formatarDate(Date valor, String formato) {
        SimpleDateFormat sdf = null;
        // A new formatter is built on each call; for example, "dd/MM/yyyy" gives day, month and
        // four-digit year.
        sdf = new SimpleDateFormat(formato);
        return sdf.format(valor);
    }

    /* (non-Javadoc)
     * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean,
     * boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        setNumRow(row);
        setNumCol(column);
        // The column index that JTable passes is used directly as a position in the ITable's
        // column list.
        CColumn coluna = getCustomTable().getColunas().get(getNumCol());
        // Striping applies only to read-only columns: odd rows of non-editable columns are light
        // grey, and editable columns are always white.
        if ((row % 2 != 0) && !coluna.isEditable()) {
            setBackground(new Color(244, 244, 244));
        } else {
            setBackground(new Color(255, 255, 255));
        }
        if (hasFocus) {
            // Whenever a cell with focus is rendered, the focused row is recorded on the ITable
            // and the whole table is repainted.
            getCustomTable().setRowFocus(row);
            getCustomTable().repaint();
        }
        // Focus borders are drawn only while the table is enabled. The selected-focus border is
        // preferred, with the plain focus border as a fallback when the look and feel has none.
        if (hasFocus && table.isEnabled()) {
            Border border = null;
            if (isSelected) {
                border = UIManager.getBorder("Table.focusSelectedCellHighlightBorder");
            }
            if (border == null) {
                border = UIManager.getBorder("Table.focusCellHighlightBorder");
            }
            setBorder(border);
        } else if (coluna.isEditable()) {
            // Editable columns borrow a text field's border so they look like inputs; read-only
            // columns get a small empty padding.
            setBorder(new JTextField().getBorder());
        } else {
            setBorder(new EmptyBorder(1, 2, 1, 2));
        }
        // Only centre and right change the alignment; any other code leaves whatever alignment
        // this reused renderer instance already has.
        if (coluna.getAlinhamento() == CColumn.ALINHAMENTO_CENTRO) {
            this.setHorizontalTextPosition(SwingConstants.CENTER);
            this.setHorizontalAlignment(SwingConstants.CENTER);
        } else if (coluna.getAlinhamento() == CColumn.ALINHAMENTO_DIREITA) {
            this.setHorizontalTextPosition(SwingConstants.RIGHT);
            this.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        this.setVerticalAlignment(SwingConstants.CENTER);
        this.setVerticalTextPosition(SwingConstants.CENTER);
        this.setText(this.formatValue(value, coluna.getFormat()));
        return this;
    }

    public Object getValue() {
        return value;
    }

    public ITable getCustomTable() {
        return customTable;
    }

    public void setNumRow(int numRow) {
        this.numRow = numRow;
    }

    public int getNumRow() {
        return numRow;
    }

    public void setNumCol(int numCol) {
        this.numCol = numCol;
    }

    public int getNumCol() {
        return numCol;
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
    }
}

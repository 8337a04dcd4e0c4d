/*
 * Transparent panel holding one bold label, right-aligned by default. The label shows either a
 * number in Brazilian Portuguese format or free text, with a space on each side. Numbers below
 * zero turn the label red. After each text change the panel sizes itself to the rendered width of
 * the text plus 25 pixels, at a fixed height of 20. The number pattern is rebuilt on each call
 * from the decimal precision field.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.label;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Componente padronizado de label do sistema.
 * 
 */
public class CLabelInfo extends JPanel {

    /**
     * Number of fraction digits. Zero or less drops the decimal separator from the pattern. It is
     * read on every format, so a change applies from the next setText.
     */
    private int decimalPrecision = 2;

    private final JLabel label = new JLabel();

    public CLabelInfo() {
        this(JLabel.RIGHT);
    }

    public CLabelInfo(int horizontalAlignment) {
        super();
        setLayout(new BorderLayout());
        add(this.getLabel(), BorderLayout.NORTH);
        this.getLabel().setHorizontalAlignment(horizontalAlignment);
        final Font fontePadrao = (Font) UIManager.get("Button.font");
        this.getLabel().setFont(new Font(fontePadrao.getName(), Font.BOLD, 11));
        setMinimumSize(new Dimension(100, 20));
        setPreferredSize(new Dimension(100, 20));
        setOpaque(Boolean.FALSE);
    }

	/**
	 * NaN fails value >= 0, so it is also painted red. Null keeps the panel foreground and shows
	 * only the two padding spaces.
	 */
	public void setText(Double value) {
        // Muda cor de acordo com valor negativo
        getLabel().setForeground(value != null && !(value >= 0) ? Color.RED : this.getForeground());
        getLabel().setText(" " + this.formatarValor(value) + " ");
        configurarLabel();
    }

    private void configurarLabel() {
        // Measures the padded text with no transform, antialiasing on and fractional metrics off.
        // For example, a 60.4-pixel string gives a width of (int) 85.4 = 85.
        FontRenderContext fc = new FontRenderContext(null, true, false);
        Font f = getLabel().getFont();
        Rectangle2D bounds = f.getStringBounds(getLabel().getText(), fc);
        Dimension minimumSize = new Dimension((int) (bounds.getWidth() + 25), 20);
        setMinimumSize(minimumSize);
        setPreferredSize(minimumSize);
        // setSize is applied together with the minimum and preferred sizes, so the panel takes the
        // new width before any layout pass runs.
        setSize(minimumSize);
    }

    public void setText(String text) {
        getLabel().setText(" " + text + " ");
        configurarLabel();
    }

    private String formatarValor(Double value) {
        // No value shows as blank.
        return value == null ? "" : getDecimalFormat().format(value);
    }

    private DecimalFormat getDecimalFormat() {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(new Locale("pt", "BR"));
        // The pattern is applied in localized form, so '.' groups digits and ',' marks decimals,
        // as in pt-BR. With precision 2, 1234.5 becomes "1.234,50" and -3 becomes "-3,00".
        StringBuilder builder = new StringBuilder("###.###.##0");
        if (getDecimalPrecision() > 0) {
            builder.append(",");
            for (int i = 0; i < getDecimalPrecision(); i++) {
                builder.append("0");
            }
        }
        decimalFormat.applyLocalizedPattern(builder.toString());
        return decimalFormat;
    }

    /**
     * @param decimalPrecision
     *            the decimal precision to set
     */
    public void setDecimalPrecision(int decimalPrecision) {
        this.decimalPrecision = decimalPrecision;
    }

    /**
     * @return the decimalPrecision
     */
    public int getDecimalPrecision() {
        return decimalPrecision;
    }

    /**
     * @return the label
     */
    public JLabel getLabel() {
        return label;
    }

}

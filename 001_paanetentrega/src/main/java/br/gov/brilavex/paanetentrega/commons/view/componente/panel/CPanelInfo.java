/*
 * Bordered panel showing one plain 11-point label. The label shows either a number in Brazilian
 * Portuguese format or free text, with a space on each side. Numbers below zero are painted red.
 * The label is pushed to the right by glue only for RIGHT alignment. Changing the text does not
 * change the panel's 100-pixel preferred width.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Componente padronizado de label do sistema.
 * 
 */
public class CPanelInfo extends JPanel {

    /**
     * Fraction digits used on each format call. Zero or less gives an integer pattern without a
     * decimal separator.
     */
    private int decimalPrecision = 2;

    private final JLabel label = new JLabel();

    public CPanelInfo() {
        this(JLabel.RIGHT);
    }

    public CPanelInfo(int horizontalAlignment) {
        super();
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        // For any alignment other than RIGHT, no glue is added, so the label sits at the start of
        // the line.
        if (JLabel.RIGHT == horizontalAlignment) {
            add(Box.createHorizontalGlue());
        }
        add(this.getLabel());
        final Font fontePadrao = (Font) UIManager.get("Button.font");
        this.getLabel().setFont(new Font(fontePadrao.getName(), Font.PLAIN, 11));
        setMinimumSize(new Dimension(100, 0));
        setPreferredSize(new Dimension(100, 0));
        // The second call overrides the first, so the panel foreground is dark gray.
        // setText(Double) uses that foreground for values that are not negative.
        setForeground(new Color(225, 225, 225));
        setForeground(Color.DARK_GRAY);
        setBorder(BorderFactory.createLineBorder(Color.GRAY));
    }

    /**
     * NaN fails value >= 0 and turns red. Null keeps dark gray and shows only the two padding
     * spaces.
     */
    public void setText(Double value) {
        // Muda cor de acordo com valor negativo
        getLabel().setForeground(value != null && !(value >= 0) ? Color.RED : this.getForeground());
        getLabel().setText(" " + this.formatarValor(value) + " ");
    }

    public void setText(String text) {
        getLabel().setText(" " + text + " ");
    }

    private String formatarValor(Double value) {
        // No value shows as blank.
        return value == null ? "" : getDecimalFormat().format(value);
    }

    private DecimalFormat getDecimalFormat() {
        // The pattern is localized, so ',' marks decimals and '.' groups digits. With precision 3,
        // 1234.5 prints as "1.234,500".
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(new Locale("pt", "BR"));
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

/*
 * Numeric entry field whose document filters keystrokes by column count, digits, a single decimal
 * comma and an optional leading minus. When focus leaves, the typed text is rebuilt in Brazilian
 * style, with dots grouping thousands and a comma followed by exactly decimalPrecision digits, and
 * then every listener in the field's own list is notified. getValue and setValue convert between
 * that text and Double through a pt-BR DecimalFormat built for the current precision.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.text;

import br.gov.brilavex.paanetentrega.util.UtilString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class CNumberTextField extends BaseTextField {

    private boolean separator = Boolean.TRUE;
    private int decimalPrecision = 0;
    private boolean allowNegative = Boolean.FALSE;
    /**
     * Maximum text length, counting the dots and decimal digits that focusLost will add; the
     * document enforces it while verificarCols is true.
     */
    private final int cols;

    /* Criei esta variável para permitir que o texto seja formatado em modo livre (sem validar os tamanhos setados no componente)  */
    /* Comportamento no início é validar */
    private boolean verificarCols = Boolean.TRUE;

    /**
     * Listeners added through addActionListener, kept apart so focusLost can notify them with its
     * own event.
     */
    private final List<ActionListener> listaListener = new LinkedList<>();

    /** Construtor padrão do componente */
    public CNumberTextField() {
        this(10);
    }

    /** Construtor padrão do componente
     * @param colunas */
    public CNumberTextField(int colunas) {
        this(colunas, 0);
    }

    /** Construtor padrão do componente
     * @param colunas
     * @param casasDecimais */
    public CNumberTextField(int colunas,
                            int casasDecimais) {
        this(colunas, casasDecimais, Boolean.FALSE);
    }

    public CNumberTextField(int cols, int decimalPrecision, boolean allowNegative) {
        super();
        this.cols = cols;
        this.decimalPrecision = decimalPrecision;

        if (decimalPrecision > 0) {
            // Right alignment is set only here, from the precision given at construction.
            this.setHorizontalAlignment(JTextField.RIGHT);
        }
        this.allowNegative = allowNegative;
    }

    @Override
    protected Document createDefaultModel() {
        return new NumericDocument(this);
    }

    @Override
    public void setValue(Object valor) {
        if (valor != null && valor instanceof Double) {
            // Only a Double is formatted; any other non-null value must already be a String for
            // the cast in BaseTextField.
            valor = formatarValor((Double)valor);
        }

        super.setValue(valor);
    }

    @Override
    public Object getValue() {
        final String valor = (String)super.getValue();
        try {
            if (valor != null && valor.length() > 0) {
                // With precision 2, "1.234,50" parses to 1234.5; text that does not parse is
                // printed and gives null.
                return getDecimalFormat().parse(valor).doubleValue();
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    private String formatarValor(final Double valor) {
        return getDecimalFormat().format(valor.doubleValue());
    }

    private DecimalFormat getDecimalFormat() {
        DecimalFormat dfValor = (DecimalFormat) NumberFormat.getInstance(new Locale("pt", "BR"));
        // In the localized pattern, '.' groups digits and ',' separates decimals, so precision 2
        // gives "###.###.##0,00" and 1234.5 formats as "1.234,50".
        final StringBuilder sb = new StringBuilder("###.###.##0");

        if (this.getDecimalPrecision() > 0) {
            sb.append(",");
            for (int i = 0; i < this.getDecimalPrecision(); i++) {
                sb.append("0");
            }
        }

        dfValor.applyLocalizedPattern(sb.toString());
        return dfValor;
    }

    public void setSeparator(boolean separator) {
        this.separator = separator;
    }

    public boolean isSeparator() {
        return this.separator;
    }

    public void setDecimalPrecision(int decimalPrecision) {
        this.decimalPrecision = decimalPrecision;
    }

    public int getDecimalPrecision() {
        return this.decimalPrecision;
    }

    public void setAllowNegative(boolean allowNegative) {
        this.allowNegative = allowNegative;
    }

    public boolean isAllowNegative() {
        return allowNegative;
    }

    public int getCols() {
        return cols;
    }

    @Override
    public void focusLost(FocusEvent e) {
        final String texto = this.retirarPontos((String)super.getValue());
        // Listeners are notified even when the text is empty, and no reformatting takes place.
        if (UtilString.isNullOrEmpty(texto)) {
            notifyListeners();
            // Quando o texto estiver vazio não processar por nenhum dos motivos abaixo
            // 1 - Custo de processamento desnecessário
            // 2 - Não confundir o usuário mostrando ,000 quando do componente não está usando casas decimais
            return;
        }

        // With precision 2, "1234567,5" splits into "1234567" and "5" and comes out as
        // "1.234.567,50"; with precision 0, "-1234" becomes "-1.234".
        final StringBuffer inteiro = new StringBuffer();
        StringBuilder decimal = new StringBuilder();

        final int pVirgula = texto.indexOf(',');
        if (pVirgula > -1) {
            inteiro.append(texto.substring(0, pVirgula));
            decimal.append(texto.substring(pVirgula + 1));
        } else {
            inteiro.append(texto);
        }

        // Inserting at length - i puts a dot before every group of three counted from the right:
        // "1234567" -> "1.234.567". A leading minus sign is not counted as a digit.
        for (int i = inteiro.length() - (inteiro.indexOf("-") == 0 ? 2 : 1); i > 0; i--) {
            if (i % 3 == 0) {
                inteiro.insert(inteiro.length() - i, ".");
            }
        }

        // Decimals are right-padded with zeros up to the precision, so "5" with precision 3
        // becomes ",500"; with precision 0, any decimals are dropped.
        if (getDecimalPrecision() > 0 && inteiro.length() > 0) {
            while (decimal.length() < getDecimalPrecision()) {
                decimal.append("0");
            }
            decimal.insert(0, ",");
        } else {
            decimal = new StringBuilder();
        }

        if (inteiro.length() == 0) {
            inteiro.append("0");
        }

        // The dots and padded decimals can push the text past cols, so the column check is
        // switched off while setValue rewrites the text and switched back on after the listeners
        // run.
        setVerificarCols(Boolean.FALSE);
        setValue(inteiro.toString() + decimal.toString());
        notifyListeners();
        setVerificarCols(Boolean.TRUE);
        super.focusLost(e);
    }

    public void setVerificarCols(boolean verificarCols) {
        this.verificarCols = verificarCols;
    }

    public boolean isVerificarCols() {
        return verificarCols;
    }

    @Override
    public void addActionListener(final ActionListener actionListener) {
        this.getListaListener().add(actionListener);
        // Registering in both places means the listener is reached both by Enter, through the
        // field's own listeners, and by focusLost, through this list.
        super.addActionListener(actionListener);
    }

    public void removeAllActionListener() {
        // Clears only the list used by focusLost; listeners stay registered with the field and
        // still hear Enter.
        this.getListaListener().clear();
    }

    private void notifyListeners() {
        for (ActionListener al : this.getListaListener()) {
            al.actionPerformed(
                    new ActionEvent(CNumberTextField.this,
                            100,
                            getName())
            );
        }
    }

    private List<ActionListener> getListaListener() {
        return this.listaListener;
    }

    static class NumericDocument extends PlainDocument {

        private final CNumberTextField textField;

        public NumericDocument(final CNumberTextField textField) {
            this.textField = textField;
        }

        @Override
        public void insertString(int offset, String texto, AttributeSet a)
                throws BadLocationException {

            if (texto == null) {
                return;
            }

            // Length the text would reach after this insertion, before any separators are added.
            final int t1 = getLength() + texto.length();

            // Valida quantidade de caracteres + separadores
            if (this.getTextField().isVerificarCols() && (t1 + calcularTotalSeparadores(texto, offset)) > textField.getCols()) {
                return;
            }

            // Valida se o texto é número ou "," ou "-", ou um número formatado com sinal
            if (!isNumeric(texto.startsWith("-") && texto.length() > 1 ? texto.substring(1) : texto) && !texto.equals(",") && !texto.equals("-")) {
                return;
            }

            // Valida se já existe "," ou se a precisão é 0
            if (texto.equals(",") &&
                    (super.getText(0, super.getLength()).contains(",") || getTextField().getDecimalPrecision() == 0)) {
                return;
            }


            // Limita a quantidade de dígitos após a "," à precisão decimal
            if (isNumeric(texto) &&
                    super.getText(0, super.getLength()).indexOf(",") != -1 && offset > super.getText(0, super.getLength()).indexOf(",") &&
                    super.getLength() - super.getText(0, super.getLength()).indexOf(",") > this.getTextField().getDecimalPrecision() &&
                    this.getTextField().getDecimalPrecision() > 0) {
                return;
            }

            // "-" só é aceito na primeira posição e quando negativos são permitidos
            if (texto.startsWith("-") && (offset != 0 || !getTextField().isAllowNegative())) {
                return;
            }

            super.insertString(offset, texto, a);
        }

        /**
         * Estimates how many characters focusLost will add once texto is spliced in at offset.
         * That is a comma plus all decimals when no comma is typed, or otherwise the missing
         * decimals, plus one grouping dot for each full three integer digits beyond the first. The
         * count of characters UtilString.removerCaracteres strips from the integer part is
         * subtracted.
         */
        private int calcularTotalSeparadores(final String texto, final int offset) {
            final StringBuilder textoFinal = new StringBuilder(getTextField().getText());
            textoFinal.insert(offset, texto);
            final String txtTotal = textoFinal.toString();
            int totalSeparadores = 0;
            String parteInteiro;
            String parteDecimal = "";
            int p1;

            p1 = txtTotal.indexOf(",");
            String[] txIntDec = txtTotal.split(",");

            if (txIntDec.length > 0) {
                parteInteiro = txIntDec[0];
            } else {
                parteInteiro = txtTotal;
            }

            if (p1 == -1) {
                totalSeparadores++;
                totalSeparadores += getTextField().getDecimalPrecision();
            } else {
                if (txIntDec.length > 1) {
                    parteDecimal = txIntDec[1];
                }
                totalSeparadores += getTextField().getDecimalPrecision() - parteDecimal.length();
            }

            int tamParteInteiro = parteInteiro.length();
            parteInteiro = UtilString.removerCaracteres(parteInteiro);
            tamParteInteiro = tamParteInteiro - parteInteiro.length();

            totalSeparadores -= tamParteInteiro;

            // For cols 13 and precision 3, and assuming no characters are stripped, typing the
            // seventh digit of "1234567" counts 7 + 4 + 2 = 13 and is accepted, while an eighth
            // digit counts 8 + 4 + 2 = 14 and is rejected.
            return totalSeparadores + Double.valueOf(Math.floor((parteInteiro.length() - 1) / 3)).intValue();
        }

        public boolean isNumeric(String texto) {
            if (texto != null && Character.isDigit(texto.charAt(0))) {
                return Boolean.TRUE;
            }

            return Boolean.FALSE;
        }

        public CNumberTextField getTextField()
        {
            return textField;
        }
    }

    /**
     * Two fields with 13 columns and 3 decimals, so focus can leave one and trigger the
     * reformatting.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JFrame f = new JFrame();
                CNumberTextField n1 = new CNumberTextField(13, 3);
                CNumberTextField n2 = new CNumberTextField(13, 3);

                f.getContentPane().setLayout(new BorderLayout());
                f.getContentPane().add(n1, BorderLayout.NORTH);
                f.getContentPane().add(n2, BorderLayout.SOUTH);

                f.setPreferredSize(new Dimension(640, 480));
                f.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                f.pack();
                f.setVisible(true);
            }
        });
    }
}

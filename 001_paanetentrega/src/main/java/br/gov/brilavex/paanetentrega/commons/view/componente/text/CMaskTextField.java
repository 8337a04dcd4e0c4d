/*
 * Text field whose document enforces a fixed mask: '#' takes a digit, 'A' a non-digit, '&' any
 * character, and every other mask character is a literal that the document puts in itself. The
 * text always sits in masked form, with literals at their mask positions. setValue and
 * getValorSemMascara strip literals by position. The nested document validates each insertion,
 * removes the literals after the edit point, inserts, and lays the literals back. recortar and
 * getData let subclasses cut the unmasked digits into numbers and build a Date.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.text;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class CMaskTextField extends BaseTextField {

    public static final String MASK_CNPJ = "##.###.###/####-##";
    public static final String MASK_CPF = "###.###.###-##";
    public static final String MASK_FONE = "(##) ####-####";
    public static final String MASK_CEP = "#####-###";
    public static final String MASK_DATE_ddMMyyyy = "##/##/####";

    public static final char MASCARA_NUMERO = '#';
    public static final char MASCARA_LETRA = 'A';
    public static final char MASCARA_CURINGA = '&';

    private final String mask;

    public CMaskTextField(String mask)
    {
        this.mask = mask;
    }

    public String getMask()
    {
        return mask;
    }

    @Override
    protected Document createDefaultModel() {
        return new NumericDocument(this);
    }

    @Override
    public void setValue(Object valor) {
        if (valor == null) {
            super.setValue(valor);
            return;
        }

        // Assumes texto is no longer than the mask. Characters at literal positions are dropped,
        // so "12/05/2024" becomes "12052024" and the document reinserts the slashes.
        final String texto = (String)valor;
        final StringBuilder textoFinal = new StringBuilder();

        for (int i = texto.length() - 1; i >= 0; i--) {
            if (!verificarEstatico(this.getMask().charAt(i))) {
                textoFinal.insert(0, texto.charAt(i));
            }
        }

        super.setValue(textoFinal.toString());
    }

    protected String getValorSemMascara() {
        final StringBuilder textoFinal = new StringBuilder(getText());
        // Walking from the end keeps lower indices valid after each delete; the text must be no
        // longer than the mask.
        for (int i = textoFinal.length() - 1; i >= 0; i--) {
            if (verificarEstatico(this.getMask().charAt(i))) {
                textoFinal.delete(i, i + 1);
            }
        }
        return textoFinal.toString();
    }

    protected int recortar(final StringBuilder texto,
                           int quantidade) {
        if (texto.length() == 0) {
            return 0;
        }

        // Takes at most quantidade leading characters and removes them from the builder, so
        // successive calls read consecutive fields; empty input gives 0.
        if (texto.length() < quantidade) {
            quantidade = texto.length();
        }

        final String textoRecortado = texto.substring(0, quantidade);
        texto.delete(0, quantidade);

        return parseInt(textoRecortado);
    }

    private int parseInt(final String v) {
        int i = 0;
        try {
            // Non-numeric text is printed and counted as 0.
            i  = Integer.parseInt(v);
        }catch (Exception ex) {
            System.out.println(ex.toString());
        }

        return i;
    }

    protected Date getData(final int dia, final int mes, final int ano) {
        final Calendar calendar = Calendar.getInstance();
        // The month is zero-based and the calendar keeps the current time of day.
        calendar.set(ano, mes, dia);

        return calendar.getTime();
    }

    protected String formatarData(final Date data, final String pattern) {
        final SimpleDateFormat formatador = new SimpleDateFormat(pattern);
        return formatador.format(data);
    }

    private static boolean verificarEstatico(final char caracterMascara) {
        return ((caracterMascara != MASCARA_NUMERO)
                && (caracterMascara != MASCARA_LETRA)
                && (caracterMascara != MASCARA_CURINGA));
    }

    static class NumericDocument extends PlainDocument {

        private final CMaskTextField textField;

        public NumericDocument(final CMaskTextField textField) {
            this.textField = textField;
        }

        @Override
        public void insertString(int offset, String texto, AttributeSet a)
                throws BadLocationException {

            if (texto == null) {
                return;
            }

            texto = removerMascara(texto);

            // The characters already typed, without literals, and the new ones must fit the
            // mask's non-literal positions, or the whole insertion is rejected.
            if (this.textField.getValorSemMascara().length() + texto.length() > removerMascara(this.textField.getMask()).length()) {
                return;
            }

            // textoDigitado is the current text with the new characters spliced in, and it is
            // checked position by position against a copy of the mask.
            final StringBuilder textoDigitado = new StringBuilder(this.getTextField().getText());
            final StringBuilder textoFinal = new StringBuilder(this.getTextField().getMask());

            textoDigitado.insert(offset, texto);

            if (!validarMascara(offset, texto, textoDigitado, textoFinal)) {
                return;
            }

            // Literals after the inserted span are removed first, so the inserted characters shift
            // the raw characters rather than the separators; aplicarMascara then puts the literals
            // back at their mask positions.
            removerMascara(offset, texto.length());

            super.insertString(offset, texto, a);

            // Starting one position early lets a literal that belongs right after the preceding
            // character be reinserted: inserting "12052024" into an empty date field gives
            // "12/05/2024".
            aplicarMascara(offset - 1);
            // Typing "1" then "2" leaves "12/", so the next digit lands after the slash.
            aplicarProximoCaracterEstatico(a);
        }

        private void aplicarProximoCaracterEstatico(final AttributeSet a) throws BadLocationException {
            if (this.getTextField().getText().length() < this.getTextField().getMask().length()) {
                final int indice = this.getTextField().getText().length();
                final char c = this.getTextField().getMask().charAt(indice);
                if (verificarEstatico(c)) {
                    super.insertString(indice, String.valueOf(c), a);
                }
            }
        }

        @Override
        public void remove(int offs, int len) throws BadLocationException {
            // Deleting the first character of "12/05/2024" strips the slashes to give "12052024",
            // removes the character to give "2052024", and re-masks to "20/52/024".
            removerMascara(offs, len);
            super.remove(offs, len);
            aplicarMascara(offs);
        }


        private void aplicarMascara(final int offs) throws BadLocationException {
            // The bound is re-read on each pass because each inserted literal lengthens the text;
            // i is advanced past the literal it just wrote.
            for (int i = offs; i < this.getTextField().getText().length() -1; i++) {
                final char textoMascara = this.getTextField().getMask().charAt(i+1);
                if (verificarEstatico(textoMascara)) {
                    i++;
                    super.insertString(i, String.valueOf(textoMascara), this.getAttributeContext().getEmptySet());
                }
            }
        }

        private void removerMascara(final int offs, final int len) throws BadLocationException {
            // Going from the end keeps the remaining indices valid; only positions at or after
            // offs + len are touched.
            for (int i = this.getTextField().getText().length() - 1; i >= (offs + len); i--) {
                if (verificarEstatico(this.getTextField().getMask().charAt(i))) {
                    super.remove(i, 1);
                }
            }
        }

        private boolean validarMascara(final int offset, final String texto,
                                       final StringBuilder digitado, final StringBuilder tipoMascara) throws BadLocationException {

            for (int i = offset; i < (offset + texto.length()); i++) {
                final char textoMascara = tipoMascara.charAt(i);
                final char textoDigitado = digitado.charAt(i);

                // A literal position holding some other character means the literal will be
                // shifted in before it, so the character is checked against the next mask slot
                // instead.
                if ((verificarEstatico(textoMascara)) && (textoMascara != textoDigitado)) {
                    if (i >= tipoMascara.length())
                        return Boolean.FALSE;

                    if (!(validarCaracter(textoDigitado, tipoMascara.charAt(i+1)))) {
                        return Boolean.FALSE;
                    }
                }
                else {
                    if (!(validarCaracter(textoDigitado, textoMascara))) {
                        return Boolean.FALSE;
                    }
                }
            }

            return Boolean.TRUE;
        }

        private boolean validarCaracter(final char texto, final char tipo) {
            // '#' needs a digit and 'A' anything that is not a digit; '&' and literals accept any
            // character.
            if (tipo == CMaskTextField.MASCARA_NUMERO) {
                if (!isNumeric(texto)) {
                    return Boolean.FALSE;
                }
            }
            else if (tipo == CMaskTextField.MASCARA_LETRA) {
                if (!isLetter(texto)) {
                    return Boolean.FALSE;
                }
            }

            return Boolean.TRUE;
        }

        public boolean isNumeric(char texto) {
            if (!(Character.isDigit(texto))) {
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        }

        public boolean isLetter(char texto) {
            if (Character.isDigit(texto)) {
                return Boolean.FALSE;
            }

            return Boolean.TRUE;
        }

        public CMaskTextField getTextField()
        {
            return textField;
        }

        public String removerMascara(final String valor) {
        	StringBuilder textoFinal = new StringBuilder(valor);
        	final String mask = getTextField().getMask().trim();

        	// Only characters equal to the mask literal at the same index are dropped, so pasting
        	// "123.456.789-09" into the CPF mask yields "12345678909"; characters beyond the
        	// mask's length are kept.
        	for (int i = (valor.length() - 1); i >= 0; i--) {
        		if (i < mask.length() ) {
        			final char maskAtual = mask.charAt(i);

        			if (verificarEstatico(maskAtual) && maskAtual == valor.charAt(i)) {
        				textoFinal.deleteCharAt(i);
        			}
        		}
        	}

        	return textoFinal.toString();
        }
    }

}

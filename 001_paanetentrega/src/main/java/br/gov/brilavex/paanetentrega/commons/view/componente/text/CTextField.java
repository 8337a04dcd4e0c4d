/*
 * Plain text field that caps its length at a column count and can force typed or pasted text to
 * upper or lower case as it enters the document. By default it allows 60 characters and converts
 * to upper case.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class CTextField extends BaseTextField {

    private final int cols;
    private final int mode;

    /**
     * Modes are compared by value only: 10 keeps text as typed, 20 lowers it, 30 raises it, and
     * any other value also keeps it as typed.
     */
    public static final int MODE_NORMAL = 10;
    public static final int MODE_LOWERCASE = MODE_NORMAL * 2;
    public static final int MODE_UPPERCASE = MODE_LOWERCASE + MODE_NORMAL;

    /** Construtor do padrão do componente */
    public CTextField() {
        this(60);
    }

    /** Construtor padrão do componente
     * @param colunas Quantidade de colunas */
    public CTextField(int colunas) {
        this(colunas, MODE_UPPERCASE);
    }

    /** Construtor padrão do componente
     * @param cols Quantidade de colunas
     * @param mode Determina se o texto é convertido para maiúsculas, minúsculas ou mantido */
    public CTextField(int cols, int mode) {
        super();
        this.cols = cols;
        this.mode = mode;
    }

    @Override
    protected Document createDefaultModel() {
        // Installing the document here puts the length and case rules on every insertion, setText
        // included.
        return new CustomCaseDocument(this);
    }

    public int getMode() {
        return mode;
    }

    public int getCols() {
        return cols;
    }

    static class CustomCaseDocument extends PlainDocument {

        private final CTextField textField;

        public CustomCaseDocument(final CTextField textField) {
            this.textField = textField;
        }

        @Override
        public void insertString(int offset, String texto, AttributeSet a)
                throws BadLocationException {

            if (texto == null) {
                return;
            }

            // An insertion that would pass cols is dropped whole rather than cut: with cols 5 and
            // "abc" present, pasting "def" adds nothing.
            if ((getLength() + texto.length()) > textField.getCols()) {
                return;
            }

            final  char[] letras = texto.toCharArray();
            // Per-character conversion keeps the length unchanged, so the length check above still
            // holds after conversion.
            for (int i = 0; i < letras.length; i++) {
                if (this.textField.getMode() == MODE_UPPERCASE) {
                    letras[i] = Character.toUpperCase(letras[i]);
                }
                else if (this.textField.getMode() == MODE_LOWERCASE) {
                    letras[i] = Character.toLowerCase(letras[i]);
                }
            }

            super.insertString(offset, new String(letras), a);
        }
    }
}

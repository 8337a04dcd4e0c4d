/*
 * Date entry field built on the dd/MM/yyyy mask. When focus leaves, the typed digits are split
 * into day, month and year, gaps are filled from the current date, and the text is rewritten as a
 * full date. getValue parses the text strictly into a Date or null, and setValue accepts a Date
 * and shows it in the same pattern.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.text;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class CDateTextField extends CMaskTextField {

    public CDateTextField() {
        this(MASK_DATE_ddMMyyyy);
    }

    public CDateTextField(String mask) {
        super(mask);
    }

    @Override
    public void focusLost(FocusEvent e) {
        super.focusLost(e);
        verificarData();
    }

    @Override
    public Object getValue() {
        final String data = (String)super.getValue();

        if (data != null && data.trim().length() != 0) {

            final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));
            sdf.setLenient(Boolean.FALSE);

            try {
                // Strict parsing rejects dates such as 31/02/2024; the error is printed and null
                // is returned, as for blank text.
                return sdf.parse(data);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public void setValue(Object valor) {
        if (valor != null && valor instanceof Date) {
            valor = new SimpleDateFormat("dd/MM/yyyy").format(valor);
        }
        super.setValue(valor);
    }

    private void verificarData() {
        // Only typed characters remain, so "05/1" yields "051". recortar then eats it from the
        // front, giving day 5, month 1, and year 0 because nothing is left.
        final StringBuilder textoData = new StringBuilder(this.getValorSemMascara());
        int dia, mes, ano;
        if (textoData != null && textoData.length() != 0) {

            dia = recortar(textoData, 2);
            mes = recortar(textoData, 2);
            ano = recortar(textoData, 4);

            if (mes == 0) { // usuário só digitou o dia: preencho com o mês atual
                mes = Calendar.getInstance().get(Calendar.MONTH) + 1;
            }

            if (dia > 31) { // Ajusto dia se não for valido
                dia = 31;
            }

            if (mes > 12) { // Ajusto mes se não for valido
                mes = 12;
            }

            if (ano == 0) { // Ano em branco: preencho com o ano atual
                ano = Calendar.getInstance().get(Calendar.YEAR);
            }

            // Calendar months are zero-based, hence mes - 1. getData keeps the current time of
            // day, and setValue turns the Date back into dd/MM/yyyy text.
            this.setValue(getData(dia, mes - 1, ano));
        }
    }

    /**
     * Two fields let focus move from one to the other, which triggers the normalisation.
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                JFrame f = new JFrame();
                CDateTextField v1 = new CDateTextField();
                CDateTextField v2 = new CDateTextField();

                f.getContentPane().setLayout(new BorderLayout());
                f.getContentPane().add(v1, BorderLayout.NORTH);
                f.getContentPane().add(v2, BorderLayout.CENTER);

                f.setPreferredSize(new Dimension(640, 480));
                f.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                f.pack();
                f.setVisible(true);
            }
        });
    }
}

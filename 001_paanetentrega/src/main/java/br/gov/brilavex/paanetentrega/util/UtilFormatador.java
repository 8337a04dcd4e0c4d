package br.gov.brilavex.paanetentrega.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilFormatador {

	/**
	 * With mask "0", 2.5 gives "2" and 3.5 gives "4".
	 */
	public static String formatarDouble(Double valor, String mascara) {
		// ROUND_HALF_EVEN
		DecimalFormat df = new DecimalFormat(mascara);
		return df.format(valor);
	}

	public static String formatarDate(Date valor, String mascara) {
		SimpleDateFormat df = new SimpleDateFormat(mascara);
		return df.format(valor);
	}

	/**
	 * Retorna uma String formatada segundo uma mascara de formatacao.
	 * 
	 * @param string
	 *            A string que sera formatada.
	 * @param mask
	 *            A mascara que a string sera formatada.
	 * @return Sendo '#' a representacao para espacos que serao substituidos pela
	 *         string informada. A String resultante da formatacao.
	 */
	public static String formata(String string, String mask) {

		StringBuffer resultado = new StringBuffer();
		int charAt = 0;
		// Each '#' takes the next input character. Output stops once the input runs out, so
		// trailing literals are dropped: "123" with "##-##" gives "12-3", and "12" gives "12".
		// Extra input is ignored.
		for (int i = 0; i < mask.length(); i++) {
			if (charAt >= string.length()) {
				break;
			}
			if (mask.charAt(i) == '#') {
				resultado.append(string.charAt(charAt));
				charAt++;
			} else {
				resultado.append(mask.charAt(i));
			}
		}
		return resultado.toString();
	}
}

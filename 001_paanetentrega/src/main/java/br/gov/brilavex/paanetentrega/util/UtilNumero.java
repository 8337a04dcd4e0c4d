package br.gov.brilavex.paanetentrega.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UtilNumero {

	public static long getLongValue(Double valor, int casasDecimais) {
		if (valor == null) {
			return 0;
		} else {
			// Scales by 10^casasDecimais and truncates toward zero: 12.349 with 2 gives 1234. Null
			// gives 0. The value is first rounded at the ninth decimal, so binary noise such as
			// 0.29 * 100 = 28.999999999999996 or 0.1 + 0.7 = 0.7999999999999999 does not lose a unit.
			return BigDecimal.valueOf(valor.doubleValue()).setScale(9, RoundingMode.HALF_UP).movePointRight(casasDecimais).longValue();
		}
	}
	
}

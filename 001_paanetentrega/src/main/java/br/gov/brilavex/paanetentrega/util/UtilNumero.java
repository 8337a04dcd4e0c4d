package br.gov.brilavex.paanetentrega.util;

public class UtilNumero {

	public static long getLongValue(Double valor, int casasDecimais) {
		if (valor == null) {
			return 0;
		} else {
			// Scales by 10^casasDecimais and truncates toward zero: 12.349 with 2 gives 1234. Null
			// gives 0.
			return Double.valueOf(valor.doubleValue() * Math.pow(10, casasDecimais)).longValue();
		}
	}
	
}

package br.gov.brilavex.paanetentrega.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilString {

	/**
	 * Null, empty and whitespace-only strings count as empty.
	 */
	public static boolean isNullOrEmpty(final String texto) {
		return texto == null || texto.trim().length() == 0;
	}

	/**
	 * Only the first character is upper-cased: "manterEntregaAction" gives "ManterEntregaAction".
	 */
	public static String capitalizar(final String texto) {
		if (texto == null || texto.length() == 0) {
			return "";
		}
		return texto.substring(0, 1).toUpperCase() + texto.substring(1);
	}

	/**
	 * Pads the number with zeros on the left up to the given size: 7 with 3 gives "007".
	 */
	public static String completarZerosAEsquerda(final long numero, final int tamanho) {
		StringBuilder texto = new StringBuilder(String.valueOf(numero));
		while (texto.length() < tamanho) {
			texto.insert(0, '0');
		}
		return texto.toString();
	}

	public static boolean nomeEstaNaLista(final String nome, final String[] lista) {
		for (String item : lista) {
			if (item.equals(nome)) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	/**
	 * Reads a date as dd/MM/yyyy; an empty or unreadable text gives null.
	 */
	public static Date parseDate(final String texto) {
		if (isNullOrEmpty(texto)) {
			return null;
		}
		try {
			SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
			formato.setLenient(false);
			return formato.parse(texto.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Accepts "1234.56" and the Brazilian "1.234,56"; an empty or unreadable text gives null.
	 */
	public static Double parseDouble(final String texto) {
		if (isNullOrEmpty(texto)) {
			return null;
		}
		String numero = texto.trim();
		if (numero.contains(",")) {
			numero = numero.replace(".", "").replace(',', '.');
		}
		try {
			return Double.valueOf(numero);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * "012" gives 12; an empty or unreadable text gives null.
	 */
	public static Integer parseInt(final String texto) {
		Long numero = parseLong(texto);
		return numero == null ? null : Integer.valueOf(numero.intValue());
	}

	public static Long parseLong(final String texto) {
		if (isNullOrEmpty(texto)) {
			return null;
		}
		try {
			return Long.valueOf(texto.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Keeps only the digits: "12.345.678/0001-90" gives "12345678000190".
	 */
	public static String removerCaracteres(final String texto) {
		if (texto == null) {
			return null;
		}
		return texto.replaceAll("[^0-9]", "");
	}

	/**
	 * Drops the HTML tags of a text such as "<html>Qtd.<br>entregue</html>", leaving "Qtd. entregue".
	 */
	public static String removerHTMLTags(final String texto) {
		if (texto == null) {
			return null;
		}
		return texto.replaceAll("<br\\s*/?>", " ").replaceAll("<[^>]*>", "").trim();
	}
}

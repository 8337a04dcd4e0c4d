package br.gov.brilavex.paanetentrega.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Texts, titles and messages of the program, read from /resources/mensagens.properties.
 */
public class UtilResources {

	private static final String ARQUIVO_MENSAGENS = "/resources/mensagens.properties";
	private static Properties properties = null;

	/**
	 * A key that the file does not hold comes back as itself, so the screen shows which one is
	 * missing.
	 */
	public static String getProperty(final String chave) {
		if (chave == null) {
			return null;
		}
		return getProperties().getProperty(chave, chave);
	}

	static Properties carregar(final String arquivo) {
		Properties propriedades = new Properties();
		InputStream inputStream = UtilResources.class.getResourceAsStream(arquivo);
		if (inputStream == null) {
			System.err.println("Arquivo nao encontrado: " + arquivo);
			return propriedades;
		}
		try {
			propriedades.load(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return propriedades;
	}

	private static synchronized Properties getProperties() {
		if (properties == null) {
			properties = carregar(ARQUIVO_MENSAGENS);
		}
		return properties;
	}
}

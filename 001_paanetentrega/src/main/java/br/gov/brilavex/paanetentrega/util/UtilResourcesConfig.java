package br.gov.brilavex.paanetentrega.util;

import java.util.Properties;

/**
 * Settings of the installation, read from paanetentrega.properties at the root of
 * PAANetEntrega.jar, the same file the launcher reads for the version and the update address.
 */
public class UtilResourcesConfig {

	private static final String ARQUIVO_CONFIGURACAO = "/paanetentrega.properties";
	private static Properties properties = null;

	public static String getProperty(final String chave) {
		return getProperties().getProperty(chave);
	}

	private static synchronized Properties getProperties() {
		if (properties == null) {
			properties = UtilResources.carregar(ARQUIVO_CONFIGURACAO);
		}
		return properties;
	}
}

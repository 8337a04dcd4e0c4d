package stubs;

import java.io.File;

/**
 * STAND-IN part: makes, with the JDK's keytool, the key and certificate for localhost that the
 * stand-in PAANET server uses, and the trust store the program's start commands name
 * (-Djavax.net.ssl.trustStore=stubs/certificado/confianca.p12, password "paanet"). Nothing of it is
 * committed; it is made when the server first starts.
 */
final class Certificado {

	private Certificado() {
	}

	static File garantir(File pasta) throws Exception {
		File chaves = new File(pasta, "servidor.p12");
		File confianca = new File(pasta, "confianca.p12");
		if (chaves.isFile() && confianca.isFile()) {
			return chaves;
		}
		pasta.mkdirs();
		chaves.delete();
		confianca.delete();
		File certificado = new File(pasta, "servidor.cer");
		keytool("-genkeypair", "-alias", "servidor", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
				"-storetype", "PKCS12", "-keystore", chaves.getPath(), "-storepass", ServidorPAANet.SENHA);
		keytool("-exportcert", "-alias", "servidor", "-keystore", chaves.getPath(), "-storepass", ServidorPAANet.SENHA,
				"-file", certificado.getPath());
		keytool("-importcert", "-noprompt", "-alias", "servidor", "-file", certificado.getPath(),
				"-storetype", "PKCS12", "-keystore", confianca.getPath(), "-storepass", ServidorPAANet.SENHA);
		certificado.delete();
		return chaves;
	}

	private static void keytool(String... argumentos) throws Exception {
		String[] comando = new String[argumentos.length + 1];
		comando[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
		System.arraycopy(argumentos, 0, comando, 1, argumentos.length);
		Process processo = new ProcessBuilder(comando).inheritIO().start();
		if (processo.waitFor() != 0) {
			throw new IllegalStateException("keytool falhou: " + String.join(" ", argumentos));
		}
	}
}

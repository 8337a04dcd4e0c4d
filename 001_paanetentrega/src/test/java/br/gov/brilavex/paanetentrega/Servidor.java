package br.gov.brilavex.paanetentrega;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.GerarPlano;
import stubs.ServidorPAANet;

/**
 * Starts the stand-in PAANET server on the port the settings name, once per test JVM, and writes
 * the plans it holds as .PLN files, as its GerarPlano command does.
 */
public final class Servidor {

	private static boolean iniciado;

	private Servidor() {
	}

	/** The stubs folder: the trust store the build names lies in stubs/certificado. */
	public static File pastaStubs() {
		return new File(System.getProperty("javax.net.ssl.trustStore")).getParentFile().getParentFile();
	}

	public static synchronized void iniciar() throws Exception {
		if (!iniciado) {
			ServidorPAANet.iniciar(pastaStubs(), 18443, "1.0", null);
			iniciado = true;
		}
	}

	/** Writes stubs/planos/xml as a .PLN, after replacing each text trocas[i] with trocas[i + 1]. */
	public static File plano(String xml, String... trocas) throws Exception {
		String texto = new String(Files.readAllBytes(new File(pastaStubs(), "planos/" + xml).toPath()), StandardCharsets.UTF_8);
		for (int i = 0; i < trocas.length; i += 2) {
			texto = texto.replace(trocas[i], trocas[i + 1]);
		}
		File origem = File.createTempFile("plano", ".xml");
		Files.write(origem.toPath(), texto.getBytes(StandardCharsets.UTF_8));
		File plano = File.createTempFile("Plano", ".PLN");
		GerarPlano.main(new String[] {origem.getPath(), plano.getPath()});
		return plano;
	}
}

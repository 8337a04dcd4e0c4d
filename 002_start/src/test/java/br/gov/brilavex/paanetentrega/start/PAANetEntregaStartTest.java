/*
 * Ordered tests of the launcher's update check against two local HTTPS update services. One offers
 * version 1.0 with a jar to give; the other offers 1.1 with no jar, plus an /erro page that
 * answers HTML in place of a version. Each test writes the installed core/PAANetEntrega.jar with a
 * chosen version and service URL, runs PAANetEntregaStart.main for the stock module, and checks
 * the dialog messages, the jar bytes, and whether the program started or exited. The order
 * matters: the first test deletes the installed jar and later ones rewrite it, and each bare
 * Dialogos.mensagens() call empties the list, since test 4 expects one message right after test 3
 * produced two.
 */
package br.gov.brilavex.paanetentrega.start;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.brilavex.paanetentrega.Dialogos;
import br.gov.brilavex.paanetentrega.Programa;
import br.gov.brilavex.paanetentrega.Servidor;
import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.sun.net.httpserver.HttpsServer;

import stubs.ServidorPAANet;

/**
 * The launcher run in a folder of its own (target/inicializador), with the stand-in update service
 * on port 18444 offering version 1.0, and on 18445 offering 1.1 with no jar to give.
 */
@TestMethodOrder(OrderAnnotation.class)
class PAANetEntregaStartTest {

	/**
	 * A relative path, so it resolves against the working folder the launcher runs in.
	 */
	private static final File INSTALADO = new File("core/PAANetEntrega.jar");
	private static final String SERVICO = "https://localhost:18444/paanet/atualizacao";
	private static final String SERVICO_SEM_JAR = "https://localhost:18445/paanet/atualizacao";
	private static File oferecido;

	@BeforeAll
	static void iniciar() throws Exception {
		Dialogos.iniciar();
		// The offered jar is a temp file reporting 1.0 and the 18444 service, so once test 3
		// installs it, that install is up to date.
		oferecido = File.createTempFile("PAANetEntrega", ".jar");
		programa(oferecido, "1.0", SERVICO);
		// Both services start once for the whole class and keep running across the tests.
		ServidorPAANet.iniciar(Servidor.pastaStubs(), 18444, "1.0", oferecido);
		HttpsServer semJar = ServidorPAANet.iniciar(Servidor.pastaStubs(), 18445, "1.1", null);
		// A page that answers in place of the version, as an error page does.
		semJar.createContext("/erro", troca -> {
			troca.getRequestBody().readAllBytes();
			// Status 200 with an HTML body, so the launcher gets a success code but no version
			// line.
			byte[] pagina = "<html>Erro</html>".getBytes(StandardCharsets.ISO_8859_1);
			troca.sendResponseHeaders(200, pagina.length);
			try (OutputStream saida = troca.getResponseBody()) {
				saida.write(pagina);
			}
		});
	}

	/** A program jar holding only its settings: the version and the update service. */
	private static void programa(File jar, String versao, String servico) throws Exception {
		// Creates the core folder when it is missing, before the first write there.
		jar.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
			// A single properties entry holding the version and the update URL the launcher
			// checks.
			zip.putNextEntry(new ZipEntry("paanetentrega.properties"));
			zip.write(("paanet.entrega.versao=" + versao + "\npaanet.service.url.update=" + servico + "\n")
					.getBytes(StandardCharsets.ISO_8859_1));
		}
	}

	@Test
	@Order(1)
	void semProgramaInstaladoIniciaOModuloPedido() throws Exception {
		// With no installed jar, the run must still start the module named in the arguments.
		INSTALADO.delete();
		PAANetEntregaStart.main(new String[] {"PAANetEntregaEstoque"});
		assertTrue(ApplicationController.getFramePrincipal().isShowing());
		assertEquals("estoque", ApplicationController.getInstanciaEntrega().getMecanismo());
	}

	@Test
	@Order(2)
	void comAMesmaVersaoApenasInicia() throws Exception {
		// The same version on both sides: no dialog must appear and the jar must stay
		// byte-for-byte the same.
		programa(INSTALADO, "1.0", SERVICO);
		byte[] antes = Files.readAllBytes(INSTALADO.toPath());
		Dialogos.mensagens();
		PAANetEntregaStart.main(new String[] {"PAANetEntregaEstoque"});
		assertEquals(0, Dialogos.mensagens().size());
		assertArrayEquals(antes, Files.readAllBytes(INSTALADO.toPath()));
	}

	@Test
	@Order(3)
	void comVersaoNovaPerguntaBaixaAvisaESai() throws Exception {
		programa(INSTALADO, "0.9", SERVICO);
		// The answer given to the confirmation dialog.
		Dialogos.resposta = 0;
		// Installed 0.9 against offered 1.0: the update is confirmed, downloaded and announced,
		// then the launcher exits with 0 and the installed jar equals the offered one.
		assertEquals(0, Programa.saida(() -> PAANetEntregaStart.main(new String[] {"PAANetEntregaEstoque"})));
		assertEquals(Arrays.asList(PAANetEntregaStart.getProperties().getProperty("atualizacao.mensagem.confirmacao"),
				PAANetEntregaStart.getProperties().getProperty("atualizacao.mensagem.finalizacao")), Dialogos.mensagens());
		assertArrayEquals(Files.readAllBytes(oferecido.toPath()), Files.readAllBytes(INSTALADO.toPath()));
	}

	@Test
	@Order(4)
	void downloadQueFalhaMantemOInstaladoEOInicia() throws Exception {
		// The 18445 service offers 1.1, which is newer than 1.0, but it has no jar to give, so the
		// download fails after the confirmation.
		programa(INSTALADO, "1.0", SERVICO_SEM_JAR);
		byte[] antes = Files.readAllBytes(INSTALADO.toPath());
		Dialogos.resposta = 0;
		Dialogos.mensagens();
		assertEquals(-1, Programa.saida(() -> PAANetEntregaStart.main(new String[] {"PAANetEntregaEstoque"})));
		// Only the confirmation appears, with no finishing message, and the old jar still starts
		// the module.
		assertEquals(Arrays.asList(PAANetEntregaStart.getProperties().getProperty("atualizacao.mensagem.confirmacao")), Dialogos.mensagens());
		assertArrayEquals(antes, Files.readAllBytes(INSTALADO.toPath()));
		assertTrue(ApplicationController.getFramePrincipal().isShowing());
	}

	@Test
	@Order(5)
	void respostaSemVersaoNaoOfereceNada() throws Exception {
		// The /erro page holds no version line, so nothing is offered, no dialog appears and the
		// jar is left unchanged.
		programa(INSTALADO, "1.0", "https://localhost:18445/erro");
		byte[] antes = Files.readAllBytes(INSTALADO.toPath());
		Dialogos.mensagens();
		assertEquals(-1, Programa.saida(() -> PAANetEntregaStart.main(new String[] {"PAANetEntregaEstoque"})));
		assertEquals(0, Dialogos.mensagens().size());
		assertArrayEquals(antes, Files.readAllBytes(INSTALADO.toPath()));
	}
}

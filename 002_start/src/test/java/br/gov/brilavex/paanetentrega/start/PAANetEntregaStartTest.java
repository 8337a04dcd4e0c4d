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

import stubs.ServidorPAANet;

/**
 * The launcher run in a folder of its own (target/inicializador), with the stand-in update service
 * on port 18444 offering version 1.0.
 */
@TestMethodOrder(OrderAnnotation.class)
class PAANetEntregaStartTest {

	private static final File INSTALADO = new File("core/PAANetEntrega.jar");
	private static File oferecido;

	@BeforeAll
	static void iniciar() throws Exception {
		Dialogos.iniciar();
		oferecido = File.createTempFile("PAANetEntrega", ".jar");
		programa(oferecido, "1.0");
		ServidorPAANet.iniciar(Servidor.pastaStubs(), 18444, "1.0", oferecido);
	}

	/** A program jar holding only its settings: the version and the update service. */
	private static void programa(File jar, String versao) throws Exception {
		jar.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
			zip.putNextEntry(new ZipEntry("paanetentrega.properties"));
			zip.write(("paanet.entrega.versao=" + versao + "\npaanet.service.url.update=https://localhost:18444/paanet/atualizacao\n")
					.getBytes(StandardCharsets.ISO_8859_1));
		}
	}

	@Test
	@Order(1)
	void semProgramaInstaladoIniciaOModuloPedido() throws Exception {
		INSTALADO.delete();
		PAANetEntregaStart.main(new String[] {"PAANetEntregaEstoque"});
		assertTrue(ApplicationController.getFramePrincipal().isShowing());
		assertEquals("estoque", ApplicationController.getInstanciaEntrega().getMecanismo());
	}

	@Test
	@Order(2)
	void comAMesmaVersaoApenasInicia() throws Exception {
		programa(INSTALADO, "1.0");
		byte[] antes = Files.readAllBytes(INSTALADO.toPath());
		Dialogos.mensagens();
		PAANetEntregaStart.main(new String[] {"PAANetEntregaEstoque"});
		assertEquals(0, Dialogos.mensagens().size());
		assertArrayEquals(antes, Files.readAllBytes(INSTALADO.toPath()));
	}

	@Test
	@Order(3)
	void comVersaoNovaPerguntaBaixaAvisaESai() throws Exception {
		programa(INSTALADO, "0.9");
		Dialogos.resposta = 0;
		assertEquals(0, Programa.saida(() -> PAANetEntregaStart.main(new String[] {"PAANetEntregaEstoque"})));
		assertEquals(Arrays.asList(PAANetEntregaStart.getProperties().getProperty("atualizacao.mensagem.confirmacao"),
				PAANetEntregaStart.getProperties().getProperty("atualizacao.mensagem.finalizacao")), Dialogos.mensagens());
		assertArrayEquals(Files.readAllBytes(oferecido.toPath()), Files.readAllBytes(INSTALADO.toPath()));
	}
}

/*
 * Opens the help, about and manual pages of the doação module through action strings passed to
 * Programa.executar, closes each help window with fecharAjuda to get its JEditorPane, and checks
 * the page address and rendered text. The helpers turn a relative link into an activated hyperlink
 * event on the pane and poll the pane, because pages load off the calling thread. All three tests
 * share one started module, set up once before any of them runs.
 */
package br.gov.brilavex.paanetentrega.commons.action;

import static br.gov.brilavex.paanetentrega.Programa.executar;
import static br.gov.brilavex.paanetentrega.Programa.fecharAjuda;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.brilavex.paanetentrega.Programa;
import br.gov.brilavex.paanetentrega.doacao.view.IniciarPAANetEntregaDoacao;
import br.gov.brilavex.paanetentrega.util.UtilResources;

import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Ajuda menu of the doação module.
 */
class AjudaActionTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.pasta();
		IniciarPAANetEntregaDoacao.main(new String[0]);
	}

	/**
	 * Resolves the link against the page now shown, so "sobre.html" becomes a sibling of the
	 * current page, and fires it as an ACTIVATED hyperlink, the event a mouse click on the link
	 * produces.
	 */
	static void clicarLink(JEditorPane pagina, String endereco) throws Exception {
		pagina.fireHyperlinkUpdate(new HyperlinkEvent(pagina, HyperlinkEvent.EventType.ACTIVATED, new URL(pagina.getPage(), endereco)));
	}

	/** Waits for the pane to show the page (it loads in the background). */
	static boolean mostra(JEditorPane pagina, String caminho) throws Exception {
		// Polls at most 50 times at 100 ms, about five seconds; the final check is returned, so a
		// page that never arrives gives false rather than an exception.
		for (int i = 0; i < 50 && !pagina.getPage().toString().endsWith(caminho); i++) {
			Thread.sleep(100);
		}
		return pagina.getPage().toString().endsWith(caminho);
	}

	static String texto(JEditorPane pagina) throws Exception {
		// Waits for the HTML to be complete, then returns the document's plain text, so assertions
		// see rendered words without tags.
		for (int i = 0; i < 50 && !pagina.getText().contains("</body>"); i++) {
			Thread.sleep(100);
		}
		Programa.esperar();
		return pagina.getDocument().getText(0, pagina.getDocument().getLength());
	}

	@Test
	void ajudaMostraAsAbasDoModuloEOLinkAbreNaMesmaJanela() throws Exception {
		executar("ajudaAction?metodo=ajuda");
		JEditorPane pagina = fecharAjuda(UtilResources.getProperty("paanet.entrega.ajuda.ajuda.titulo"));
		assertTrue(pagina.getPage().toString().endsWith("ajuda/doacao/00.html"));
		String texto = texto(pagina);
		// The page text is passed as the failure message, so a wrong order shows what the pane
		// held.
		assertTrue(texto.indexOf("Fornecedores") < texto.indexOf("Consumidores") && texto.indexOf("Consumidores") < texto.indexOf("Resumo"), texto);
		clicarLink(pagina, "sobre.html");
		assertTrue(mostra(pagina, "ajuda/doacao/sobre.html"));
		assertTrue(texto(pagina).contains("CPR Doação"));
	}

	@Test
	void sobreNomeiaProgramaModuloEVersao() throws Exception {
		executar("ajudaAction?metodo=sobre");
		JEditorPane pagina = fecharAjuda(UtilResources.getProperty("paanet.entrega.ajuda.sobre.titulo"));
		String texto = texto(pagina);
		assertTrue(texto.contains("PAANET Entrega") && texto.contains("CPR Doação") && texto.contains("Versão 1.0"), texto);
	}

	@Test
	void oLinkDoManualVaiParaONavegador() throws Exception {
		executar("ajudaAction?metodo=manual");
		final JEditorPane pagina = fecharAjuda(UtilResources.getProperty("paanet.entrega.ajuda.manual.titulo"));
		assertTrue(pagina.getPage().toString().endsWith("ajuda/moc.html"));
		assertTrue(texto(pagina).contains("Abrir o manual"));
		// This machine has no browser: the link ends in Desktop.browse, which says so.
		UnsupportedOperationException semNavegador = assertThrows(UnsupportedOperationException.class,
				() -> clicarLink(pagina, "http://www.ajuda.example/paanet/entrega/manual.html"));
		assertEquals("java.awt.Desktop", semNavegador.getStackTrace()[indice(semNavegador)].getClassName());
		// The failed browse must leave the pane on the manual page.
		assertTrue(pagina.getPage().toString().endsWith("ajuda/moc.html"));
	}

	/**
	 * Finds the frame of the browse call; if there is none it falls back to 0, and the assertion
	 * above then checks the class of the topmost frame instead.
	 */
	private static int indice(Throwable erro) {
		StackTraceElement[] pilha = erro.getStackTrace();
		for (int i = 0; i < pilha.length; i++) {
			if ("browse".equals(pilha[i].getMethodName())) {
				return i;
			}
		}
		return 0;
	}
}

/*
 * Starts the stock module once and checks what sets it apart: the mechanism name, a list of five
 * tabs, the stock header image, and that Ajuda and Sobre open the stock help pages.
 */
package br.gov.brilavex.paanetentrega.estoque.view;

import static br.gov.brilavex.paanetentrega.Programa.janela;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.brilavex.paanetentrega.Dialogos;
import br.gov.brilavex.paanetentrega.Programa;
import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.util.UtilResources;

import javax.swing.JEditorPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class IniciarPAANetEntregaEstoqueTest {

	@BeforeAll
	static void iniciar() throws Exception {
		Programa.pasta();
		Dialogos.iniciar();
		IniciarPAANetEntregaEstoque.main(new String[0]);
		Programa.esperar();
	}

	@Test
	void abreAJanelaDoEstoqueSemAbaDeConsumidores() throws Exception {
		assertTrue(janela().isShowing());
		assertEquals("estoque", ApplicationController.getInstanciaEntrega().getMecanismo());
		// Five tabs are expected for the stock mechanism.
		assertEquals(5, ApplicationController.getInstanciaEntrega().getListaAbas().size());
		// A new PAANetViewEstoque is built only to read its top image path; the view shown in the
		// window is not used here.
		assertEquals("/resources/images/titulo_cpr_estoque.jpg", new PAANetViewEstoque().getImagemTopo());
	}

	@Test
	void ajudaESobreSaoOsDoEstoque() throws Exception {
		Programa.menu("menu.ajuda.ajuda");
		// The help dialog is found by its title from the properties, and the returned editor
		// pane's page is checked by how its path ends.
		JEditorPane ajuda = Programa.fecharAjuda(UtilResources.getProperty("paanet.entrega.ajuda.ajuda.titulo"));
		assertTrue(ajuda.getPage().toString().endsWith("ajuda/estoque/00.html"));
		Programa.menu("menu.ajuda.sobre");
		JEditorPane sobre = Programa.fecharAjuda(UtilResources.getProperty("paanet.entrega.ajuda.sobre.titulo"));
		assertTrue(sobre.getPage().toString().endsWith("ajuda/estoque/sobre.html"));
	}
}

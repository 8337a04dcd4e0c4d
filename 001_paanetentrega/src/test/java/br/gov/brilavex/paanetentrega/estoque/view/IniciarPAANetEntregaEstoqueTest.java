package br.gov.brilavex.paanetentrega.estoque.view;

import static br.gov.brilavex.paanetentrega.Programa.janela;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.brilavex.paanetentrega.Dialogos;
import br.gov.brilavex.paanetentrega.Programa;
import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;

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
		assertEquals(5, ApplicationController.getInstanciaEntrega().getListaAbas().size());
		assertEquals("/resources/images/titulo_cpr_estoque.jpg", new PAANetViewEstoque().getImagemTopo());
	}
}

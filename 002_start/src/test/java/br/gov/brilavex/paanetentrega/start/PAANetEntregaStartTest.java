package br.gov.brilavex.paanetentrega.start;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;

import java.io.File;

import org.junit.jupiter.api.Test;

class PAANetEntregaStartTest {

	@Test
	void semProgramaInstaladoIniciaOModuloPedido() throws Exception {
		assertFalse(new File("core/PAANetEntrega.jar").exists());
		PAANetEntregaStart.main(new String[] {"PAANetEntregaEstoque"});
		assertTrue(ApplicationController.getFramePrincipal().isShowing());
		assertEquals("estoque", ApplicationController.getInstanciaEntrega().getMecanismo());
	}
}

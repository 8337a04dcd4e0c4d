/*
 * Integration tests that start the donation module once through its main and then drive it with
 * Programa's helpers. They check the main window's title, size, menus and footer, then open and
 * close the delivery panel from the Arquivo menu, and finally read the exit status that Sair gives
 * through Programa.saida. All tests act on the one window started in setup, so a test that swaps
 * the centre panel puts it back before it ends.
 */
package br.gov.brilavex.paanetentrega.doacao.view;

import static br.gov.brilavex.paanetentrega.Programa.janela;
import static br.gov.brilavex.paanetentrega.Programa.menu;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.brilavex.paanetentrega.Dialogos;
import br.gov.brilavex.paanetentrega.Programa;
import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.view.ViewPrincipal;

import java.awt.BorderLayout;
import java.awt.Component;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class IniciarPAANetEntregaDoacaoTest {

	@BeforeAll
	static void iniciar() throws Exception {
		// Runs once for the class, so every test sees the same window and must leave it as it
		// found it.
		Programa.pasta();
		Dialogos.iniciar();
		IniciarPAANetEntregaDoacao.main(new String[0]);
		Programa.esperar();
	}

	private static Component centro() {
		// Reads which component the BorderLayout holds in its CENTER slot, the one it lays out
		// there after a panel swap.
		return ((BorderLayout) janela().getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
	}

	@Test
	void abreAJanelaPrincipalComOMenuDoMenuXml() throws Exception {
		ViewPrincipal janela = janela();
		assertTrue(janela.isShowing());
		assertEquals("PAANET Entrega 1.0", janela.getTitle());
		assertEquals(770, janela.getWidth());
		assertEquals(600, janela.getHeight());
		assertEquals("Arquivo", janela.getCustomMenuBar().getMenu(0).getText());
		assertEquals("Ajuda", janela.getCustomMenuBar().getMenu(1).getText());
		assertEquals("Registrar entrega", janela.getCustomMenuBar().getMapaItensMenu().get("menu.arquivo.registrar").getText());
		// With no delivery open, Salvar is expected to be disabled.
		assertFalse(janela.getCustomMenuBar().getMapaItensMenu().get("menu.arquivo.salvar").isEnabled());
		assertEquals("PAANET Entrega - Programa de Aquisição de Alimentos", janela.getRodape().getNotaRodape());
		assertSame(janela.getPanelCentro(), centro());
	}

	@Test
	void registrarEntregaAbreOsPlanosEFecharVoltaAoInicio() throws Exception {
		menu("menu.arquivo.registrar");
		// Registrar replaces the main centre panel with the delivery panel, with the planoexecucao
		// tab active.
		assertSame(ApplicationController.getInstanciaEntrega(), centro());
		assertEquals("planoexecucao", ApplicationController.getInstanciaEntrega().getIdAbaAtual());
		// While a delivery is open, Fechar is on and Registrar is off; closing turns Registrar
		// back on.
		assertTrue(janela().getCustomMenuBar().getMapaItensMenu().get("menu.arquivo.fechar").isEnabled());
		assertFalse(janela().getCustomMenuBar().getMapaItensMenu().get("menu.arquivo.registrar").isEnabled());

		// Closing brings the shared window back to its starting centre panel, which the first
		// test's check of the centre depends on.
		menu("menu.arquivo.fechar");
		assertSame(janela().getPanelCentro(), centro());
		assertTrue(janela().getCustomMenuBar().getMapaItensMenu().get("menu.arquivo.registrar").isEnabled());
	}

	@Test
	void sairEncerraOPrograma() throws Exception {
		// Sair must give exit status 0.
		assertEquals(0, Programa.saida(() -> menu("menu.arquivo.sair")));
	}
}

package br.gov.brilavex.paanetentrega;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.view.ViewPrincipal;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Starts a module as its main class does, in a working folder of its own, and works it as a user
 * does: menu items, buttons and the actions they name, always on the event thread.
 */
public final class Programa {

	private static File pasta;

	private Programa() {
	}

	/** The working folder, where the program keeps dados/. Made once per test JVM. */
	public static synchronized File pasta() throws Exception {
		if (pasta == null) {
			pasta = Files.createTempDirectory("paanet").toFile();
			System.setProperty("user.dir", pasta.getAbsolutePath());
		}
		return pasta;
	}

	public static ViewPrincipal janela() {
		return ApplicationController.getFramePrincipal();
	}

	public static void executar(final String url) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				try {
					ApplicationController.doGet(url);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	public static void clicar(final AbstractButton botao) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				botao.doClick(0);
			}
		});
	}

	public static void menu(String chave) throws Exception {
		clicar(janela().getCustomMenuBar().getMapaItensMenu().get(chave));
	}

	/** Lets the event thread finish what was queued, popups included. */
	public static void esperar() throws Exception {
		Thread.sleep(200);
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
}

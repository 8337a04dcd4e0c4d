package br.gov.brilavex.paanetentrega;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.view.ViewPrincipal;
import br.gov.brilavex.paanetentrega.commons.view.ajuda.ViewAjudaPAANet;
import br.gov.brilavex.paanetentrega.commons.view.componente.ComponentBase;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CTable;
import br.gov.brilavex.paanetentrega.commons.view.componente.text.CNumberTextField;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JTable;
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

	/** Types a text into a table cell and leaves it, as a user does. */
	public static void digitar(final CTable tabela, final int linha, final int coluna, final String texto) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				JTable tabelaSwing = tabela.getTable();
				tabelaSwing.editCellAt(linha, coluna);
				Component editor = tabelaSwing.getEditorComponent();
				((ComponentBase) editor).setValue(texto);
				if (editor instanceof CNumberTextField) {
					((CNumberTextField) editor).focusLost(new FocusEvent(editor, FocusEvent.FOCUS_LOST));
				}
				if (tabelaSwing.isEditing()) {
					tabelaSwing.getCellEditor().stopCellEditing();
				}
			}
		});
	}

	/** Clicks the check box or button of a table cell, as a user does. */
	public static void clicarCelula(final CTable tabela, final int linha, final int coluna) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				JTable tabelaSwing = tabela.getTable();
				tabelaSwing.editCellAt(linha, coluna);
				((AbstractButton) tabelaSwing.getEditorComponent()).doClick(0);
				if (tabelaSwing.isEditing()) {
					tabelaSwing.getCellEditor().stopCellEditing();
				}
			}
		});
	}

	/** The panel of the popup open under that id. */
	public static Object popup(String idView) throws Exception {
		esperar();
		return ApplicationController.getViewMap().get(idView).getPanelView();
	}

	/** Presses a key in the main window, as a user does. */
	public static void tecla(final int codigo) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				KeyboardFocusManager.getCurrentKeyboardFocusManager().dispatchEvent(
						new KeyEvent(janela(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, codigo, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	/** The help window open now, closed on return, and the pane of its page; null when none is open. */
	public static JEditorPane fecharAjuda(String titulo) throws Exception {
		esperar();
		for (Window janela : Window.getWindows()) {
			if (janela instanceof ViewAjudaPAANet && janela.isShowing() && titulo.equals(((ViewAjudaPAANet) janela).getTitle())) {
				JEditorPane pagina = Dialogos.procurar(janela, JEditorPane.class);
				janela.dispose();
				return pagina;
			}
		}
		return null;
	}

	/** Something the program does that may end it. */
	public interface Passo {
		void executar() throws Exception;
	}

	/** Runs the step with System.exit intercepted; returns the status it asked for, or -1. */
	@SuppressWarnings("removal")
	public static int saida(Passo passo) throws Exception {
		final int[] status = {-1};
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int codigo) {
				status[0] = codigo;
				throw new SecurityException("saída interceptada");
			}

			@Override
			public void checkPermission(Permission permissao) {
			}
		});
		try {
			passo.executar();
		} finally {
			System.setSecurityManager(null);
		}
		return status[0];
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

package br.gov.brilavex.paanetentrega;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers the program's modal dialogs as a user would, so that no test waits on one: records the
 * text of each message and confirmation, answers confirmations with the option set in
 * {@link #resposta}, and answers the file chooser with {@link #arquivo}.
 */
public final class Dialogos {

	private static final List<String> MENSAGENS = new ArrayList<String>();
	/** Index of the option chosen in confirmations: 0 is "Sim". */
	public static volatile int resposta = 0;
	/** File chosen in the file chooser; null cancels it. */
	public static volatile File arquivo;
	private static Thread vigia;
	/** Dialogs seen open at the last look; read and written on the event thread only. */
	private static final Set<Window> VISTAS = new HashSet<Window>();

	private Dialogos() {
	}

	public static synchronized void iniciar() {
		if (vigia != null) {
			return;
		}
		vigia = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(100);
						SwingUtilities.invokeAndWait(new Runnable() {
							@Override
							public void run() {
								responder();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, "dialogos");
		vigia.setDaemon(true);
		vigia.start();
	}

	private static void responder() {
		Set<Window> abertas = new HashSet<Window>();
		for (Window janela : Window.getWindows()) {
			if (!(janela instanceof JDialog) || !janela.isShowing()) {
				continue;
			}
			abertas.add(janela);
			// A dialog is answered only once it was already open at the previous look: a modal
			// dialog shown off the event thread and hidden before its show() starts waiting would
			// keep that thread waiting for ever.
			if (VISTAS.add(janela)) {
				continue;
			}
			JOptionPane painel = procurar(janela, JOptionPane.class);
			if (painel != null) {
				synchronized (MENSAGENS) {
					MENSAGENS.add(String.valueOf(painel.getMessage()));
				}
				Object[] opcoes = painel.getOptions();
				painel.setValue(opcoes == null ? Integer.valueOf(JOptionPane.OK_OPTION) : opcoes[resposta]);
				janela.dispose();
				continue;
			}
			JFileChooser seletor = procurar(janela, JFileChooser.class);
			if (seletor != null) {
				if (arquivo == null) {
					seletor.cancelSelection();
				} else {
					seletor.setSelectedFile(arquivo);
					seletor.approveSelection();
				}
			}
		}
		VISTAS.retainAll(abertas);
	}

	/** The first component of that type in the tree under componente, or null. */
	static <T> T procurar(Component componente, Class<T> tipo) {
		if (tipo.isInstance(componente)) {
			return tipo.cast(componente);
		}
		if (componente instanceof Container) {
			for (Component filho : ((Container) componente).getComponents()) {
				T achado = procurar(filho, tipo);
				if (achado != null) {
					return achado;
				}
			}
		}
		return null;
	}

	/** Waits up to 20 s for a message (the server's answers come on another thread). */
	public static List<String> esperarMensagens() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			synchronized (MENSAGENS) {
				if (!MENSAGENS.isEmpty()) {
					break;
				}
			}
			Thread.sleep(100);
		}
		return mensagens();
	}

	/** Returns the messages shown since the last call and forgets them. */
	public static List<String> mensagens() {
		synchronized (MENSAGENS) {
			List<String> copia = new ArrayList<String>(MENSAGENS);
			MENSAGENS.clear();
			return copia;
		}
	}
}

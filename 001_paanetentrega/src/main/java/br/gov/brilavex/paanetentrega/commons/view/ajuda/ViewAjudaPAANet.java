/*
 * Shows an HTML page loaded from the classpath in a non-resizable window and lets the user follow
 * its links. The constructor builds a read-only HTML pane inside a scroll pane, then calls
 * actionGo, which resolves the path and hands the URL to showPage; a path that resolves to nothing
 * opens an error dialog instead. hyperlinkUpdate, registered on the pane, routes each clicked link
 * either to the HTML document, to the system browser or back into showPage.
 */
package br.gov.brilavex.paanetentrega.commons.view.ajuda;

import br.gov.brilavex.paanetentrega.util.UtilResources;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class ViewAjudaPAANet extends JFrame implements HyperlinkListener {
	/** Define o serial UID. */
	private static final long serialVersionUID = -5666514097290944191L;

	private JEditorPane displayEditorPane;

	public ViewAjudaPAANet(String title, String arquivo) {
		super(title);

		setResizable(false);

		displayEditorPane = new JEditorPane();
		displayEditorPane.setContentType("text/html");
		displayEditorPane.setEditable(false);
		// Registers this frame so link clicks on the pane reach hyperlinkUpdate.
		displayEditorPane.addHyperlinkListener(this);
		displayEditorPane.setAutoscrolls(true);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(displayEditorPane), BorderLayout.CENTER);
		
		// Must run after displayEditorPane is assigned, since showPage uses it.
		actionGo(arquivo);
	}

	private void actionGo(String caminho) {
		URL verifiedUrl = getClass().getClassLoader().getResource(caminho);
		if (verifiedUrl != null) {
			showPage(verifiedUrl, true);
		} else {
			showError("Invalid URL");
		}
	}

	/**
	 * Shows error message for specified URL.
	 * 
	 * @param msg
	 *            Error message
	 */
	private void showError(String msg) {
		JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Loads and shows web page for specified URL.
	 * 
	 * @param pageUrl
	 *            Page's URL
	 * @param addToHistory
	 *            Add page to history flag
	 */

	private void showPage(URL pageUrl, boolean addToHistory) {
		// The wait cursor stays up while setPage runs, and the finally block restores the default
		// cursor whether loading succeeds or fails.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			displayEditorPane.setPage(pageUrl);

		} catch (Exception e) {
			showError("Unable to load page");
		} finally {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * Handle hyperlink's events on Ajuda page
	 * 
	 * @param hle
	 *            Hiperlink event
	 */
	public void hyperlinkUpdate(HyperlinkEvent hle) {
		// Only clicks act; hover enter and exit events are ignored.
		if (hle.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			if (hle instanceof HTMLFrameHyperlinkEvent) {
				HTMLFrameHyperlinkEvent evt = (HTMLFrameHyperlinkEvent) hle;
				HTMLDocument doc = (HTMLDocument) displayEditorPane.getDocument();
				doc.processHTMLFrameHyperlinkEvent(evt);
			} else if (hle.getURL().getHost().equals("www.ajuda.example")) {
				try {
					// The host test only selects this branch: the browser opens the URI from the
					// paanet.entrega.ajuda.manual.url property, not the clicked link.
					Desktop.getDesktop().browse(URI.create(UtilResources.getProperty("paanet.entrega.ajuda.manual.url")));
				} catch (IOException e) {
                                    // Intentional empty catch (failure to open the browser is ignored)
				}
			} else {
				// Any other link replaces the current page in this same pane.
				showPage(hle.getURL(), true);
			}
		}
	}
}

/*
 * Dialog owned by the main frame that hosts a ViewBasicPopup panel, titled from the resource key
 * the panel gives and sized to the given width and height. The constructor packs, centers and
 * shows it. Closing it with the window button disposes it.
 */
package br.gov.brilavex.paanetentrega.commons.controller;

import br.gov.brilavex.paanetentrega.commons.view.ViewBasicPopup;
import br.gov.brilavex.paanetentrega.util.UtilResources;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Wraps the JPanel version so that we can use it in a dialog
 */
public class CustomDialog extends JDialog {

	private final ViewBasicPopup panelView;

	public CustomDialog(final JFrame frameParent, ViewBasicPopup jPanelView, int largura, int altura) {
		super(frameParent);
		this.panelView = jPanelView;
		this.setTitle(UtilResources.getProperty(panelView.getTitulo()));
		this.setLayout(new BorderLayout());
		this.setPreferredSize(new Dimension(largura, altura));
		this.add(jPanelView, BorderLayout.CENTER);
		this.pack();
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setLocationRelativeTo(frameParent);
		this.setVisible(true);
	}

	public ViewBasicPopup getPanelView() {
		return panelView;
	}

	/**
	 * Closing is left to the panel's own doClose.
	 */
	public void doClose() throws Exception {
		getPanelView().doClose();
	}

}

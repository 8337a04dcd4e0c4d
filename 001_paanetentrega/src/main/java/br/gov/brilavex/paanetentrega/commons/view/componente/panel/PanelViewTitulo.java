/*
 * Transparent panel with an empty 12-pixel strip at the top. After its children are painted, it
 * draws a gray bold title looked up from a resource key and an optional separator line, both
 * starting at the margin. Subclasses place their content in the other BorderLayout regions and can
 * size fields with ajustarTamanhoCampos.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.panel;

import br.gov.brilavex.paanetentrega.util.UtilResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Painel padronizado de titulo das telas.
 * 
 * 
 */
public class PanelViewTitulo extends JPanel {

	private final String chaveTitulo;

	private boolean imprimirLinha = Boolean.TRUE;

	private final JPanel panelTitulo = new JPanel();

	private final int margem;

	public PanelViewTitulo(String titulo) {
		// Default left margin, in pixels, for the title and the line.
		this(titulo, 26);
	}

	public PanelViewTitulo(String chaveTitulo, int margem) {
		super();
		this.chaveTitulo = chaveTitulo;
		this.margem = margem;
		setLayout(new BorderLayout());

		getPanelTitulo().setPreferredSize(new Dimension(0, 12));
		getPanelTitulo().setOpaque(Boolean.FALSE);
		this.add(getPanelTitulo(), BorderLayout.NORTH);
		this.setOpaque(Boolean.FALSE);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);

		// The title is looked up on every paint. Nothing is drawn when the lookup returns null.
		final String titulo = UtilResources.getProperty(getChaveTitulo());
		if (titulo != null) {
			Font f = new Font("Verdana", Font.BOLD, 11);
			g.setColor(new Color(153, 153, 153));
			g.setFont(f);
			// A baseline at y 10 places the text inside the 12-pixel title strip.
			g.drawString(titulo, getMargem(), 10);
		}
		if (isImprimirLinha()) {
			g.setColor(new Color(204, 204, 204));
			// The line runs at y 16 from the margin to a fixed x of 740, whatever the panel's
			// width.
			g.drawLine(getMargem(), 16, 740, 16);
		}
	}

	/**
	 * Este metodo ajusta o tamanho dos componentes de acordo com o informado.
	 * 
	 * @param largura
	 * @param altura
	 * @param componentes
	 */
	protected void ajustarTamanhoCampos(int largura, int altura, Component... componentes) {
		// Every given component gets this width and height as both its preferred and its maximum
		// size; the minimum size is left unchanged.
		Dimension dimension = new Dimension(largura, altura);
		for (Component component : componentes) {
			component.setPreferredSize(dimension);
			component.setMaximumSize(dimension);
		}
	}

	/**
	 * @return the chaveTitulo
	 */
	public String getChaveTitulo() {
		return chaveTitulo;
	}

	/**
	 * @param imprimirLinha
	 *            the imprimirLinha to set
	 */
	public void setImprimirLinha(boolean imprimirLinha) {
		this.imprimirLinha = imprimirLinha;
	}

	/**
	 * @return the imprimirLinha
	 */
	public boolean isImprimirLinha() {
		return imprimirLinha;
	}

	/**
	 * @return the margem
	 */
	public int getMargem() {
		return margem;
	}

	/**
	 * @return the panelTitulo
	 */
	public JPanel getPanelTitulo() {
		return panelTitulo;
	}

}

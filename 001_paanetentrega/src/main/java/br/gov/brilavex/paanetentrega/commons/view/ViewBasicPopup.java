/*
 * Base panel for pop-up screens. It is a white BorderLayout panel with a transparent 20-pixel
 * strip on top and a 50-pixel button bar at the bottom that lines buttons up to the right.
 * Subclasses fill the center and the button bar. paint then draws a green bold heading and a light
 * gray rule over everything. tituloTopo holds a property key, not the heading text itself.
 */
package br.gov.brilavex.paanetentrega.commons.view;

import br.gov.brilavex.paanetentrega.util.UtilResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Jpanel que servirá como base para todos os pop-ups criados.
 */
public class ViewBasicPopup extends JPanel {

	private final String idView;
	private String titulo;
	private final JPanel panelTopo = new JPanel();
	private final JPanel panelBotoes = new JPanel();
	private String tituloTopo;

	private static final Color COR_VERDE_ESCURO = new Color(100, 181, 168);

	public ViewBasicPopup(String idView) {

		this.idView = idView;

		this.setLayout(new BorderLayout());
		this.setBackground(Color.WHITE);

		this.getPanelTopo().setPreferredSize(new Dimension(0, 20));
		this.getPanelBotoes().setPreferredSize(new Dimension(0, 50));

		this.getPanelTopo().setOpaque(false);
		this.getPanelBotoes().setOpaque(false);

		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);

		this.getPanelBotoes().setLayout(flowLayout);
		this.getPanelBotoes().setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

		this.add(this.getPanelTopo(), BorderLayout.NORTH);
		this.add(this.getPanelBotoes(), BorderLayout.SOUTH);

		// The border is 15 pixels on top, left and bottom and 25 on the right. The top strip then
		// spans y=15 to 35, which keeps the heading baseline at y=20 and the rule at y=30 clear of
		// children.
		this.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 25));
	}

	@Override
	public void paint(Graphics g) {

		// super.paint runs first, so the heading and rule are drawn after, and over, the children
		// and border.
		super.paint(g);

		Font font = new Font("Verdana", Font.BOLD, 12);

		g.setColor(COR_VERDE_ESCURO);
		g.setFont(font);
		// The stored value is used as a resource key and the looked-up text is what appears.
		g.drawString(UtilResources.getProperty(this.getTituloTopo()), 15, 20);

		g.setColor(new Color(204, 204, 204));
		// The rule runs from x=15 to 30 pixels short of the right edge; on a 400-pixel-wide panel
		// it ends at x=370.
		g.drawLine(15, 30, this.getWidth() - 30, 30);
	}

	/**
	 * Método chamado na saída da tela para executar finalizações.
	 */
	public void doClose() throws Exception {

	}

	public String getIdView() {
		return this.idView;
	}

	public JPanel getPanelTopo() {
		return this.panelTopo;
	}

	public JPanel getPanelBotoes() {
		return this.panelBotoes;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getTitulo() {
		return this.titulo;
	}

	public void setTituloTopo(String tituloTopo) {
		this.tituloTopo = tituloTopo;
	}

	public String getTituloTopo() {
		return this.tituloTopo;
	}
}

/*
 * Titled panel that puts a CPanelGroupLayout on a light green background below a 5-pixel spacer,
 * and can draw a light gray line along its bottom edge. Callers add components through
 * adicionarComponente, using the grouped layout's mapping strings, and call construir once all are
 * added. Both calls are passed straight to the inner panel.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Painel de dados totais.
 * 
 * 
 */
public class CPanelTotal extends PanelViewTitulo {

	private final CPanelGroupLayout panelDadosTotal = new CPanelGroupLayout();

	private final JPanel panelDados = new JPanel();

	/**
	 * Defaults to true. It is read on every paint, so a change shows at the next repaint.
	 */
	private boolean imprimirLinhaAbaixo = Boolean.TRUE;

	private final static Color COR_VERDE_CLARO = new Color(211, 235, 231);

	public CPanelTotal(String titulo) {
		super(titulo);
		configurarComponentes();
	}

	/**
	 * The margin goes to PanelViewTitulo and also sets where the bottom line starts.
	 */
	public CPanelTotal(String titulo, int margem) {
		super(titulo, margem);
		configurarComponentes();
	}

	private void configurarComponentes() {
		getPanelDados().setBackground(COR_VERDE_CLARO);
		getPanelDados().setLayout(new BorderLayout());

		JPanel panel = new JPanel();
		panel.setOpaque(Boolean.FALSE);
		panel.setPreferredSize(new Dimension(0, 5));
		getPanelDados().add(panel, BorderLayout.NORTH);
		getPanelDados().add(getPanelDadosTotal(), BorderLayout.CENTER);
		getPanelDados().setBorder(BorderFactory.createEmptyBorder(1, 6, 2, 2));
		this.add(getPanelDados(), BorderLayout.CENTER);

		// Raises the title strip from the 12 pixels set by the superclass constructor, which runs
		// first, to 17.
		getPanelTitulo().setPreferredSize(new Dimension(0, 17));
		getPanelDadosTotal().setOpaque(Boolean.TRUE);
		getPanelDadosTotal().setBackground(COR_VERDE_CLARO);
		// Only gaps between components remain; the empty border set above provides the outer
		// spacing.
		getPanelDadosTotal().getGroupLayout().setAutoCreateContainerGaps(Boolean.FALSE);

	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);

		if (isImprimirLinhaAbaixo()) {
			// Ajusta a margem esquerda de acordo com a margem do titulo
			g.setColor(new Color(204, 204, 204));
			// Drawn after super.paint, so it lies over the children, on the last pixel row from
			// the margin to the right edge. For example, margem 26 on a 300x80 panel draws from
			// (26,79) to (299,79).
			g.drawLine(getMargem(), getHeight() - 1, getWidth() - 1, getHeight() - 1);
		}
	}

	public CPanelGroupLayout getPanelDadosTotal() {
		return panelDadosTotal;
	}

	public void adicionarComponente(String chaveMapeamento, Component component) throws Exception {
		getPanelDadosTotal().adicionarComponente(chaveMapeamento, component);
	}

	public void construir() {
		getPanelDadosTotal().construir();
	}

	/**
	 * @return the panelDados
	 */
	public JPanel getPanelDados() {
		return panelDados;
	}

	/**
	 * This overload unboxes its argument, so a null throws NullPointerException.
	 */
	public void setImprimirLinhaAbaixo(Boolean imprimirLinhaAbaixo) {
		this.imprimirLinhaAbaixo = imprimirLinhaAbaixo.booleanValue();
	}

	/**
	 * @param imprimirLinhaAbaixo
	 *            the imprimirLinhaAbaixo to set
	 */
	public void setImprimirLinhaAbaixo(boolean imprimirLinhaAbaixo) {
		this.imprimirLinhaAbaixo = imprimirLinhaAbaixo;
	}

	/**
	 * @return the imprimirLinhaAbaixo
	 */
	public boolean isImprimirLinhaAbaixo() {
		return imprimirLinhaAbaixo;
	}

}

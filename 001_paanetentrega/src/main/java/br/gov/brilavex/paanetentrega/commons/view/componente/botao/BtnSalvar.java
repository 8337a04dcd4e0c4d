/*
 * Draws a 24 by 24 save button from btn_salvar.jpg, with a transparent background and a tooltip.
 * Clicks go through BtnNavegacaoActionListener, which dispatches the acao string to the controller
 * when it is not null or empty. The image is reloaded on every paint and drawn at the origin; if
 * the resource is missing, only the blank button remains.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.botao;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class BtnSalvar extends JButton implements CButtonBase {

	private ImageIcon imageIcon = null;
	private String acao;

	public BtnSalvar() {
		super(" ");

		/* dimensoes do botao */
		final int width = 24;
		setPreferredSize(new Dimension(width, 24));
		setMinimumSize(new Dimension(width, 24));
		setSize(new Dimension(width, 24));

		/* Irá permitir que o fundo do botão seja transparente */
		setContentAreaFilled(false);
		setBorderPainted(false);

		/* cursor para parecer link */
		setCursor(new Cursor(Cursor.HAND_CURSOR));

		// Uses the navigation listener, so no &value= is appended; getValue returns null here
		// anyway.
		addActionListener(new BtnNavegacaoActionListener());

		setToolTipText("Salvar entrega incompleta");
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		final Graphics2D g2 = (Graphics2D) g;

		String nomeImageIcon = "/resources/images/btn_salvar.jpg";

		imageIcon = getImageIcon(nomeImageIcon);

		if (imageIcon != null) {
			g2.drawImage(imageIcon.getImage(), 0, 0, null, null);
		}
	}

	/**
	 * Cria uma ImageIcon a partir de um arquivo.
	 * 
	 * @param caminho
	 * @return ImageIcon or null.
	 */
	private ImageIcon getImageIcon(String caminho) {
		if (caminho == null || caminho.trim().length() == 0) {
			return null;
		}

		URL imgURL = getResource(caminho);

		if (imgURL == null) {
			return null;
		}

		return new ImageIcon(imgURL);
	}

	private URL getResource(String caminho) {

		// Resolved through BtnNavegacao's class; with the leading slash the path is absolute, so
		// either class gives the same lookup.
		return BtnNavegacao.class.getResource(caminho);

	}

	@Override
	public void setValue(Object value) {
	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setAcao(String acao) {
		this.acao = acao;
	}

	@Override
	public String getAcao() {
		return acao;
	}
}

/*
 * Draws a fixed-size navigation button from a JPEG chosen by its id, its position and its active
 * state, and passes clicks to the application controller. The constructor sizes the button, hides
 * its background and border, and attaches a BtnNavegacaoActionListener, which dispatches the acao
 * string. paintComponent rebuilds the image path on every paint, so setAtivo's repaint is enough
 * to switch between the normal and off images. getValue and setValue carry no data here.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.botao;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * 
 * Botão de navegação desenhado com imagem.
 *
 */

public class BtnNavegacao extends JButton implements CButtonBase {

	/**
	 * Values for opcaoBotao; any value other than BOTAO_SUPERIOR is drawn with the _inf image.
	 */
	public static final int BOTAO_SUPERIOR = 1;
	public static final int BOTAO_INFERIOR = 2;

	private final String idBotao;
	private String acao;
	/**
	 * Changes only the image and the cursor; clicks still dispatch acao while it is false.
	 */
	private boolean ativo = Boolean.TRUE;
	private ImageIcon imageIcon = null;
	private final int opcaoBotao;

	public BtnNavegacao(String idBotao, int opcaoBotao) {
		super(" ");

		this.opcaoBotao = opcaoBotao;
		this.idBotao = idBotao;

		/* dimensoes do botao */
		final int width = "btnAvancar".equals(getIdBotao()) ? 82 : 89;
		// Width is 82 only for the id btnAvancar and 89 for every other id; height is 24 in both
		// cases.
		setPreferredSize(new Dimension(width, 24));
		setMinimumSize(new Dimension(width, 24));
		setSize(new Dimension(width, 24));

		/* Irá permitir que o fundo do botão seja transparente */
		setContentAreaFilled(false);
		setBorderPainted(false);

		/* cursor para parecer link */
		setCursor(new Cursor(Cursor.HAND_CURSOR));

		addActionListener(new BtnNavegacaoActionListener());

	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		final Graphics2D g2 = (Graphics2D) g;

		// Example: id btnAvancar, BOTAO_INFERIOR and inactive give
		// /resources/images/proximo_inf_off.jpg.
		String nomeImageIcon = "/resources/images/";

		if ("btnAvancar".equals(getIdBotao())) {
			nomeImageIcon += "proximo";
		} else {
			nomeImageIcon += "anterior";
		}

		if (getOpcaoBotao() == BOTAO_SUPERIOR) {
			nomeImageIcon += "_sup";
		} else {
			nomeImageIcon += "_inf";
		}

		if (!isAtivo()) {
			nomeImageIcon += "_off";
		}

		nomeImageIcon += ".jpg";

		imageIcon = getImageIcon(nomeImageIcon);

		// A missing image leaves the transparent button blank.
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

		// The leading slash makes the path absolute from the classpath root.
		return BtnNavegacao.class.getResource(caminho);

	}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public void setValue(Object value) {
	}

	public String getIdBotao() {
		return idBotao;
	}

	public String getAcao() {
		return acao;
	}

	public void setAtivo(boolean isAtivo) {
		if (isAtivo) {
			setCursor(new Cursor(Cursor.HAND_CURSOR));
		} else {
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		this.ativo = isAtivo;

		repaint();
	}

	public boolean isAtivo() {
		return this.ativo;
	}

	public void setAcao(String acao) {
		this.acao = acao;
	}

	public int getOpcaoBotao() {
		return opcaoBotao;
	}
}

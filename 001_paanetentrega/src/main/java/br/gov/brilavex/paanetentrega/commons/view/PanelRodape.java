/*
 * Footer strip, 24 pixels high, for the main window. It paints a background image and then a gray
 * note whose text comes from the resource properties. It also holds the back and forward
 * navigation buttons, pushed to the right edge. Each button is bound to a controller action string
 * asking for the previous or next screen. The buttons start hidden. Callers show them through
 * exibirBotoes and enable them through the buttons themselves.
 */
package br.gov.brilavex.paanetentrega.commons.view;

import br.gov.brilavex.paanetentrega.commons.view.componente.botao.BtnNavegacao;
import br.gov.brilavex.paanetentrega.util.UtilResources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Rodapé do PAANet. A imagem deve estar no classpath.
 */
public class PanelRodape extends JPanel {

    private ImageIcon imageIcon = null;
    private String notaRodape;
    private final BtnNavegacao btnAvancar = new BtnNavegacao("btnAvancar", BtnNavegacao.BOTAO_INFERIOR);
    private final BtnNavegacao btnVoltar = new BtnNavegacao("btnVoltar", BtnNavegacao.BOTAO_INFERIOR);

    public PanelRodape() {

	// Width 0 leaves the width to the parent layout; only the 24-pixel height is requested, and
	// the note baseline at y=16 sits inside it.
	this.setPreferredSize(new Dimension(0, 24));
	this.setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

	this.setNotaRodape(UtilResources.getProperty("paanet.entrega.nota.rodape"));

	// Glue added before the buttons takes all spare width, so Voltar and then Avancar end up at
	// the right end, in that order.
	this.add(Box.createHorizontalGlue());

	this.getBtnAvancar().setAcao("manterEntregaAction?metodo=proximo");
	this.getBtnVoltar().setAcao("manterEntregaAction?metodo=anterior");

	this.add(this.getBtnVoltar());
	this.add(this.getBtnAvancar());

	this.imageIcon = this.getImageIcon("/resources/images/rodape_index.jpg");
	// Buttons stay hidden until a caller passes true to exibirBotoes.
	this.exibirBotoes(Boolean.FALSE);
    }

    public void exibirBotoes(boolean exibir) {

	this.getBtnVoltar().setVisible(exibir);
	this.getBtnAvancar().setVisible(exibir);
    }

    private ImageIcon getImageIcon(String caminhoArquivo) {

	ImageIcon image = null;

	if ((caminhoArquivo != null) && (caminhoArquivo.trim().length() != 0)) {

	    URL url = this.getResource(caminhoArquivo);

	    if (url == null) {
		return null;
	    }

	    image = new ImageIcon(url);
	}
	return image;
    }

    @Override
    protected void paintComponent(Graphics g) {

	super.paintComponent(g);

	Graphics2D g2 = (Graphics2D) g;
	// The image is drawn before the text so the note lands on top of it; with no image found, only
	// the text is painted.
	if (this.imageIcon != null) {
	    g2.drawImage(imageIcon.getImage(), 0, 0, null, null);
	}
	g2.setColor(Color.GRAY);
	g2.setFont(new Font("Trebuchet MS", Font.BOLD, 11));
	g2.drawString(this.getNotaRodape(), 10, 16);
    }

    private URL getResource(String name) {

	// Uses PanelRodape.class rather than getClass, so the lookup does not change for subclasses;
	// the path used is absolute from the classpath root.
	return PanelRodape.class.getResource(name);
    }

    public void setNotaRodape(String notaRodape) {
	this.notaRodape = notaRodape;
    }

    public String getNotaRodape() {
	return this.notaRodape;
    }

    public ImageIcon getImageIcon() {
	return this.imageIcon;
    }

    public void setImageIcon(ImageIcon imageIcon) {
	this.imageIcon = imageIcon;
    }

    public BtnNavegacao getBtnAvancar() {
	return this.btnAvancar;
    }

    public BtnNavegacao getBtnVoltar() {
	return this.btnVoltar;
    }
}

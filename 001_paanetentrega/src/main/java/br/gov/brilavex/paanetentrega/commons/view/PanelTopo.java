/*
 * Transparent header panel, 55 pixels high, that paints one classpath image at its top-left
 * corner. The constructor resolves the path once and caches the icon, and paintComponent only
 * redraws it. A null, empty or unresolved path leaves no image drawn.
 */
package br.gov.brilavex.paanetentrega.commons.view;

import br.gov.brilavex.paanetentrega.util.UtilString;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class PanelTopo extends JPanel {

    private final String imagem;
    private ImageIcon imageIcon = null;

    public PanelTopo(String imagem) {
        // Width 0 defers to the layout: in the main window's BorderLayout north slot, the panel is
        // stretched to full width and keeps the 55-pixel height.
        this.setPreferredSize(new Dimension(0, 55));
        this.imagem = imagem;
        this.setOpaque(false);

        if (!UtilString.isNullOrEmpty(this.getImagem())) {
            this.imageIcon = this.getImageIcon(this.getImagem());
        }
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
        if (this.imageIcon != null) {
            g2.drawImage(this.imageIcon.getImage(), 0, 0, null, null);
        }
    }

    private URL getResource(String name) {

        // Fixed to PanelTopo.class, so relative names resolve against this package even for
        // subclasses.
        return PanelTopo.class.getResource(name);
    }

    public String getImagem() {
        return this.imagem;
    }
}

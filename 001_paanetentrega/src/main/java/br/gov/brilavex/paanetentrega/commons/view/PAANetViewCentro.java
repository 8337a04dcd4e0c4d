/*
 * Transparent Swing panel that paints one classpath image at its top-left corner, under any child
 * components. The constructor resolves the path once and caches the icon. paintComponent only
 * redraws that cached icon. A path that is null, empty or not found leaves the panel showing no
 * image.
 */
package br.gov.brilavex.paanetentrega.commons.view;

import br.gov.brilavex.paanetentrega.util.UtilString;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class PAANetViewCentro extends JPanel {

    private final String imagem;
    private ImageIcon imageIcon = null;

    public PAANetViewCentro(String imagem) {

        this.setOpaque(false);
        this.imagem = imagem;
        this.setOpaque(false);

        if (!UtilString.isNullOrEmpty(this.getImagem())) {
            // Loading happens only here, and imagem is final, so showing a different image takes a
            // new panel.
            this.imageIcon = this.getImageIcon(this.getImagem());
        }
    }

    @Override
    protected void paintComponent(Graphics g) {

        super.paintComponent(g);

        Graphics2D g2 = (Graphics2D) g;
        if (this.imageIcon != null) {
            g2.drawImage(this.imageIcon.getImage(), 0, 0, null, null);
        }
    }

    private ImageIcon getImageIcon(String caminhoArquivo) {

        ImageIcon image = null;

        if ((caminhoArquivo != null) && (caminhoArquivo.trim().length() != 0)) {

            // Relative names resolve against the package of the runtime class (this.getClass()),
            // so a subclass in another package would look elsewhere. Names starting with '/'
            // resolve from the classpath root.
            URL url = getResource(caminhoArquivo);

            if (url == null) {
                return null;
            }

            image = new ImageIcon(url);
        }
        return image;
    }

    private URL getResource(String name) {
        return this.getClass().getResource(name);
    }

    public String getImagem() {
        return this.imagem;
    }
}

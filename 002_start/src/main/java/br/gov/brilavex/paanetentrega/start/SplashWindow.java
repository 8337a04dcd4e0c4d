/*
 * Shows a fixed-size, always-on-top window sized to a bundled GIF and centred on screen, and
 * paints the image with a thin rounded black border; closing it does nothing, so the caller must
 * dispose it.
 */
package br.gov.brilavex.paanetentrega.start;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.Window;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class SplashWindow extends JFrame {

	protected ImageIcon splashImage;
	
	public SplashWindow(JFrame frame, String title) {
		setResizable(false);
		String splashImageName = "/br/gov/brilavex/paanetentrega/start/images/atualizando_sistema.gif";
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setAlwaysOnTop(true);
		URL url = SplashWindow.class.getResource(splashImageName);
		splashImage = new ImageIcon(url);
		if (splashImage != null) {
			setSize(splashImage.getIconWidth(),	splashImage.getIconHeight());
		}
		// Centring must come after setSize, since it reads the window's current size.
		center(this);
	}
	
	public void paint(Graphics g) {
		if (splashImage != null) {
			splashImage.paintIcon(this, g, 0, 0);
		}
		g.setColor(Color.BLACK);
		// Subtracting one from the width and height keeps the border inside the window.
		g.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 7, 7);
	}
	
	public static void main(String args[]) {
		new SplashWindow(null, "PAANET").setVisible(true);
	}
	
	public void center(Window window) {
		Dimension frameSize = window.getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// For a 1920-pixel screen and a 400-pixel window, x is (1920 - 400) / 2 = 760.
		window.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
	}

}

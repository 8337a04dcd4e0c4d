/*
 * Main application window: a fixed 770x600 frame stacking the header image, the central image
 * panel and the footer with navigation buttons. Its menu bar is built from a menu.xml resource,
 * and Escape presses are turned into a controller request. The constructor does all setup and ends
 * by showing the window centered on screen, so the menu and splash windows exist before it
 * appears. Two always-on-top splash windows with animated GIFs are created once and only toggled
 * afterwards. Hiding them goes through the event queue. Closing the frame disposes it, and the
 * windowClosed listener then ends the JVM.
 */
package br.gov.brilavex.paanetentrega.commons.view;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.view.componente.menu.CMenuBar;
import br.gov.brilavex.paanetentrega.commons.view.componente.menu.CMenuItem;
import br.gov.brilavex.paanetentrega.util.FileChooserUtil;
import br.gov.brilavex.paanetentrega.util.UtilMenu;
import br.gov.brilavex.paanetentrega.util.UtilResources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.KeyStroke;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ViewPrincipal extends JFrame {

	private final CMenuBar customMenuBar = new CMenuBar();
	private final PanelRodape rodape = new PanelRodape();
	private final PAANetViewCentro panelCentro;
	/**
	 * Both splashes are built once in the constructor and reused; later calls only show or hide
	 * them.
	 */
	private final SplashTransmissao fAnimacaoTransmissao;
	private final SplashAtualizacaoPlano fAnimacaoAtualizacaoPlano;
	/**
	 * Fixed sizes the splash constructors apply to their windows.
	 */
	private final int widthSplashTransmissao = 219;
	private final int heightSplashTransmissao = 90;
	private final int widthSplashAtualizacaoPlano = 219;
	private final int heightSplashAtualizacaoPlano = 107;

	public ViewPrincipal(PAANetView paanetView, String titulo) throws Exception {

		super(titulo);

		Image image = new ImageIcon(this.getClass().getResource("/resources/images/paanet.jpg")).getImage();
		this.setIconImage(image);

		// The central panel is kept in a field, unlike the header, so callers can reach it through
		// getPanelCentro.
		this.panelCentro = new PAANetViewCentro(paanetView.getImagemCentro());

		this.getContentPane().add(new PanelTopo(paanetView.getImagemTopo()), BorderLayout.NORTH);
		this.getContentPane().add(this.getPanelCentro(), BorderLayout.CENTER);
		this.getContentPane().add(this.getRodape(), BorderLayout.SOUTH);

		this.createMenuBar();

		this.setJMenuBar(this.getCustomMenuBar());

		// Minimum, preferred and maximum are all 770x600 with resizing off, so pack yields exactly
		// that size for centralizar to use.
		Dimension dimension = new Dimension(770, 600);
		this.setMinimumSize(dimension);
		this.setPreferredSize(dimension);
		this.setMaximumSize(dimension);
		this.setResizable(Boolean.FALSE);
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		this.pack();

		FileChooserUtil.traduzirFileChooser();

		// Verificando as requisições de teclas com o framework.
		KeyboardFocusManager keyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// The dispatcher sees every key event in the application before any component. Only Escape
		// presses are handled, by sending the handleEscape action to the controller. Returning
		// false leaves the event in normal dispatch.
		keyboardFocusManager.addKeyEventDispatcher(new KeyEventDispatcher() {

			@Override
			public boolean dispatchKeyEvent(KeyEvent e) {

				if (e.getID() == KeyEvent.KEY_PRESSED) {
					switch (e.getKeyCode()) {
						case KeyEvent.VK_ESCAPE:
							try {
								ApplicationController.doGet("manterEntregaAction?metodo=handleEscape");
								// Consumed only when the controller call returns without an
								// exception; on failure the stack trace is printed and the key
								// goes on unconsumed.
								e.consume();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
					}
				}
				return Boolean.FALSE;
			}
		});

		this.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosed(WindowEvent e) {
				// With DISPOSE_ON_CLOSE, windowClosed fires after disposal; exiting here ends the
				// process even if other windows or threads remain.
				System.exit(0);
			}
		});

		this.fAnimacaoTransmissao = new SplashTransmissao(this);
		this.fAnimacaoAtualizacaoPlano = new SplashAtualizacaoPlano(this);

		this.centralizar();

		this.setVisible(Boolean.TRUE);
	}

	private void centralizar() {

		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		int telaLargura = this.getSize().width;
		int telaAltura = this.getSize().height;
		// Uses the packed frame size; on a 1366x768 screen the 770x600 frame lands at (298, 84).
		this.setLocation((dimension.width - telaLargura) / 2, (dimension.height - telaAltura) / 2);
	}

	/**
	 * Cria o menu conforme definição existente no arquivo menu.xml.
	 */
	private void createMenuBar() {

		SAXReader reader = new SAXReader();
		InputStream isMenuXml = null;

		try {

			isMenuXml = this.getClass().getResourceAsStream("/resources/menu.xml");
			Document document = reader.read(isMenuXml);

			// A parse failure is only printed, so the window still opens, without any entries from
			// the file.
			this.converterXMLParaMenu(document);
		} catch (DocumentException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally whether parsing succeeded or not.
			try {
				if (isMenuXml != null) {
					isMenuXml.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void converterXMLParaMenu(Document document) {

		Element root = document.getRootElement();
		// Children of the root element become top-level menus, and every key starts with the
		// prefix menu.
		this.popularObjeto("menu", root);
	}

	/**
	 * Walks the XML tree recursively. Each key is the parent key plus '.' plus the element's key
	 * attribute. For example, an item key="salvar" under a menu key="arquivo" becomes
	 * menu.arquivo.salvar. That full key is both the property key for the label and the id the
	 * menu bar uses to find parents.
	 */
	private void popularObjeto(String parentOfChild, Element root) {

		@SuppressWarnings("unchecked")
		List<Element> childs = root.elements();

		for (Element entry : childs) {

			String key = parentOfChild + "." + this.getAtributo(entry, "key");
			String action = this.getAtributo(entry, "action");

			if (entry.elements().size() > 0) {
				// An element with children becomes a submenu. At root level the parent passed is
				// null, marking a top-level menu, and recursion then adds its children under the
				// new key.
				this.getCustomMenuBar().addMenu("menu".equals(parentOfChild) ? null : parentOfChild, key,
						UtilResources.getProperty(key), null);
				this.popularObjeto(key, entry);
			} else if ("true".equals(this.getAtributo(entry, "separador"))) {
				this.getCustomMenuBar().addSeparator(parentOfChild);
			} else {
				// Any other leaf is an item; shortcut and icone are optional and stay null when
				// absent.
				String shortcut = this.getAtributo(entry, "shortcut");
				String icon = this.getAtributo(entry, "icone");
				String enabled = this.getAtributo(entry, "enabled");

				KeyStroke keyStroke = null;

				if (shortcut != null) {
					keyStroke = UtilMenu.getAcelerator(shortcut);
				}
				if (icon != null) {
					// Icon names in the XML are relative to /resources/images/.
					icon = "/resources/images/" + icon;
				}

				this.getCustomMenuBar().addMenuItem(parentOfChild, key, UtilResources.getProperty(key), icon, null,
						keyStroke, action, enabled);
			}
		}
	}

	/**
	 * Ativa ou desativa os menus durante a entrega.
	 *
	 * @param ativar
	 */
	public void ativarMenusEntrega(boolean ativar) {

		Map<String, CMenuItem> listaMenusOpcoes = this.getCustomMenuBar().getMapaItensMenu();
		// String.matches must cover the whole key, so this selects keys that start with menu. and
		// end in fechar or salvar, such as menu.arquivo.salvar.
		String[] listaPadroes = {"menu.*.(fechar|salvar)"};

		for (String padrao : listaPadroes) {
			for (String menuAtual : listaMenusOpcoes.keySet()) {
				if (menuAtual.matches(padrao)) {
					listaMenusOpcoes.get(menuAtual).setEnabled(ativar);
				}
			}
		}

		// Registrar is set to the opposite state: enabled while the delivery items are disabled,
		// and vice versa.
		listaMenusOpcoes.get("menu.arquivo.registrar").setEnabled(!ativar);
	}

	/**
	 * Busca o valor do atributo informado no elemento.
	 *
	 * @param element
	 * @return
	 */
	private String getAtributo(Element element, String nomeAtributo) {

		@SuppressWarnings("unchecked")
		List<Attribute> listaAttributes = element.attributes();
		// Linear scan in which the first attribute with that exact name wins; null means the
		// attribute is absent, which popularObjeto uses for optional attributes.
		for (Attribute attribute : listaAttributes) {
			if (attribute.getName().equals(nomeAtributo)) {
				return attribute.getText();
			}
		}
		return null;
	}

	public CMenuBar getCustomMenuBar() {
		return this.customMenuBar;
	}

	public PanelRodape getRodape() {
		return this.rodape;
	}

	public void verificarBotoes(boolean isUltimaTela, boolean isPrimeiraTela) {

		// Forward is disabled on the last screen and back on the first; with both flags true, as
		// in a single-screen flow, both are disabled.
		this.getRodape().getBtnAvancar().setAtivo(!isUltimaTela);
		this.getRodape().getBtnVoltar().setAtivo(!isPrimeiraTela);
	}

	public PAANetViewCentro getPanelCentro() {
		return this.panelCentro;
	}

	public void esconderImagemTransmissaoAtualizacao() {

		// Queued on the event dispatch thread so callers off that thread can use it; both splashes
		// are hidden, whichever is showing.
		EventQueue.invokeLater(new AnimacaoCloser());
	}

	protected final class AnimacaoCloser implements Runnable {

		@Override
		public void run() {

			ViewPrincipal.this.fAnimacaoTransmissao.setVisible(Boolean.FALSE);
			ViewPrincipal.this.fAnimacaoAtualizacaoPlano.setVisible(Boolean.FALSE);
		}
	}

	public void exibirImagemTransmissao() throws Exception {
		// Shown on the calling thread, unlike hiding, which goes through the event queue.
		this.fAnimacaoTransmissao.setVisible(Boolean.TRUE);
	}

	public void exibirImagemAtualizacaoPlano() throws Exception {
		this.fAnimacaoAtualizacaoPlano.setVisible(Boolean.TRUE);
	}

	/**
	 * Undecorated window owned by the main frame, kept above other windows, that shows the
	 * transmission GIF.
	 */
	private class SplashTransmissao extends JWindow {

		public SplashTransmissao(Frame paramFrame) throws Exception {

			super(paramFrame);

			this.setAlwaysOnTop(Boolean.TRUE);
			this.setLocationRelativeTo(paramFrame);

			JPanel content = (JPanel) this.getContentPane();
			this.setSize(ViewPrincipal.this.widthSplashTransmissao, ViewPrincipal.this.heightSplashTransmissao);

			JLabel jLabel = new JLabel();
			URL urlImagem = ViewPrincipal.class.getResource("/resources/images/transmissao_entrega.gif");
			ImageIcon imageIcon = new ImageIcon(urlImagem);
			jLabel.setIcon(imageIcon);

			// O próprio label é notificado para animar o gif.
			imageIcon.setImageObserver(jLabel);
			// Positioned again after setSize, so centering on the frame uses the final 219x90
			// size.
			this.setLocationRelativeTo(paramFrame);

			content.add(jLabel, BorderLayout.NORTH);
		}
	}

	/**
	 * Same layout as SplashTransmissao, with the plan-update GIF and a 107-pixel height.
	 */
	private class SplashAtualizacaoPlano extends JWindow {

		public SplashAtualizacaoPlano(Frame paramFrame) throws Exception {

			super(paramFrame);

			this.setAlwaysOnTop(Boolean.TRUE);
			this.setLocationRelativeTo(paramFrame);

			JPanel content = (JPanel) this.getContentPane();
			this.setSize(ViewPrincipal.this.widthSplashAtualizacaoPlano,
					ViewPrincipal.this.heightSplashAtualizacaoPlano);

			JLabel jLabel = new JLabel();
			URL urlImagem = ViewPrincipal.class
					.getResource("/resources/images/atualizando_plano_execucao.gif");
			ImageIcon imageIcon = new ImageIcon(urlImagem);
			jLabel.setIcon(imageIcon);

			// O próprio label é notificado para animar o gif.
			imageIcon.setImageObserver(jLabel);
			// Repositioned after setSize so the 219x107 window is centered on the frame.
			this.setLocationRelativeTo(paramFrame);

			content.add(jLabel, BorderLayout.NORTH);
		}
	}
}

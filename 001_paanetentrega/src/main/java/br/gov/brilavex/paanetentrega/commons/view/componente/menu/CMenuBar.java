/*
 * Menu bar built by key. Menus and items are registered in two insertion-ordered maps, so later
 * calls can find a parent by its key. A parent menu must be added before the items, separators or
 * submenus that name it, because a lookup of an unknown parent is skipped or only logged. Every
 * item gets the listener held at the time it is added: a MenuActionListener created lazily unless
 * setActionListener supplied another. Each item carries its action string for that listener.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.menu;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;

/**
 * Componente de MenuBar padronizado do sistema.
 * 
 * 
 */
public class CMenuBar extends JMenuBar {

	/**
	 * Holds menus only. Every lookup casts the value to JMenu.
	 */
	private final Map<String, Object> mapaMenu = new LinkedHashMap<String, Object>();

	private final Map<String, CMenuItem> mapaItensMenu = new LinkedHashMap<String, CMenuItem>();

	private ActionListener listener;

	public CMenuBar() {
		super();

		this.setBackground(new Color(211, 235, 231));
		this.setForeground(new Color(255, 51, 255));
		this.setPreferredSize(new Dimension(770, 25));
	}

	public void addSeparator(String chavePai) {
		JMenu menuPai = (JMenu) getMapaMenu().get(chavePai);
		if (menuPai != null) {
			menuPai.addSeparator();
		}
	}

	public void addMenuItem(String chavePai, String chaveMenu, String labelI18n, String iconResource, Integer mnemonic,
			KeyStroke acceleratorChar, String urlAcao, String enabled) {
		JMenu menuPai = (JMenu) getMapaMenu().get(chavePai);
		if (menuPai != null) {
			CMenuItem menuItem = new CMenuItem(labelI18n);
			menuItem.setAcao(urlAcao);
			// The listener is fetched when the item is created, so a listener set later does not
			// reach items already added.
			menuItem.addActionListener(getActionListener());
			if (iconResource != null) {
				// Class.getResource resolves the icon path relative to this class's package unless
				// it starts with '/'.
				menuItem.setIcon(new ImageIcon(getResource(iconResource)));
			}
			if (mnemonic != null) {
				menuItem.setMnemonic(mnemonic.intValue());
			}
			if (acceleratorChar != null) {
				menuItem.setAccelerator(acceleratorChar);
			}
			if ("false".equalsIgnoreCase(enabled)) {
				menuItem.setEnabled(false);
			}

			// A repeated item key replaces the map entry, but the earlier item stays in its menu.
			getMapaItensMenu().put(chaveMenu, menuItem);

			menuPai.add(menuItem);
		} else {
			System.out.println("Menu " + chavePai + " nao existe: " + chavePai);
		}
	}

	private URL getResource(String path) {
		return CMenuBar.class.getResource(path);
	}

	public void addMenu(String chavePai, String chaveMenu, String labelI18n) {
		this.addMenu(chavePai, chaveMenu, labelI18n, null);
	}

	public void addMenu(String chavePai, String chaveMenu, String labelI18n, Integer mnemonic) {
		JMenu menu = (JMenu) getMapaMenu().get(chaveMenu);
		if (menu == null) {
			menu = new JMenu(labelI18n);
			if (mnemonic != null) {
				menu.setMnemonic(mnemonic.intValue());
			}
			getMapaMenu().put(chaveMenu, menu);

			// A null parent puts the menu on the bar itself. An unknown parent leaves the menu
			// registered in the map but not attached anywhere.
			if (chavePai == null) {
				this.add(menu);
			} else {
				JMenu menuPai = (JMenu) getMapaMenu().get(chavePai);
				if (menuPai != null) {
					menuPai.add(menu);
				}
			}
		} else {
			System.out.println("Menu já existe");
		}
	}

	public Map<String, Object> getMapaMenu() {
		return mapaMenu;
	}

	public ActionListener getActionListener() {
		if (listener == null) {
			listener = new MenuActionListener();
		}
		return listener;
	}

	public void setActionListener(ActionListener actionListener) {
		this.listener = actionListener;
	}

	public Map<String, CMenuItem> getMapaItensMenu() {
		return mapaItensMenu;
	}

}

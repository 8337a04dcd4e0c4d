/*
 * Turns shortcut text such as "CTRL+S" into a Swing KeyStroke. Only the first two "+"-separated
 * tokens are read; each is looked up in a static map, filled on first use, that holds modifier
 * masks and key codes. A token found in the CTRL/ALT list sets the modifier, any other token sets
 * the key code.
 */
package br.gov.brilavex.paanetentrega.util;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.KeyStroke;

public class UtilMenu {

	private static final Map<String, Object> mapaAtalhos = new HashMap<String, Object>();

	public static KeyStroke getAcelerator(final String atalho) {
		final StringTokenizer st = new StringTokenizer(atalho, "+");
		Integer keyEvent = 0;
		Integer modifiers = 0;
		String key = st.hasMoreTokens() ? st.nextToken() : "";

		if (UtilString.nomeEstaNaLista(key, new String[] { "CTRL", "ALT" })) {
			// When both tokens are modifiers the second replaces the first, so "CTRL+ALT" keeps
			// only ALT, since the values are assigned, not combined.
			modifiers = (Integer) getMapaAtalhos().get(key);
		} else {
			keyEvent = (Integer) getMapaAtalhos().get(key);
		}

		if (st.hasMoreTokens()) {
			key = st.nextToken();

			if (UtilString.nomeEstaNaLista(key, new String[] { "CTRL", "ALT" })) {
				modifiers = (Integer) getMapaAtalhos().get(key);
			} else {
				keyEvent = (Integer) getMapaAtalhos().get(key);
			}
		}

		// Example "CTRL+S": modifiers becomes CTRL_MASK and keyEvent VK_S, so the code branch
		// gives Ctrl+S. Example "F5": no modifier and F5 is listed, so the stroke is parsed from
		// the name. "ESC" is not in this list but maps to VK_ESCAPE and goes through the code
		// branch.
		if (modifiers == 0
				&& UtilString.nomeEstaNaLista(key, new String[] { "F1", "F2", "F3",
						"F4", "F5", "F6", "F7", "F8", "F9", "F10", "F11", "F12",
						"ESCAPE", "DELETE" })) {
			return KeyStroke.getKeyStroke(key);
		} else {
			return KeyStroke.getKeyStroke(keyEvent, modifiers);
		}
	}

	public static Map<String, Object> getMapaAtalhos() {
		// Filled only while empty, so later calls return the same entries; values are autoboxed
		// Integers, which the casts in getAcelerator rely on, and lookups are case-sensitive, so
		// lowercase tokens are not found.
		if (mapaAtalhos.size() == 0) {
			mapaAtalhos.put("CTRL", KeyEvent.CTRL_MASK);
			mapaAtalhos.put("ALT", KeyEvent.ALT_MASK);
			mapaAtalhos.put("DELETE", KeyEvent.VK_DELETE);
			mapaAtalhos.put("ESC", KeyEvent.VK_ESCAPE);
			mapaAtalhos.put("F1", KeyEvent.VK_F1);
			mapaAtalhos.put("F2", KeyEvent.VK_F2);
			mapaAtalhos.put("F3", KeyEvent.VK_F3);
			mapaAtalhos.put("F4", KeyEvent.VK_F4);
			mapaAtalhos.put("F5", KeyEvent.VK_F5);
			mapaAtalhos.put("F6", KeyEvent.VK_F6);
			mapaAtalhos.put("F7", KeyEvent.VK_F7);
			mapaAtalhos.put("F8", KeyEvent.VK_F8);
			mapaAtalhos.put("F9", KeyEvent.VK_F9);
			mapaAtalhos.put("F10", KeyEvent.VK_F10);
			mapaAtalhos.put("F11", KeyEvent.VK_F11);
			mapaAtalhos.put("F12", KeyEvent.VK_F12);
			mapaAtalhos.put("A", KeyEvent.VK_A);
			mapaAtalhos.put("B", KeyEvent.VK_B);
			mapaAtalhos.put("C", KeyEvent.VK_C);
			mapaAtalhos.put("D", KeyEvent.VK_D);
			mapaAtalhos.put("E", KeyEvent.VK_E);
			mapaAtalhos.put("F", KeyEvent.VK_F);
			mapaAtalhos.put("G", KeyEvent.VK_G);
			mapaAtalhos.put("H", KeyEvent.VK_H);
			mapaAtalhos.put("I", KeyEvent.VK_I);
			mapaAtalhos.put("J", KeyEvent.VK_J);
			mapaAtalhos.put("K", KeyEvent.VK_K);
			mapaAtalhos.put("L", KeyEvent.VK_L);
			mapaAtalhos.put("M", KeyEvent.VK_M);
			mapaAtalhos.put("N", KeyEvent.VK_N);
			mapaAtalhos.put("O", KeyEvent.VK_O);
			mapaAtalhos.put("P", KeyEvent.VK_P);
			mapaAtalhos.put("Q", KeyEvent.VK_Q);
			mapaAtalhos.put("R", KeyEvent.VK_R);
			mapaAtalhos.put("S", KeyEvent.VK_S);
			mapaAtalhos.put("T", KeyEvent.VK_T);
			mapaAtalhos.put("U", KeyEvent.VK_U);
			mapaAtalhos.put("V", KeyEvent.VK_V);
			mapaAtalhos.put("W", KeyEvent.VK_W);
			mapaAtalhos.put("Y", KeyEvent.VK_Y);
			mapaAtalhos.put("X", KeyEvent.VK_X);
			mapaAtalhos.put("Z", KeyEvent.VK_Z);
		}
		return mapaAtalhos;
	}
}

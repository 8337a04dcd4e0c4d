/*
 * Label whose text is read from a resource key and can be followed by a colon, drawn in an
 * 11-point plain font with the name of the look-and-feel button font.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.label;

import br.gov.brilavex.paanetentrega.util.UtilResources;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * Componente padronizado de label do sistema.
 * 
 */
public class CLabel extends JLabel {

    public CLabel(final String chaveI18n) {
        this(chaveI18n, true);
    }

    public CLabel(final String chaveI18n, final boolean dosPontos) {
        final Font fontePadrao = (Font) UIManager.get("Button.font");
        setFont(new Font(fontePadrao.getName(), Font.PLAIN, 11));
        // With dosPontos true, a key that resolves to "Nome" shows "Nome:". If getProperty returns
        // null, string concatenation shows "null:".
        setText(UtilResources.getProperty(chaveI18n) + (dosPontos ? ":" : ""));
    }

}

/*
 * Standard text button labelled from a resource key. Its clicks go through CButtonActionListener,
 * which dispatches acao with this button's value appended.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.botao;

import br.gov.brilavex.paanetentrega.util.UtilResources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * 
 * Botão padrão do sistema
 * 
 */

public class CButton extends JButton implements CButtonBase {

	private String acao;
	private Object value;
	/**
	 * Extra preferred width added to the measured label width.
	 */
	private float xMargin = 25F;

	public CButton(String chaveI18n) {
		// The label is padded with one space on each side.
		super(" " + UtilResources.getProperty(chaveI18n) + " ");

		setBackground(new Color(218, 218, 216));
		setFont(new Font("Dialog", Font.BOLD, 11));
		FontRenderContext context = new FontRenderContext(null, true, false);

		if (UtilResources.getProperty(chaveI18n) != null) {
			Rectangle2D bounds = getFont().getStringBounds(UtilResources.getProperty(chaveI18n), context);

			// Preferred width is text width + 25 + 15; e.g. text 60 pixels wide gives 100 by 19.
			// When the key has no property this is skipped and the default size stays.
			setPreferredSize(new Dimension((int) (bounds.getWidth() + xMargin + 15D), 19));
		}

		setHorizontalTextPosition(SwingConstants.CENTER);
		setMargin(new Insets(2, 10, 2, 10));

		addActionListener(new CButtonActionListener());
	}

	@Override
	public void setAcao(String acao) {
		this.acao = acao;
	}

	@Override
	public String getAcao() {
		return this.acao;
	}
	
	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setValue(Object value) {
		this.value = value;
	}
}

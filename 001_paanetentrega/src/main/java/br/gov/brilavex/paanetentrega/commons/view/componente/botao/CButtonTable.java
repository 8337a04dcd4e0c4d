/*
 * Compact borderless button for use in tables, labelled from a resource key. Its background colour
 * is optional and defaults to the same grey as CButton. Clicks go through CButtonActionListener,
 * so acao is dispatched with this button's value appended.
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
 * CButtonTable Botão apropriado para ser utilizado em componentes do tipo tabela.
 * 
 */

public class CButtonTable extends JButton implements CButtonBase {

	private String acao;
	private Object value;

	public CButtonTable(String chaveI18n) {
		this(chaveI18n, new Color(218, 218, 216));
	}

	public CButtonTable(String chaveI18n, Color color) {
		super(UtilResources.getProperty(chaveI18n));

		setBackground(color);
		setFont(new Font("Dialog", Font.BOLD, 11));
		FontRenderContext context = new FontRenderContext(null, true, false);
		// Unlike CButton, the label is measured without a null check, so the key needs a property.
		Rectangle2D bounds = getFont().getStringBounds(UtilResources.getProperty(chaveI18n), context);

		// Width is exactly the text width, truncated, with no margin; e.g. 40.7 pixels gives 40 by
		// 19.
		setPreferredSize(new Dimension((int) bounds.getWidth(), 19));
		setHorizontalTextPosition(SwingConstants.CENTER);
		setMargin(new Insets(1, 2, 1, 2));
		setBorderPainted(false);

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

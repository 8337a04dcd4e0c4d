/*
 * A radio button that exposes its selection state as a Boolean through the ComponentBase
 * getValue/setValue pair, so table editors and renderers can read and write it generically. The
 * keyed constructor centres it, makes it transparent, uses an 11-point plain variant of the
 * look-and-feel button font and fills its label from the resource bundle.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.radio;

import br.gov.brilavex.paanetentrega.commons.view.componente.ComponentBase;
import br.gov.brilavex.paanetentrega.util.UtilResources;

import java.awt.Font;

import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class CRadioButton extends JRadioButton implements ComponentBase {
    private static final long serialVersionUID = 6896148379925933309L;

    public CRadioButton() {
        super();
    }

    public CRadioButton(String chave) {
        super();
        this.setHorizontalAlignment(SwingConstants.CENTER);
        this.setOpaque(Boolean.FALSE);
        // The face name comes from the current look and feel's button font; only the style and
        // size are replaced.
        Font f = (Font) UIManager.get("Button.font");
        this.setFont(new Font(f.getName(), Font.PLAIN, 11));
        this.setText(UtilResources.getProperty(chave));
    }

    /* (non-Javadoc)
     * @see br.gov.brilavex.paanetentrega.commons.view.componente.ComponentBase#getValue()
     */
    @Override
    public Object getValue() {
        // The primitive selection state is autoboxed to a Boolean.
        return this.isSelected();
    }

    /* (non-Javadoc)
     * @see br.gov.brilavex.paanetentrega.commons.view.componente.ComponentBase#setValue(java.lang.Object)
     */
    @Override
    public void setValue(Object value) {
        // The value must be a Boolean: any other type throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        this.setSelected(((Boolean) (value)).booleanValue());
    }
}

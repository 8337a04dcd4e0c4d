/*
 * Swing checkbox that centres its box, paints no background and exposes its selected state as a
 * Boolean through getValue and setValue.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.checkbox;

import br.gov.brilavex.paanetentrega.commons.view.componente.ComponentBase;

import javax.swing.JCheckBox;

/**
 * Componente padronizado de checkbox do sistema.
 * 
 */
public class CCheckBox extends JCheckBox implements ComponentBase {

    public CCheckBox() {
        super();
        setHorizontalAlignment(JCheckBox.CENTER);
        setOpaque(Boolean.FALSE);
    }

    @Override
    public Object getValue() {
        return this.isSelected();
    }

    @Override
    public void setValue(Object value) {
        // The value is cast to Boolean and unboxed, so any other type throws ClassCastException
        // and a null throws NullPointerException.
        this.setSelected((Boolean) value);
    }

}

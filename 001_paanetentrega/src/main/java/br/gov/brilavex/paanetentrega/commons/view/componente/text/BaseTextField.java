/*
 * Base Swing text field that acts as its own focus and key listener. Gaining focus selects all the
 * text. Enter moves focus to the next component and then fires the field's action listeners.
 * Values are read and written as plain strings, and two protected string helpers pad text on the
 * right and strip dots.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.text;

import br.gov.brilavex.paanetentrega.commons.view.componente.ComponentBase;

import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.regex.Pattern;

import javax.swing.JTextField;

public abstract class BaseTextField extends JTextField implements ComponentBase, FocusListener, KeyListener {

    /**
     * Enter handling in keyPressed runs only while this is true; it starts true.
     */
    private boolean keyPressEnter = Boolean.TRUE;

    public BaseTextField() {
        addFocusListener(this);
        addKeyListener(this);
        setFocusable(true);
    }

    @Override
    public Object getValue() {
        return this.getText();
    }

    public void removeKeyListener() {
        // Detaches only this field's own key handling, so Enter stops moving focus while other key
        // listeners stay.
        removeKeyListener(this);
    }

    @Override
    public void setValue(Object value) {
        setText((String)value);
    }

    @Override
    public void focusGained(FocusEvent e) {
        selectAll();
    }

    @Override
    public void focusLost(FocusEvent e) {}

    @Override
    public void keyPressed(KeyEvent keyEvent) {
        if (isKeyPressEnter() && keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
            // The event is consumed after the listeners run, so Swing skips the key bindings and
            // the field's own Enter action does not fire the listeners a second time.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
            for (ActionListener al : this.getActionListeners()) {
                al.actionPerformed(
                        new ActionEvent(BaseTextField.this, 37, "keyPressed")
                );
            }

            keyEvent.consume();
        }
    }

    @Override
    public void keyReleased(KeyEvent keyEvent) {}

    @Override
    public void keyTyped(KeyEvent keyEvent) {}

    protected String completarADireita(final Object valor, final int tamanho) {
        // With tamanho 5, "ab" becomes "ab   " and "abcdefg" becomes "abcde".
        return String.format("%-" + tamanho + "." + tamanho + "s", ((valor == null) ? "" : valor));
    }

    protected String retirarPontos(String string) {
        if (string != null) {
            return Pattern.compile("[.]").matcher(string).replaceAll("");
        }
        return null;
    }

    public void setKeyPressEnter(boolean keyPressEnter) {
        this.keyPressEnter = keyPressEnter;
    }

    public boolean isKeyPressEnter() {
        return this.keyPressEnter;
    }

}

package br.gov.brilavex.paanetentrega.commons.view.entrega;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Painel de titulo da view de entrega.
 * 
 *
 */
public class ViewEntregaTopoTitulo extends JPanel {

    /**
     * Instancia um novo view entrega topo titulo.
     */
    public ViewEntregaTopoTitulo() {

        super();
        // seta o tamanho
        setPreferredSize(new Dimension(0, 27));

        // seta o box layout
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        // Transparent so the background image painted by ViewEntregaTopo shows through this 27 px
        // strip.
        setOpaque(Boolean.FALSE);
    }

}

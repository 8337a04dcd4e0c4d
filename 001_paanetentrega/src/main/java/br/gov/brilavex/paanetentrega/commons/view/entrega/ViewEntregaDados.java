package br.gov.brilavex.paanetentrega.commons.view.entrega;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

/**
 * Painel de dados de entrega.
 *
 */
public class ViewEntregaDados extends JScrollPane {

    /**
     * Instancia um novo view entrega dados.
     */
    public ViewEntregaDados() {

        super();
        setBackground(Color.WHITE);
        // The viewport is painted too, because tabs are non-opaque and the viewport is what shows
        // behind them.
        getViewport().setBackground(Color.WHITE);
        setBorder(BorderFactory.createEmptyBorder());
    }

}

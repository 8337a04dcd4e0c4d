package br.gov.brilavex.paanetentrega.commons.view.entrega;

import br.gov.brilavex.paanetentrega.util.UtilResources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Painel de dados para visualizacao dos dados da aba.
 *
 *
 */
public class ViewEntregaTitulo extends JPanel {

    /** Atributo id aba. */
    private String idAba;
    /** Atributo cor verde escuro. */
    private static final Color COR_VERDE_ESCURO = new Color(100, 181, 168);

    /**
     * Instancia um novo view entrega titulo.
     */
    public ViewEntregaTitulo() {

        super();
        // Width 0 lets BorderLayout stretch the panel; the 40 px height leaves room for the title
        // drawn at baseline 20.
        setPreferredSize(new Dimension(0, 40));
        setOpaque(Boolean.FALSE);
    }

    /*
     * (non-Javadoc)
     * @see java.awt.Component#paint(java.awt.Graphics)
     */
    @Override
    public void paint(final Graphics aGraphics) {

        // Children are painted first so the title text is drawn on top of them.
        super.paint(aGraphics);
        Font font = new Font("Verdana", Font.BOLD, 12);
        aGraphics.setColor(COR_VERDE_ESCURO);
        aGraphics.setFont(font);

        // Key is built from idAba, for example "paanet.entrega.aba.dadosTransmitidos.titulo".
        String tituloAba = UtilResources.getProperty("paanet.entrega.aba." + getIdAba() + ".titulo");
        aGraphics.drawString(tituloAba, 10, 20);

    }

    /**
     * Informa o id da aba do titulo.
     * 
     * @param aIdAba the id aba
     */
    public void setIdAba(final String aIdAba) {

        this.idAba = aIdAba;
    }

    /**
     * Recupera id aba.
     * 
     * @return the id aba
     */
    public String getIdAba() {

        return idAba;
    }

}

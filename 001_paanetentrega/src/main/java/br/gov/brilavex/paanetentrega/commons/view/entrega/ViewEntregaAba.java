package br.gov.brilavex.paanetentrega.commons.view.entrega;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Painel de dados para visualizacao dos dados da aba.
 * 
 *
 */
public abstract class ViewEntregaAba extends JPanel {

    /** Painel utilizado para o titulo da aba. */
    private final ViewEntregaTitulo panelTitulo = new ViewEntregaTitulo();

    /** Atributo id aba. */
    private final String idAba;
    
    

    /**
     * Instancia um novo view aba.
     * 
     * @param aIdAba o id aba
     */
    public ViewEntregaAba(final String aIdAba) {
        super();
        // idAba is the key shared by ViewEntrega's validator map, the top bar image map prefix and
        // the title property key.
        this.idAba = aIdAba;
        setLayout(new BorderLayout());
        this.add(getPanelTitulo(), BorderLayout.NORTH);
        getPanelTitulo().setIdAba(aIdAba);
        // Non-opaque so the white background set on the viewport in ViewEntregaDados shows behind
        // the tab.
        setOpaque(Boolean.FALSE);
    }

    /**
     * Pre executar proximo.
     * 
     * @return the boolean
     * @throws Exception the exception
     */
    public abstract boolean preExecutarProximo() throws Exception;

    /**
     * Pre executar anterior.
     * 
     * @return the boolean
     * @throws Exception the exception
     */
    public abstract boolean preExecutarAnterior() throws Exception;

    /**
     * Executar antes de exibir componente.
     * 
     * @throws Exception
     */
    public abstract void beforeShow() throws Exception;

    /**
     * Is primeira aba.
     * 
     * @return true, if is primeira aba
     */
    public abstract boolean isPrimeiraAba();

    /**
     * Is ultima aba.
     * 
     * @return true, if is ultima aba
     */
    public abstract boolean isUltimaAba();

    /**
     * Retorna painel de titulo.
     * 
     * @return titulo painel de titulo
     */
    public ViewEntregaTitulo getPanelTitulo() {

        return panelTitulo;
    }

    /**
     * Recupera id aba.
     * 
     * @return idAba
     */
    public String getIdAba() {

        return idAba;
    }

}

package br.gov.brilavex.paanetentrega.commons.view.entrega;

/**
 * View Entrega para a aba Dados Transmitidos.
 * 
 *
 */
public class ViewEntregaDadosTransmitidos extends ViewEntregaAba {

    /**
     * Instancia um novo view entrega dados transmitidos.
     */
    public ViewEntregaDadosTransmitidos() {

        // No validator is registered for "dadosTransmitidos", so validation on this tab always
        // passes.
        super("dadosTransmitidos");
    }

    @Override
    public boolean preExecutarProximo() {

        return Boolean.TRUE;
    }

    @Override
    public boolean preExecutarAnterior() {

        return Boolean.TRUE;
    }

    @Override
    public void beforeShow() {

    }

    /**
     * Returning false leaves first/last decisions to the tab's position in the list.
     */
    @Override
    public boolean isUltimaAba() {

        return false;
    }

    @Override
    public boolean isPrimeiraAba() {

        return false;
    }
}

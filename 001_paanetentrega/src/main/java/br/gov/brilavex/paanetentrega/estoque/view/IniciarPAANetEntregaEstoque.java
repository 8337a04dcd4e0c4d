/*
 * Entry point for the stock variant: reads the version property, installs a main frame titled
 * "PAANET Entrega " plus that version with the stock images, then registers the shared stock
 * delivery view with the controller.
 */
package br.gov.brilavex.paanetentrega.estoque.view;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.view.ViewPrincipal;
import br.gov.brilavex.paanetentrega.util.UtilResourcesConfig;

public class IniciarPAANetEntregaEstoque {
    public static void main(String[] args) throws Exception {
        iniciarViewPrincipal();
    }

    private static void iniciarViewPrincipal() throws Exception {
        String versao = UtilResourcesConfig.getProperty("paanet.entrega.versao");
        ApplicationController.setFramePrincipal(new ViewPrincipal(new PAANetViewEstoque(), "PAANET Entrega " + versao));
        ApplicationController.setInstanciaEntrega(ViewEntregaEstoque.instance());
    }
}

/*
 * Supplies the image paths for the banner and the central home-page picture shown by the stock
 * variant's main view.
 */
package br.gov.brilavex.paanetentrega.estoque.view;

import br.gov.brilavex.paanetentrega.commons.view.PAANetView;

public class PAANetViewEstoque implements PAANetView {
    @Override
    public String getImagemTopo() {
        return "/resources/images/titulo_cpr_estoque.jpg";
    }

    @Override
    public String getImagemCentro() {
        return "/resources/images/pg_inicial_estoque.jpg";
    }
}

/*
 * Supplies the image paths for the banner and the central home-page picture shown by the donation
 * variant's main view.
 */
package br.gov.brilavex.paanetentrega.doacao.view;

import br.gov.brilavex.paanetentrega.commons.view.PAANetView;

public class PAANetViewDoacao implements PAANetView {
    @Override
    public String getImagemTopo() {
        return "/resources/images/titulo_cpr_doacao.jpg";
    }

    @Override
    public String getImagemCentro() {
        return "/resources/images/pg_inicial_doacao.jpg";
    }
}

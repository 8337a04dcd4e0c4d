package br.gov.brilavex.paanetentrega.commons.view;

/**
 * Implemented by each screen set to supply the header and center images shown by ViewPrincipal.
 */
public interface PAANetView {

    /**
     * @return Path da imagem, que deve estar no classpath da aplicação
     */
    public String getImagemTopo();

    /**
     * Path of the center image, resolved with Class.getResource like the header image.
     */
    public String getImagemCentro();
}

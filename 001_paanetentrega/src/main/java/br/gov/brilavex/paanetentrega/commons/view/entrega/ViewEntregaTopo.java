package br.gov.brilavex.paanetentrega.commons.view.entrega;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.view.componente.botao.BtnNavegacao;
import br.gov.brilavex.paanetentrega.util.UtilString;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Painel do topo.
 * 
 *
 */
public class ViewEntregaTopo extends JPanel {

    /** Painel de titulo do topo. */
    private final ViewEntregaTopoTitulo topoTitulo = new ViewEntregaTopoTitulo();

    /** Painel de navegação do topo. */
    private final ViewEntregaTopoNavegacao topoNavegacao = new ViewEntregaTopoNavegacao();

    /** Atributo botao ativo. */
    private String botaoAtivo = "dadosCPR";

    /** Atributo mapa images. */
    private final Map<String, String> mapaImages = new HashMap<String, String>();
    /** Atributo image icon. */
    private ImageIcon imageIcon = null;

    /**
     * Instancia um novo view entrega topo.
     */
    public ViewEntregaTopo() {

        super();
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(0, 52));
        this.add(getTopoTitulo(), BorderLayout.NORTH);
        this.add(getTopoNavegacao(), BorderLayout.CENTER);

        // Keys follow "<idAba>-<mecanismo>"; a combination with no entry, such as
        // "consumidor-estoque", draws no background image. The initial botaoAtivo "dadosCPR"
        // matches the dadosCPR entries.
        mapaImages.put("planoexecucao-estoque", "/resources/images/menu_CPRRegistradas.jpg");
        mapaImages.put("dadosCPR-estoque", "/resources/images/menu_dadosCPR.jpg");
        mapaImages.put("produto-estoque", "/resources/images/menu_produto.jpg");
        mapaImages.put("fornecedor-estoque", "/resources/images/menu_fornecedor.jpg");
        mapaImages.put("resumo-estoque", "/resources/images/menu_resumo.jpg");
        mapaImages.put("planoexecucao-doacao", "/resources/images/menu_CPRRegistradas.jpg");
        mapaImages.put("dadosCPR-doacao", "/resources/images/menu_dadosCPR.jpg");
        mapaImages.put("produto-doacao", "/resources/images/menu_produto.jpg");
        mapaImages.put("fornecedor-doacao", "/resources/images/menu_fornecedor_doacao.jpg"); 
        mapaImages.put("consumidor-doacao", "/resources/images/menu_consumidor.jpg");
        mapaImages.put("resumo-doacao", "/resources/images/menu_resumo.jpg");
    }

    /*
     * (non-Javadoc)
     * @see java.awt.Component#paint(java.awt.Graphics)
     */
    @Override
    public void paint(final Graphics aGraphics) {

        Graphics2D g2d = (Graphics2D) aGraphics;
        String mecanismo = ApplicationController.getInstanciaEntrega().getMecanismo();

        // For example, botaoAtivo "produto" with mecanismo "doacao" looks up "produto-doacao".
        final String caminhoImagem = getMapaImages().get(getBotaoAtivo() + "-" + mecanismo);

        if (!UtilString.isNullOrEmpty(caminhoImagem)) {
            // The icon is reloaded from the resource on every paint.
            imageIcon = getImageIcon(caminhoImagem);
            if (imageIcon != null) {
                g2d.drawImage(imageIcon.getImage(), 0, 0, null, null);
            }
        }
        // Opacity is turned off during super.paint so the background fill does not cover the image
        // just drawn, then restored.
        this.setOpaque(Boolean.FALSE);
        super.paint(aGraphics);
        this.setOpaque(Boolean.TRUE);

    }

    /**
     * Recupera os icones dos botoes na navegacao do sistema.
     * 
     * @param aCaminho caminho do recurso
     * @return icone
     */
    private ImageIcon getImageIcon(final String aCaminho) {

        if (aCaminho == null || aCaminho.trim().length() == 0) {
            return null;
        }

        // gera a URL
        final URL resource = getResource(aCaminho);
        // se nao encontra, retorna nulo
        if (resource == null) {
            // A missing resource yields null, and paint then skips the image.
            return null;
        }

        return new ImageIcon(resource);// cria um icone
    }

    /**
     * Recupera URL do recurso.
     * 
     * @param aCaminho caminho do recurso.
     * @return URL url do recurso
     */
    private URL getResource(final String aCaminho) {

        // Paths start with "/", so they resolve from the classpath root even though BtnNavegacao's
        // class is used.
        return BtnNavegacao.class.getResource(aCaminho);
    }

    /**
     * Recupera o {@link ViewEntregaTopoTitulo} de titulo do topo.
     * 
     * @return the topo titulo
     */
    public ViewEntregaTopoTitulo getTopoTitulo() {

        return topoTitulo;
    }

    /**
     * Recupera o {@link ViewEntregaTopoNavegacao} de navegacao do topo.
     * 
     * @return the topo navegacao
     */
    public ViewEntregaTopoNavegacao getTopoNavegacao() {

        return topoNavegacao;
    }

    /**
     * Informa o botao ativo.
     * 
     * @param aBotaoAtivo the botaoAtivo
     */
    public void setBotaoAtivo(String aBotaoAtivo) {

        this.botaoAtivo = aBotaoAtivo;
    }

    /**
     * Retorna o botao ativo.
     * 
     * @return the botaoAtivo
     */
    public String getBotaoAtivo() {

        return botaoAtivo;
    }

    /**
     * Getter de mapa images.
     * 
     * @return mapaImages
     */
    public Map<String, String> getMapaImages() {

        return mapaImages;
    }

}

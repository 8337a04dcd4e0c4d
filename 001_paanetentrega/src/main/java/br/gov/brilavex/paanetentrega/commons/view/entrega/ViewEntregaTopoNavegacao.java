package br.gov.brilavex.paanetentrega.commons.view.entrega;

import br.gov.brilavex.paanetentrega.commons.view.componente.botao.BtnNavegacao;
import br.gov.brilavex.paanetentrega.commons.view.componente.botao.BtnSalvar;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Painel do topo da view de Entrega. Onde sao exibidos os botoes de navegacao e o botao de salvar.
 *
 */
public class ViewEntregaTopoNavegacao extends JPanel {

    /** Atributo botao salvar. */
    private final BtnSalvar btnSalvar = new BtnSalvar();

    /** Atributo avancar. */
    private final BtnNavegacao btnAvancar = new BtnNavegacao("btnAvancar", BtnNavegacao.BOTAO_SUPERIOR);

    /** Atributo voltar. */
    private final BtnNavegacao btnVoltar = new BtnNavegacao("btnVoltar", BtnNavegacao.BOTAO_SUPERIOR);

    /**
     * Instancia um novo view entrega topo navegacao.
     */
    public ViewEntregaTopoNavegacao() {

        super();
        // seta o tamanho
        setPreferredSize(new Dimension(0, 24));

        // seta o box layout
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        // The glue takes the free space, pushing the buttons to the right edge.
        this.add(Box.createHorizontalGlue());
        // Hidden at start; ViewEntrega shows or hides it through habilitarBotaoSalvar.
        getBtnSalvar().setVisible(Boolean.FALSE);

        this.add(getBtnSalvar());

        // A 20 px gap separates save from the navigation buttons.
        this.add(Box.createHorizontalStrut(20));
        this.add(getBtnVoltar());
        // Back is added before Advance, so it sits to its left. Their actions are set below as
        // "manterEntregaAction?metodo=proximo" and "anterior".
        this.add(getBtnAvancar());

        // adiciona a acao para o botao avancar
        getBtnAvancar().setAcao("manterEntregaAction?metodo=proximo");

        // adiciona a acao para o botao voltar
        getBtnVoltar().setAcao("manterEntregaAction?metodo=anterior");

        // adicionado transparencia no painel dos botoes
        setOpaque(Boolean.FALSE);
    }

    /**
     * Recupera o botao de avancar.
     * 
     * @return avancar
     */
    public BtnNavegacao getBtnAvancar() {

        return btnAvancar;
    }

    /**
     * Recupera o botao de voltar.
     * 
     * @return voltar
     */
    public BtnNavegacao getBtnVoltar() {

        return btnVoltar;
    }

    /**
     * Recupera o botao salvar.
     * 
     * @return btnSalvar
     */
    public BtnSalvar getBtnSalvar() {

        return btnSalvar;
    }

}

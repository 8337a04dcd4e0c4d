package br.gov.brilavex.paanetentrega.commons.view.entrega;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.view.validacao.IValidador;
import br.gov.brilavex.paanetentrega.commons.view.validacao.ValidadorConsumidores;
import br.gov.brilavex.paanetentrega.commons.view.validacao.ValidadorFornecedores;
import br.gov.brilavex.paanetentrega.commons.view.validacao.ValidadorPlanoExecucao;
import br.gov.brilavex.paanetentrega.commons.view.validacao.ValidadorProdutos;

import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

/**
 * View generica para a manutencao de entrega.
 *
 */
public abstract class ViewEntrega extends JPanel {

    /** Atributo topo. */
    private final ViewEntregaTopo topo = new ViewEntregaTopo();

    /** Atributo dados. */
    private final ViewEntregaDados dados = new ViewEntregaDados();

    /** Atributo abas. */
    private final List<ViewEntregaAba> listaAbas = new LinkedList<ViewEntregaAba>();

    /** Atributo mapaValidadores. */
    private final Map<String, IValidador> mapaValidadores = new LinkedHashMap<String, IValidador>();

    /** Atributo aba atual. */
    private Integer abaAtual;

    /**
     * Construtor da classe.
     */
    public ViewEntrega() {

        // The top bar stays in the north slot and the scroll pane takes the rest; tab panels are
        // swapped only inside the scroll pane's viewport.
        super();
        setLayout(new BorderLayout());
        this.add(getTopo(), BorderLayout.NORTH);
        this.add(getDados(), BorderLayout.CENTER);
        // Keys must equal the idAba of the tabs, because validarDadosAbaAtual looks validators up
        // by the current tab's id. A tab whose id has no entry here always passes validation.
        getMapaValidadores().put("planoexecucao", new ValidadorPlanoExecucao());
        getMapaValidadores().put("produto", new ValidadorProdutos());
        getMapaValidadores().put("fornecedor", new ValidadorFornecedores());
        getMapaValidadores().put("consumidor", new ValidadorConsumidores());
        setFocusable(Boolean.TRUE);
    }

    /**
     * Pega tipo da operacao.
     * 
     * @return mecanismo
     */
    public abstract String getMecanismo();

    /**
     * Metodo utilizado para adicionar as abas a manutencao.
     * 
     * @param aba aba a ser adicionada
     */
    protected void adicionarAba(final ViewEntregaAba aba) {

        // The first tab added becomes the visible one and sets abaAtual to 0; later calls only
        // append. This keeps abaAtual non-null for verificarBotoes.
        if (abaAtual == null) {
            abaAtual = 0;
            getDados().setViewportView(aba);
        }
        getListaAbas().add(aba);
        verificarBotoes();
    }

    /**
     * Metodo utilizado para ir para a proxima aba.
     */
    public void proximo() throws Exception {

        // Does nothing on the last tab in the list. abaAtual must be set before this is called, or
        // unboxing it throws NullPointerException. preExecutarProximo is not called here.
        if (abaAtual < getListaAbas().size() - 1) {

            abaAtual++;
            final ViewEntregaAba aba = getListaAbas().get(abaAtual);
            // beforeShow runs before the tab is placed in the viewport, so the tab is prepared
            // before it is shown.
            executarBeforeShow(aba);
            getDados().setViewportView(aba);

        }
    }

    /**
     * Pre-executar proximo.
     * 
     * @return the boolean
     * @throws Exception
     */
    public boolean preExecutarProximo() throws Exception {

        return getListaAbas().get(abaAtual).preExecutarProximo();
    }

    /**
     * Abrir primeira aba.
     * 
     * @throws Exception
     */
    public void abrirPrimeiraAba() throws Exception {

        // Needs at least one added tab; on an empty list get(0) throws IndexOutOfBoundsException.
        abaAtual = 0;

        ViewEntregaAba aba = getListaAbas().get(abaAtual);
        executarBeforeShow(aba);

        getDados().setViewportView(aba);
    }

    private void executarBeforeShow(final ViewEntregaAba aba) throws Exception {

        // The save button is hidden before beforeShow runs, so a tab that shows it in beforeShow
        // is not overridden.
        habilitarBotaoSalvar(Boolean.FALSE);
        aba.beforeShow();
    }

    /**
     * Abrir aba entregas.
     * 
     * @throws Exception
     */
    public void abrirAbaEntregas() throws Exception {

        // Fixed position: assumes the deliveries tab was added second.
        abaAtual = 1;

        ViewEntregaAba aba = getListaAbas().get(abaAtual);
        executarBeforeShow(aba);

        getDados().setViewportView(aba);
    }

    /**
     * Abrir aba produtos.
     * 
     * @throws Exception
     */
    public void abrirAbaProdutos() throws Exception {

        // Fixed position: assumes the products tab was added third.
        abaAtual = 2;

        ViewEntregaAba aba = getListaAbas().get(abaAtual);
        executarBeforeShow(aba);

        getDados().setViewportView(aba);
    }

    /**
     * Metodo utilizado para ir para a aba anterior.
     */
    public void anterior() throws Exception {

        // Does nothing on the first tab.
        if (abaAtual > 0) {

            abaAtual--;

            ViewEntregaAba aba = getListaAbas().get(abaAtual);
            executarBeforeShow(aba);

            getDados().setViewportView(aba);

        }

    }

    /**
     * Pre-executar anterior.
     * 
     * @return the boolean
     * @throws Exception
     */
    public boolean preExecutarAnterior() throws Exception {

        return getListaAbas().get(abaAtual).preExecutarAnterior();
    }

    /**
     * Recupera painel do topo da view.
     * 
     * @return topo
     */
    public ViewEntregaTopo getTopo() {

        return topo;
    }

    /**
     * Recupera painel com os dados da view.
     * 
     * @return dados
     */
    public ViewEntregaDados getDados() {

        return dados;
    }

    /**
     * Informa aba atual.
     * 
     * @param aAbaAtual aba atual nao nulo.
     */
    public void setAbaAtual(final Integer aAbaAtual) {

        this.abaAtual = aAbaAtual;
    }

    /**
     * Recupera aba atual.
     * 
     * @return aba atual
     */
    public Integer getAbaAtual() {

        return abaAtual;
    }

    /**
     * Recupera a aba atual.
     * 
     * @return idAba id da aba atual
     */
    public String getIdAbaAtual() {

        return getListaAbas().get(getAbaAtual()).getIdAba();
    }

    /**
     * Informa se e a ultima aba.
     * 
     * @return true, se e a ultima aba
     */
    public boolean isUltimaAba() {

        // A tab may declare itself last even when it is not at the end of the list; either
        // condition counts. The Integer is unboxed against the int, so values are compared.
        return getListaAbas().get(abaAtual).isUltimaAba() || getAbaAtual() == getListaAbas().size() - 1;
    }

    /**
     * Recupera as abas.
     * 
     * @return aba lista de abas nao nula.
     */
    public List<ViewEntregaAba> getListaAbas() {

        return listaAbas;
    }

    /**
     * Informa se e a primeira aba.
     * 
     * @return true, se e a primeira aba
     */
    public boolean isPrimeiraAba() {

        // Same rule as isUltimaAba: the tab's own flag or position 0.
        return getListaAbas().get(abaAtual).isPrimeiraAba() || getAbaAtual() == 0;
    }

    /**
     * Verificar botoes.
     */
    public void verificarBotoes() {

        ViewEntregaAba aba = getListaAbas().get(abaAtual);
        // Advance is active only when neither the tab nor its position marks it as last; Back
        // mirrors this for first.
        getTopo().getTopoNavegacao().getBtnAvancar().setAtivo(!aba.isUltimaAba() && !isUltimaAba());
        getTopo().getTopoNavegacao().getBtnVoltar().setAtivo(!aba.isPrimeiraAba() && !isPrimeiraAba());

        // The top bar picks its background image by this id combined with getMecanismo().
        getTopo().setBotaoAtivo(getListaAbas().get(abaAtual).getIdAba());

        ApplicationController.getFramePrincipal().verificarBotoes(aba.isUltimaAba() || isUltimaAba(),
                aba.isPrimeiraAba() || isPrimeiraAba());

        getTopo().repaint();

    }

    /**
     * Recupera view aba.
     * 
     * @param aIdAba id aba nao nulo
     * @return view aba
     */
    public ViewEntregaAba getViewAba(final String aIdAba) {

        // Linear search returning the first match; returns null when no tab has the id.
        for (ViewEntregaAba aba : getListaAbas()) {

            if (aba.getIdAba().equals(aIdAba)) {
                return aba;
            }
        }

        return null;
    }

    /**
     * Retorna se a aba atual e valida.
     * 
     * @return boolean
     * @throws Exception the exception
     */
    @SuppressWarnings("rawtypes")
    public boolean validarDadosAbaAtual() throws Exception {

        String idAbaAtual = getIdAbaAtual();
        IValidador validador = getMapaValidadores().get(idAbaAtual);

        if (validador == null) {
            return Boolean.TRUE;
        }

        ViewEntregaAba viewAba = getViewAba(idAbaAtual);
        // Lets the tab run its pre-advance step before validation; its boolean result is not used,
        // only the validator's result is returned.
        viewAba.preExecutarProximo();

        // One validator instance per id is reused, so it is rebound to the tab on every call.
        validador.setViewAba(viewAba);

        return validador.validar();
    }

    /**
     * Recupera mapa de validadores.
     * 
     * @return mapaValidadores
     */
    public Map<String, IValidador> getMapaValidadores() {

        return mapaValidadores;
    }

    /**
     * Habilitar botao salvar.
     * 
     * @param aHabilitado {@link Boolean}
     */
    public void habilitarBotaoSalvar(final Boolean aHabilitado) {

        // Changes visibility, not the enabled state.
        getTopo().getTopoNavegacao().getBtnSalvar().setVisible(aHabilitado);
    }
}

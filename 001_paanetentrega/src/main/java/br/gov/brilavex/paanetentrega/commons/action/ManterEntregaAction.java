/*
 * Runs the entrega screen of a Swing desktop client. It lists the plano de execução files and
 * entrega files kept under dados/<mecanismo>, imports and version-checks plans, and opens, saves,
 * deletes, views and prints entregas. It also transmits an entrega or refreshes a plan through
 * TransmitirEntregaService. Buttons name a metodo of this class in an action string, and shared
 * state lives in ApplicationController (the entrega being edited, the chosen plan) and in the tab
 * tables, whose selected row picks the plan and the entrega. Saved EntregaVO files are rebuilt
 * into EntregaCPR objects against the selected plan, and the service reports back through the
 * ServiceListener callbacks, where isAtualizacaoPlano tells a transmission from a plan update.
 */
package br.gov.brilavex.paanetentrega.commons.action;

import br.gov.brilavex.paanetentrega.commons.controller.ActionBase;
import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.controller.CustomDialog;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ConsumidorEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaVO;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaVO.ConsumidorVO;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaVO.FornecedorVO;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaVO.ProdutoConsumidorVO;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaVO.ProdutoFornecedorVO;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaVO.ProdutoVO;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.FornecedorEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ProdutoConsumidorEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ProdutoEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ProdutoFornecedorEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ResultadoTransmissao;
import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.Consumidor;
import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.Fornecedor;
import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.PlanoExecucao;
import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.PlanoExecucaoDados;
import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.Produto;
import br.gov.brilavex.paanetentrega.commons.servicos.ServiceListener;
import br.gov.brilavex.paanetentrega.commons.servicos.TransmitirEntregaService;
import br.gov.brilavex.paanetentrega.commons.view.ViewPrincipal;
import br.gov.brilavex.paanetentrega.commons.view.entrega.ViewEntrega;
import br.gov.brilavex.paanetentrega.commons.view.entrega.consumidor.ViewEntregaConsumidor;
import br.gov.brilavex.paanetentrega.commons.view.entrega.dadoscpr.ViewEntregaDadosCPR;
import br.gov.brilavex.paanetentrega.commons.view.entrega.fornecedor.ViewEntregaFornecedor;
import br.gov.brilavex.paanetentrega.commons.view.entrega.produto.ViewEntregaProduto;
import br.gov.brilavex.paanetentrega.commons.view.entrega.resumo.ViewEntregaResumo;
import br.gov.brilavex.paanetentrega.commons.view.planoexecucao.ViewEntregaPlanoExecucao;
import br.gov.brilavex.paanetentrega.comparators.ProdutoEntregaVOComparator;
import br.gov.brilavex.paanetentrega.relatorio.EntregaCPRDoacaoForm;
import br.gov.brilavex.paanetentrega.relatorio.EntregaCPRDoacaoForm.ProdutoConsumidorEntregaVO;
import br.gov.brilavex.paanetentrega.relatorio.EntregaCPRForm;
import br.gov.brilavex.paanetentrega.relatorio.EntregaCPRForm.ProdutoFornecedorEntregaVO;
import br.gov.brilavex.paanetentrega.relatorio.RelatorioEntregaCPRDoacao;
import br.gov.brilavex.paanetentrega.relatorio.VisualizarEntregaCPRDoacao;
import br.gov.brilavex.paanetentrega.relatorio.VisualizarEntregaCPREstoque;
import br.gov.brilavex.paanetentrega.util.UtilArquivo;
import br.gov.brilavex.paanetentrega.util.UtilFormatador;
import br.gov.brilavex.paanetentrega.util.UtilResources;
import br.gov.brilavex.paanetentrega.util.UtilResourcesConfig;
import br.gov.brilavex.paanetentrega.util.UtilString;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;

import net.sf.jasperreports.engine.JRException;

import org.w3c.dom.Element;

/**
 * getParameters() from ActionBase supplies the "value" and "metodo" parameters that editarEntrega,
 * excluirEntrega and criarEntregaCPR read, so those methods depend on the action string that
 * invoked them.
 */
public class ManterEntregaAction extends ActionBase implements ServiceListener {

    /**
     * The one service instance both starts the remote calls and holds their outcome. serviceEnded
     * later reads getObjetoRetorno() and getEntregaCPR() back from this same object.
     */
    private final TransmitirEntregaService transmitirService = TransmitirEntregaService.getInstance();

    /**
     * Set to true only by atualizarArquivoPlano just before the service starts. serviceStarted
     * reads it to pick the image to show, and serviceEnded copies it and then clears it.
     */
    private boolean isAtualizacaoPlano = false;

    /**
     * Wiring the buttons in the constructor needs ApplicationController.getInstanciaEntrega() to
     * already return the entrega view with its tabs built, because configurarComponentes casts
     * each tab it fetches by name.
     */
    public ManterEntregaAction() {
        super();
        configurarComponentes();
    }

    /**
     * Escape works in layers, handling one per key press. A message on screen swallows the key.
     * Otherwise an open dialog is closed, or an edit in progress is abandoned after confirmation,
     * or else the whole screen is closed.
     */
    public void handleEscape() throws Exception {
        // Se está exibindo uma mensagem, retorna
        if (ApplicationController.exibindoMensagem) {
            return;
        }
        // Verifica se existe algum diálogo aberto
        Collection views = ApplicationController.getViewMap().values();
        // Only the first CustomDialog found in the view map is closed, and the method returns at
        // once, so a second dialog needs another Escape. Which dialog counts as first depends on
        // the map's iteration order.
        for (Object obj : views) {
            if (obj instanceof CustomDialog) {
                CustomDialog view = (CustomDialog) obj;
                view.doClose();
                ApplicationController.doClosePopup(view.getPanelView().getIdView());
                // Apenas fecha o diálogo
                return;
            }
        }

        // When the current tab index is above 1, an entrega is being edited. Confirming clears the
        // edit and returns to the entregas tab. At index 0 or 1 the screen is closed through
        // fechar without asking.
        if (ApplicationController.getInstanciaEntrega().getAbaAtual() > 1) {
            // Pede confirmação
            if (!ApplicationController.exibirMensagemConfirmacao("paanet.entrega.entrega.produto.cancelar.edicao.entrega")) {
                return;
            }
            fecharEdicaoEntrega();
            abrirAbaEntrega();
        } else {
            fechar();
        }
    }

    /**
     * Abre uma tela vazia para incluir uma nova entrega
     *
     * @throws Exception caso ocorra algum erro
     */
    public void novaEntrega() throws Exception {
        // Simula o fechamento para reiniciar a tela e as listas
        fechar();

        // The plan tab is fetched first. The screen is then shown with the entrega menus enabled,
        // and the plan list is filled last because fechar just emptied it.
        ViewEntregaPlanoExecucao viewAba = (ViewEntregaPlanoExecucao) ApplicationController.getInstanciaEntrega().getViewAba("planoexecucao");

        ApplicationController.apresentarTelaEntrega();
        ApplicationController.getFramePrincipal().ativarMenusEntrega(Boolean.TRUE);
        
        carregarListaPlanoExecucao(viewAba);
    }

    /**
     * Turns on the save button of the navigation bar. That button is wired to salvarIncompleta in
     * configurarComponentes.
     */
    public void habilitarBotaoSalvar() throws Exception {
        ApplicationController.getInstanciaEntrega().habilitarBotaoSalvar(Boolean.TRUE);
    }

    /**
     * Importar arquivo de plano de execução
     *
     * @throws Exception caso ocorra algum erro
     */
    public void importarPlanoExecucao() throws Exception {
        // A null file means the chooser was dismissed, and nothing happens. Any other file goes
        // through four gates in order: it must parse, match the mecanismo, match the configured
        // version, and then be saved.
        File arquivo = ApplicationController.escolherArquivoPlanoExecucao("paanet.entrega.plano.extensao");

        if (arquivo != null) {
            PlanoExecucao planoExecucao = null;
            // Executa o parser
            try {
                // Any parser exception is printed and shown as the same m225 message that a
                // mecanismo mismatch produces, so the user cannot tell the two failures apart.
                planoExecucao = ApplicationController.executarParserXMLPlano(arquivo);
            } catch (Exception e) {
                e.printStackTrace();
                ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m225");
                return;
            }
            // The type check comes before the version check. A plan of the wrong mecanismo
            // therefore gets m225 even when its version is also wrong.
            if (!verificarPlanoExecucao(planoExecucao)) {
                ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m225");
                return;
            }
            // A plan of the right type but another version is rejected with m513 and never written
            // to the data folder.
            if (!validarVersaoPlano(planoExecucao)) {
                ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m513");
                return;
            }
            // Saving writes the plan under a name built from its CPR code. Importing the same CPR
            // again replaces the earlier file. Reloading afterwards re-reads every plan file, so
            // the table shows the new one and clears any selection.
            salvarPlanoExecucao(planoExecucao);
            carregarListaPlanoExecucao((ViewEntregaPlanoExecucao) ApplicationController.getInstanciaEntrega().getViewAba("planoexecucao"));
            ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m1");
        }
    }

    /**
     * The expected version is a configuration property parsed to Double and compared with
     * Double.equals, so the match must be exact. A plan with a null version always fails, which
     * makes selecionarPlanoExecucao offer the update instead of advancing.
     */
    private boolean validarVersaoPlano(PlanoExecucao planoExecucao) {
        Double versaoCorreta = UtilString.parseDouble(UtilResourcesConfig.getProperty("paanet.entrega.plano.versao"));
        if ((planoExecucao.getVersao() == null) || !planoExecucao.getVersao().equals(versaoCorreta)) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /**
     * Verificar a correspondência do tipo do plano de execução com o tipo da
     * entrega.
     */
    private boolean verificarPlanoExecucao(PlanoExecucao planoExecucao) {
        // The mecanismo of the open screen decides which marker the CPR code must contain: "/02/"
        // for doacao and "/01/" for estoque. Any other mecanismo rejects every plan.
        String tipoEntregaAtual = ApplicationController.getInstanciaEntrega().getMecanismo();
        String idCPR = planoExecucao.getDados().getCodigoCPR();
        if ("doacao".equals(tipoEntregaAtual)) {
            return idCPR.contains("/02/");
        } else if ("estoque".equals(tipoEntregaAtual)) {
            return idCPR.contains("/01/");
        }
        return Boolean.FALSE;
    }

    /**
     * Salvar o arquivo de plano de execução na pasta dados/tipo_mecanismo/
     *
     * @throws Exception caso ocorra algum erro
     */
    private void salvarPlanoExecucao(PlanoExecucao planoExecucao) throws Exception {
        // The file name is the data folder plus the mecanismo plus "Plano_Execucao-" plus the CPR
        // code with each '/' turned into '-'. A code "A/01/B" gives Plano_Execucao-A-01-B followed
        // by the configured plan extension.
        String idCPR = planoExecucao.getDados().getCodigoCPR();
        String caminhoAplicacao = UtilArquivo.getPath();
        String nomeArquivo = caminhoAplicacao + "/dados/" + ApplicationController.getInstanciaEntrega().getMecanismo() + "/Plano_Execucao-"
                + idCPR.replace('/', '-') + "." + UtilResources.getProperty("paanet.entrega.plano.extensao");
        File arquivo = new File(nomeArquivo);
        // Makes sure the folders of the target path exist before writing. gravarArquivo then turns
        // a failed write into an IOException, so callers stop before showing any success message.
        UtilArquivo.garantirPath(arquivo);
        gravarArquivo(planoExecucao, arquivo);
    }

    /**
     * Abre a aba de produtos pré carregada com os dados da entrega a ser
     * editada
     */
    public void editarEntrega() throws Exception {
        // The "value" parameter carries the entrega id as text. A null value does nothing.
        // Long.valueOf requires digits, and the id is compared with each loaded row until the
        // matching one is found.
        String idEntrega = getParameters().get("value");

        if (idEntrega == null) {
            return;
        }

        ViewEntrega viewEntrega = ApplicationController.getInstanciaEntrega();
        ViewEntregaDadosCPR viewCPR = (ViewEntregaDadosCPR) viewEntrega.getViewAba("dadosCPR");

        List<EntregaVO> dados = viewCPR.getTableEntregas().getDados();

        for (EntregaVO entregaVO : dados) {
            if (!Long.valueOf(idEntrega).equals(entregaVO.getId())) {
                continue;
            } else {
                // Only when the entrega could be rebuilt does the screen move to the products tab
                // and mark the row selected. Every refusal path inside abrirEntregaEditar has
                // already shown its own message.
                if (this.abrirEntregaEditar(entregaVO)) {
                    // abrindo aba de produtos
                    viewEntrega.abrirAbaProdutos();
                    viewEntrega.verificarBotoes();
                    entregaVO.getSelecionar().setSelected(true);
                }
                break;
            }
        }
    }

    /**
     * @throws IOException caso ocorra algum erro
     */
    private boolean abrirEntregaEditar(EntregaVO entregaVO) throws IOException, Exception {
        // Apenas as entregas sem unidades suplementares poderão ser editadas,
        // ou seja, as NÃO TRANSMITIDAS e INCOMPLETAS
        if ((entregaVO.getSituacao().intValue() != 3)
                && (entregaVO.getSituacao().intValue() != 2)) {
            // Situacao 2 is the incomplete state set by salvarIncompleta, and situacao 3 is set by
            // salvarEntrega. Any other situacao, including the 1 that serviceEnded gives a
            // transmitted entrega, is refused here.
            ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m627");
            return Boolean.FALSE;
        }
        // Prices are checked against the currently selected plan. The entrega must therefore
        // belong to that plan, which popularEntregasPlano ensures by filtering on CPR code.
        PlanoExecucao planoExecucao = recuperarPlanoSelecionado();
        ViewEntregaDadosCPR viewCPR = (ViewEntregaDadosCPR) ApplicationController.getInstanciaEntrega().getViewAba("dadosCPR");

        Double total = 0.0;
        boolean isAlterado = false;
        // Only the first product's idPreco is read, so the entrega needs at least one product.
        // When it is null the record carries no price id, and the stored valor is checked by
        // recomputing the sum from the plan's current unit prices.
        if (entregaVO.getProdutos().iterator().next().getIdPreco() == null) {
            for (ProdutoVO produtoVO : entregaVO.getProdutos()) {
                for (Produto produto : planoExecucao.getProdutos()) {
                    if (produto.getId().equals(produtoVO.getId())) {
                        total += (produto.getPrecoUnitario() * produtoVO.getQuantidade());
                        break;
                    }
                }
            }
            // Se o valor total não bate como a soma, zerar as quantidades
            if (entregaVO.getValor().doubleValue() != total.doubleValue()) {
                // The comparison uses exact double inequality. On a mismatch every quantity
                // becomes 0 and takes the plan's price and idPreco, and the entrega is saved as
                // incomplete with valor 0. The user must then refill it, so editing stops here.
                ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m764");
                for (ProdutoVO produtoVO : entregaVO.getProdutos()) {
                    produtoVO.setQuantidade(0.0);
                    for (Produto produto : planoExecucao.getProdutos()) {
                        if (produto.getId().equals(produtoVO.getId())) {
                            produtoVO.setPrecoUnitario(produto.getPrecoUnitario());
                            produtoVO.setIdPreco(produto.getIdPreco());
                            break;
                        }
                    }
                }
                entregaVO.setSituacao(2);
                entregaVO.setValor(0.0);
                salvarArquivoEntrega(entregaVO);
                viewCPR.getTableEntregas().atualizarTabela();
                viewCPR.getTableEntregas().stopEditing();
                return Boolean.FALSE;
            }
        } else {           
            // With price ids stored, each product whose plan idPreco differs loses its own amount
            // from valor. For example, valor 100 with a changed product of quantity 4 at saved
            // price 5 leaves 80. That product's quantity then becomes 0 and it takes the new
            // price.
            for (ProdutoVO produtoVO : entregaVO.getProdutos()) {
                for (Produto produto : planoExecucao.getProdutos()) {
                    if (produto.getId().equals(produtoVO.getId()) && (produto.getIdPreco().doubleValue() != produtoVO.getIdPreco())) {
                        entregaVO.setValor(entregaVO.getValor() - (produtoVO.getQuantidade() * produtoVO.getPrecoUnitario()));
                        produtoVO.setQuantidade(0.0);
                        produtoVO.setPrecoUnitario(produto.getPrecoUnitario());
                        produtoVO.setIdPreco(produto.getIdPreco());
                        isAlterado = true;
                    }
                }
            }
            // Any price change saves the adjusted record as incomplete and refuses to open it, so
            // the user sees the corrected values in the table first. Opening it again passes this
            // check because the idPreco values now match.
            if (isAlterado) {
                ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m765");
                
                entregaVO.setSituacao(2);
       
                salvarArquivoEntrega(entregaVO);
                viewCPR.getTableEntregas().atualizarTabela();
                viewCPR.getTableEntregas().stopEditing();
                return Boolean.FALSE;
            }
        }
        // Passing true makes criarEntregaCPR ask before dropping products, fornecedores or
        // consumidores the plan no longer has. A refusal returns null and leaves the screen where
        // it was.
        EntregaCPR entregaCPR = criarEntregaCPR(entregaVO, Boolean.TRUE);
        if (entregaCPR == null) {
            return Boolean.FALSE;
        }
        ApplicationController.setEntregaCPR(entregaCPR);
        ViewEntrega viewEntrega = ApplicationController.getInstanciaEntrega();
        ViewEntregaProduto viewProduto = (ViewEntregaProduto) viewEntrega.getViewAba("produto");
        ViewEntregaFornecedor viewFornecedor = (ViewEntregaFornecedor) viewEntrega.getViewAba("fornecedor");

        // The consumer tab exists only for doacao. For estoque that tab is never fetched, matching
        // configurarComponentes and fechar.
        if ("doacao".equals(ApplicationController.getInstanciaEntrega().getMecanismo())) {
            ViewEntregaConsumidor viewConsumidor = (ViewEntregaConsumidor) viewEntrega.getViewAba("consumidor");
            viewConsumidor.getTableConsumidores().setDados(entregaCPR.getConsumidores().values());
            viewConsumidor.getTableConsumidores().atualizarTabela();
        }

        viewProduto.getTableProdutos().setDados(entregaCPR.getProdutos().values());
        viewProduto.getTableProdutos().atualizarTabela();

        viewFornecedor.getTableFornecedores().setDados(entregaCPR.getFornecedores().values());
        viewFornecedor.getTableFornecedores().atualizarTabela();
        return Boolean.TRUE;
    }

    /**
     * Monta a entrega a partir do VO gravado e do plano de execução selecionado.
     *
     * @throws IOException caso ocorra algum erro
     */
    private EntregaCPR criarEntregaCPR(EntregaVO entregaVO, boolean isEditando) throws IOException, Exception {
        // Cria entrega
        EntregaCPR entregaCPR = new EntregaCPR();
        // The header fields are copied as stored, including any receipt report file saved at
        // transmission, which imprimirComprovante and visualizarEntrega show instead of
        // regenerating.
        entregaCPR.setId(entregaVO.getId());
        entregaCPR.setCodigo(entregaVO.getCodigo());
        entregaCPR.setData(entregaVO.getData());
        entregaCPR.setSituacao(entregaVO.getSituacao());
        entregaCPR.setStatus(entregaVO.getStatus());
        entregaCPR.setValor(entregaVO.getValor());
        entregaCPR.setArquivoVisualizacaoEntrega(entregaVO.getArquivoVisualizacaoEntrega());
        boolean produtoRemovido;
        // A null plan has already produced the "select a plan" message inside
        // recuperarPlanoSelecionado. Returning null makes every caller abort.
        PlanoExecucao planoExecucao = recuperarPlanoSelecionado();

        if (planoExecucao == null) {
            return null;
        }

        entregaCPR.setPlanoExecucao(planoExecucao);
        // Carrega produtos da entrega
        produtoRemovido = Boolean.FALSE;
        // The metodo of the action that led here decides two things below: whether saved prices
        // replace plan prices, and which confirmation text is used when items are dropped.
        String metodo = this.getParameters().get("metodo");
        for (ProdutoVO produtoVO : entregaVO.getProdutos()) {
            ProdutoEntregaCPR produtoEntregaCPR = new ProdutoEntregaCPR();
            // Carrega produto da entrega
            for (Produto produto : planoExecucao.getProdutos()) {
                if (produto.getId().equals(produtoVO.getId())) {
                    produtoEntregaCPR.setProduto(produto);
                    break;
                }
            }
            // Caso não encontre o produto, será necessário excluí-lo do rascunho
            if (produtoEntregaCPR.getProduto() == null) {
                // The product is left out of the rebuilt entrega. Any fornecedor or consumidor
                // rows that point to it are skipped later, because they look it up in the same
                // map.
                produtoRemovido = Boolean.TRUE;
            } else {
                produtoEntregaCPR.setQuantidade(produtoVO.getQuantidade());
                produtoEntregaCPR.setSafra(produtoVO.getSafra());
                // When viewing or printing, a copy of the product takes the unit price saved with
                // the entrega, so the report shows the amounts as saved and the plan keeps its
                // current price. Every other metodo keeps the plan price.
                if (metodo != null && (metodo.equals("visualizarEntrega") || metodo.equals("imprimirComprovante") || metodo.equals("imprimirRelatorioEntrega"))) {
                    produtoEntregaCPR.setProduto(produtoEntregaCPR.getProduto().clone());
                    produtoEntregaCPR.getProduto().setPrecoUnitario(produtoVO.getPrecoUnitario());
                }
                // Products are keyed by product id. The fornecedor and consumidor loops below link
                // their rows to the same ProdutoEntregaCPR objects through this map.
                entregaCPR.getProdutos().put(produtoVO.getId(), produtoEntregaCPR);
            }
        }

        String msg = null;
        // The question is asked only when editing and only after every product has been checked,
        // so a single confirmation covers all dropped products. The key ending in ".entrega" is
        // used when the action was excluirEntrega.
        if (produtoRemovido && isEditando) {
            if (metodo != null && metodo.equals("excluirEntrega")) {
                msg = "paanet.entrega.aba.dadosCPR.msg.confirma.exclusao.produtos.entrega";
            } else {
                msg = "paanet.entrega.aba.dadosCPR.msg.confirma.exclusao.produtos";
            }
            // Exibe mensagem avisando que os produtos serão excluídos.
            if (!ApplicationController.exibirMensagemConfirmacao(msg)) {
                return null;
            }
        }

        // Carrega fornecedores da entrega
        boolean fornecedorRemovido = Boolean.FALSE;
        // Fornecedores follow the same pattern as products: match by id in the plan, drop and flag
        // the ones that are missing, and keep the rest keyed by fornecedor id.
        for (FornecedorVO fornecedorVO : entregaVO.getFornecedores()) {
            FornecedorEntregaCPR fornecedorEntregaCPR = new FornecedorEntregaCPR();
            // Carrega fornecedor da entrega
            for (Fornecedor fornecedor : planoExecucao.getFornecedores()) {
                if (fornecedor.getId().equals(fornecedorVO.getId())) {
                    fornecedorEntregaCPR.setFornecedor(fornecedor);
                    break;
                }
            }
            // Caso não encontre o fornecedor, será necessário excluir o
            // fornecedor do rascunho
            if (fornecedorEntregaCPR.getFornecedor() == null) {
                fornecedorRemovido = Boolean.TRUE;
            } else {
                for (ProdutoFornecedorVO produtoFornecedorVO : fornecedorVO.getProdutos()) {
                    // A product dropped above, or never part of the entrega, is skipped here. The
                    // fornecedor then loses only that row and stays in the entrega.
                    ProdutoEntregaCPR produtoEntregaCPR = entregaCPR.getProdutos().get(produtoFornecedorVO.getId());
                    if (produtoEntregaCPR == null) {
                        continue;
                    }
                    ProdutoFornecedorEntregaCPR produtoFornecedorEntregaCPR = new ProdutoFornecedorEntregaCPR();
                    produtoFornecedorEntregaCPR.setProdutoEntregaCPR(entregaCPR.getProdutos().get(produtoFornecedorVO.getId()));
                    produtoFornecedorEntregaCPR.setQuantidade(produtoFornecedorVO.getQuantidade());
                    if (produtoEntregaCPR.getProduto() != null) {
                        // The row total is the fornecedor's quantity times the unit price of the
                        // linked product. When viewing or printing, that is the saved price copied
                        // onto the cloned product. For example, 3 units at 2.5 give 7.5.
                        produtoFornecedorEntregaCPR.setValorTotal(verificarNulo(produtoFornecedorVO.getQuantidade()) * verificarNulo(produtoEntregaCPR.getProduto().getPrecoUnitario()));
                    }
                    fornecedorEntregaCPR.getProdutos().put(produtoFornecedorVO.getId(), produtoFornecedorEntregaCPR);
                }
                entregaCPR.getFornecedores().put(fornecedorEntregaCPR.getFornecedor().getId(), fornecedorEntregaCPR);
            }
        }
        if (fornecedorRemovido && isEditando) {
            if (metodo != null && metodo.equals("excluirEntrega")) {
                msg = "paanet.entrega.aba.dadosCPR.msg.confirma.exclusao.fornecedores.entrega";
            } else {
                msg = "paanet.entrega.aba.dadosCPR.msg.confirma.exclusao.fornecedores";
            }
            // Exibe uma mensagem avisando que os fornecedores serão excluídos
            if (!ApplicationController.exibirMensagemConfirmacao(msg)) {
                return null;
            }
        }

        // Carrega consumidores da entrega
        boolean consumidorRemovido = Boolean.FALSE;
        // Consumers are rebuilt only for doacao. An estoque entrega leaves the map empty, and
        // consumidorRemovido stays false.
        if ("doacao".equals(ApplicationController.getInstanciaEntrega().getMecanismo())) {
            for (ConsumidorVO consumidorVO : entregaVO.getConsumidores()) {
                ConsumidorEntregaCPR consumidorEntregaCPR = new ConsumidorEntregaCPR();
                // Carrega consumidor da entrega
                for (Consumidor consumidor : planoExecucao.getConsumidores()) {
                    if (consumidor.getId().equals(consumidorVO.getId())) {
                        consumidorEntregaCPR.setConsumidor(consumidor);
                        break;
                    }
                }
                // Caso não encontre o consumidor, será necessário excluir o
                // consumidor do rascunho
                if (consumidorEntregaCPR.getConsumidor() == null) {
                    consumidorRemovido = Boolean.TRUE;
                } else {
                    for (ProdutoConsumidorVO produtoConsumidorVO : consumidorVO.getProdutos()) {
                        ProdutoConsumidorEntregaCPR produtoConsumidorEntregaCPR = new ProdutoConsumidorEntregaCPR();
                        ProdutoEntregaCPR produtoEntregaCPR = entregaCPR.getProdutos().get(produtoConsumidorVO.getId());
                        if (produtoEntregaCPR == null) {
                            continue;
                        }
                        produtoConsumidorEntregaCPR.setProdutoEntregaCPR(entregaCPR.getProdutos().get(produtoConsumidorVO.getId()));
                        produtoConsumidorEntregaCPR.setQuantidade(produtoConsumidorVO.getQuantidade());
                        // The value received is computed the same way as the fornecedor totals:
                        // the consumer's quantity times the linked product's unit price.
                        produtoConsumidorEntregaCPR.setValorRecebido(verificarNulo(produtoConsumidorVO.getQuantidade()) * verificarNulo(produtoEntregaCPR.getProduto().getPrecoUnitario()));
                        consumidorEntregaCPR.getProdutos().put(produtoConsumidorVO.getId(), produtoConsumidorEntregaCPR);
                    }
                    entregaCPR.getConsumidores().put(consumidorEntregaCPR.getConsumidor().getId(), consumidorEntregaCPR);
                }
            }
            if (consumidorRemovido && isEditando) {
                if (metodo != null && metodo.equals("excluirEntrega")) {
                    msg = "paanet.entrega.aba.dadosCPR.msg.confirma.exclusao.consumidores.entrega";
                } else {
                    msg = "paanet.entrega.aba.dadosCPR.msg.confirma.exclusao.consumidores";
                }
                // Exibe uma mensagem avisando que os consumidores serão
                // excluídos
                if (!ApplicationController.exibirMensagemConfirmacao(msg)) {
                    return null;
                }
            }
        }
        // Outside editing, for example when transmitting or viewing, there is no confirmation. An
        // entrega that lost any item is saved at once as incomplete and the table is refreshed,
        // yet it is still returned to the caller.
        if (!isEditando && (produtoRemovido || fornecedorRemovido || consumidorRemovido)) {
            entregaCPR.setSituacao(2);
            ViewEntregaDadosCPR viewCPR = (ViewEntregaDadosCPR) ApplicationController.getInstanciaEntrega().getViewAba("dadosCPR");
            this.salvarArquivoEntrega(entregaCPR);
            viewCPR.getTableEntregas().atualizarTabela();
        }
        return entregaCPR;
    }

    /**
     * Deletion goes by file, not by table row. The file name is rebuilt from the entrega's CPR
     * code and its id, then the list is re-read from disk.
     */
    public void excluirEntrega() throws Exception {

        String idEntrega = this.getParameters().get("value");

        if (idEntrega == null) {
            return;
        }

        ViewEntregaDadosCPR viewCPR = (ViewEntregaDadosCPR) ApplicationController.getInstanciaEntrega().getViewAba("dadosCPR");
        List<EntregaVO> lista = viewCPR.getTableEntregas().getDados();
        EntregaVO entregaSelecionada = null;

        for (EntregaVO entregaVO : lista) {
            if (Long.valueOf(idEntrega).equals(entregaVO.getId())) {
                entregaSelecionada = entregaVO;
                break;
            }
        }
        if (entregaSelecionada == null) {
            // lançar mensagem de que uma entrega deve ser selecionada
            ApplicationController.exibirMensagem("paanet.entrega.mensagem.selecione.entrega");
            return;
        }
        // Situacao 1 is set when a transmission succeeds, and such an entrega cannot be deleted.
        // It gets the same m627 message that editing gives.
        if (entregaSelecionada.getSituacao().intValue() == 1) {
            ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m627");
            return;
        }

        if (!ApplicationController.exibirMensagemConfirmacao("paanet.entrega.aba.dadosCPR.msg.confirma.exclusao")) {
            return;
        }
        String caminhoArquivo = UtilArquivo.getPath();
        String caminho = "/dados/" + ApplicationController.getInstanciaEntrega().getMecanismo();
        String idCPR = entregaSelecionada.getCodigoCPR();
        // The id is left-padded with zeros to three digits, as in salvarArquivoEntrega. Id 7 with
        // CPR "A/01/B" gives Entrega_PAANet_A-01-B-007 followed by the configured extension.
        String id = UtilString.completarZerosAEsquerda(entregaSelecionada.getId(), 3);
        String nomeArquivo = "Entrega_PAANet_" + idCPR.replace('/', '-') + "-" + id + "."
                + UtilResources.getProperty("paanet.entrega.extensao");
        File arquivoEntrega = new File(caminhoArquivo + caminho + "/" + nomeArquivo);
        // The result of delete is not checked. Because the list is then rebuilt from the folder,
        // the row disappears only if the file was really removed.
        if (arquivoEntrega.exists()) {
            arquivoEntrega.delete();
        }
        PlanoExecucao planoExecucao = recuperarPlanoSelecionado();
        popularEntregasPlano(planoExecucao);
        ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m1");
    }

    /**
     * An outdated plan version is never advanced past. Answering yes starts the remote plan
     * update, and the user selects again after it ends.
     */
    public void selecionarPlanoExecucao() throws Exception {
        PlanoExecucao planoExecucao = this.recuperarPlanoSelecionado();

        if (planoExecucao == null) {
            return;
        }
        if (!validarVersaoPlano(planoExecucao)) {
            if (ApplicationController.exibirMensagemConfirmacao("messagem.padrao.dominio.mensagem.m762")) {
                atualizarArquivoPlano();
            }
            return;
        }
        this.proximo();
    }

    /**
     * The selected plan is also stored in ApplicationController. incluirEntrega later attaches
     * that stored plan to a new entrega, so this must run before including.
     */
    public void mostrarDadosCPR() throws Exception {
        PlanoExecucao planoExecucao = recuperarPlanoSelecionado();
        ApplicationController.setPlanoExecucao(planoExecucao);
        this.popularDadosCPR(planoExecucao);        
        this.popularDadosResumo(planoExecucao);
        popularEntregasPlano(planoExecucao);
    }

    /**
     * Reads the entrega files for the plan from the mecanismo folder. A missing folder just leaves
     * the table empty.
     */
    private void popularEntregasPlano(PlanoExecucao planoExecucao) throws Exception {
        String caminhoArquivo = UtilArquivo.getPath();
        String caminho = "/dados/" + ApplicationController.getInstanciaEntrega().getMecanismo();
        System.out.println("Pasta de dados: " + caminhoArquivo + caminho);

        File diretorioDados = new File(caminhoArquivo + caminho);
        ViewEntregaDadosCPR viewDadosCPR = (ViewEntregaDadosCPR) ApplicationController.getInstanciaEntrega().getViewAba("dadosCPR");
        Collection<EntregaVO> entregas = new ArrayList<EntregaVO>();
        if (diretorioDados.exists() && diretorioDados.isDirectory()) {
            File arquivoPlanoDados = null;
            String[] nomeArquivos = diretorioDados.list();
            EntregaVO entregaVO;
            ButtonGroup bg = new ButtonGroup();
            for (String nomeArquivo : nomeArquivos) {
                // File names are matched on the configured extension without regard to case. Plan
                // files differ only in their extension and are skipped here.
                if (nomeArquivo.toLowerCase().endsWith(UtilResources.getProperty("paanet.entrega.extensao").toLowerCase())) {
                    arquivoPlanoDados = new File(caminhoArquivo + caminho + "/" + nomeArquivo);
                    if (arquivoPlanoDados.exists() && arquivoPlanoDados.isFile()) {
                        entregaVO = (EntregaVO) ApplicationController.desserializar(new FileInputStream(arquivoPlanoDados));
                        // Only entregas whose stored CPR code equals the plan's code are kept. All
                        // plans of one mecanismo share a folder, so the other plans' entregas are
                        // filtered out.
                        if (planoExecucao.getDados().getCodigoCPR().equals(entregaVO.getCodigoCPR())) {
                            entregaVO.getSelecionar().setValue(Boolean.FALSE);
                            // Every kept row's select button joins one ButtonGroup, after being
                            // cleared, so at most one entrega is selected.
                            // recuperarEntregaSelecionada relies on that when it takes the first
                            // selected row.
                            bg.add(entregaVO.getSelecionar());
                            entregas.add(entregaVO);
                        }
                    }
                }
            }
        }
        // setDados replaces the whole table content. stopEditing ends any open cell edit on the
        // new data.
        viewDadosCPR.getTableEntregas().setDados(entregas);
        viewDadosCPR.getTableEntregas().atualizarTabela();
        viewDadosCPR.getTableEntregas().stopEditing();
    }

    /**
     * Método responsável por recuperar o plano de execução
     * selecionado na tabela de planos
     */
    private PlanoExecucao recuperarPlanoSelecionado() {
        // Stopping the table edit first commits a click still held by a cell editor, so the
        // selection read below is current.
        ViewEntregaPlanoExecucao viewPlanoExecucao = (ViewEntregaPlanoExecucao) ApplicationController.getInstanciaEntrega().getViewAba("planoexecucao");
        viewPlanoExecucao.getTablePlanos().stopEditing();
        List<PlanoExecucao> lista = viewPlanoExecucao.getTablePlanos().getDados();
        for (PlanoExecucao planoExecucao : lista) {
            // The first selected row wins. The ButtonGroup built in carregarListaPlanoExecucao
            // allows at most one. With none selected the message is shown here, and callers only
            // need to handle null.
            if (planoExecucao.getSelecionar().isSelected()) {
                return planoExecucao;
            }
        }
        // lançar mensagem de que um plano deve ser selecionado
        ApplicationController.exibirMensagem("paanet.entrega.mensagem.selecione.plano");
        return null;
    }

    /**
     * Carregar lista de arquivos de plano de execução
     *
     * @throws Exception caso ocorra algum erro
     */
    private void carregarListaPlanoExecucao(ViewEntregaPlanoExecucao viewPlanoExecucao) throws Exception {
        // Every file in the mecanismo folder whose name ends with the plan extension is
        // deserialized and listed. Unlike the entrega list, there is no filter by CPR.
        String caminhoArquivo = UtilArquivo.getPath();
        String caminho = "/dados/" + ApplicationController.getInstanciaEntrega().getMecanismo();
        System.out.println("Pasta de dados: " + caminhoArquivo + caminho);
        File diretorioDados = new File(caminhoArquivo + caminho);
        Collection<PlanoExecucao> planos = new ArrayList<PlanoExecucao>();
        if (diretorioDados.exists() && diretorioDados.isDirectory()) {
            File arquivoPlanoDados = null;
            String[] nomeArquivos = diretorioDados.list();
            PlanoExecucao planoExecucao;
            ButtonGroup bg = new ButtonGroup();
            for (String nomeArquivo : nomeArquivos) {
                System.out.println(nomeArquivo);
                if (nomeArquivo.toLowerCase().endsWith(UtilResources.getProperty("paanet.entrega.plano.extensao").toLowerCase())) {
                    arquivoPlanoDados = new File(caminhoArquivo + caminho + "/" + nomeArquivo);
                    if (arquivoPlanoDados.exists() && arquivoPlanoDados.isFile()) {
                        planoExecucao = (PlanoExecucao) ApplicationController.desserializar(new FileInputStream(arquivoPlanoDados));
                        // Grouping the select buttons makes picking a plan an exclusive choice.
                        // Because the group is new on each load, reloading also clears the
                        // previous selection.
                        bg.add(planoExecucao.getSelecionar());
                        planos.add(planoExecucao);
                    }
                }
            }
        }
        viewPlanoExecucao.getTablePlanos().setDados(planos);
        viewPlanoExecucao.getTablePlanos().atualizarTabela();
        viewPlanoExecucao.getTablePlanos().stopEditing();
    }

    private void configurarComponentes() {
        ViewEntrega viewEntrega = ApplicationController.getInstanciaEntrega();
        ViewEntregaPlanoExecucao viewPlanoExecucao = (ViewEntregaPlanoExecucao) viewEntrega.getViewAba("planoexecucao");
        // Each action string names an action object and, after "metodo=", a method of it.
        // criarEntregaCPR reads that same metodo parameter to tell viewing and printing apart from
        // editing.
        viewPlanoExecucao.getBotaoAtualizarArquivoPlano().setAcao("manterEntregaAction?metodo=atualizarArquivoPlano");
        viewPlanoExecucao.getBotaoImportarPlano().setAcao("manterEntregaAction?metodo=importarPlanoExecucao");
        viewPlanoExecucao.getBotaoSelecionarPlano().setAcao("manterEntregaAction?metodo=selecionarPlanoExecucao");

        ViewEntregaDadosCPR viewDadosCPR = (ViewEntregaDadosCPR) viewEntrega.getViewAba("dadosCPR");
        viewDadosCPR.getBotaoVisualizarEntrega().setAcao("manterEntregaAction?metodo=visualizarEntrega");
        viewDadosCPR.getBotaoVisualizarImpressaoRelatorioEntrega().setAcao("manterEntregaAction?metodo=imprimirRelatorioEntrega");
        viewDadosCPR.getBotaoIncluir().setAcao("manterEntregaAction?metodo=incluirEntrega");
        viewDadosCPR.getBotaoTransmitir().setAcao("manterEntregaAction?metodo=transmitirEntrega");

        // The navigation bar's save button saves as incomplete. The resumo tab's save button,
        // wired below, is the one that marks an entrega complete.
        viewEntrega.getTopo().getTopoNavegacao().getBtnSalvar().setAcao("manterEntregaAction?metodo=salvarIncompleta");

        final ViewEntregaProduto viewProduto = (ViewEntregaProduto) viewEntrega.getViewAba("produto");
        viewProduto.getBotaoAdicionar().setAcao("manterProdutoAction?metodo=abrirAdicionarProduto");
        // The tab raises an ActionEvent with id 100 when its totals need recomputing, and the
        // anonymous listener passes the captured products view to calcularTotalProdutos.
        viewProduto.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Evento 100 disparado pela aba de produtos para recalcular o total
                if (e.getID() == 100) {
                    calcularTotalProdutos(viewProduto);
                }
            }
        });

        ViewEntregaFornecedor viewFornecedor = (ViewEntregaFornecedor) viewEntrega.getViewAba("fornecedor");
        viewFornecedor.getBotaoAdicionar().setAcao("manterFornecedorAction?metodo=abrirAdicionarFornecedor");

        // Only doacao screens have a consumer tab. Asking for it under estoque is avoided here and
        // everywhere else in this class.
        if ("doacao".equals(ApplicationController.getInstanciaEntrega().getMecanismo())) {
            ViewEntregaConsumidor viewConsumidor = (ViewEntregaConsumidor) viewEntrega.getViewAba("consumidor");
            viewConsumidor.getBotaoAdicionar().setAcao("manterConsumidorAction?metodo=abrirAdicionarConsumidor");
        }

        ViewEntregaResumo viewResumo = (ViewEntregaResumo) viewEntrega.getViewAba("resumo");
        viewResumo.getBotaoSalvar().setAcao("manterEntregaAction?metodo=salvarEntrega");
        viewResumo.getBotaoVisualizarEntrega().setAcao("manterEntregaAction?metodo=visualizarEntrega");
    }

    /**
     * Método chamado pela ação do botão salvar da aba resumo da tela de
     * entrega.
     *
     * Altera o estado da entrega para "NÃO TRANSMITIDA" e salva a entrega
     * na pasta do tipo de mecanismo
     *
     * @throws Exception caso ocorra algum erro
     */
    public void salvarEntrega() throws Exception {
        // Works on the entrega being edited in ApplicationController. Situacao 3 is the state that
        // transmitirEntrega requires, so only entregas saved from the resumo tab can be
        // transmitted.
        EntregaCPR entregaCPR = ApplicationController.getEntregaCPR();
        entregaCPR.setSituacao(3);
        salvarArquivoEntrega(entregaCPR);
        ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m670");
        // Saving completes the edit. The edit state is cleared and the user returns to the
        // entregas tab, as on a confirmed Escape.
        fecharEdicaoEntrega();
        abrirAbaEntrega();
    }

    /**
     * Método chamado pelo botão salvar da barra de navegação.
     *
     * Altera o estado da entrega para "INCOMPLETA" e salva a entrega na
     * pasta do tipo de mecanismo
     */
    public void salvarIncompleta() throws IOException, Exception {
        // Situacao 2 keeps the entrega editable but blocks transmitting, viewing and the report,
        // and the user stays on the current tab.
        EntregaCPR entregaCPR = ApplicationController.getEntregaCPR();
        entregaCPR.setSituacao(2);
        salvarArquivoEntrega(entregaCPR);
        ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m1");
    }

    /**
     * Método responsável por salvar os arquivos de entrega em pastas
     * separadas por tipo de mecanismo
     */
    private void salvarArquivoEntrega(EntregaCPR entregaCPR) throws Exception, IOException {
        // The file name uses the CPR code of the plan selected in the table, so the same plan must
        // still be selected as when the entrega was opened.
        String caminhoArquivo = UtilArquivo.getPath() + "/dados/";
        PlanoExecucao planoExecucao = this.recuperarPlanoSelecionado();
        String idCPR = planoExecucao.getDados().getCodigoCPR();
        String id = "";
        // A new entrega gets the next free number from the folder and keeps it. Later saves then
        // overwrite the same file instead of creating another.
        if (entregaCPR.getId() == null) {
            id = recuperarSequencialEntrega();
            // The sequence string is already zero-padded, and Long.valueOf("005") stores 5. Saves
            // after that pad it back to "005" in the else branch.
            entregaCPR.setId(Long.valueOf(id));
        } else {
            id = UtilString.completarZerosAEsquerda(entregaCPR.getId(), 3);
        }
        // The name matches the one excluirEntrega rebuilds: data folder, mecanismo,
        // "Entrega_PAANet_", the CPR code with '/' turned into '-', a hyphen and the padded id.
        String nomeArquivo = caminhoArquivo + ApplicationController.getInstanciaEntrega().getMecanismo() + "/Entrega_PAANet_"
                + idCPR.replace('/', '-') + "-" + id + "." + UtilResources.getProperty("paanet.entrega.extensao");
        File arquivo = new File(nomeArquivo);
        UtilArquivo.garantirPath(arquivo);
        gravarArquivo(encapsularVO(entregaCPR, planoExecucao), arquivo);
    }

    /**
     * A file that could not be written stops the caller, so no success is reported.
     */
    private void gravarArquivo(Object objeto, File arquivo) throws IOException {
        // serializaObjeto reports failure by returning false. The exception message is the target
        // path.
        if (!ApplicationController.serializaObjeto(objeto, arquivo)) {
            throw new IOException(arquivo.getPath());
        }
    }

    /**
     * Writes a stored EntregaVO back under the same naming rule without going through EntregaCPR.
     * The price corrections in abrirEntregaEditar and transmitirEntrega use it to persist changes
     * made directly to the VO.
     */
    private void salvarArquivoEntrega(EntregaVO entregaVO) throws Exception, IOException {
        String caminhoArquivo = UtilArquivo.getPath() + "/dados/";
        String idCPR = this.recuperarPlanoSelecionado().getDados().getCodigoCPR();
        String id = "";
        if (entregaVO.getId() == null) {
            id = recuperarSequencialEntrega();
            entregaVO.setId(Long.valueOf(id));
        } else {
            id = UtilString.completarZerosAEsquerda(entregaVO.getId(), 3);
        }
        String nomeArquivo = caminhoArquivo + ApplicationController.getInstanciaEntrega().getMecanismo() + "/Entrega_PAANet_"
                + idCPR.replace('/', '-') + "-" + id + "." + UtilResources.getProperty("paanet.entrega.extensao");
        File arquivo = new File(nomeArquivo);
        UtilArquivo.garantirPath(arquivo);
        gravarArquivo(entregaVO, arquivo);
    }

    /**
     * Método que leva o usuário para a aba de entregas.
     */
    private void abrirAbaEntrega() throws Exception {
        // verificarBotoes runs after the tab change so the buttons match the tab now shown.
        ViewEntrega viewEntrega = ApplicationController.getInstanciaEntrega();
        viewEntrega.abrirAbaEntregas();
        viewEntrega.verificarBotoes();
    }

    /**
     * Converte a entrega em um VO para gravação em arquivo.
     */
    private EntregaVO encapsularVO(EntregaCPR entregaCPR, PlanoExecucao planoExecucao) {

        // Flattens the entrega for storage. Objects become ids, and the CPR code comes from the
        // plan, so popularEntregasPlano can later match the file to its plan.
        EntregaVO entregaVO = new EntregaVO();
        entregaVO.setId(entregaCPR.getId());
        entregaVO.setCodigo(entregaCPR.getCodigo());
        entregaVO.setCodigoCPR(planoExecucao.getDados().getCodigoCPR());
        entregaVO.setData(entregaCPR.getData());
        entregaVO.setSituacao(entregaCPR.getSituacao());
        entregaVO.setStatus(entregaCPR.getStatus());
        entregaVO.setValor(entregaCPR.getValor());
        entregaVO.setArquivoVisualizacaoEntrega(entregaCPR.getArquivoVisualizacaoEntrega());

        // Each product keeps the plan's idPreco and unit price at the time of saving.
        // abrirEntregaEditar and transmitirEntrega compare these with the plan later to detect
        // price changes.
        for (ProdutoEntregaCPR produtoEntregaCPR : entregaCPR.getProdutos().values()) {
            entregaVO.adicionarProduto(produtoEntregaCPR.getProduto().getId(), produtoEntregaCPR.getQuantidade(), produtoEntregaCPR.getProduto().getPesoLiquidoUnitario(),
                    produtoEntregaCPR.getSafra(), produtoEntregaCPR.getProduto().getIdPreco(), produtoEntregaCPR.getProduto().getPrecoUnitario());
        }

        for (FornecedorEntregaCPR fornecedorEntregaCPR : entregaCPR.getFornecedores().values()) {
            // Fornecedor and consumer rows store only the product id and quantity. Their values
            // are recomputed from the product's price whenever criarEntregaCPR rebuilds the
            // entrega.
            FornecedorVO fornecedorVO = entregaVO.adicionarFornecedor(fornecedorEntregaCPR.getFornecedor().getId());
            for (ProdutoFornecedorEntregaCPR produtoFornecedorEntregaCPR : fornecedorEntregaCPR.getProdutos().values()) {
                fornecedorVO.adicionarProduto(produtoFornecedorEntregaCPR.getProdutoEntregaCPR().getProduto().getId(), produtoFornecedorEntregaCPR.getQuantidade());
            }
        }

        // Consumers are written only for doacao. For estoque, any consumidores map content is not
        // stored.
        if ("doacao".equals(ApplicationController.getInstanciaEntrega().getMecanismo())) {
            for (ConsumidorEntregaCPR consumidorEntregaCPR : entregaCPR.getConsumidores().values()) {
                ConsumidorVO consumidorVO = entregaVO.adicionarConsumidor(consumidorEntregaCPR.getConsumidor().getId());
                for (ProdutoConsumidorEntregaCPR produtoConsumidorEntregaCPR : consumidorEntregaCPR.getProdutos().values()) {
                    consumidorVO.adicionarProduto(produtoConsumidorEntregaCPR.getProdutoEntregaCPR().getProduto().getId(),
                            produtoConsumidorEntregaCPR.getQuantidade());
                }
            }
        }
        return entregaVO;
    }

    /**
     * Método responsável por recuperar o próximo id de entrega, a partir do
     * maior id entre os arquivos existentes.
     */
    private String recuperarSequencialEntrega() throws Exception {
        // The next id is one above the highest id among all entrega files in the mecanismo folder.
        // Numbering is shared by every CPR in that folder rather than kept per CPR.
        File arquivoPlanoDados = null;
        int idAux = 0;
        String caminhoArquivo = UtilArquivo.getPath();
        String caminho = "/dados/" + ApplicationController.getInstanciaEntrega().getMecanismo();
        File diretorioDados = new File(caminhoArquivo + caminho);
        if (diretorioDados.exists() && diretorioDados.isDirectory()) {
            for (String nomeArquivo : diretorioDados.list()) {
                if (nomeArquivo.toLowerCase().endsWith(UtilResources.getProperty("paanet.entrega.extensao").toLowerCase())) {
                    arquivoPlanoDados = new File(caminhoArquivo + caminho + "/" + nomeArquivo);
                    if (arquivoPlanoDados.exists() && arquivoPlanoDados.isFile()) {
                        // The last four characters of the name are cut, which fits a dot plus a
                        // three-character extension. The rest is split on '-'. Because the CPR
                        // code's slashes became hyphens, only the final part is the id.
                        String[] partes = arquivoPlanoDados.getName().substring(0, arquivoPlanoDados.getName().length() - 4).split("-");
                        String id = partes[partes.length - 1];
                        if (UtilString.parseInt(id) > idAux) {
                            idAux = UtilString.parseInt(id);
                        }
                    }
                }
            }
        }
        // With files ending in ids 001 and 004, idAux is 4 here and the result is "005". An empty
        // or missing folder gives "001".
        idAux++;
        return UtilString.completarZerosAEsquerda(idAux, 3);
    }

    /**
     * Transmits only the row selected in the entregas table, and only if it is in situacao 3, the
     * complete state set by salvarEntrega.
     */
    public void transmitirEntrega() throws Exception {
        EntregaVO entregaVO = recuperarEntregaSelecionada();

        if (entregaVO == null) {
            // lançar mensagem de que uma entrega deve ser selecionada
            ApplicationController.exibirMensagem("paanet.entrega.mensagem.selecione.entrega");
            return;
        }
        if (entregaVO.getSituacao().intValue() != 3) {
            // lançar mensagem de que a entrega não pode ser transmitida
            ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m639");
            return;
        }
        // The same price check as in abrirEntregaEditar runs here. An entrega whose prices no
        // longer fit the plan is reset to incomplete and not sent.
        PlanoExecucao planoExecucao = this.recuperarPlanoSelecionado();
        ViewEntregaDadosCPR viewCPR = (ViewEntregaDadosCPR) ApplicationController.getInstanciaEntrega().getViewAba("dadosCPR");

        Double total = 0.0;
        boolean isAlterado = false;
        // The first product must exist, since its idPreco decides between recomputing the stored
        // total and comparing each product's price id.
        if (entregaVO.getProdutos().iterator().next().getIdPreco() == null) {
            for (ProdutoVO produtoVO : entregaVO.getProdutos()) {
                for (Produto produto : planoExecucao.getProdutos()) {
                    if (produto.getId().equals(produtoVO.getId())) {
                        total += (produto.getPrecoUnitario() * produtoVO.getQuantidade());
                        break;
                    }
                }
            }
            // Se o valor total não bate como a soma, zerar as quantidades
            if (entregaVO.getValor().doubleValue() != total.doubleValue()) {
                ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m764");
                for (ProdutoVO produtoVO : entregaVO.getProdutos()) {
                    produtoVO.setQuantidade(0.0);
                    for (Produto produto : planoExecucao.getProdutos()) {
                        if (produto.getId().equals(produtoVO.getId())) {
                            produtoVO.setPrecoUnitario(produto.getPrecoUnitario());
                            produtoVO.setIdPreco(produto.getIdPreco());
                            break;
                        }
                    }
                }
                entregaVO.setSituacao(2);
                entregaVO.setValor(0.0);
                salvarArquivoEntrega(entregaVO);
                viewCPR.getTableEntregas().atualizarTabela();
                viewCPR.getTableEntregas().stopEditing();
                return;
            }
        } else {           
            // When a price id differs from the plan's, the product's old amount is subtracted from
            // valor and its quantity becomes 0. The corrected entrega is then saved as incomplete,
            // so it needs editing and saving again before it can be transmitted.
            for (ProdutoVO produtoVO : entregaVO.getProdutos()) {
                for (Produto produto : planoExecucao.getProdutos()) {
                    if (produto.getId().equals(produtoVO.getId()) && (produto.getIdPreco().doubleValue() != produtoVO.getIdPreco())) {
                        entregaVO.setValor(entregaVO.getValor() - (produtoVO.getQuantidade() * produtoVO.getPrecoUnitario()));
                        produtoVO.setQuantidade(0.0);
                        produtoVO.setPrecoUnitario(produto.getPrecoUnitario());
                        produtoVO.setIdPreco(produto.getIdPreco());
                        isAlterado = true;
                    }
                }
            }
            if (isAlterado) {
                ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m765");               
                entregaVO.setSituacao(2);               
                salvarArquivoEntrega(entregaVO);
                viewCPR.getTableEntregas().atualizarTabela();
                viewCPR.getTableEntregas().stopEditing();
                return;
            }
        }

        // Rebuilding without editing asks no questions. If items were dropped, the entrega is
        // saved as incomplete, yet it is still returned and goes on to be transmitted below.
        EntregaCPR entregaCPR = this.criarEntregaCPR(entregaVO, Boolean.FALSE);
        if (entregaCPR == null) {
            return;
        }
        // The service receives this object as listener. serviceStarted and serviceEnded, or
        // throwException, then report the outcome, and serviceEnded reads the transmitted entrega
        // back from the service.
        if (transmitirService.verificarConexaoInternet()) {
            transmitirService.transmitir(entregaCPR, this);
        }
    }

    /**
     * Atualizar o arquivo de Plano de Execução
     *
     * @throws Exception caso ocorra algum erro
     */
    public void atualizarArquivoPlano() throws Exception {
        // Works on the plan selected in the table. A null plan has already shown the selection
        // message.
        PlanoExecucao planoExecucao = this.recuperarPlanoSelecionado();

        if (planoExecucao == null) {
            return;
        }
        if (transmitirService.verificarConexaoInternet()) {
            // The flag must be set before the service starts, because serviceStarted picks the
            // update image from it and serviceEnded uses it to leave the entregas alone on
            // failure.
            isAtualizacaoPlano = true;
            transmitirService.atualizarArquivoPlano(planoExecucao, this);
        }
    }

    /**
     * The comprovante is available only in situacao 1, the state a successful transmission sets.
     */
    public void imprimirComprovante() throws Exception {
        EntregaVO entregaVO = recuperarEntregaSelecionada();

        if (entregaVO == null) {
            // lançar mensagem de que uma entrega deve ser selecionada
            ApplicationController.exibirMensagem("paanet.entrega.mensagem.selecione.entrega");
            return;
        }
        if (entregaVO.getSituacao().intValue() != 1) {
            // mostrar mensagem avisando que a entrega não foi transmitida
            ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m673");
            return;
        }
        PlanoExecucao planoExecucao = this.recuperarPlanoSelecionado();

        EntregaCPR entregaCPR = this.criarEntregaCPR(entregaVO, Boolean.FALSE);
        if (entregaCPR == null) {
            return;
        }
        // A transmission stores a generated report file in the entrega. If none was stored, the
        // report is built now from the entrega data, with the layout chosen by the plan's
        // mecanismo.
        if (entregaCPR.getArquivoVisualizacaoEntrega() == null) {
            if (PlanoExecucao.CPR_ESTOQUE.equals(planoExecucao.getDados().getMecanismo())) {

                VisualizarEntregaCPREstoque relatorio = new VisualizarEntregaCPREstoque();
                relatorio.getFormulario().setTituloRelatorio(UtilResources.getProperty("paanet.entrega.visualizar.entrega.estoque.titulo"));
                popularFormulario(entregaCPR, relatorio.getFormulario());
                relatorio.apresentarRelatorio(relatorio.gerarRelatorio());
            } else {
                VisualizarEntregaCPRDoacao relatorio = new VisualizarEntregaCPRDoacao();
                popularFormulario(entregaCPR, relatorio.getFormulario());
                popularFormularioConsumidores(entregaCPR, relatorio.getFormulario());
                relatorio.getFormulario().setTituloRelatorio(UtilResources.getProperty("paanet.entrega.visualizar.entrega.doacao.titulo"));
                relatorio.apresentarRelatorio(relatorio.gerarRelatorio());
            }
        } else {
            // A stored report file is shown as it is, without filling any form.
            VisualizarEntregaCPREstoque relatorio = new VisualizarEntregaCPREstoque();
            relatorio.apresentarRelatorio(entregaCPR.getArquivoVisualizacaoEntrega());
        }
    }

    /**
     * The entrega report is refused for incomplete entregas and for records without price ids. The
     * first failing condition, in the order shown, decides the message.
     */
    public void imprimirRelatorioEntrega() throws Exception {
        EntregaVO entregaVO = recuperarEntregaSelecionada();

        if (entregaVO == null || entregaVO.getSituacao().intValue() == 2 ||
                entregaVO.getProdutos().iterator().next().getIdPreco() == null) {
            String mensagem = "";
            if (entregaVO == null) {
                // lançar mensagem de que uma entrega deve ser selecionada
                mensagem = "paanet.entrega.mensagem.selecione.entrega";
            } else if (entregaVO.getSituacao().intValue() == 2) {
                // Foi selecionada uma entrega incompleta
                mensagem = "paanet.entrega.mensagem.incompleta";
            } else if (entregaVO.getProdutos().iterator().next().getIdPreco() == null) {
                // Entrega gravada sem o id do preço dos produtos
                mensagem = "messagem.padrao.dominio.mensagem.m766";
            }            
            ApplicationController.exibirMensagem(mensagem);
            return;
        }       

        // The metodo of this action makes criarEntregaCPR price the products at their saved unit
        // prices, so the report shows the amounts as they were saved.
        EntregaCPR entregaCPR = this.criarEntregaCPR(entregaVO, Boolean.FALSE);
        RelatorioEntregaCPRDoacao relatorio = new RelatorioEntregaCPRDoacao();
        relatorio.getFormulario().setTituloRelatorio(UtilResources.getProperty("paanet.entrega.relatorio.entrega.doacao.titulo"));
        this.popularFormulario(entregaCPR, relatorio.getFormulario());
        this.popularFormularioConsumidores(entregaCPR, relatorio.getFormulario());
        relatorio.apresentarRelatorio(relatorio.gerarRelatorio());
    }

    /**
     * Método responsável por recuperar a entrega que foi selecionada na tabela de entregas
     */
    private EntregaVO recuperarEntregaSelecionada() {
        // Returns null either when the CPR tab is missing or when no row is selected. Callers show
        // the "select an entrega" message in both cases.
        ViewEntregaDadosCPR viewCPR = (ViewEntregaDadosCPR) ApplicationController.getInstanciaEntrega().getViewAba("dadosCPR");
        if (viewCPR == null) {
            return null;
        }
        List<EntregaVO> lista = viewCPR.getTableEntregas().getDados();
        EntregaVO entregaVO = null;
        // The first selected row is taken. The ButtonGroup from popularEntregasPlano keeps at most
        // one selected.
        for (EntregaVO evo : lista) {
            if (evo.getSelecionar().isSelected()) {
                entregaVO = evo;
                break;
            }
        }
        return entregaVO;
    }

    /**
     * Método chamado pelo botão incluir da aba dadosCPR
     */
    public void incluirEntrega() throws Exception {
        // An entrega already in ApplicationController is reused, so returning to include keeps the
        // work in progress. Otherwise a new one is started with the current date.
        ViewEntrega viewEntrega = ApplicationController.getInstanciaEntrega();
        EntregaCPR entregaCPR = ApplicationController.getEntregaCPR();

        if (entregaCPR == null) {
            entregaCPR = new EntregaCPR();
            entregaCPR.setData(Calendar.getInstance().getTime());
            // A new entrega starts as incomplete and with no id. salvarArquivoEntrega assigns the
            // id on the first save.
            entregaCPR.setSituacao(2);

            ApplicationController.setEntregaCPR(entregaCPR);
        }
        // The plan comes from ApplicationController, where mostrarDadosCPR put it, not from the
        // table selection.
        entregaCPR.setPlanoExecucao(ApplicationController.getPlanoExecucao());
        viewEntrega.abrirAbaProdutos();
        viewEntrega.verificarBotoes();
    }

    /**
     * Método chamado pelo botão visualizar entrega da aba dadosCPR
     */
    public void visualizarEntrega() throws Exception {
        // From the resumo tab an entrega is being edited and is shown as it stands. From the CPR
        // tab ApplicationController holds none, and the selected row is loaded instead.
        EntregaCPR entregaCPR = ApplicationController.getEntregaCPR();

        if (entregaCPR == null) {
            EntregaVO entregaVO = recuperarEntregaSelecionada();

            if (entregaVO == null) {
                // lançar mensagem de que uma entrega deve ser selecionada
                ApplicationController.exibirMensagem("paanet.entrega.mensagem.selecione.entrega");
                return;
            }
            // Incomplete entregas and records without price ids are refused with a message of
            // their own before anything is rebuilt.
            if (2 == entregaVO.getSituacao().intValue()) {
                // mostrar somente mensagem ao usuario
                ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m754");
                return;
            }
            if (entregaVO.getProdutos().iterator().next().getIdPreco() == null) {
                // Entrega gravada sem o id do preço dos produtos
                ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m766");
                return;
            }
            entregaCPR = this.criarEntregaCPR(entregaVO, Boolean.FALSE);
        }

        // The layout follows the mecanismo in the entrega's plan data, not the mecanismo of the
        // open screen.
        PlanoExecucao planoExecucao = entregaCPR.getPlanoExecucao();

        if (PlanoExecucao.CPR_ESTOQUE.equals(planoExecucao.getDados().getMecanismo())) {
            VisualizarEntregaCPREstoque relatorio = new VisualizarEntregaCPREstoque();
            relatorio.getFormulario().setTituloRelatorio(UtilResources.getProperty("paanet.entrega.visualizar.entrega.estoque.titulo"));
            this.popularFormulario(entregaCPR, relatorio.getFormulario());
            // The form is filled in both cases, but a report file stored at transmission is shown
            // instead of a freshly generated one.
            if (entregaCPR.getArquivoVisualizacaoEntrega() == null) {
                relatorio.apresentarRelatorio(relatorio.gerarRelatorio());
            } else {
                relatorio.apresentarRelatorio(entregaCPR.getArquivoVisualizacaoEntrega());
            }
        } else {
            VisualizarEntregaCPRDoacao relatorio = new VisualizarEntregaCPRDoacao();
            this.popularFormulario(entregaCPR, relatorio.getFormulario());
            this.popularFormularioConsumidores(entregaCPR, relatorio.getFormulario());
            relatorio.getFormulario().setTituloRelatorio(UtilResources.getProperty("paanet.entrega.visualizar.entrega.doacao.titulo"));
            if (entregaCPR.getArquivoVisualizacaoEntrega() == null) {
                relatorio.apresentarRelatorio(relatorio.gerarRelatorio());
            } else {
                relatorio.apresentarRelatorio(entregaCPR.getArquivoVisualizacaoEntrega());
            }
        }
    }

    /**
     * Populando dados dos consumidores
     */
    private void popularFormularioConsumidores(EntregaCPR entregaCPR, EntregaCPRForm formulario) {
        // The cast requires a doacao form. The callers pass it only the forms of the doacao report
        // classes.
        EntregaCPRDoacaoForm form = (EntregaCPRDoacaoForm) formulario;
        for (ConsumidorEntregaCPR consumidorEntregaCPR : entregaCPR.getConsumidores().values()) {
            List<ProdutoConsumidorEntregaVO> produtos = new ArrayList<ProdutoConsumidorEntregaVO>();
            double valorTotalEntregue = 0;
            for (ProdutoConsumidorEntregaCPR produtoConsumidorEntregaCPR : consumidorEntregaCPR.getProdutos().values()) {
                Produto produto = produtoConsumidorEntregaCPR.getProdutoEntregaCPR().getProduto();
                // Rows are built with a running total of 0. The real running totals can only be
                // set after sorting, in the loop below.
                produtos.add(new ProdutoConsumidorEntregaVO(produto.getId(), produto.getNome(), produto.getUnidade(), produtoConsumidorEntregaCPR.getQuantidade(), produto.getPrecoUnitario(), produtoConsumidorEntregaCPR.getValorRecebido(), valorTotalEntregue));
            }
            Collections.sort(produtos);
            // As for suppliers, each row carries the consumer's total up to that product, in the
            // printed (sorted) order.
            for (ProdutoConsumidorEntregaVO produtoVO : produtos) {
                valorTotalEntregue += verificarNulo(produtoVO.getValorTotal());
                produtoVO.setValorAcumulado(valorTotalEntregue);
            }
            form.adicionarConsumidor(consumidorEntregaCPR.getConsumidor().getCnpj(), consumidorEntregaCPR.getConsumidor().getRazaoSocial(), consumidorEntregaCPR.getConsumidor().getRepresentante(), produtos);
            // The consumer list is sorted again after each addition. It is in order after every
            // step and ends fully sorted.
            ArrayList consumidoresOrdenados = new ArrayList(form.getConsumidores());

            Collections.sort(consumidoresOrdenados);
            form.setConsumidores(consumidoresOrdenados);
        }
    }

    private void popularFormulario(EntregaCPR entregaCPR, EntregaCPRForm formulario) {
        PlanoExecucaoDados dadosPlanoExecucao = entregaCPR.getPlanoExecucao().getDados();
        formulario.setCodigoCPR(dadosPlanoExecucao.getCodigoCPR());
        formulario.setCnpjProponente(dadosPlanoExecucao.getCnpjProponente());
        formulario.setRazaoSocial(dadosPlanoExecucao.getRazaoSocial());
        // Only situacao 1, set after a successful transmission, prints the real entrega code.
        // Anything else is flagged as a draft and shows "Espelho" in its place.
        if (entregaCPR.getSituacao().equals(1)) {
            formulario.setCodigoEntrega(entregaCPR.getCodigo());
        } else {
            formulario.setIsRascunho(true);
            formulario.setCodigoEntrega("Espelho");
        }

        for (ProdutoEntregaCPR produtoEntregaCPR : entregaCPR.getProdutos().values()) {
            // A product's total is its quantity times its unit price. For example, 10 units at 3.0
            // give 30.0. While viewing or printing, the unit price is the saved one on the cloned
            // product.
            Double valorTotal = verificarNulo(produtoEntregaCPR.getQuantidade()) * verificarNulo(produtoEntregaCPR.getProduto().getPrecoUnitario());
            // adicionando produtos
            formulario.adicionarProduto(produtoEntregaCPR.getProduto().getId(), produtoEntregaCPR.getProduto().getNome(), produtoEntregaCPR.getProduto().getUnidade(),
                    produtoEntregaCPR.getProduto().getPrecoUnitario(), produtoEntregaCPR.getQuantidade(), valorTotal);
        }

        ArrayList listaOrdenadaProdutoEntregaVO = new ArrayList(formulario.getProdutos());
        // The form's product list is replaced by a copy sorted with ProdutoEntregaVOComparator.
        // The map's iteration order plays no part in the printed order.
        Collections.sort(listaOrdenadaProdutoEntregaVO, new ProdutoEntregaVOComparator());
        formulario.setProdutos(listaOrdenadaProdutoEntregaVO);

        // fornecedores
        for (FornecedorEntregaCPR fornecedorEntregaCPR : entregaCPR.getFornecedores().values()) {
            List<ProdutoFornecedorEntregaVO> produtos = new ArrayList<ProdutoFornecedorEntregaVO>();
            // valorTotalEntregue is the supplier total. Each product row gets the total so far in
            // the sorted (printed) order: values 10.0 then 5.0 give rows with 10.0 and 15.0, and
            // the supplier total is 15.0.
            double valorTotalEntregue = 0;

            for (ProdutoFornecedorEntregaCPR produtoFornecedorEntregaCPR : fornecedorEntregaCPR.getProdutos().values()) {
                valorTotalEntregue += verificarNulo(produtoFornecedorEntregaCPR.getValorTotal());
                Produto produto = produtoFornecedorEntregaCPR.getProdutoEntregaCPR().getProduto();
                // The weight is the delivered quantity times the product's net unit weight. For
                // example, 10 units of 2.5 give 25.0.
                Double quantidadePesoProduto = produtoFornecedorEntregaCPR.getQuantidade() * produto.getPesoLiquidoUnitario();
                produtos.add(new ProdutoFornecedorEntregaVO(produto.getId(), produto.getNome(), produto.getUnidade(), produtoFornecedorEntregaCPR.getQuantidade(),
                        quantidadePesoProduto, produtoFornecedorEntregaCPR.getValorTotal(), valorTotalEntregue, produto.getPrecoUnitario()));
            }
            Collections.sort(produtos);
            double valorAcumulado = 0;
            for (ProdutoFornecedorEntregaVO produtoVO : produtos) {
                valorAcumulado += verificarNulo(produtoVO.getValorTotal());
                produtoVO.setValorAcumulado(valorAcumulado);
            }

            // The fornecedor's total is written into the EntregaCPR object as well as onto the
            // form, so the object changes as a side effect of printing.
            fornecedorEntregaCPR.setTotalEntregue(valorTotalEntregue);
            formulario.adicionarFornecedor(fornecedorEntregaCPR.getFornecedor().getCpf(), fornecedorEntregaCPR.getFornecedor().getNome(),
                    fornecedorEntregaCPR.getTotalEntregue(), produtos);
        }
        // Fornecedores are sorted once at the end using their natural order.
        ArrayList listaOrdenadaFornecedorEntregaVO = new ArrayList(formulario.getFornecedores());
        Collections.sort(listaOrdenadaFornecedorEntregaVO);
        formulario.setFornecedores(listaOrdenadaFornecedorEntregaVO);
    }

    /**
     * Recomputes the products tab total from outside the event path, using the same rules as the
     * id-100 event.
     */
    public void totalizarViewProdutos() {
        ViewEntrega viewEntrega = ApplicationController.getInstanciaEntrega();
        ViewEntregaProduto viewProduto = (ViewEntregaProduto) viewEntrega.getViewAba("produto");
        calcularTotalProdutos(viewProduto);
    }

    /**
     * Rows whose quantity is invalid count as 0. If any row fails, the whole total and the entrega
     * valor are forced to 0 instead of summing the valid rows.
     */
    public void calcularTotalProdutos(ViewEntregaProduto viewProduto) {
        List<ProdutoEntregaCPR> produtos = viewProduto.getTableProdutos().getDados();

        double total = 0.0;
        boolean existeQuantidadeInvalida = false;
        String unidade = "";
        for (ProdutoEntregaCPR produtoEntregaCPR : produtos) {

            // A row without a product, or whose quantity ApplicationController.validarQuantidade
            // rejects for the product's unit, is treated as invalid.
            if (produtoEntregaCPR.getProduto() == null || !ApplicationController.validarQuantidade(produtoEntregaCPR.getProduto().getUnidade(),
                    verificarNulo(produtoEntregaCPR.getQuantidade()))) {
                produtoEntregaCPR.setValorTotal(0.0);
                existeQuantidadeInvalida = true;
                // Only the unit of the last invalid row that has a product reaches the message.
                // With several such rows, the earlier units are not named.
                if (produtoEntregaCPR.getProduto() != null) {
                    unidade = produtoEntregaCPR.getProduto().getUnidade();
                }                
            } else {
                produtoEntregaCPR.setValorTotal(verificarNulo(produtoEntregaCPR.getQuantidade()) * verificarNulo(produtoEntregaCPR.getProduto().getPrecoUnitario()));
                total += produtoEntregaCPR.getValorTotal();
            }
        }

        // The total is written to ApplicationController.getEntregaCPR(), so an entrega must be in
        // edit when this runs. The flag on the view records the failure for the view to use.
        if (existeQuantidadeInvalida) {
            viewProduto.getValorTotal().setText(Double.valueOf(0.0));
            viewProduto.getTableProdutos().atualizarTabela();
            ApplicationController.getEntregaCPR().setValor(0.0);
            viewProduto.setExisteQuantidadeInvalida(true);
            ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m724", unidade);
        } else {
            // For example, rows of 2 × 3.5 and 4 × 1.0 give 11.0, which is shown and stored as the
            // entrega valor.
            viewProduto.getValorTotal().setText(Double.valueOf(total));
            viewProduto.getTableProdutos().atualizarTabela();
            ApplicationController.getEntregaCPR().setValor(total);
        }
    }
   
    /**
     * Método responsavel pelo preenchimento dos dados do resumo.
     */
    private void popularDadosResumo(PlanoExecucao planoExecucao) {
        // Plan data may be null, and then the resumo fields are left as they were.
        ViewEntregaResumo viewResumo = (ViewEntregaResumo) ApplicationController.getInstanciaEntrega().getViewAba("resumo");
        PlanoExecucaoDados dadosPlanoExecucao = planoExecucao.getDados();
        if (dadosPlanoExecucao != null) {
            viewResumo.getCodigoCPR().setText(dadosPlanoExecucao.getCodigoCPR());
            viewResumo.getDataVencimento().setText(dadosPlanoExecucao.getDataVencimento());
        }
    }

    /**
     * Método responsável pelo preenchimento dos dados da CPR.
     */
    private void popularDadosCPR(PlanoExecucao planoExecucao) {
        // Fills the CPR tab from the plan data. The saldo shown last is derived from three of the
        // values set before it.
        ViewEntregaDadosCPR viewDadosCPR = (ViewEntregaDadosCPR) ApplicationController.getInstanciaEntrega().getViewAba("dadosCPR");
        PlanoExecucaoDados dadosPlanoExecucao = planoExecucao.getDados();
        if (dadosPlanoExecucao != null) {
            viewDadosCPR.getCodigoCPR().setText(dadosPlanoExecucao.getCodigoCPR());
            viewDadosCPR.getRazaoSocialProponente().setText(dadosPlanoExecucao.getRazaoSocial());
            viewDadosCPR.getRazaoSocialProponente().setToolTipText(dadosPlanoExecucao.getRazaoSocial());
            viewDadosCPR.getDataVencimento().setText(dadosPlanoExecucao.getDataVencimento());
            viewDadosCPR.getValorTotal().setText(dadosPlanoExecucao.getValorTotalPlano());
            viewDadosCPR.getValorEntregas().setText(dadosPlanoExecucao.getValorTotalEntregue());
            // A missing GRU value is shown as "0.00" and also written as 0.0 into the plan data.
            // The change stays in the plan object and is written out with it the next time the
            // plan is saved.
            if (dadosPlanoExecucao.getValorGru() == null || UtilString.isNullOrEmpty(dadosPlanoExecucao.getValorGru().toString())) {
                viewDadosCPR.getValorGRU().setText("0.00");
                dadosPlanoExecucao.setValorGru(Double.valueOf(0.00));
            } else {
                viewDadosCPR.getValorGRU().setText(dadosPlanoExecucao.getValorGru());
            }
            // The saldo is the plan total minus the amount delivered minus the GRU. For example,
            // 1000 − 600 − 50 gives 350.
            viewDadosCPR.getSaldoPendente().setText(Double.valueOf(dadosPlanoExecucao.getValorTotalPlano() - dadosPlanoExecucao.getValorTotalEntregue() - dadosPlanoExecucao.getValorGru()));
        }
    }

    /**
     * Método responsavel por atualizar os dados da view de resumo da entrega.
     */
    public void atualizarResumoEntrega() {
        // The resumo takes its tables from the entrega being edited but its totals from the text
        // labels of the products and fornecedores tabs, so those tabs must already show current
        // totals.
        ViewEntrega viewEntrega = ApplicationController.getInstanciaEntrega();
        ViewEntregaResumo viewResumo = (ViewEntregaResumo) viewEntrega.getViewAba("resumo");
        ViewEntregaProduto viewProduto = (ViewEntregaProduto) viewEntrega.getViewAba("produto");
        ViewEntregaFornecedor viewFornecedor = (ViewEntregaFornecedor) viewEntrega.getViewAba("fornecedor");
        EntregaCPR entregaCPR = ApplicationController.getEntregaCPR();

        viewResumo.getPanelProdutos().getTableProdutos().setDados(entregaCPR.getProdutos().values());
        viewResumo.getPanelProdutos().getTableProdutos().atualizarTabela();
        viewResumo.getPanelFornecedores().getTableFornecedores().setDados(entregaCPR.getFornecedores().values());
        viewResumo.getPanelFornecedores().getTableFornecedores().atualizarTabela();
        viewResumo.getPanelProdutos().getValorTotalProdutos().setText(viewProduto.getValorTotal().getLabel().getText());
        viewResumo.getPanelFornecedores().getValorTotalFornecedores().setText(viewFornecedor.getValorTotal().getLabel().getText());

        // Each panel's height grows with its row count: 22 per row plus 102. Three products give
        // 168. The consumer panel uses 62 instead of 102.
        viewResumo.getPanelProdutos().setPreferredSize(new Dimension(0, 22 * entregaCPR.getProdutos().size() + 102));
        viewResumo.getPanelFornecedores().setPreferredSize(new Dimension(0, 22 * entregaCPR.getFornecedores().size() + 102));

        if ("doacao".equals(ApplicationController.getInstanciaEntrega().getMecanismo())) {
            // Only doacao shows the consumer panel. Under estoque it is hidden, even though the
            // panel itself exists.
            viewResumo.getPanelConsumidores().setPreferredSize(new Dimension(0, 22 * entregaCPR.getConsumidores().size() + 62));
            viewResumo.getPanelConsumidores().setVisible(Boolean.TRUE);
            viewResumo.getPanelConsumidores().getTableConsumidores().setDados(entregaCPR.getConsumidores().values());
        } else {
            viewResumo.getPanelConsumidores().setVisible(Boolean.FALSE);
        }
        // The panel sizes changed, so the resumo is laid out and painted again.
        viewResumo.updateUI();
        viewResumo.repaint();
    }

    /**
     * Moving forward asks the view twice: preExecutarProximo may cancel the move, and
     * validarDadosAbaAtual may block it. The move happens only after both pass.
     */
    public void proximo() throws Exception {
        ViewEntrega viewEntrega = ApplicationController.getInstanciaEntrega();
        if (viewEntrega.isUltimaAba()) {
            return;
        }
        if (viewEntrega.preExecutarProximo()) {
            if (!viewEntrega.validarDadosAbaAtual()) {
                return;
            }
            viewEntrega.proximo();
            viewEntrega.verificarBotoes();
        }
    }

    public void anterior() throws Exception {
        ViewEntrega viewEntrega = ApplicationController.getInstanciaEntrega();

        if (viewEntrega.isPrimeiraAba()) {
            return;
        }
        // Moving back runs only preExecutarAnterior. The current tab's data is not validated when
        // going back.
        if (viewEntrega.preExecutarAnterior()) {
            viewEntrega.anterior();
            viewEntrega.verificarBotoes();
        }
    }

    /**
     * Fechar tela de entrega
     *
     * @throws Exception caso ocorra algum erro
     */
    public void fechar() throws Exception {
        // Clears the edited entrega and closes the screen. It then empties every table so the next
        // opening starts blank, and novaEntrega depends on this before reloading plans.
        ApplicationController.setEntregaCPR(null);
        ApplicationController.fecharTelaEntrega();

        ViewEntrega viewEntrega = ApplicationController.getInstanciaEntrega();
        ViewEntregaProduto viewProdutos = (ViewEntregaProduto) viewEntrega.getViewAba("produto");
        ViewEntregaFornecedor viewFornecedores = (ViewEntregaFornecedor) viewEntrega.getViewAba("fornecedor");
        ViewEntregaPlanoExecucao viewPlano = (ViewEntregaPlanoExecucao) viewEntrega.getViewAba("planoexecucao");

        // Any open cell edit is ended and focus moved off the table before its data is removed.
        viewPlano.getTablePlanos().stopEditing();
        viewPlano.getTablePlanos().transferFocus();
        // The plan list is emptied too, unlike in fecharEdicaoEntrega, so plans must be reloaded
        // before another use of the screen.
        viewPlano.getTablePlanos().setDados(null);
        viewPlano.getTablePlanos().atualizarTabela();

        // Limpa os editores da tabela de produtos, que guardam os produtos
        // do plano de execução anterior
        viewProdutos.clearEditors();
        viewProdutos.getTableProdutos().setDados(null);
        viewProdutos.getTableProdutos().atualizarTabela();

        viewFornecedores.getTableFornecedores().setDados(null);
        viewFornecedores.getTableFornecedores().atualizarTabela();

        // The consumer table exists only under doacao, so it is cleared only then.
        if ("doacao".equals(ApplicationController.getInstanciaEntrega().getMecanismo())) {
            ViewEntregaConsumidor viewConsumidores = (ViewEntregaConsumidor) viewEntrega.getViewAba("consumidor");
            viewConsumidores.getTableConsumidores().setDados(null);
            viewConsumidores.getTableConsumidores().atualizarTabela();
        }
        // The entrega menus are disabled. novaEntrega enables them again when it reopens the
        // screen.
        ApplicationController.getFramePrincipal().ativarMenusEntrega(Boolean.FALSE);
    }

    /**
     * Ends an edit but leaves the screen, menus, plan list and entregas table in place. Only the
     * entrega and the products, fornecedores and consumer tables are cleared.
     */
    public void fecharEdicaoEntrega() throws Exception {
        ApplicationController.setEntregaCPR(null);
        ViewEntrega viewEntrega = ApplicationController.getInstanciaEntrega();
        ViewEntregaProduto viewProdutos = (ViewEntregaProduto) viewEntrega.getViewAba("produto");
        ViewEntregaFornecedor viewFornecedores = (ViewEntregaFornecedor) viewEntrega.getViewAba("fornecedor");

        // Limpa os editores da tabela de produtos, que guardam os produtos
        // do plano de execução anterior
        viewProdutos.clearEditors();

        viewProdutos.getTableProdutos().setDados(null);
        viewProdutos.getTableProdutos().atualizarTabela();

        viewFornecedores.getTableFornecedores().setDados(null);
        viewFornecedores.getTableFornecedores().atualizarTabela();

        if ("doacao".equals(ApplicationController.getInstanciaEntrega().getMecanismo())) {
            ViewEntregaConsumidor viewConsumidores = (ViewEntregaConsumidor) viewEntrega.getViewAba("consumidor");
            viewConsumidores.getTableConsumidores().setDados(null);
            viewConsumidores.getTableConsumidores().atualizarTabela();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * br.gov.brilavex.paanetentrega.commons.servicos.ServiceListener#serviceEnded()
     */
    @Override
    public void serviceEnded() throws Exception {
        // Called when the service finishes, and also by throwException. The image is hidden first
        // whatever the outcome.
        ViewPrincipal framePrincipal = ApplicationController.getFramePrincipal();
        ViewEntrega viewEntrega = ApplicationController.getInstanciaEntrega();
        ViewEntregaPlanoExecucao viewPlano = (ViewEntregaPlanoExecucao) viewEntrega.getViewAba("planoexecucao");
        framePrincipal.esconderImagemTransmissaoAtualizacao();
        // The flag is taken and cleared here, whatever came back, so the next service start shows
        // the transmission image.
        boolean atualizacaoPlano = isAtualizacaoPlano;
        isAtualizacaoPlano = false;
        // With no return object from the service, nothing further happens after hiding the image
        // and clearing the flag.
        if (transmitirService.getObjetoRetorno() != null) {
            PlanoExecucao planoExecucao = this.recuperarPlanoSelecionado();
            ResultadoTransmissao resultadoTransmissao = new ResultadoTransmissao();
            resultadoTransmissao.popularDados((Element) transmitirService.getObjetoRetorno());
            // The response is read by two fields. No error with a delivery code means a
            // transmission succeeded, no error and no code means a plan update, and anything else
            // is a failure.
            if (UtilString.isNullOrEmpty(resultadoTransmissao.getDadosTransmissao().getMensagemErro())
                    && !UtilString.isNullOrEmpty(resultadoTransmissao.getDadosTransmissao().getCodigoEntrega())) {
                /*
                 * Transmissão com sucesso: a entrega recebe o código
                 * retornado e o arquivo da entrega é atualizado
                 */
                EntregaCPR entregaCPR = transmitirService.getEntregaCPR();
                // Situacao 1 marks the entrega as transmitted. It then cannot be edited or
                // deleted, and it can print its comprovante.
                entregaCPR.setSituacao(1);
                entregaCPR.setCodigo(UtilFormatador.formata(resultadoTransmissao.getDadosTransmissao().getCodigoEntrega(),
                        "###.###.###.## #"));
                // Atualiza os dados do plano de execução.
                this.atualizarDadosPlano(planoExecucao, resultadoTransmissao);
                // atualizarDadosPlano has copied the local CPR code into the returned plan data.
                // salvarPlanoExecucao builds the file name from that code, so the update must come
                // first.
                viewPlano.getTablePlanos().validate();
                // The report is generated and stored in the entrega before the entrega is saved,
                // so the stored file is what imprimirComprovante and visualizarEntrega show later.
                gerarArquivosRelatoriosEntrega(planoExecucao, entregaCPR);
                // Writes the returned plan over the local plan file of the same CPR. The local
                // plan shares its product, fornecedor and consumer lists with it.
                this.salvarPlanoExecucao(resultadoTransmissao.getPlanoExecucao());
                // The save uses the plan selected in the table for the file name and keeps the
                // entrega's existing id, so the file written at situacao 3 is replaced.
                this.salvarArquivoEntrega(entregaCPR);
                this.popularDadosCPR(planoExecucao);
                this.popularDadosResumo(planoExecucao);
                // Reloading from disk shows the new situacao and code in the table and clears the
                // row selection.
                this.popularEntregasPlano(planoExecucao);
                ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m626");
                System.out.println("Transmissao OK");
            } else if (UtilString.isNullOrEmpty(resultadoTransmissao.getDadosTransmissao().getMensagemErro())
                    && UtilString.isNullOrEmpty(resultadoTransmissao.getDadosTransmissao().getCodigoEntrega())) {
                // Caso seja uma atualizacao do plano de execucao
                this.atualizarDadosPlano(planoExecucao, resultadoTransmissao);
                // A plan update refreshes the plan data, file and tabs the same way as a
                // transmission, but no entrega is touched.
                viewPlano.getTablePlanos().validate();
                this.salvarPlanoExecucao(resultadoTransmissao.getPlanoExecucao());
                this.popularDadosCPR(planoExecucao);
                this.popularDadosResumo(planoExecucao);
                this.popularEntregasPlano(planoExecucao);
                ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m761");
                System.out.println("Atualização do Plano de Execução OK");
            } else {
                // On a failed transmission the selected entrega is set to situacao 2, rebuilt and
                // saved; a failed plan update leaves the entregas alone. If a plan came back, the
                // local plan data is still refreshed.
                ApplicationController.exibirMensagem("paanet.entrega.erro.transmissao", resultadoTransmissao.getDadosTransmissao().getMensagemErro());
                if (!atualizacaoPlano) {
                    EntregaVO entregaVO = this.recuperarEntregaSelecionada();
                    entregaVO.setSituacao(2);
                    this.salvarArquivoEntrega(this.criarEntregaCPR(entregaVO, false));
                    ((ViewEntregaDadosCPR) viewEntrega.getViewAba("dadosCPR")).getTableEntregas().atualizarTabela();
                }
                if (resultadoTransmissao.getPlanoExecucao() != null) {
                    this.atualizarDadosPlano(planoExecucao, resultadoTransmissao);
                    viewPlano.getTablePlanos().validate();
                    this.salvarPlanoExecucao(resultadoTransmissao.getPlanoExecucao());
                    this.popularDadosCPR(planoExecucao);
                    this.popularDadosResumo(planoExecucao);
                    this.popularEntregasPlano(planoExecucao);
                }
            }
        }
    }

    /**
     * Gera o arquivo do relatório de entrega de acordo com o tipo do plano de execução.
     *
     * @throws JRException
     */
    private void gerarArquivosRelatoriosEntrega(PlanoExecucao planoExecucao, EntregaCPR entregaCPR) throws JRException {
        // The receipt uses the comprovante titles, not the visualizar titles, and the doacao
        // layout also lists the consumers.
        if (PlanoExecucao.CPR_ESTOQUE.equals(planoExecucao.getDados().getMecanismo())) {
            VisualizarEntregaCPREstoque relatorio = new VisualizarEntregaCPREstoque();
            relatorio.getFormulario().setTituloRelatorio(UtilResources.getProperty("paanet.entrega.comprovante.entrega.estoque.titulo"));
            this.popularFormulario(entregaCPR, relatorio.getFormulario());
            entregaCPR.setArquivoVisualizacaoEntrega(relatorio.gerarRelatorio());
        } else {
            VisualizarEntregaCPRDoacao relatorio = new VisualizarEntregaCPRDoacao();
            relatorio.getFormulario().setTituloRelatorio(UtilResources.getProperty("paanet.entrega.comprovante.entrega.doacao.titulo"));
            this.popularFormulario(entregaCPR, relatorio.getFormulario());
            this.popularFormularioConsumidores(entregaCPR, relatorio.getFormulario());
            entregaCPR.setArquivoVisualizacaoEntrega(relatorio.gerarRelatorio());
        }
    }

    /**
     * Atualiza o plano de execução local de acordo com o plano recebido
     * na resposta da transmissão.
     *
     * @param planoExecucao Plano de execução local (transmitido).
     * @param resultadoTransmissao Resultado da transmissão, com o plano de
     * execução atualizado.
     */
    private void atualizarDadosPlano(PlanoExecucao planoExecucao, ResultadoTransmissao resultadoTransmissao) {
        // The returned plan must be present, because its data and lists are read without a null
        // check.
        PlanoExecucao atualizarPlanoExecucao = resultadoTransmissao.getPlanoExecucao();
        PlanoExecucaoDados dados = atualizarPlanoExecucao.getDados();
        // Only the totals, GRU value, due date and version come from the server. The identity
        // fields flow the other way, from the local plan to the returned one.
        planoExecucao.getDados().setValorTotalPlano(dados.getValorTotalPlano());
        planoExecucao.getDados().setValorGru(dados.getValorGru());
        planoExecucao.getDados().setValorTotalEntregue(dados.getValorTotalEntregue());
        planoExecucao.getDados().setDataVencimento(dados.getDataVencimento());
        planoExecucao.setVersao(atualizarPlanoExecucao.getVersao());

        // The returned data takes the local mecanismo, CNPJ, CPR code, situacao and razão social,
        // so the plan saved from it keeps the local identity and file name.
        dados.setMecanismo(planoExecucao.getDados().getMecanismo());
        dados.setCnpjProponente(planoExecucao.getDados().getCnpjProponente());
        dados.setCodigoCPR(planoExecucao.getDados().getCodigoCPR());
        dados.setSituacaoCPR(planoExecucao.getDados().getSituacaoCPR());
        dados.setRazaoSocial(planoExecucao.getDados().getRazaoSocial());
        // Mantém nos produtos recebidos o peso líquido unitário dos produtos locais
        for (Produto produto : atualizarPlanoExecucao.getProdutos()) {
            // Each returned product keeps the net unit weight of the local product with the same
            // id. A product that is new to the plan keeps the weight it came with.
            for (Produto produtoLocal : planoExecucao.getProdutos()) {
                if (produto.getId().compareTo(produtoLocal.getId()) == 0) {
                    produto.setPesoLiquidoUnitario(produtoLocal.getPesoLiquidoUnitario());
                    break;
                }
            }
        }
        // The local lists are emptied and refilled with the returned objects, so afterwards both
        // plans hold the same Produto, Fornecedor and Consumidor instances.
        planoExecucao.getFornecedores().clear();
        planoExecucao.getFornecedores().addAll(atualizarPlanoExecucao.getFornecedores());
        planoExecucao.getProdutos().clear();
        planoExecucao.getProdutos().addAll(atualizarPlanoExecucao.getProdutos());
        planoExecucao.getConsumidores().clear();
        planoExecucao.getConsumidores().addAll(atualizarPlanoExecucao.getConsumidores());
    }    

    /*
     * (non-Javadoc)
     *
     * @see
     * br.gov.brilavex.paanetentrega.commons.servicos.ServiceListener#serviceStarted
     * ()
     */
    @Override
    public void serviceStarted() throws Exception {
        // The flag set by atualizarArquivoPlano chooses the plan-update image. Any other service
        // run shows the transmission image.
        ViewPrincipal framePrincipal = ApplicationController.getFramePrincipal();
        if (isAtualizacaoPlano) {
            framePrincipal.exibirImagemAtualizacaoPlano();
        } else {
            framePrincipal.exibirImagemTransmissao();
        }
        // Bloqueia o usuário por 3 segundos
        Thread.sleep(3000);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * br.gov.brilavex.paanetentrega.commons.servicos.ServiceListener#throwException
     * (java.lang.String)
     */
    @Override
    public void throwException(String mensagem) throws Exception {
        // serviceEnded runs first so the progress image is hidden and the update flag cleared
        // before the error message is shown.
        serviceEnded();
        ApplicationController.exibirMensagem(mensagem);

    }
}

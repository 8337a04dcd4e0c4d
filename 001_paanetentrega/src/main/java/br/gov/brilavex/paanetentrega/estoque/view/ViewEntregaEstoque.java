/*
 * Builds the stock variant's delivery screen as a single shared instance with five tabs (execution
 * plan, CPR data, products, suppliers and summary) and reports its mechanism as "estoque".
 */
package br.gov.brilavex.paanetentrega.estoque.view;

import br.gov.brilavex.paanetentrega.commons.view.entrega.ViewEntrega;
import br.gov.brilavex.paanetentrega.commons.view.entrega.dadoscpr.ViewEntregaDadosCPR;
import br.gov.brilavex.paanetentrega.commons.view.entrega.fornecedor.ViewEntregaFornecedor;
import br.gov.brilavex.paanetentrega.commons.view.entrega.produto.ViewEntregaProduto;
import br.gov.brilavex.paanetentrega.commons.view.entrega.resumo.ViewEntregaResumo;
import br.gov.brilavex.paanetentrega.commons.view.planoexecucao.ViewEntregaPlanoExecucao;

public class ViewEntregaEstoque extends ViewEntrega {
    /**
     * Built during class initialisation, so instance() returns this same object every time, with
     * its tabs already added.
     */
    private static ViewEntregaEstoque instance = new ViewEntregaEstoque();

    /**
     * Tabs appear in the order added; unlike the donation variant there is no consumer tab.
     */
    public ViewEntregaEstoque() {
        adicionarAba(new ViewEntregaPlanoExecucao());
        adicionarAba(new ViewEntregaDadosCPR());
        adicionarAba(new ViewEntregaProduto());
        adicionarAba(new ViewEntregaFornecedor());
        adicionarAba(new ViewEntregaResumo());
    }

    public static ViewEntregaEstoque instance() {
        return instance;
    }

    @Override
    public String getMecanismo() {
        return "estoque";
    }
}

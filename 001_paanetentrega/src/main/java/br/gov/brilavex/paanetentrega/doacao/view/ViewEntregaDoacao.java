/*
 * Builds the donation variant's delivery screen as one shared instance with six tabs, including a
 * consumer tab, and reports its mechanism as "doacao".
 */
package br.gov.brilavex.paanetentrega.doacao.view;

import br.gov.brilavex.paanetentrega.commons.view.entrega.ViewEntrega;
import br.gov.brilavex.paanetentrega.commons.view.entrega.consumidor.ViewEntregaConsumidor;
import br.gov.brilavex.paanetentrega.commons.view.entrega.dadoscpr.ViewEntregaDadosCPR;
import br.gov.brilavex.paanetentrega.commons.view.entrega.fornecedor.ViewEntregaFornecedor;
import br.gov.brilavex.paanetentrega.commons.view.entrega.produto.ViewEntregaProduto;
import br.gov.brilavex.paanetentrega.commons.view.entrega.resumo.ViewEntregaResumo;
import br.gov.brilavex.paanetentrega.commons.view.planoexecucao.ViewEntregaPlanoExecucao;

public class ViewEntregaDoacao extends ViewEntrega {

    /**
     * Created when the class is initialised, so instance() returns this same object each time,
     * with its tabs already added.
     */
    private static ViewEntregaDoacao instance = new ViewEntregaDoacao();

    /**
     * Tabs appear in the order added, from the execution plan through consumers to the summary.
     */
    public ViewEntregaDoacao() {
        adicionarAba(new ViewEntregaPlanoExecucao());
        adicionarAba(new ViewEntregaDadosCPR());
        adicionarAba(new ViewEntregaProduto());
        adicionarAba(new ViewEntregaFornecedor());
        adicionarAba(new ViewEntregaConsumidor());
        adicionarAba(new ViewEntregaResumo());
    }

    public static ViewEntregaDoacao instance() {
        return instance;
    }

    @Override
    public String getMecanismo() {
        return "doacao";
    }
}

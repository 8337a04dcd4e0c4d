/*
 * Configures the donation CPR delivery report: sets the main compiled template name, then fills a
 * new donation form with the supplier and supplier-product subreport templates before installing
 * it.
 */
package br.gov.brilavex.paanetentrega.relatorio;

public class RelatorioEntregaCPRDoacao extends VisualizarEntregaCPR {

    public RelatorioEntregaCPRDoacao() {
        EntregaCPRDoacaoForm form = new EntregaCPRDoacaoForm();

        setNomeArquivoTemplate("Relatorio_EntregaCPR_Doacao.jasper");
        form.setSessaoFornecedores(getTemplate("Sessao_Fornecedor_Relatorio_EntregaCPR_Doacao.jasper"));
        form.setSessaoProdutosFornecedor(getTemplate("Sessao_Fornecedor_Produto_Relatorio_EntregaCPR_Doacao.jasper"));
        setFormulario(form);
    }
}

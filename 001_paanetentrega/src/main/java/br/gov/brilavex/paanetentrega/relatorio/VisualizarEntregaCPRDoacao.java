/*
 * Sets up the donation report: the main template name plus five subreport template streams
 * (products, suppliers, supplier products, consumers, consumer products) stored on the form, whose
 * non-null getter values popularParametros copies into the report parameters.
 */
package br.gov.brilavex.paanetentrega.relatorio;

public class VisualizarEntregaCPRDoacao extends VisualizarEntregaCPR {

	public VisualizarEntregaCPRDoacao() {
		EntregaCPRDoacaoForm formulario = new EntregaCPRDoacaoForm();

		setNomeArquivoTemplate("Formulario_EntregaCPR_Doacao.jasper");

		formulario.setSessaoProdutos(getTemplate("Sessao_Produto.jasper"));
		formulario.setSessaoFornecedores(getTemplate("Sessao_Fornecedor.jasper"));
		formulario.setSessaoProdutosFornecedor(getTemplate("Sessao_Fornecedor_Produto.jasper"));

		formulario.setSessaoConsumidores(getTemplate("Sessao_Consumidor.jasper"));
		formulario.setSessaoProdutosConsumidor(getTemplate("Sessao_Consumidor_Produto.jasper"));

		setFormulario(formulario);
	}
}

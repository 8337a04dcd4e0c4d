/*
 * Same setup as the donation report but for stock, with only the product, supplier and
 * supplier-product subreport streams, so no consumer sections are set.
 */
package br.gov.brilavex.paanetentrega.relatorio;

public class VisualizarEntregaCPREstoque extends VisualizarEntregaCPR {

	public VisualizarEntregaCPREstoque() {
		EntregaCPREstoqueForm formulario = new EntregaCPREstoqueForm();

		setNomeArquivoTemplate("Formulario_EntregaCPR_Estoque.jasper");

		formulario.setSessaoProdutos(getTemplate("Sessao_Produto.jasper"));
		formulario.setSessaoFornecedores(getTemplate("Sessao_Fornecedor.jasper"));
		formulario.setSessaoProdutosFornecedor(getTemplate("Sessao_Fornecedor_Produto.jasper"));

		setFormulario(formulario);
	}

}

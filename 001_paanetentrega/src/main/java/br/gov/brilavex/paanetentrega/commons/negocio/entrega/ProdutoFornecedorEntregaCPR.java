/*
 * Links a product of the delivery to one supplier's quantity and total, and sorts these links by
 * the name of the underlying product.
 */
package br.gov.brilavex.paanetentrega.commons.negocio.entrega;

import java.io.Serializable;

/**
 * One supplier's share of a delivered product. Quantidade and valorTotal have no defaults and may
 * be null.
 */
public class ProdutoFornecedorEntregaCPR implements Serializable, Comparable<ProdutoFornecedorEntregaCPR> {
	private static final long serialVersionUID = 4061851208390372214L;
	private ProdutoEntregaCPR produtoEntregaCPR;
	private Double quantidade;
	private Double valorTotal;

	public ProdutoEntregaCPR getProdutoEntregaCPR() {
		return produtoEntregaCPR;
	}
	public void setProdutoEntregaCPR(ProdutoEntregaCPR produtoEntregaCPR) {
		this.produtoEntregaCPR = produtoEntregaCPR;
	}
	public Double getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
	public Double getValorTotal() {
		return valorTotal;
	}
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}
	/**
	 * Case-sensitive order by product name.
	 */
	public int compareTo(ProdutoFornecedorEntregaCPR produto) {
		// Both sides need a non-null produtoEntregaCPR, produto and name, or this throws
		// NullPointerException. Upper-case letters sort first, so "Zinco" comes before "arroz".
		String nome = produto.getProdutoEntregaCPR().getProduto().getNome();
		return this.getProdutoEntregaCPR().getProduto().getNome().compareTo(nome);
	}
}

/*
 * Quantity and received value that one consumer has for a ProdutoEntregaCPR, ordered by that
 * product's name.
 */
package br.gov.brilavex.paanetentrega.commons.negocio.entrega;

import java.io.Serializable;

public class ProdutoConsumidorEntregaCPR implements Serializable, Comparable<ProdutoConsumidorEntregaCPR>{
	private static final long serialVersionUID = -1017254540135552612L;
	private ProdutoEntregaCPR produtoEntregaCPR;
	private Double quantidade;
	private Double valorRecebido;
	
	public ProdutoEntregaCPR getProdutoEntregaCPR() {
		return produtoEntregaCPR;
	}
	public void setProdutoEntregaCPR(ProdutoEntregaCPR produtoEntregaCPR) {
		this.produtoEntregaCPR = produtoEntregaCPR;
	}
	public Double getQuantidade() {
		return quantidade;
	}
	public void setQuantidade(Double quantidadeEntregue) {
		this.quantidade = quantidadeEntregue;
	}
	public Double getValorRecebido() {
		return valorRecebido;
	}
	public void setValorRecebido(Double valorEntregue) {
		this.valorRecebido = valorEntregue;
	}
	/**
	 * Follows produtoEntregaCPR to its Produto name and compares case-sensitively; a null link at
	 * either level throws NullPointerException.
	 */
	public int compareTo(ProdutoConsumidorEntregaCPR produto){
		String nome = produto.getProdutoEntregaCPR().getProduto().getNome();
		return this.getProdutoEntregaCPR().getProduto().getNome().compareTo(nome);			
	}
}

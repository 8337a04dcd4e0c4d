/*
 * One product line of a delivery: ordered, available and delivered quantities, safra, total value
 * and a selection flag. The three quantity getters round to three decimals half-up and return 0.0
 * for null, so they never return null. valorTotal is returned as stored. Lines order by product
 * name.
 */
package br.gov.brilavex.paanetentrega.commons.negocio.entrega;

import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.Produto;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProdutoEntregaCPR implements Serializable, Comparable<ProdutoEntregaCPR>{
	private static final long serialVersionUID = -5507702332982958653L;
	private Produto produto;
	private Double quantidade;
	private Double quantidadeDisponivel;
	private Double totalEntregue;
	private String safra;
	private Double valorTotal;
	/**
	 * Starts as FALSE, but setMarcado accepts null and the getter returns it as is.
	 */
	private Boolean marcado = Boolean.FALSE;
	
	public Produto getProduto() {
		return produto;
	}
	public void setProduto(Produto produto) {
		this.produto = produto;
	}
	/**
	 * For example, 1.23456 gives 1.235. new BigDecimal(double) takes the exact binary value of the
	 * double, not its decimal text, and rounding works on that value.
	 */
	public Double getQuantidade() {
		BigDecimal bigDecimal = new BigDecimal(0);
		if (this.quantidade != null){
			bigDecimal = new BigDecimal(this.quantidade);
			bigDecimal = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP);
		}
		return bigDecimal.doubleValue();		
	}
	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}
	/**
	 * Same three-decimal half-up rounding as getQuantidade; null gives 0.0.
	 */
	public Double getQuantidadeDisponivel() {
		BigDecimal bigDecimal = new BigDecimal(0);
		if (this.quantidadeDisponivel != null){
			bigDecimal = new BigDecimal(this.quantidadeDisponivel);
			bigDecimal = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP);
		}		
		return bigDecimal.doubleValue();			
	}
	public void setQuantidadeDisponivel(Double quantidadeDisponivel) {
		this.quantidadeDisponivel = quantidadeDisponivel;
	}
	public String getSafra() {
		return safra;
	}
	public void setSafra(String safra) {
		this.safra = safra;
	}
	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}
	public Double getValorTotal() {
		return valorTotal;
	}
	public void setMarcado(Boolean marcado) {
		this.marcado = marcado;
	}
	public Boolean getMarcado() {
		return marcado;
	}
	public void setTotalEntregue(Double totalEntregue) {
		this.totalEntregue = totalEntregue;
	}
	/**
	 * Same rounding and null-to-0.0 rule as the other quantity getters.
	 */
	public Double getTotalEntregue() {
		BigDecimal bigDecimal = new BigDecimal(0);		
		if (this.totalEntregue != null){
			bigDecimal = new BigDecimal(this.totalEntregue);
			bigDecimal = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP);
		}
		return bigDecimal.doubleValue();
	}	
	/**
	 * Compares product names case-sensitively; a null Produto on either side throws
	 * NullPointerException.
	 */
	public int compareTo(ProdutoEntregaCPR produto){
		String nome = produto.getProduto().getNome();
		return this.getProduto().getNome().compareTo(nome);				
	}	
}

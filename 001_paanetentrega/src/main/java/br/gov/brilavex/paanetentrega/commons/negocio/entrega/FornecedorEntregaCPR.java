/*
 * Links one Fornecedor to its per-product entries, keyed by Long, and to a delivered total, and
 * derives the remaining balance from the supplier's saldo. Instances order by supplier name,
 * case-sensitive.
 */
package br.gov.brilavex.paanetentrega.commons.negocio.entrega;

import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.Fornecedor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FornecedorEntregaCPR implements Serializable, Comparable<FornecedorEntregaCPR>{
	private static final long serialVersionUID = 7435705809583231491L;
	private Fornecedor fornecedor;
	private Double totalEntregue = 0D;
	private final Map<Long, ProdutoFornecedorEntregaCPR> produtos = new HashMap<Long, ProdutoFornecedorEntregaCPR>();	
	
	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}
	public Fornecedor getFornecedor() {
		return fornecedor;
	}	
	public Map<Long, ProdutoFornecedorEntregaCPR> getProdutos() {
		return produtos;
	}
	public void setTotalEntregue(Double totalEntregue) {
		this.totalEntregue = totalEntregue;
	}
	/**
	 * A null passed to setTotalEntregue reads back as 0.
	 */
	public Double getTotalEntregue() {
		if(this.totalEntregue == null)
			return 0D;
		else
			return this.totalEntregue;
	}	
	/**
	 * saldo minus totalEntregue; for example 100.0 - 30.0 gives 70.0. It gives 0 when no supplier
	 * is set.
	 */
	public Double getSaldoDisponivel(){
		Double saldo = 0d;
		if(this.getFornecedor() != null){
			saldo = this.getFornecedor().getSaldo() - this.getTotalEntregue();
		}
		return saldo;		
	}	
	/**
	 * Unlike ConsumidorEntregaCPR, compares names with case, so "b" sorts after "Z"; a null
	 * supplier on either side throws NullPointerException.
	 */
	public int compareTo(FornecedorEntregaCPR fornecedor){
		String nome = fornecedor.getFornecedor().getNome();
		return this.getFornecedor().getNome().compareTo(nome);					
	}
}

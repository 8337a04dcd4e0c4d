/*
 * Pairs a Consumidor with a received value and a map of ProdutoConsumidorEntregaCPR entries keyed
 * by Long. Instances order by the consumer's razaoSocial, ignoring case.
 */
package br.gov.brilavex.paanetentrega.commons.negocio.entrega;

import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.Consumidor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ConsumidorEntregaCPR implements Serializable, Comparable<ConsumidorEntregaCPR>{
	private static final long serialVersionUID = 1322685257776194408L;
	private Double valorRecebido;
	private Consumidor consumidor;
	/**
	 * Final and created here, so callers fill it through getProdutos(), which returns this same
	 * map.
	 */
	private final Map<Long, ProdutoConsumidorEntregaCPR> produtos = new HashMap<Long, ProdutoConsumidorEntregaCPR>();	
	public Double getValorRecebido() {
		return valorRecebido;
	}
	public void setValorRecebido(Double valorRecebido) {
		this.valorRecebido = valorRecebido;
	}
	public void setConsumidor(Consumidor consumidor) {
		this.consumidor = consumidor;
	}
	public Consumidor getConsumidor() {
		return consumidor;
	}	
	public Map<Long, ProdutoConsumidorEntregaCPR> getProdutos() {
		return produtos;
	}	
	/**
	 * Compares the upper-cased razaoSocial values, so "abc" and "ABC" compare as 0. A null
	 * Consumidor or razaoSocial on either side throws NullPointerException.
	 */
	public int compareTo(ConsumidorEntregaCPR consumidor){
		String razaoSocial = consumidor.getConsumidor().getRazaoSocial();
		return this.getConsumidor().getRazaoSocial().toUpperCase().compareTo(razaoSocial.toUpperCase());			
	}	
}

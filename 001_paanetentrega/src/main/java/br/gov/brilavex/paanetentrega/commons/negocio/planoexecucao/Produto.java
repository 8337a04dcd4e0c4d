/*
 * A product line of a plan: name, unit, available quantity, unit price, net unit weight and price
 * id, plus a marcado flag for selection. Products sort by name, and clone gives a field-by-field
 * copy.
 */
package br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao;

import java.io.Serializable;
import java.math.BigDecimal;

public class Produto implements Serializable, Comparable<Produto>, Cloneable {
	private static final long serialVersionUID = -3327294442783151797L;
	
	private Long id;
	private String nome;
	private String unidade;
	private Double qtdDisponivel;
	private Double precoUnitario;
	private Double pesoLiquidoUnitario;
	private Long idPreco;
	/**
	 * Starts unmarked, so a product is never null-flagged unless set so.
	 */
	private Boolean marcado = Boolean.FALSE;
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public String getUnidade() {
		return unidade;
	}
	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}
	/**
	 * Null reads as 0.0; otherwise rounded half-up to 3 places, so 1.23456 gives 1.235.
	 */
	public Double getQtdDisponivel() {
		BigDecimal valor =new BigDecimal(0);
		if (qtdDisponivel != null){
			valor = new BigDecimal(qtdDisponivel).setScale(3,BigDecimal.ROUND_HALF_UP);
		}
		return valor.doubleValue();
	}
	public void setQtdDisponivel(Double qtdDisponivel) {
		this.qtdDisponivel = qtdDisponivel;
	}
	public Double getPrecoUnitario() {
		return precoUnitario;
	}
	public void setPrecoUnitario(Double precoUnitario) {
		this.precoUnitario = precoUnitario;
	}
	public Boolean getMarcado() {
		return marcado;
	}
	public void setMarcado(Boolean marcado) {
		this.marcado = marcado;
	}
	public void setIdPreco(Long idPreco) {
		this.idPreco = idPreco;
	}
	public Long getIdPreco() {
		return idPreco;
	}
	public void setPesoLiquidoUnitario(Double pesoLiquidoUnitario) {
		this.pesoLiquidoUnitario = pesoLiquidoUnitario;
	}
	public Double getPesoLiquidoUnitario() {
		return pesoLiquidoUnitario;
	}
	/**
	 * A copy whose values can change without touching this product of the plan.
	 */
	@Override
	public Produto clone() {
		try {
			return (Produto) super.clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so this path turns the checked exception into an
			// unchecked one.
			throw new IllegalStateException(e);
		}
	}
	/**
	 * A null name on this product throws NullPointerException; otherwise plain String order,
	 * case-sensitive.
	 */
	@Override
	public int compareTo(Produto produto) {
		return this.getNome().compareTo(produto.getNome());
	}
}

/*
 * Carries the header values of one execution plan. Identifiers, names, due date and status are
 * kept as strings, the money values as Double and the mechanism as Integer. The two total getters
 * round on every read, while the GRU value is returned as stored.
 */
package br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao;

import java.io.Serializable;
import java.math.BigDecimal;

public class PlanoExecucaoDados implements Serializable, Comparable<PlanoExecucaoDados>  {
	private static final long serialVersionUID = 1409645422380939666L;
	
	private String idPlano;
	private String codigoCPR;
	private String cnpjProponente;
	private String razaoSocial;
	private String dataVencimento;
	private String situacaoCPR;
	private Double valorTotalPlano;
	private Double valorTotalEntregue;
	private Double valorGru;
	private Integer mecanismo;
	public String getIdPlano() {
		return idPlano;
	}
	public void setIdPlano(String idPlano) {
		this.idPlano = idPlano;
	}
	public void setCodigoCPR(String codigoCPR) {
		this.codigoCPR = codigoCPR;
	}
	public String getCodigoCPR() {
		return codigoCPR;
	}
	public String getCnpjProponente() {
		return cnpjProponente;
	}
	public void setCnpjProponente(String cnpjProponente) {
		this.cnpjProponente = cnpjProponente;
	}
	public String getRazaoSocial() {
		return razaoSocial;
	}
	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
	}
	public String getDataVencimento() {
		return dataVencimento;
	}
	public void setDataVencimento(String dataVencimento) {
		this.dataVencimento = dataVencimento;
	}
	public String getSituacaoCPR() {
		return situacaoCPR;
	}
	public void setSituacaoCPR(String situacaoCPR) {
		this.situacaoCPR = situacaoCPR;
	}
	/**
	 * Null reads as 0.0; otherwise the exact binary value of the double is rounded half-up to 2
	 * places, so 2.675 gives 2.67, since that double lies just below 2.675. Every call also prints
	 * the result to standard output.
	 */
	public Double getValorTotalPlano() {
		BigDecimal valor =new BigDecimal(0);
		if (valorTotalPlano != null){
			valor = new BigDecimal(valorTotalPlano).setScale(2,BigDecimal.ROUND_HALF_UP);
		}
		System.out.println(valor.doubleValue());
		return valor.doubleValue();
	}
	public void setValorTotalPlano(Double valorTotalPlano) {
		this.valorTotalPlano = valorTotalPlano;
	}
	/**
	 * Same rounding and printing as getValorTotalPlano: null gives 0.0, otherwise 2 places
	 * half-up.
	 */
	public Double getValorTotalEntregue() {
		BigDecimal valor =new BigDecimal(0);
		if (valorTotalEntregue != null){
			valor = new BigDecimal(valorTotalEntregue).setScale(2,BigDecimal.ROUND_HALF_UP);
		}
		System.out.println(valor.doubleValue());
		return valor.doubleValue();
	}
	public void setValorTotalEntregue(Double valorTotalEntregue) {
		this.valorTotalEntregue = valorTotalEntregue;
	}
	public Integer getMecanismo() {
		return mecanismo;
	}
	public void setMecanismo(Integer mecanismo) {
		this.mecanismo = mecanismo;
	}
	/**
	 * Unrounded, and null when never set.
	 */
	public Double getValorGru() {
		return valorGru;
	}
	public void setValorGru(Double valorGru) {
		this.valorGru = valorGru;
	}

	/**
	 * Every pair compares equal, so a stable sort keeps the input order.
	 */
	@Override
	public int compareTo(PlanoExecucaoDados o) {
		return 0;
	}
}

/*
 * Consumer record for a plan, with a radio button for picking it in a table that is created on
 * first use, and an ordering by upper-cased razaoSocial.
 */
package br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao;

import br.gov.brilavex.paanetentrega.commons.view.componente.radio.CRadioButton;

import java.io.Serializable;

/**
 * Consumer of a doação plan. Ordered by razaoSocial, ignoring case.
 */
public class Consumidor implements Serializable, Comparable<Consumidor> {
	/**
	 * Changing this value stops older serialized consumers from being read back.
	 */
	private static final long serialVersionUID = -4313125840468937527L;

	private Long id;
	private String cnpj;
	private String razaoSocial;
	private String representante;
	/**
	 * Not serialized; the getter creates it again when needed.
	 */
	private transient CRadioButton selecionar;

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getCnpj() {
		return cnpj;
	}
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}
	public String getRazaoSocial() {
		return razaoSocial;
	}
	public void setRazaoSocial(String razaoSocial) {
		this.razaoSocial = razaoSocial;
	}
	public String getRepresentante() {
		return representante;
	}
	public void setRepresentante(String representante) {
		this.representante = representante;
	}
	/**
	 * The field is transient, so after deserialization it is null and a fresh, unselected button
	 * is made here; a selection does not survive serialization.
	 */
	public CRadioButton getSelecionar() {
		if (this.selecionar == null) {
			this.selecionar = new CRadioButton();
		}
		return this.selecionar;
	}

	@Override
	public int compareTo(Consumidor consumidor) {
		// A null razaoSocial on either side throws NullPointerException. "abc" against "ABD"
		// compares "ABC" with "ABD" and gives a negative result. toUpperCase uses the default
		// locale.
		return this.getRazaoSocial().toUpperCase().compareTo(consumidor.getRazaoSocial().toUpperCase());
	}
}

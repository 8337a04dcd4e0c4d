package br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao;

import br.gov.brilavex.paanetentrega.commons.view.componente.radio.CRadioButton;

import java.io.Serializable;

/**
 * Supplier of a plan, with the saldo it may still deliver. Ordered by name.
 */
public class Fornecedor implements Serializable, Comparable<Fornecedor> {
	private static final long serialVersionUID = 2985021536645286140L;

	private Long id;
	private String nome;
	private String cpf;
	private Double saldo;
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
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public String getCpf() {
		return cpf;
	}
	public void setCpf(String cpf) {
		this.cpf = cpf;
	}
	/**
	 * Null reads as 0.0.
	 */
	public Double getSaldo() {
		if (saldo == null) {
			return 0D;
		}
		return saldo;
	}
	public void setSaldo(Double saldo) {
		this.saldo = saldo;
	}
	public CRadioButton getSelecionar() {
		if (this.selecionar == null) {
			this.selecionar = new CRadioButton();
		}
		return this.selecionar;
	}

	@Override
	public int compareTo(Fornecedor fornecedor) {
		return this.getNome().compareTo(fornecedor.getNome());
	}
}

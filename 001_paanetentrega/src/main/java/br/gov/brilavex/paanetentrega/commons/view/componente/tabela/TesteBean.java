/*
 * Row holding one title, fixed by the constructor because there is no setter.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

/**
 * Row of the TesteTable demo.
 */
public class TesteBean {

	private String titulo;

	public TesteBean(final String titulo) {
		this.titulo = titulo;
	}

	public String getTitulo() {
		return titulo;
	}
}

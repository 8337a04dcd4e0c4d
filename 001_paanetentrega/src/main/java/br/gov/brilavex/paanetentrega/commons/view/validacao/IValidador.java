package br.gov.brilavex.paanetentrega.commons.view.validacao;

import br.gov.brilavex.paanetentrega.commons.view.entrega.ViewEntregaAba;

/**
 * Validates one delivery tab; false means the data was rejected.
 */
public interface IValidador {

	/**
	 * Responsável por validar os dados da tela 
	 */
	public boolean validar();
	
	/**
	 * Seta visão de entrga ao validador
	 * @param viewAba
	 */
	void setViewAba(ViewEntregaAba viewAba);
	
}

package br.gov.brilavex.paanetentrega.commons.view.componente.menu;

import javax.swing.JMenuItem;

/**
 * Componente de MenuItem padronizado do sistema.
 * 
 * 
 */
public class CMenuItem extends JMenuItem {

	/**
	 * Path handed to ApplicationController.doGet when the item fires; null or empty means nothing
	 * is run.
	 */
	private String acao;

	public CMenuItem(String rotulo) {
		super(rotulo);
	}

	/**
	 * @param acao
	 *            the acao to set
	 */
	public void setAcao(String acao) {
		this.acao = acao;
	}

	/**
	 * @return the acao
	 */
	public String getAcao() {
		return acao;
	}

}

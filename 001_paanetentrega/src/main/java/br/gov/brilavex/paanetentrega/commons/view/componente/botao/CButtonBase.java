/*
 * Button contract that adds the acao string the click listeners send to the controller.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.botao;

import br.gov.brilavex.paanetentrega.commons.view.componente.ComponentBase;

public interface CButtonBase extends ComponentBase {
	public String getAcao();
	
	public void setAcao(String acao);
}

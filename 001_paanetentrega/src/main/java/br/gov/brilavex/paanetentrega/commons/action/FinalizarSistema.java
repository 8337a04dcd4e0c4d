/*
 * Ends the whole JVM with exit status 0 when this action runs.
 */
package br.gov.brilavex.paanetentrega.commons.action;

import br.gov.brilavex.paanetentrega.commons.controller.ActionBase;

public class FinalizarSistema extends ActionBase {

	public void executar() {
		System.exit(0);
	}

}

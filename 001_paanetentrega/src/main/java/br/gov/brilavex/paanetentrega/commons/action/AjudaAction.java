/*
 * Opens help popups. The about and help pages come from a folder picked by the delivery's
 * mechanism, "doacao" or "estoque". The manual page is the same for every mechanism.
 */
package br.gov.brilavex.paanetentrega.commons.action;

import br.gov.brilavex.paanetentrega.commons.controller.ActionBase;
import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.util.UtilResources;

public class AjudaAction extends ActionBase {

	public void sobre() {
		String mecanismo = ApplicationController.getInstanciaEntrega().getMecanismo();
		// Calling equals on the literal means a null mechanism matches no branch without throwing.
		// Any value other than these two opens no popup.
		if ("doacao".equals(mecanismo)) {
			ApplicationController.doShowPopupHelp("ajuda/doacao/sobre.html",
					UtilResources.getProperty("paanet.entrega.ajuda.sobre.titulo"), 417, 305);
		} else if ("estoque".equals(mecanismo)) {
			ApplicationController.doShowPopupHelp("ajuda/estoque/sobre.html",
					UtilResources.getProperty("paanet.entrega.ajuda.sobre.titulo"), 417, 305);
		}
	}

	public void ajuda() {
		// This uses the same mechanism test as sobre, but with the numbered help page, and the two
		// branches pass different last size arguments.
		String mecanismo = ApplicationController.getInstanciaEntrega().getMecanismo();
		if ("doacao".equals(mecanismo)) {
			ApplicationController.doShowPopupHelp("ajuda/doacao/00.html",
					UtilResources.getProperty("paanet.entrega.ajuda.ajuda.titulo"), 775, 510);
		} else if ("estoque".equals(mecanismo)) {
			ApplicationController.doShowPopupHelp("ajuda/estoque/00.html",
					UtilResources.getProperty("paanet.entrega.ajuda.ajuda.titulo"), 775, 455);
		}
	}

	public void manual() {
		ApplicationController.doShowPopupHelp("ajuda/moc.html",
				UtilResources.getProperty("paanet.entrega.ajuda.manual.titulo"), 392, 205);
	}
}

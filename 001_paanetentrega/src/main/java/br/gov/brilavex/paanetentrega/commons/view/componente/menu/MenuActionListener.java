/*
 * Handles clicks on CMenuItem entries by passing their action string to
 * ApplicationController.doGet. Other event sources, and items whose action is null or empty, are
 * ignored.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.menu;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.util.UtilString;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener padronizado do sistema para o componente {@link CMenuBar}.
 * 
 * 
 */
public class MenuActionListener implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		if (source instanceof CMenuItem) {
			CMenuItem menuItem = CMenuItem.class.cast(source);
			if (!UtilString.isNullOrEmpty(menuItem.getAcao())) {
				// Any exception from the dispatch is printed and shown through the controller
				// instead of propagating out of the event handler.
				try {
					ApplicationController.doGet(menuItem.getAcao());
				} catch (Exception e) {
					e.printStackTrace();
					ApplicationController.exibirErro(e);
				}
			}
		}
	}

}

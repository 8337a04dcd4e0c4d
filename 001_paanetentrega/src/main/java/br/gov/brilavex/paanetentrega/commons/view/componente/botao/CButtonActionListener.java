/*
 * Dispatches a button's acao to the application controller, adding the button's value as a
 * parameter unless acao already carries one.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.botao;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.util.UtilString;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CButtonActionListener implements ActionListener {
	/**
	 * Action Listener padrão para todos os botões que possúem ação
	 * de navegação entre are as de informação.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		
		if(src instanceof CButtonBase) {
			CButtonBase btn = (CButtonBase)src;
			
			if(!UtilString.isNullOrEmpty(btn.getAcao())) {
				try {
					String acao = btn.getAcao();
					
					if(acao != null && !acao.contains("&value=")) {
						// E.g. acao x?a=1 with value 5 becomes x?a=1&value=5; a null value is
						// appended as the text null.
						acao += "&value=" + btn.getValue();
					}
					
					ApplicationController.doGet(acao);
				} catch (Exception e1) {
					// Dispatch failures are printed and shown to the user, never rethrown into
					// Swing.
					e1.printStackTrace();
					ApplicationController.exibirErro(e1);
				}
			}
			
		}
	}
}

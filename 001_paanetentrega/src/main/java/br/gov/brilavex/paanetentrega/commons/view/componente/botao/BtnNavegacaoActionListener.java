package br.gov.brilavex.paanetentrega.commons.view.componente.botao;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.util.UtilString;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the button's acao to ApplicationController.doGet unchanged. A null or empty acao does
 * nothing.
 */
public class BtnNavegacaoActionListener implements ActionListener {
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
					ApplicationController.doGet(btn.getAcao());
				} catch (Exception e1) {
					// Dispatch errors are printed and shown to the user.
					e1.printStackTrace();
					ApplicationController.exibirErro(e1);
				}
			}
			
		}
	}
}

/*
 * Passes only when at least one row of the plan table on the "planoexecucao" tab is checked.
 * Otherwise it shows a prompt to pick a plan and returns false.
 */
package br.gov.brilavex.paanetentrega.commons.view.validacao;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.PlanoExecucao;
import br.gov.brilavex.paanetentrega.commons.view.planoexecucao.ViewEntregaPlanoExecucao;

import java.util.List;

public class ValidadorPlanoExecucao extends ValidadorAbstrato {
	
	@Override
	public boolean validar() {
		
		ViewEntregaPlanoExecucao planoExecucao =  (ViewEntregaPlanoExecucao) ApplicationController.getInstanciaEntrega().getViewAba("planoexecucao"); 
		
		PlanoExecucao pe = null;
		// Ends an edit still open in the table before its rows are read.
		planoExecucao.getTablePlanos().stopEditing();

		List<PlanoExecucao> planos = planoExecucao.getTablePlanos().getDados();		
		
		// Keeps the last checked row; having more than one checked still passes.
		for (PlanoExecucao pl : planos) {
			if(pl.getSelecionar().isSelected()){
				pe = pl;
			}
		}
		
		if(pe == null){
			ApplicationController.exibirMensagem("paanet.entrega.mensagem.selecione.plano");	
		}
		
		
		return pe != null;
	}

}

/*
 * Checks each product of the current delivery in turn and stops at the first problem, showing one
 * message. The order is crop year, then a missing quantity, then a quantity that is zero at three
 * decimals, then a quantity above what is available. An empty product list fails at once.
 */
package br.gov.brilavex.paanetentrega.commons.view.validacao;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ProdutoEntregaCPR;
import br.gov.brilavex.paanetentrega.util.UtilFormatador;
import br.gov.brilavex.paanetentrega.util.UtilResources;
import br.gov.brilavex.paanetentrega.util.UtilString;

import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;

public class ValidadorProdutos extends ValidadorAbstrato {

	@Override
	public boolean validar() {
		EntregaCPR entrega = ApplicationController.getEntregaCPR();
		
		Collection<ProdutoEntregaCPR> produtos = entrega.getProdutos().values();
		
		if(produtos.isEmpty()){
			ApplicationController.exibirMensagem("paanet.entrega.entrega.produto.mensagem.vazio");
			return Boolean.FALSE;
		}
		
		for(ProdutoEntregaCPR p: produtos){
			if(!this.validarSafra(p.getSafra()))
				return Boolean.FALSE;
			if(p.getQuantidade() == null) {
				// The field label is read from the resources and stripped of HTML tags before it
				// goes into the required-field message.
				ApplicationController.exibirMensagem("campo.obrigatorio",UtilString.removerHTMLTags(UtilResources.getProperty("paanet.entrega.aba.produto.grid.quantidade")));
				return Boolean.FALSE;
			}			
			// Truncation to thousandths makes 0.0004 count as zero here.
			if(this.getLongValue(p.getQuantidade(), 3) == 0){
				ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m67",p.getProduto().getUnidade());
				return Boolean.FALSE;
			}
			if(this.getLongValue(p.getQuantidade(), 3) > this.getLongValue(p.getProduto().getQtdDisponivel(), 3)){
				ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m552", p.getProduto().getNome(), 
						UtilFormatador.formatarDouble(p.getQuantidade(), "##,##0.000"), UtilFormatador.formatarDouble(p.getProduto().getQtdDisponivel(), "##,##0.000"));
				return Boolean.FALSE;
			}
		}
		
		return Boolean.TRUE;
	}
	
	/**
	 * A blank crop year is accepted. Otherwise it must be two integers around a slash, one of them
	 * the current year, with the second equal to the first or one more.
	 */
	private boolean validarSafra(String safra){
		if(UtilString.isNullOrEmpty(safra)){
			return Boolean.TRUE;
		}
		if(safra.contains("/")){
			String[] dados = safra.split("/");
			
			// split drops trailing empty strings, so a value ending in the slash yields one part
			// and lands here. Parts after a second slash are ignored.
			if(dados.length < 2){
				ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m181");
				return Boolean.FALSE;
			}
			
			int ano1;
			int ano2;
			// Parts that are not numbers get the same message as a malformed crop year.
			try {
				ano1 = Integer.parseInt(dados[0]);
				ano2 = Integer.parseInt(dados[1]);
			} catch (NumberFormatException e) {
				ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m181");
				return Boolean.FALSE;
			}
			GregorianCalendar hoje = new GregorianCalendar();
			int anoAtual = hoje.get(Calendar.YEAR);
			
			// With current year Y, the values Y/Y+1, Y-1/Y and Y/Y pass. Y-1/Y+1 fails here with
			// m181. Y+1/Y and Y/Y+2 pass this test but fail the next one with m236.
			if((ano1 != anoAtual) && (ano2 != anoAtual)){
				ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m181");
				return Boolean.FALSE;
			}
			if(ano2 < ano1 || (ano2 - ano1 > 1)){
				ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m236");
				return Boolean.FALSE;
			}
			
		} else{
			ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m181");
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

}

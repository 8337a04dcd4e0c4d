/*
 * Base for the delivery validators: it holds the tab being validated and offers number helpers
 * that turn null into zero and scale quantities to whole units of a chosen decimal place.
 */
package br.gov.brilavex.paanetentrega.commons.view.validacao;

import br.gov.brilavex.paanetentrega.commons.view.entrega.ViewEntregaAba;

public abstract class ValidadorAbstrato implements IValidador {

	private ViewEntregaAba viewAba;
	
	public void setViewAba(ViewEntregaAba viewAba){
		this.viewAba = viewAba;
	}
	
	public ViewEntregaAba getViewAba(){
		return this.viewAba;
	}
	
	protected double verificarNulo(Double value){
		double aux = 0.0;
		if(value == null){
			value = aux;
		}
		return value;
	}
	
	protected double round(double value, int places) {
		double scale = Math.pow(10, places);
		return Math.round(value * scale) / scale;
	}
	
	/**
	 * Truncates toward zero: getLongValue(1.2349, 3) gives 1234.
	 */
	protected long getLongValue(double vl, int casas) {
		return Double.valueOf(vl * Math.pow(10, casas)).longValue();
	}
}

/*
 * Base for actions reached through ApplicationController.doGet: it keeps the request parameters
 * and runs a named method of the subclass by reflection.
 */
package br.gov.brilavex.paanetentrega.commons.controller;

import java.util.HashMap;
import java.util.Map;

public abstract class ActionBase {

	private Map<String, String> parameters = new HashMap<String, String>();

	public void executarAction(String metodo) throws Exception {
		executarMetodo(this, metodo);
	}

	/**
	 * Only public no-argument methods are found, inherited ones included; a null name falls back
	 * to "executar", and an exception thrown by the method itself reaches the caller wrapped by
	 * reflection.
	 */
	private void executarMetodo(Object obj, String metodo) throws Exception {
		if (obj == null)
			return;

		if (metodo == null)
			metodo = "executar";

		try {
			obj.getClass().getMethod(metodo).invoke(obj);
		} catch (SecurityException e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			throw new Exception(e.getMessage());
		}
	}

	public void setParameters(Map<String, String> parametros) {
		this.parameters = parametros;
	}

	public Map<String, String> getParameters() {
		return parameters;
	}

	protected Double verificarNulo(Double qtdaprovada) {
		if (qtdaprovada == null) {
			return 0D;
		}

		return qtdaprovada;
	}

	/**
	 * Rounds half up to a number of decimals, e.g. round(3.14159, 2) gives Math.round(314.159) /
	 * 100 = 3.14.
	 */
	public static double round(double value, int places) {
		double scale = Math.pow(10, places);
		return Math.round(value * scale) / scale;
	}

}

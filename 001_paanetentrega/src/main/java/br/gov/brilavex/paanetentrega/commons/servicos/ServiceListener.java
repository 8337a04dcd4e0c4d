/*
 * Callbacks for a service's start, end and error message.
 */
package br.gov.brilavex.paanetentrega.commons.servicos;

public interface ServiceListener {
	public void serviceStarted() throws Exception;
	
	public void serviceEnded() throws Exception;
	

	public void throwException(String message) throws Exception;
	
}

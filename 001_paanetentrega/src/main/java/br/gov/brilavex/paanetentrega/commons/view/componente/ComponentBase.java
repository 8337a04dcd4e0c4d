/*
 * Common contract for view components: a generic value and an enabled flag.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente;

public interface ComponentBase {
	public void setValue(Object value);
	
	public Object getValue();
	
	public void setEnabled(boolean b);
	
	public boolean isEnabled();
}

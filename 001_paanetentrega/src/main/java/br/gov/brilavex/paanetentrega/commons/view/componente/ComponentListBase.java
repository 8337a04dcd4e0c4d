/*
 * Extends the component contract with reading and replacing a whole collection of values.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente;

import java.util.Collection;

public interface ComponentListBase extends ComponentBase{
	
	public Collection<Object> getValueList();
	
	public void setValueList(Collection<Object> c);
}

/*
 * Listener whose change handler does nothing, so every table model event it receives is ignored.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class CTableModelListener implements TableModelListener
{
	
	@Override
	public void tableChanged(final TableModelEvent event)
	{
		
	}
	
}

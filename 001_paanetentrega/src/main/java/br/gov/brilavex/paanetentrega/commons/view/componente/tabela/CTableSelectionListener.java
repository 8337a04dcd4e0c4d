package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 
 * Componente para manipulação de seleção na tabela
 * 
 */
public abstract class CTableSelectionListener implements ListSelectionListener
{
	private final ITable	 table;
	
	public CTableSelectionListener(final ITable table)
	{
		this.table = table;
		// Registers itself on construction; no separate add call is needed.
		getTable().getTable().getSelectionModel().addListSelectionListener(this);
	}
	
	/**
	 * Responsável pela captura de eventos de lista de seleção
	 */
	@Override
	public void valueChanged(final ListSelectionEvent e)
	{
		// Adjusting events are skipped so processar runs once per completed selection change.
		if (e.getSource() == getTable().getTable().getSelectionModel() && getTable().getTable().getRowSelectionAllowed() && !e.getValueIsAdjusting())
		{
			// The check goes through getSelecionados, which follows rowFocus rather than the
			// JTable selection.
			if (!getTable().getSelecionados().isEmpty())
			{
				processar();
			}
		}
	}
	
	public abstract void processar();
	
	/**
	 * @return the table
	 */
	public ITable getTable()
	{
		return table;
	}
	
}

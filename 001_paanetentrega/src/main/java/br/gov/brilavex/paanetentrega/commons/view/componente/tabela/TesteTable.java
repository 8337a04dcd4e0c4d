/*
 * Manual demo that opens a dialog showing a one-column CTable with two beans.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JDialog;
import javax.swing.UIManager;

public class TesteTable 
{
	public static void main(final String[] args) 
	{
		// The components are built on the event dispatch thread.
		EventQueue.invokeLater(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					// The look and feel is set before any component is created, so the new
					// components use it.
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					
					final CTable tabela = new CTable();
					// The title comes from the resource key, and each cell calls getTitulo() on
					// its row object by reflection.
					tabela.adicionarColuna("titulo", "conta.grid.titulo", 200);
					
					final Collection teste = new ArrayList();
					teste.add(new TesteBean("TESTE 1"));
					teste.add(new TesteBean("TESTE 2"));
					// adicionarDados appends the rows without sorting them and selects no row,
					// unlike setDados.
					tabela.adicionarDados(teste);
					
					final JDialog jDialog = new JDialog();
					jDialog.setLayout(new BorderLayout());
					jDialog.setPreferredSize(new Dimension(640, 480));
					jDialog.add(tabela, BorderLayout.CENTER);
					jDialog.pack();
					jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					jDialog.setVisible(true);
					
				}
				catch (final Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}
}

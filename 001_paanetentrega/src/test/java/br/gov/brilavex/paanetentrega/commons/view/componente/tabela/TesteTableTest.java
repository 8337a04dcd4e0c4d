/*
 * Tests for CTable. The first runs the TesteTable demo, finds its table among the showing dialogs,
 * and checks the rows, the header title and a right-click on the header. The second builds a table
 * with a mask editor and a number editor, then checks that the model gives back the quantity
 * column's own editor and writes an edited value into the bean through its setter. The first test
 * shares the Swing event thread with the demo, so it makes its selection and click on that thread
 * with invokeAndWait.
 */
package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.gov.brilavex.paanetentrega.Programa;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

class TesteTableTest {

	@Test
	void mostraAsDuasLinhas() throws Exception {
		TesteTable.main(new String[0]);
		// The search below finds the table only once the demo's dialog is showing.
		Programa.esperar();
		CTable tabela = null;
		// Only a showing JDialog that holds the CTable directly in its content pane counts; if
		// several match, the last one found is kept.
		for (Window janela : Window.getWindows()) {
			if (janela instanceof JDialog && janela.isShowing()) {
				for (Component componente : ((JDialog) janela).getContentPane().getComponents()) {
					if (componente instanceof CTable) {
						tabela = (CTable) componente;
					}
				}
			}
		}
		assertNotNull(tabela);
		assertEquals(2, tabela.getTable().getRowCount());
		assertEquals("TESTE 1", tabela.getTable().getValueAt(0, 0));
		assertEquals("TESTE 2", tabela.getTable().getValueAt(1, 0));
		assertEquals("Título", tabela.getTable().getColumnModel().getColumn(0).getHeaderValue());

		// A right-click on the header opens the table's menu and leaves the selected row alone.
		final CTable mostrada = tabela;
		final JPopupMenu menu = new JPopupMenu();
		mostrada.addPopupMenu(menu);
		// invokeAndWait returns only after the selection and the click have run on the event
		// thread, so the asserts after it see their result.
		SwingUtilities.invokeAndWait(() -> {
			mostrada.getTable().setRowSelectionInterval(1, 1);
			JTableHeader cabecalho = mostrada.getTable().getTableHeader();
			// A button-3 press near the header's top-left corner, marked as a popup trigger by the
			// true argument.
			cabecalho.dispatchEvent(new MouseEvent(cabecalho, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
		});
		assertTrue(menu.isVisible());
		SwingUtilities.invokeAndWait(() -> menu.setVisible(false));
		assertEquals(1, mostrada.getTable().getSelectedRow());
	}

	/** A row whose quantity is a primitive, as a bean may hold it. */
	public static class Linha {
		/**
		 * The field is a primitive double, so the Double given to the model must be unboxed before
		 * the setter takes it.
		 */
		private double quantidade;

		public String getTitulo() {
			return "Linha";
		}

		public double getQuantidade() {
			return quantidade;
		}

		public void setQuantidade(double quantidade) {
			this.quantidade = quantidade;
		}
	}

	@Test
	void editaCadaColunaComOSeuEditorESetter() throws Exception {
		CTable tabela = new CTable();
		// Both columns use the same title key; the first argument differs and matches the bean's
		// getTitulo and getQuantidade, which the last assert relies on for quantidade.
		CColumn titulo = tabela.adicionarColuna("titulo", "conta.grid.titulo", 200);
		CColumn quantidade = tabela.adicionarColuna("quantidade", "conta.grid.titulo", 100);
		titulo.setCellEditor(new CCellMaskTextEditor("titulo", null, "AAAA"));
		quantidade.setCellEditor(new CCellTextNumberEditor("quantidade", null, 10, 3));
		Linha linha = new Linha();
		tabela.adicionarDados(Arrays.asList(linha));

		// View column 1 is converted to its model index because columns can be moved in the view;
		// with no moves both are 1.
		int modelo = tabela.getTable().convertColumnIndexToModel(1);
		// assertSame requires the very editor set on the column, not an equal one.
		assertSame(quantidade.getTableColumn().getCellEditor(), tabela.getTableModel().getTableCellEditorAt(0, modelo));
		// Writes through the model as an editor commit would; 2.5 must reach the bean's double
		// field.
		tabela.getTableModel().setValueAt(Double.valueOf(2.5), 0, modelo);
		assertEquals(2.5, linha.getQuantidade());
	}
}

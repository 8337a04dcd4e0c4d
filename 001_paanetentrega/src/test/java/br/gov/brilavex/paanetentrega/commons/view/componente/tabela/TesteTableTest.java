package br.gov.brilavex.paanetentrega.commons.view.componente.tabela;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import br.gov.brilavex.paanetentrega.Programa;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

class TesteTableTest {

	@Test
	void mostraAsDuasLinhas() throws Exception {
		TesteTable.main(new String[0]);
		Programa.esperar();
		CTable tabela = null;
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
	}
}

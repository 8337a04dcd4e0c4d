/*
 * Shows a popup table of products for the user to mark, with a checkbox column followed by name,
 * unit, available quantity and unit price columns, and Select and Cancel buttons in the button
 * panel. All wiring happens in the constructor. The checkbox in the header of the "marcado" column
 * sets the marked flag of every product in the table data at once. Callers use the getters to
 * attach actions to the buttons and to load or read the table rows.
 */
package br.gov.brilavex.paanetentrega.commons.view.entrega.produto;

import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.Produto;
import br.gov.brilavex.paanetentrega.commons.view.ViewBasicPopup;
import br.gov.brilavex.paanetentrega.commons.view.componente.botao.CButton;
import br.gov.brilavex.paanetentrega.commons.view.componente.checkbox.CCheckBox;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellComponentRenderer;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellEditor;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CColumn;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CHeaderCheckBox;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CTable;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

/**
 * 
 * Classe que exibe o Popup para a Adição de produtos.
 * 
 */
public class ViewAdicionarProdutoPopup extends ViewBasicPopup {

	/**
	* Botão Selecionar.
	*/
	private final CButton botaoAdicionar = new CButton("paanet.entrega.aba.produto.popup.botao.selecionar");

	/**
	* Botão cancelar.
	*/	
	private final CButton botaoCancelar = new CButton("paanet.entrega.aba.produto.popup.botao.cancelar");
	
	/**
	 * tabela de produtos.
	 */
	private final CTable tableProdutos = new CTable();

	/**
	 * Constroi um novo objeto para tratar o popup de produtos.
	 */
	public ViewAdicionarProdutoPopup() {
		super("adicionarProduto");
		this.setTitulo("paanet.entrega.aba.produto.popup.adicionar.titulo");
		super.setTituloTopo("paanet.entrega.aba.produto.popup.topo.titulo");
		this.getPanelBotoes().add(getBotaoAdicionar());
		this.getPanelBotoes().add(getBotaoCancelar());
		CColumn colunaMarcado = this.getTableProdutos().adicionarColuna("marcado", "", 30, CColumn.ALINHAMENTO_CENTRO, null, Boolean.TRUE);
		colunaMarcado.addListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// The cast assumes every item event reaching this listener comes from the column's
				// header checkbox.
				CHeaderCheckBox source = (CHeaderCheckBox) e.getSource();
				// The rows are read as Produto objects, and each one takes the header state:
				// checking the header over 5 rows marks all 5, and unchecking clears all 5.
				List<Produto> listaProdutos = getTableProdutos().getDados();
				for (Produto produto : listaProdutos) {
					produto.setMarcado(source.isSelected());
				}
				// Changing the objects alone does not redraw the cells, so the table is refreshed
				// to show the new checkbox states.
				getTableProdutos().atualizarTabela();
			}
		});
		this.getTableProdutos().adicionarColuna("nome",	"paanet.entrega.aba.produto.popup.grid.nomeProduto", 300);
		this.getTableProdutos().adicionarColuna("unidade", "paanet.entrega.aba.produto.popup.grid.unidade", 150);
		// Quantity is shown with three decimals and unit price with four, both right-aligned.
		this.getTableProdutos().adicionarColuna("qtdDisponivel", "paanet.entrega.aba.produto.popup.grid.qtd.entregar", 150, CColumn.ALINHAMENTO_DIREITA, "##,##0.000");
		this.getTableProdutos().adicionarColuna("precoUnitario", "paanet.entrega.aba.produto.popup.grid.preco.unitario", 150, CColumn.ALINHAMENTO_DIREITA, "##,##0.0000");
		// The editor is bound to the "marcado" property, so a click in a row writes that row's
		// flag. The renderer draws a checkbox in cells that are not being edited.
		colunaMarcado.setCellEditor(new CCellEditor(new CCheckBox(), "marcado"));
		colunaMarcado.setCellRenderer(new CCellComponentRenderer(new CCheckBox()));
		this.add(this.getTableProdutos(), BorderLayout.CENTER);
		
	}

	/**
	 * 
	 * Retorna um botão de adicionar
	 * 
	 * @return CButton
	 */
	public CButton getBotaoAdicionar() {
		return botaoAdicionar;
	}

	/**
	 * 
	 * Retorna um botão cancelar
	 *
	 * @return CButton
	 */
	public CButton getBotaoCancelar() {
		return botaoCancelar;
	}

	/**
	 * 
	 * Retorna o componente tableProdutos.
	 *
	 * @return classe de CTable
	 */
	public CTable getTableProdutos() {
		return this.tableProdutos;
	}
}

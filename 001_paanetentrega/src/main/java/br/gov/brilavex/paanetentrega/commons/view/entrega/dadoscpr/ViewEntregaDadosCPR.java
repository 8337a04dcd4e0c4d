/*
 * Builds a wizard tab that shows a CPR's summary fields, a table of its deliveries and a row of
 * action buttons. The constructor stacks three parts inside panelDadosCPR: summary on top, table
 * in the middle, buttons at the bottom. It then fixes field sizes and calls adicionarComponentes
 * to fill the summary grid and define the table columns. No method here writes values into the
 * fields or rows; the getters expose them, and beforeShow asks ApplicationController to run the
 * mostrarDadosCPR action before the tab appears.
 */
package br.gov.brilavex.paanetentrega.commons.view.entrega.dadoscpr;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.view.componente.botao.CButton;
import br.gov.brilavex.paanetentrega.commons.view.componente.label.CLabel;
import br.gov.brilavex.paanetentrega.commons.view.componente.panel.CPanelGroupLayout;
import br.gov.brilavex.paanetentrega.commons.view.componente.panel.CPanelInfo;
import br.gov.brilavex.paanetentrega.commons.view.componente.panel.PanelViewTitulo;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellButtonEditor;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellButtonRenderer;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellEditorValue;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellValueRenderer;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CColumn;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CTable;
import br.gov.brilavex.paanetentrega.commons.view.entrega.ViewEntregaAba;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class ViewEntregaDadosCPR extends ViewEntregaAba{

	private final PanelViewTitulo 		panelView 					= new PanelViewTitulo("paanet.entrega.aba.dadosCPR.label"); 
	private final PanelViewTitulo 		panelViewEntregas 			= new PanelViewTitulo("paanet.entrega.aba.dadosCPR.entregas.label");
	private final CPanelGroupLayout 	panelDados 					= new CPanelGroupLayout();
	private final JPanel				panelDadosCPR 				= new JPanel();
	private final CPanelInfo 			codigoCPR 					= new CPanelInfo(2);
	private final CPanelInfo 			razaoSocialProponente 		= new CPanelInfo(2);
	private final CPanelInfo 			dataVencimento 				= new CPanelInfo(2);
	private final CPanelInfo 			valorTotal 					= new CPanelInfo();
	private final CPanelInfo 			valorEntregas 				= new CPanelInfo();
	private final CPanelInfo 			valorGRU 					= new CPanelInfo();
	private final CPanelInfo 			saldoPendente 				= new CPanelInfo();
	private final CTable 				tableEntregas 				= new CTable();
	private final CButton 				botaoVisualizarEntrega 		= new CButton("paanet.entrega.aba.resumo.botao.visualizar.entrega");
	private final CButton 				botaoIncluir 				= new CButton("paanet.entrega.aba.dadosCPR.botao.incluir");
	private final CButton 				botaoTransmitir 			= new CButton("paanet.entrega.aba.dadosCPR.botao.transmitir");
	private final CButton 				botaoVisualizarImpressaoRelatorioEntrega = new CButton("paanet.entrega.aba.dadosCPR.botao.visualizar.impressao.entrega");
	private final JPanel				panelBotoes					= new JPanel();

	public ViewEntregaDadosCPR() {
		
		super("dadosCPR");
		
		// The empty border leaves 16 pixels on each side and 10 below the summary, with none on
		// top; the string "Center" is the value of BorderLayout.CENTER.
		this.getPanelView().setBorder(BorderFactory.createEmptyBorder(0,16,10,16));
		this.getPanelView().add(getPanelDados(), "Center");
		
		// panelDadosCPR is attached before its own children are added further down; this works
		// because Swing lays out a container only when it is validated for display.
		add(getPanelDadosCPR(), BorderLayout.CENTER);
		
		this.getPanelViewEntregas().add(getTableEntregas(), BorderLayout.CENTER);
		this.getPanelViewEntregas().setBorder(BorderFactory.createEmptyBorder(10,25,0,25));
		// A preferred width of 0 leaves the width to the parent's layout, while 120 sets the
		// height the table area asks for.
		this.getPanelViewEntregas().setPreferredSize(new Dimension(0, 120));
		
		// Boolean.FALSE is unboxed to false, so the parent's background shows behind the buttons.
		panelBotoes.setOpaque(Boolean.FALSE);
		panelBotoes.setPreferredSize(new Dimension(0, 35));
		FlowLayout layout = new FlowLayout();
		layout.setAlignment( FlowLayout.RIGHT );
		panelBotoes.setLayout( layout );
		
		panelBotoes.add(getBotaoVisualizarEntrega());
		panelBotoes.add(getBotaoVisualizarImpressaoRelatorioEntrega());
		// The 20-pixel strut separates the two viewing buttons from the include and transmit
		// buttons in the right-aligned row.
		panelBotoes.add(Box.createHorizontalStrut(20));
		panelBotoes.add(getBotaoIncluir());
		panelBotoes.add(getBotaoTransmitir());
		panelBotoes.setBorder(BorderFactory.createEmptyBorder(1,25,1,25));
		
		
		getPanelDadosCPR().setOpaque(Boolean.FALSE);
		getPanelDadosCPR().setLayout(new BorderLayout());
		getPanelDadosCPR().add(getPanelView(), BorderLayout.NORTH);
		getPanelDadosCPR().add(getPanelViewEntregas(), BorderLayout.CENTER);
		getPanelDadosCPR().add(getPanelBotoes(), BorderLayout.SOUTH);
		
		
		 // Every field is 20 pixels high: 150 wide for the code and due date, 220 for the four
		 // money values and 420 for the company name. Setting the maximum as well keeps layouts
		 // that honour maximum size from stretching them.
		 ajustarTamanhoCampos(150, 20, this.codigoCPR, this.dataVencimento);
		
		 ajustarTamanhoCampos(220, 20, this.valorTotal, this.valorEntregas, this.saldoPendente, this.valorGRU);
			
		ajustarTamanhoCampos(420, 20, this.razaoSocialProponente);
	
		// Any failure while filling the grid or adding columns is only printed, so the tab is
		// still built, possibly with some fields or columns missing.
		try {
			adicionarComponentes();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each label goes at position "n,1" and its value panel at "n,2", for n from 1 to 7. construir
	 * is called once, after all seven pairs are registered. Any exception thrown here is left to
	 * the constructor's catch.
	 */
	private void adicionarComponentes() throws Exception {
		
		getPanelDados().adicionarComponente("1,1", new CLabel("paanet.entrega.aba.dadosCPR.codigoCPR.label"));
		getPanelDados().adicionarComponente("1,2", getCodigoCPR());

		getPanelDados().adicionarComponente("2,1", new CLabel("paanet.entrega.aba.dadosCPR.razao.social.proponente.label"));
		getPanelDados().adicionarComponente("2,2", getRazaoSocialProponente());
		
		getPanelDados().adicionarComponente("3,1", new CLabel("paanet.entrega.aba.dadosCPR.data.vencimento.label"));
		getPanelDados().adicionarComponente("3,2", getDataVencimento());
		
		getPanelDados().adicionarComponente("4,1", new CLabel("paanet.entrega.aba.dadosCPR.valor.total.label"));
		getPanelDados().adicionarComponente("4,2", getValorTotal());
		
		getPanelDados().adicionarComponente("5,1", new CLabel("paanet.entrega.aba.dadosCPR.valor.entregas.label"));
		getPanelDados().adicionarComponente("5,2", getValorEntregas());
		
		getPanelDados().adicionarComponente("6,1", new CLabel("paanet.entrega.aba.dadosCPR.valor.gru.label"));
		getPanelDados().adicionarComponente("6,2", getValorGRU());
		
		getPanelDados().adicionarComponente("7,1", new CLabel("paanet.entrega.aba.dadosCPR.saldo.pendente.label"));
		getPanelDados().adicionarComponente("7,2", getSaldoPendente());

		getPanelDados().construir();

		// The selection column is 20 pixels wide, centred and has an empty header; its editor and
		// renderer are set below once all columns exist.
		CColumn colunaSelecionar = getTableEntregas().adicionarColuna("selecionar", "", 20, CColumn.ALINHAMENTO_CENTRO);
		
		getTableEntregas().adicionarColuna("codigo", "paanet.entrega.aba.dadosCPR.grid.codigo.cpr"  ,125);
		
		// The date column is given the pattern dd/MM/yyyy and the value column the pattern
		// ##,##0.00 with right alignment, so amounts line up on the decimal point.
		getTableEntregas().adicionarColuna("data", "paanet.entrega.aba.dadosCPR.grid.data.entrega", 100, CColumn.ALINHAMENTO_CENTRO, "dd/MM/yyyy");
		getTableEntregas().adicionarColuna("valor", "paanet.entrega.aba.dadosCPR.grid.valor", 125, CColumn.ALINHAMENTO_DIREITA,"##,##0.00");
		getTableEntregas().adicionarColuna("descricaoSituacao", "paanet.entrega.aba.dadosCPR.grid.situacao"  ,160);

		// Both button columns bind to the same "id" property and differ only in their renderer
		// label and editor action.
		CColumn alterar = getTableEntregas().adicionarColuna("id", "", 80);
		CColumn remover = getTableEntregas().adicionarColuna("id", "", 80);		

		
		colunaSelecionar.setCellEditorValue(new CCellEditorValue());
		colunaSelecionar.setCellRenderer(new CCellValueRenderer());

		alterar.setCellRenderer(new CCellButtonRenderer("paanet.entrega.aba.dadosCPR.grid.alterar"));
		// The alterar button's editor receives the property name "fornecedor.id", the button label
		// and the action URL for editarEntrega.
		alterar.setCellEditor(new CCellButtonEditor("fornecedor.id", "paanet.entrega.aba.dadosCPR.grid.alterar", "manterEntregaAction?metodo=editarEntrega"));
				
		remover.setCellRenderer(new CCellButtonRenderer("paanet.entrega.aba.dadosCPR.grid.remover"));
		// The remover button's editor takes the same property name with the URL for
		// excluirEntrega.
		remover.setCellEditor(new CCellButtonEditor("fornecedor.id", "paanet.entrega.aba.dadosCPR.grid.remover", "manterEntregaAction?metodo=excluirEntrega"));
	
	}

	/**
	 * One Dimension instance is shared as both the preferred and the maximum size of every
	 * component passed in. An empty argument list leaves everything unchanged.
	 */
	private void ajustarTamanhoCampos(int largura,int altura , Component ...components){
		Dimension ajustaTamanhoCampo = new Dimension(largura, altura);
		
		for (Component component : components) {
			
			component.setPreferredSize(ajustaTamanhoCampo);
			component.setMaximumSize(ajustaTamanhoCampo);

		}
		
	}
	
	public CButton getBotaoVisualizarEntrega() {
		return this.botaoVisualizarEntrega;
	}

	public PanelViewTitulo getPanelView() {
		return panelView;
	}

	public CPanelGroupLayout getPanelDados() {
		return panelDados;
	}

	public CPanelInfo getCodigoCPR() {
		return codigoCPR;
	}

	public CPanelInfo getDataVencimento() {
		return dataVencimento;
	}

	public CPanelInfo getValorTotal() {
		return valorTotal;
	}

	public CPanelInfo getValorEntregas() {
		return valorEntregas;
	}

	public CPanelInfo getSaldoPendente() {
		return saldoPendente;
	}

	public CPanelInfo getRazaoSocialProponente() {
		return razaoSocialProponente;
	}

	/**
	 * The Boolean constant is unboxed to the primitive return type, so this always returns true.
	 */
	@Override
	public boolean preExecutarAnterior() {

		return Boolean.TRUE;
	}

	/**
	 * Always returns false, while the previous-step check above always returns true.
	 */
	@Override
	public boolean preExecutarProximo() {
		
		return Boolean.FALSE;
	}

	/**
	 * The request goes through ApplicationController.doGet with the mostrarDadosCPR method. Any
	 * exception it throws passes to the caller of beforeShow.
	 */
	@Override
	public void beforeShow() throws Exception {
		
		ApplicationController.doGet("manterEntregaAction?metodo=mostrarDadosCPR");	
	}

	public CTable getTableEntregas() {
		return tableEntregas;
	}

	public JPanel getPanelDadosCPR() {
		return panelDadosCPR;
	}

	public PanelViewTitulo getPanelViewEntregas() {
		return panelViewEntregas;
	}

	public CButton getBotaoTransmitir() {
		return botaoTransmitir;
	}

	public JPanel getPanelBotoes() {
		return panelBotoes;
	}

	public CButton getBotaoIncluir() {
		return botaoIncluir;
	}
	
	public CButton getBotaoVisualizarImpressaoRelatorioEntrega() {
		return botaoVisualizarImpressaoRelatorioEntrega;
	}
	
	/**
	 * Reports false here and true from isUltimaAba, so the navigation treats this tab as the last
	 * one.
	 */
	@Override
	public boolean isPrimeiraAba() {
		return false;
	}
	
	@Override
	public boolean isUltimaAba() {
		return true;
	}

	public CPanelInfo getValorGRU() {
		return valorGRU;
	}

}

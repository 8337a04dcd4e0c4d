/*
 * Builds a tab, registered under the key "planoexecucao", that shows a table of plans with a
 * selection column above a right-aligned row of three buttons. The constructor lays everything out
 * once, and the getters hand the table and buttons to other code. ValidadorPlanoExecucao looks the
 * tab up by that same key and reads which rows are checked. The tab's own navigation hooks never
 * block moving back or forward.
 */
package br.gov.brilavex.paanetentrega.commons.view.planoexecucao;

import br.gov.brilavex.paanetentrega.commons.view.componente.botao.CButton;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellEditorValue;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CCellValueRenderer;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CColumn;
import br.gov.brilavex.paanetentrega.commons.view.componente.tabela.CTable;
import br.gov.brilavex.paanetentrega.commons.view.entrega.ViewEntregaAba;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ViewEntregaPlanoExecucao extends ViewEntregaAba {

	private static final long serialVersionUID = 267333874263169484L;
	
	/**
	 * Not final, so setPanelView can replace it. The panel laid out in the constructor stays
	 * attached to the tab, though, because this class never adds a later replacement anywhere.
	 */
	private JPanel panelView = new JPanel();

	private final CButton botaoAtualizarArquivoPlano = new CButton("paanet.entrega.planoexecucao.botao.atualizar.plano");
	private final CButton botaoSelecionarPlano = new CButton("paanet.entrega.planoexecucao.botao.selecionar.plano");
	private final CButton botaoImportarPlano = new CButton("paanet.entrega.planoexecucao.botao.importar.plano");
	
	private final CTable tablePlanos = new CTable();
	private final JPanel panelBotoes = new JPanel();
	

	public ViewEntregaPlanoExecucao() {
		// ValidadorPlanoExecucao fetches this tab with the same string, so the two must stay
		// equal.
		super("planoexecucao");
		// Runs after the field initializers, so the panels, buttons and table already exist when
		// layout starts.
		this.configurarComponentes();
	}
	
	/**
	 * Realiza a chamada a métodos de inscialização de componentes.
	 */
	private void configurarComponentes() {
		this.getPanelView().setOpaque(Boolean.FALSE);
		this.getPanelView().setLayout(new BorderLayout());
		this.getPanelView().setBorder(BorderFactory.createEmptyBorder(2, 25, 10, 16));
		this.add(this.getPanelView(), BorderLayout.CENTER);
		
		// The first column is named "selecionar", like the property ValidadorPlanoExecucao reads
		// through getSelecionar(). It has a blank header, 20 pixels of width and centred content,
		// and its editor and renderer are set below.
		CColumn colSelecionarPlano = this.getTablePlanos().adicionarColuna("selecionar","", 20,CColumn.ALINHAMENTO_CENTRO);
		this.getTablePlanos().adicionarColuna("dados.codigoCPR", "paanet.entrega.planoexecucao.grid.codigo.cpr", 110);
		this.getTablePlanos().adicionarColuna("dados.cnpjProponente", "paanet.entrega.planoexecucao.grid.cnpj", 125);
		this.getTablePlanos().adicionarColuna("dados.razaoSocial", "paanet.entrega.planoexecucao.grid.razaoSocial", 380);
		
		colSelecionarPlano.setCellEditorValue(new CCellEditorValue());
		colSelecionarPlano.setCellRenderer(new CCellValueRenderer());
		
		this.panelBotoes.setOpaque(Boolean.FALSE);
		// A BorderLayout ignores the width of a component in its SOUTH slot and stretches the row
		// across, so only the 35-pixel height counts.
		this.panelBotoes.setPreferredSize(new Dimension(0, 35));
		
		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.RIGHT);
		this.panelBotoes.setLayout(flowLayout);
		
		this.panelBotoes.add(this.getBotaoAtualizarArquivoPlano());
		this.panelBotoes.add(this.getBotaoSelecionarPlano());
		this.panelBotoes.add(this.getBotaoImportarPlano());
		this.panelBotoes.setBorder(BorderFactory.createEmptyBorder(1,1,1,1));

		// The 150-pixel height feeds the panel's preferred size. In the CENTER slot the table then
		// takes whatever room the button row leaves.
		this.getTablePlanos().setPreferredSize(new Dimension(0, 150));
		this.getPanelView().add(this.getTablePlanos(), BorderLayout.CENTER);
		this.getPanelView().add(this.panelBotoes, BorderLayout.SOUTH);
	}
	
	/**
	 * @return O valor de botaoSelecionarPlano
	 */
	public CButton getBotaoSelecionarPlano() {
		return this.botaoSelecionarPlano;
	}

	/**
	 * @return O valor de botaoImportarPlano
	 */
	public CButton getBotaoImportarPlano() {
		return this.botaoImportarPlano;
	}

	/**
	 * @return the botaoAtualizarArquivoPlano
	 */
	public CButton getBotaoAtualizarArquivoPlano() {
		return botaoAtualizarArquivoPlano;
	}

	
	/**
	 * @return the tablePlanos
	 */
	public CTable getTablePlanos() {
		return tablePlanos;
	}

	@Override
	public void beforeShow() throws Exception {}

	@Override
	public boolean preExecutarAnterior() {
		return Boolean.TRUE;
	}

	@Override
	public boolean preExecutarProximo() throws Exception {
		return Boolean.TRUE;
	}

	@Override
	public boolean isPrimeiraAba() {
		return false;
	}

	@Override
	public boolean isUltimaAba() {
		return false;
	}

	/**
	 * @return the panelBotoes
	 */
	public JPanel getPanelBotoes() {
		return panelBotoes;
	}
	
	/**
	 * @param panelView the panelView to set
	 */
	public void setPanelView(JPanel panelView) {
		this.panelView = panelView;
	}
	
	/**
	 * @return the panelView
	 */
	public JPanel getPanelView() {
		return panelView;
	}
	
}

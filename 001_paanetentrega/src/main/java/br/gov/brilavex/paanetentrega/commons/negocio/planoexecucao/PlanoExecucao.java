/*
 * Holds one execution plan read from XML: a header record (dados), a version, and lists of
 * deliveries, products, suppliers and consumers. popularDados passes this object, an XML element
 * and mapaClasses to UtilParserXML.popularObjeto, and the map pairs element names with fully
 * qualified class names, plural names with Collection and singular names with the item class. The
 * constructor fills that map, so it is ready before any call to popularDados. Plans order by the
 * codigoCPR of their dados.
 */
package br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaCPR;
import br.gov.brilavex.paanetentrega.commons.view.componente.radio.CRadioButton;
import br.gov.brilavex.paanetentrega.util.UtilParserXML;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class PlanoExecucao implements Serializable, Comparable<PlanoExecucao> {
	private static final long serialVersionUID = -5278619884930361805L;
	public static final Integer CPR_ESTOQUE = 1;
	public static final Integer CPR_DOACAO = 2;
	public static final Integer COMPRA_DIRETA = 3;
	
	private Double versao;
	private PlanoExecucaoDados dados;
	/**
	 * The lists are final and start empty, so they are filled through the getters, never replaced.
	 */
	private final Collection<EntregaCPR> entregas = new ArrayList<EntregaCPR>();
	private final Collection<Produto> produtos = new ArrayList<Produto>();
	private final Collection<Fornecedor> fornecedores = new ArrayList<Fornecedor>();
	private final Collection<Consumidor> consumidores = new ArrayList<Consumidor>();
	private final Map<String, String> mapaClasses = new HashMap<String, String>();
	
	/**
	 * Transient, so it is null after deserialization; getSelecionar rebuilds it on demand.
	 */
	private transient CRadioButton selecionar;
	public PlanoExecucao() {
		this.getMapaClasses().put("dados", "br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.PlanoExecucaoDados");
		this.getMapaClasses().put("entregas", "java.util.Collection");
		this.getMapaClasses().put("produtos", "java.util.Collection");
		this.getMapaClasses().put("fornecedores", "java.util.Collection");
		this.getMapaClasses().put("consumidores", "java.util.Collection");
		
		this.getMapaClasses().put("entrega", "br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaCPR");
		this.getMapaClasses().put("produto", "br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.Produto");
		this.getMapaClasses().put("fornecedor", "br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.Fornecedor");
		this.getMapaClasses().put("consumidor", "br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.Consumidor");
		// Going through the getter creates the radio button and starts it unselected.
		this.getSelecionar().setValue(Boolean.FALSE);
	}
	public Collection<EntregaCPR> getEntregas() {
		return entregas;
	}
	public Collection<Produto> getProdutos() {
		return produtos;
	}
	public Collection<Fornecedor> getFornecedores() {
		return fornecedores;
	}
	public Collection<Consumidor> getConsumidores() {
		return consumidores;
	}
	public void popularDados(Element noSuperiorPai) throws Exception {
		new UtilParserXML().popularObjeto(this, noSuperiorPai, this.getMapaClasses());
	}
	/**
	 * Runs the plan parser on one local file, for manual testing.
	 */
	public static void main(String[] args) throws Exception {
		ApplicationController.executarParserXMLPlano(new File("/home/usuario.exemplo/Area de Trabalho/Plano_Execucao_PAA_RO-2009-01-0016.PLN"));
	}
	public PlanoExecucaoDados getDados() {
		return dados;
	}
	public void setDados(PlanoExecucaoDados dados) {
		this.dados = dados;
	}
	public Map<String, String> getMapaClasses() {
		return mapaClasses;
	}
	/**
	 * Lazily creates the button, which also covers a deserialized plan whose transient field came
	 * back null.
	 */
	public CRadioButton getSelecionar() {
		if (this.selecionar == null) {
			this.selecionar = new CRadioButton();
		}
		return this.selecionar;
	}
	public void setVersao(Double versao) {
		this.versao = versao;
	}
	public Double getVersao() {
		return versao;
	}
	

	/**
	 * Both plans need non-null dados, and this plan needs a non-null codigoCPR, or a
	 * NullPointerException follows; the result is plain String order of the codes.
	 */
	@Override
	public int compareTo(PlanoExecucao execucao) {
		
		String codigoCPR = execucao.getDados().getCodigoCPR();
		
		return this.getDados().getCodigoCPR().compareTo(codigoCPR);
		}
	}

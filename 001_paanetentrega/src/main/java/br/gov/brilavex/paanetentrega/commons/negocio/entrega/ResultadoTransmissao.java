/*
 * Receives the result of a transmission. popularDados passes this object, an XML Element and a
 * table from element names to fully qualified class names to UtilParserXML.popularObjeto. That
 * call fills the DadosTransmissao and PlanoExecucao fields through their setters. The constructor
 * fills the table, so it is ready before any popularDados call.
 */
package br.gov.brilavex.paanetentrega.commons.negocio.entrega;

import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.PlanoExecucao;
import br.gov.brilavex.paanetentrega.util.UtilParserXML;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class ResultadoTransmissao {
	private DadosTransmissao dadosTransmissao;
	private PlanoExecucao planoExecucao;
	
	/**
	 * Element name to class name. The plural names map to java.util.Collection, and each singular
	 * name maps to its element class.
	 */
	private final Map<String, String> mapaClasses = new HashMap<String, String>();
	public ResultadoTransmissao() {
		super();
		this.getMapaClasses().put("dadosTransmissao", "br.gov.brilavex.paanetentrega.commons.negocio.entrega.DadosTransmissao");
		this.getMapaClasses().put("planoExecucao", "br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.PlanoExecucao");
		this.getMapaClasses().put("dados", "br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.PlanoExecucaoDados");
		this.getMapaClasses().put("entregas", "java.util.Collection");		
		this.getMapaClasses().put("produtos", "java.util.Collection");
		this.getMapaClasses().put("fornecedores", "java.util.Collection");
		this.getMapaClasses().put("consumidores", "java.util.Collection");	
		
		this.getMapaClasses().put("entrega", "br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaCPR");
		this.getMapaClasses().put("produto", "br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.Produto");
		this.getMapaClasses().put("fornecedor", "br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.Fornecedor");
		this.getMapaClasses().put("consumidor", "br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.Consumidor");		
	}
	
	/**
	 * Creates a new parser on each call, and any exception from it propagates unchanged.
	 */
	public void popularDados(Element el) throws Exception{
		UtilParserXML parser = new UtilParserXML();
		parser.popularObjeto(this, el, this.getMapaClasses());		
	}
	
	public void setDadosTransmissao(DadosTransmissao dadosTransmissao) {
		this.dadosTransmissao = dadosTransmissao;
	}
	public DadosTransmissao getDadosTransmissao() {
		return dadosTransmissao;
	}
	/**
	 * Returns the map itself, so callers can add more name-to-class entries before calling
	 * popularDados.
	 */
	public Map<String, String> getMapaClasses() {
		return mapaClasses;
	}

	public void setPlanoExecucao(PlanoExecucao planoExecucao) {
		this.planoExecucao = planoExecucao;
	}

	public PlanoExecucao getPlanoExecucao() {
		return planoExecucao;
	}	
}

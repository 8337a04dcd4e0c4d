/*
 * Plain holder for three strings: a delivery code, a validation code and an error message. Nothing
 * here fills them; ResultadoTransmissao maps the "dadosTransmissao" element name to this class.
 */
package br.gov.brilavex.paanetentrega.commons.negocio.entrega;

public class DadosTransmissao {
	private String codigoEntrega;
	private String codigoValidacao;
	private String mensagemErro;
	public String getCodigoEntrega() {
		return codigoEntrega;
	}
	public void setCodigoEntrega(String codigoEntrega) {
		this.codigoEntrega = codigoEntrega;
	}
	public String getCodigoValidacao() {
		return codigoValidacao;
	}
	public void setCodigoValidacao(String codigoValidacao) {
		this.codigoValidacao = codigoValidacao;
	}
	public String getMensagemErro() {
		return mensagemErro;
	}
	public void setMensagemErro(String mensagemErro) {
		this.mensagemErro = mensagemErro;
	}	
}

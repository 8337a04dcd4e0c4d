/*
 * Holds one delivery: plain fields set through accessors, the execution plan, a JasperPrint for
 * previewing it, and three maps created with the object and never replaced. The map getters hand
 * out the live maps, so callers fill, read and clear them in place.
 */
package br.gov.brilavex.paanetentrega.commons.negocio.entrega;

import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.PlanoExecucao;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * The delivery being edited or sent: its plan and its products, suppliers and consumers, each
 * keyed by the id of the product, supplier or consumer of the plan.
 */
public class EntregaCPR implements Serializable {
	/**
	 * Changing this value stops instances serialized under the old value from being read back.
	 */
	private static final long serialVersionUID = -2171433744420350587L;
	private Long id;
	private String codigo;
	private Date data;
	private Integer situacao;
	private String status;
	private Double valor;
	private PlanoExecucao planoExecucao;
	/**
	 * Report built for previewing this delivery; it is serialized along with the rest of the
	 * object.
	 */
	private JasperPrint arquivoVisualizacaoEntrega;
	/**
	 * Final, so the map reference never changes; only its entries do. A HashMap gives no iteration
	 * order, so sort the values when order matters.
	 */
	private final Map<Long, ProdutoEntregaCPR> produtos = new HashMap<Long, ProdutoEntregaCPR>();
	private final Map<Long, FornecedorEntregaCPR> fornecedores = new HashMap<Long, FornecedorEntregaCPR>();
	private final Map<Long, ConsumidorEntregaCPR> consumidores = new HashMap<Long, ConsumidorEntregaCPR>();

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	public Date getData() {
		return data;
	}
	public void setData(Date data) {
		this.data = data;
	}
	public Integer getSituacao() {
		return situacao;
	}
	public void setSituacao(Integer situacao) {
		this.situacao = situacao;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public Double getValor() {
		return valor;
	}
	public void setValor(Double valor) {
		this.valor = valor;
	}
	public PlanoExecucao getPlanoExecucao() {
		return planoExecucao;
	}
	public void setPlanoExecucao(PlanoExecucao planoExecucao) {
		this.planoExecucao = planoExecucao;
	}
	public JasperPrint getArquivoVisualizacaoEntrega() {
		return arquivoVisualizacaoEntrega;
	}
	public void setArquivoVisualizacaoEntrega(JasperPrint arquivoVisualizacaoEntrega) {
		this.arquivoVisualizacaoEntrega = arquivoVisualizacaoEntrega;
	}
	/**
	 * Returns the map itself rather than a copy: a put or remove here changes the delivery.
	 */
	public Map<Long, ProdutoEntregaCPR> getProdutos() {
		return produtos;
	}
	public Map<Long, FornecedorEntregaCPR> getFornecedores() {
		return fornecedores;
	}
	public Map<Long, ConsumidorEntregaCPR> getConsumidores() {
		return consumidores;
	}
}

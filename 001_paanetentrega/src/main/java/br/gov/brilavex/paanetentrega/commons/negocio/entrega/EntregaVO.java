/*
 * Serializable view object for one delivery: scalar fields, a status code turned into text through
 * a lazily built map, and three lists of product, supplier and consumer entries filled by the
 * adicionar* methods. adicionarFornecedor and adicionarConsumidor return the new entry so the
 * caller can then add that entry's per-product quantities to it. A transient radio button holds
 * the UI selection and is rebuilt on demand. Entries sort by a string key made of the code and the
 * date's milliseconds.
 */
package br.gov.brilavex.paanetentrega.commons.negocio.entrega;

import br.gov.brilavex.paanetentrega.commons.view.componente.radio.CRadioButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;

public class EntregaVO implements Serializable, Comparable<EntregaVO>{	
	private static final long serialVersionUID = 5560085073205562177L;
	private Long id;
	private String codigo;
	private Date data;
	private Double valor;
	private Integer situacao;
	private String status;	
	private String codigoCPR;
	
	/**
	 * Excluded from serialization, so after deserialization it is null until getSelecionar()
	 * creates a new one.
	 */
	private transient CRadioButton selecionar = new CRadioButton();
	
	/**
	 * Stays null until the first getMapaSituacao() call; it is not transient, so a built map is
	 * serialized with the object.
	 */
	private Map<Integer, String> mapaSituacao = null;
	
	/**
	 * The three collections are final and only appended to; their getters return the same lists.
	 */
	private final Collection<ProdutoVO> produtos = new ArrayList<ProdutoVO>();
	private final Collection<FornecedorVO> fornecedores = new ArrayList<FornecedorVO>();
	private final Collection<ConsumidorVO> consumidores = new ArrayList<ConsumidorVO>();	
	private JasperPrint arquivoVisualizacaoEntrega;
	
	/**
	 * Appends a new ProdutoVO without checking ids, so two calls with the same id give two
	 * entries.
	 */
	public void adicionarProduto(Long idProdutoEntrega,
			Double quantidadeEntregue, Double pesoLiquidoUnitario,
			String safra, Long idPreco, Double precoUnitario){
		getProdutos().add(new ProdutoVO(idProdutoEntrega, quantidadeEntregue,
				pesoLiquidoUnitario,safra, idPreco, precoUnitario));
	}
	
	/**
	 * Creates and appends a supplier entry and returns it, so the caller can add its quantities
	 * with FornecedorVO.adicionarProduto; an id already present is not checked.
	 */
	public FornecedorVO adicionarFornecedor(Long idEntregaFornecedorCPR){
		FornecedorVO fornecedor = new FornecedorVO(idEntregaFornecedorCPR);		
		getFornecedores().add(fornecedor);
		return fornecedor;
	}
	
	/**
	 * Same pattern for consumers: the returned entry takes its quantities through
	 * ConsumidorVO.adicionarProduto.
	 */
	public ConsumidorVO adicionarConsumidor(Long idEntregaConsumidorCPR){
		ConsumidorVO consumidor = new ConsumidorVO(idEntregaConsumidorCPR);		
		getConsumidores().add(consumidor);
		return consumidor;
	}
	
	/**
	 * Uses getSituacao(), which turns null into 2, so an unset status reads "INCOMPLETA"; a code
	 * outside 1 to 4 gives null.
	 */
	public String getDescricaoSituacao(){
		return getMapaSituacao().get(getSituacao());
	}
	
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
	public Double getValor() {
		return valor;
	}
	public void setValor(Double valor) {
		this.valor = valor;
	}
	/**
	 * A null status is replaced by 2 and stored, so this getter changes the object on its first
	 * read.
	 */
	public Integer getSituacao() {
		if (this.situacao == null)
			this.situacao = 2;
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
	public String getCodigoCPR() {
		return codigoCPR;
	}
	public void setCodigoCPR(String codigoCPR) {
		this.codigoCPR = codigoCPR;
	}	
	
	
	/**
	 * Fills the code-to-text table on first access and then returns that same HashMap, so changes
	 * made by callers persist.
	 */
	public Map<Integer, String> getMapaSituacao() {
		if (this.mapaSituacao == null){
			mapaSituacao = new HashMap<Integer, String>();
			mapaSituacao.put(1, "TRANSMITIDA PAANET");
			mapaSituacao.put(2, "INCOMPLETA");
			mapaSituacao.put(3, "COMPLETA");
			mapaSituacao.put(4, "FATURADA");
		}
		return mapaSituacao;
	}

	/**
	 * Creates the button when the field is null, as it is after deserialization: the field is
	 * transient and its initializer does not run again.
	 */
	public CRadioButton getSelecionar() {
		if (this.selecionar == null)
			this.selecionar = new CRadioButton();
		return selecionar;
	}

	public Collection<ProdutoVO> getProdutos() {
		return produtos;
	}

	public Collection<FornecedorVO> getFornecedores() {
		return fornecedores;
	}

	public Collection<ConsumidorVO> getConsumidores() {
		return consumidores;
	}

	public JasperPrint getArquivoVisualizacaoEntrega() {
		return arquivoVisualizacaoEntrega;
	}



	public void setArquivoVisualizacaoEntrega(JasperPrint arquivoVisualizacaoEntrega) {
		this.arquivoVisualizacaoEntrega = arquivoVisualizacaoEntrega;
	}
	
	/**
	 * Builds each key as code, a space, then epoch milliseconds, and compares the keys as strings.
	 * Codes decide the order first; with equal codes the millis compare digit by digit, so "A 999"
	 * sorts after "A 1000". A null code becomes "null"; a null date throws NullPointerException.
	 */
	public int compareTo(EntregaVO entrega) {
		String entregaCodigo = entrega.getCodigo() + "";
		String entregaDate = entrega.getData().getTime() + "";
		String chaveEntrega = entregaCodigo + " " + entregaDate;
		
		String semEspaco = "                ";
		if (entregaCodigo.trim().length() == 0) {
			entregaCodigo = semEspaco;
		}

		String entregaDaVezCodigo = getCodigo() + "";
		String entregaDaVezDate = getData().getTime() + "";
		String chaveEntregaDaVez = entregaDaVezCodigo + " " + entregaDaVezDate;

		if (entregaDaVezCodigo.trim().length() == 0) {
			entregaDaVezCodigo = semEspaco;
		}

		return (chaveEntregaDaVez.compareTo(chaveEntrega));
	}
	
	/**
	 * Id and quantity pair for one product of a consumer entry, created by
	 * ConsumidorVO.adicionarProduto.
	 */
	public static class ProdutoConsumidorVO implements Serializable{		
		private static final long serialVersionUID = 7012970259672122687L;
		private Long id;
		private Double quantidade;
		
		public ProdutoConsumidorVO(Long id, Double quantidade) {
			super();
			setId(id);
			this.quantidade = quantidade;
		}
		public void setId(Long id) {
			this.id = id;
		}
		public Long getId() {
			return id;
		}
		public Double getQuantidade() {
			return quantidade;
		}
		public void setQuantidade(Double quantidade) {
			this.quantidade = quantidade;
		}		
	}
	
	/**
	 * Consumer entry with its own product list. Unlike the other lists this one is not final, so
	 * setProdutos can replace it and lists obtained earlier stop being the live one.
	 */
	public static class ConsumidorVO implements Serializable{		
		private static final long serialVersionUID = -3898760136633995966L;
		private Long id;
		private Collection<ProdutoConsumidorVO> produtos = new ArrayList<ProdutoConsumidorVO>();
		
		public void adicionarProduto(Long idProdutoEntregaConsumidor, Double quantidadeEntregue){
			getProdutos().add(new ProdutoConsumidorVO(idProdutoEntregaConsumidor, quantidadeEntregue));
		}
		
		public ConsumidorVO(Long id) {
			super();
			this.id = id;
		}
		public Long getId() {
			return id;
		}
		public void setId(Long id) {
			this.id = id;
		}
		public Collection<ProdutoConsumidorVO> getProdutos() {
			return produtos;
		}
		public void setProdutos(Collection<ProdutoConsumidorVO> produtos) {
			this.produtos = produtos;
		}		
	}
	
	/**
	 * Supplier-side id and quantity pair, created by FornecedorVO.adicionarProduto.
	 */
	public static class ProdutoFornecedorVO implements Serializable {		
		private static final long serialVersionUID = -7143494746308203234L;
		private Long id;
		private Double quantidade;
		
		public ProdutoFornecedorVO(Long id, Double quantidade) {
			super();
			this.id = id;
			this.quantidade = quantidade;
		}
		public void setId(Long id) {
			this.id = id;
		}
		public Long getId() {
			return id;
		}
		public Double getQuantidade() {
			return quantidade;
		}
		public void setQuantidade(Double quantidade) {
			this.quantidade = quantidade;
		}		
	}
	
	/**
	 * Supplier entry whose final product list is only appended to.
	 */
	public static class FornecedorVO implements Serializable{

		private static final long serialVersionUID = -8690722636825720447L;
		private Long id;
		private final Collection<ProdutoFornecedorVO> produtos = new ArrayList<ProdutoFornecedorVO>();
		
		public void adicionarProduto(Long idProdutoEntregaFornecedor, Double quantidadeEntregue){
			getProdutos().add(new ProdutoFornecedorVO(idProdutoEntregaFornecedor, quantidadeEntregue));
		}
		
		public FornecedorVO(Long id) {
			super();
			this.id = id;
		}
		public Long getId() {
			return id;
		}
		public void setId(Long id) {
			this.id = id;
		}
		public Collection<ProdutoFornecedorVO> getProdutos() {
			return produtos;
		}		
	}
	
	/**
	 * One delivered product line with quantity, safra, net unit weight, price id and unit price,
	 * built by EntregaVO.adicionarProduto.
	 */
	public static class ProdutoVO implements Serializable{		
		private static final long serialVersionUID = -7883468076250431451L;
		private Long id;
		private Double quantidade;
		private String safra;
		private Double pesoLiquidoUnitario;
		private Long idPreco;
		private Double precoUnitario;
		
		public ProdutoVO(Long id, Double quantidade, Double pesoLiquidoUnitario, String safra, 
				Long idPreco, Double precoUnitario) {
			super();
			this.id = id;
			this.quantidade = quantidade;
			this.safra = safra;
			this.pesoLiquidoUnitario = pesoLiquidoUnitario;
			this.idPreco = idPreco;
			this.precoUnitario = precoUnitario;
		}
		public Long getId() {
			return id;
		}
		public void setId(Long id) {
			this.id = id;
		}
		public Double getQuantidade() {
			return quantidade;
		}
		public void setQuantidade(Double quantidade) {
			this.quantidade = quantidade;
		}
		public String getSafra() {
			return safra;
		}
		public void setSafra(String safra) {
			this.safra = safra;
		}
		public void setIdPreco(Long idPreco) {
			this.idPreco = idPreco;
		}
		public Long getIdPreco() {
			return idPreco;
		}	
		
		public void setPesoLiquidoUnitario(Double pesoLiquidoUnitario) {
			this.pesoLiquidoUnitario = pesoLiquidoUnitario;
		}
		public Double getPesoLiquidoUnitario() {
			return pesoLiquidoUnitario;
		}
		public Double getPrecoUnitario() {
			return precoUnitario;
		}
		
		public void setPrecoUnitario(Double precoUnitario) {
			this.precoUnitario = precoUnitario;
		}
	}
}

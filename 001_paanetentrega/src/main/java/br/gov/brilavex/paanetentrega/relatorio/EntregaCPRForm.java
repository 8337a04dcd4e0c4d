/*
 * Holds the data one CPR delivery report is filled from: header fields (CPR code, proponent name
 * and CNPJ, delivery code, title, draft flag), the delivered products, and the suppliers with
 * their own product lines, plus input streams for the report sections. Products and suppliers are
 * added one at a time through lazily created lists, and getTotalProdutos sums the product totals.
 * Nested value types carry each row; supplier and supplier-product rows sort by name with pt-BR
 * collation, while product rows are ordered by the separate ProdutoEntregaVOComparator.
 */
package br.gov.brilavex.paanetentrega.relatorio;

import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

public class EntregaCPRForm {

    private String codigoCPR;
    private String razaoSocial;
    private String cnpjProponente;
    private String codigoEntrega;
    /**
     * Section streams are held as given and never read or closed here; RelatorioEntregaCPRDoacao
     * fills sessaoFornecedores and sessaoProdutosFornecedor with its supplier subreport templates.
     */
    private InputStream sessaoFornecedores;
    private Collection<FornecedorEntregaVO> fornecedores;
    private InputStream sessaoProdutosFornecedor;
    private InputStream sessaoProdutos;
    private Collection<ProdutoEntregaVO> produtos;
    private String tituloRelatorio;
    /**
     * Boxed and without a default, so it stays null until set; callers that unbox it must handle
     * that case.
     */
    private Boolean isRascunho;


    /**
     * idProduto is unboxed into a long, so it must not be null. Note the argument order: unit
     * price comes before quantity, matching ProdutoEntregaVO's constructor.
     */
    public void adicionarProduto(Long idProduto, String nomeProduto, String unidadeComercializacao,
		    Double precoUnitario, Double quantidadeEntregue, Double valorTotal) {
	this.getProdutos().add(new ProdutoEntregaVO(idProduto, nomeProduto, unidadeComercializacao, precoUnitario,
			quantidadeEntregue, valorTotal));
    }

    /**
     * Sums valorTotal over getProdutos, so an empty or unset list gives 0.0; each valorTotal is
     * unboxed and must not be null. Example: rows of 10.5 and 4.5 give 15.0, but as plain double
     * arithmetic 0.1 and 0.2 give 0.30000000000000004, so the result can carry binary rounding
     * error.
     */
    public Double getTotalProdutos() {
	Double valorTotalProdutos = 0D;

	for (ProdutoEntregaVO produto : getProdutos()) {
	    valorTotalProdutos += produto.getValorTotal();
	}

	return valorTotalProdutos;
    }

    /**
     * totalEntregue is stored as passed, not computed from the product lines, and the product
     * collection is kept by reference.
     */
    public void adicionarFornecedor(String cpfFornecedor, String nomeFornecedor, Double totalEntregue,
	    Collection<ProdutoFornecedorEntregaVO> produtos) {
	this.getFornecedores().add(new FornecedorEntregaVO(cpfFornecedor, nomeFornecedor, totalEntregue, produtos));
    }

    public String getCodigoCPR() {
	return codigoCPR;
    }

    public void setCodigoCPR(String codigoCPR) {
	this.codigoCPR = codigoCPR;
    }

    public String getRazaoSocial() {
	return razaoSocial;
    }

    public void setRazaoSocial(String razaoSocial) {
	this.razaoSocial = razaoSocial;
    }

    public String getCnpjProponente() {
	return cnpjProponente;
    }

    public void setCnpjProponente(String cnpjProponente) {
	this.cnpjProponente = cnpjProponente;
    }

    public String getCodigoEntrega() {
	return codigoEntrega;
    }

    public void setCodigoEntrega(String codigoEntrega) {
	this.codigoEntrega = codigoEntrega;
    }

    public InputStream getSessaoFornecedores() {
	return sessaoFornecedores;
    }

    public void setSessaoFornecedores(InputStream sessaoFornecedores) {
	this.sessaoFornecedores = sessaoFornecedores;
    }

    /**
     * Created on first access, so it never returns null; setFornecedores(null) makes the next call
     * start an empty list.
     */
    public Collection<FornecedorEntregaVO> getFornecedores() {
	if (fornecedores == null) {
	    fornecedores = new ArrayList<FornecedorEntregaVO>();
	}

	return fornecedores;
    }

    public void setFornecedores(Collection<FornecedorEntregaVO> fornecedores) {
	this.fornecedores = fornecedores;
    }

    public InputStream getSessaoProdutos() {
	return sessaoProdutos;
    }

    public void setSessaoProdutos(InputStream sessaoProdutos) {
	this.sessaoProdutos = sessaoProdutos;
    }

    /**
     * Same lazy creation as getFornecedores; adicionarProduto and getTotalProdutos both go through
     * it.
     */
    public Collection<ProdutoEntregaVO> getProdutos() {
	if (produtos == null) {
	    produtos = new ArrayList<ProdutoEntregaVO>();
	}

	return produtos;
    }

    public void setProdutos(Collection<ProdutoEntregaVO> produtos) {
	this.produtos = produtos;
    }

    public InputStream getSessaoProdutosFornecedor() {
	return sessaoProdutosFornecedor;
    }

    public void setSessaoProdutosFornecedor(InputStream sessaoProdutosFornecedor) {
	this.sessaoProdutosFornecedor = sessaoProdutosFornecedor;
    }

    public void setTituloRelatorio(String tituloRelatorio) {
	this.tituloRelatorio = tituloRelatorio;
    }

    public String getTituloRelatorio() {
	return tituloRelatorio;
    }

    /**
     * Both isRascunho and getIsRascunho return the same field, which may be null.
     */
    public Boolean isRascunho() {
	return isRascunho;
    }

    public Boolean getIsRascunho() {
	return isRascunho;
    }

    public void setIsRascunho(Boolean isRascunho) {
	this.isRascunho = isRascunho;
    }

    /**
     * One delivered product row; it has no natural order, so sorting uses
     * ProdutoEntregaVOComparator, which compares nomeProduto with pt-BR collation.
     */
    public static class ProdutoEntregaVO {
	private long idProduto;
	private String nomeProduto;
	private String unidadeComercializacao;
	private Double precoUnitario;
	private Double quantidadeEntregue;
	private Double valorTotal;

	/**
	 * Unlike the other fields, idProduto is assigned through its setter; the effect is the same
	 * plain assignment.
	 */
	public ProdutoEntregaVO(long idProduto, String nomeProduto, String unidadeComercializacao, Double precoUnitario,
			Double quantidadeEntregue, Double valorTotal) {
	    this.setIdProduto(idProduto);
	    this.nomeProduto = nomeProduto;
	    this.unidadeComercializacao = unidadeComercializacao;
	    this.precoUnitario = precoUnitario;
	    this.quantidadeEntregue = quantidadeEntregue;
	    this.valorTotal = valorTotal;
	}

	public void setIdProduto(long idProduto) {
	    this.idProduto = idProduto;
	}

	public long getIdProduto() {
	    return idProduto;
	}

	public String getNomeProduto() {
	    return nomeProduto;
	}

	public void setNomeProduto(String nomeProduto) {
	    this.nomeProduto = nomeProduto;
	}

	public String getUnidadeComercializacao() {
	    return unidadeComercializacao;
	}

	public void setUnidadeComercializacao(String unidadeComercializacao) {
	    this.unidadeComercializacao = unidadeComercializacao;
	}

	public Double getPrecoUnitario() {
	    return precoUnitario;
	}

	public void setPrecoUnitario(Double precoUnitario) {
	    this.precoUnitario = precoUnitario;
	}

	public Double getQuantidadeEntregue() {
	    return quantidadeEntregue;
	}

	public void setQuantidadeEntregue(Double quantidadeEntregue) {
	    this.quantidadeEntregue = quantidadeEntregue;
	}

	public Double getValorTotal() {
	    return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
	    this.valorTotal = valorTotal;
	}
    }

    /**
     * One supplier row with its own product lines; its natural order is by nomeFornecedor, using
     * the same accent-aware ordering as the consumer type.
     */
    public static class FornecedorEntregaVO implements Comparable<FornecedorEntregaVO> {
	private String cpfFornecedor;
	private String nomeFornecedor;
	private Double totalEntregue;
	private Collection<ProdutoFornecedorEntregaVO> produtos;

	public FornecedorEntregaVO(String cpfFornecedor, String nomeFornecedor, Double totalEntregue,
			Collection<ProdutoFornecedorEntregaVO> produtos) {
	    this.cpfFornecedor = cpfFornecedor;
	    this.nomeFornecedor = nomeFornecedor;
	    this.totalEntregue = totalEntregue;
	    this.produtos = produtos;
	}

	public String getCpfFornecedor() {
	    return cpfFornecedor;
	}

	public void setCpfFornecedor(String cpfFornecedor) {
	    this.cpfFornecedor = cpfFornecedor;
	}

	public String getNomeFornecedor() {
	    return nomeFornecedor;
	}

	public void setNomeFornecedor(String nomeFornecedor) {
	    this.nomeFornecedor = nomeFornecedor;
	}

	public Double getTotalEntregue() {
	    return totalEntregue;
	}

	public void setTotalEntregue(Double totalEntregue) {
	    this.totalEntregue = totalEntregue;
	}

	public Collection<ProdutoFornecedorEntregaVO> getProdutos() {
	    return produtos;
	}

	public void setProdutos(Collection<ProdutoFornecedorEntregaVO> produtos) {
	    this.produtos = produtos;
	}

	@Override
	public int compareTo(FornecedorEntregaVO o) {
	    // A null other supplier compares as equal; otherwise the names are compared by a pt-BR
	    // Collator obtained on each call.
	    Collator collator = Collator.getInstance(new Locale("pt", "BR"));

	    return (o != null ? collator.compare(this.getNomeFornecedor(), o.getNomeFornecedor()) : 0);
	}
    }

    /**
     * Supplier product row; its constructor order is quantity, totalKG, valorTotal,
     * valorAcumulado, then precoUnitario, which differs from ProdutoEntregaVO, and all are Double,
     * so a mix-up still compiles.
     */
    public static class ProdutoFornecedorEntregaVO implements Comparable<ProdutoFornecedorEntregaVO> {
	private long idProduto;
	private String nomeProduto;
	private String unidadeComercializacao;
	private Double quantidadeEntregue;
	/**
	 * Stored as passed; nothing here converts quantidadeEntregue into kilograms.
	 */
	private Double totalKG;
	private Double valorTotal;
	private Double valorAcumulado;
	private Double precoUnitario;

	public ProdutoFornecedorEntregaVO(long idProduto, String nomeProduto, String unidadeComercializacao,
			Double quantidadeEntregue, Double totalKG, Double valorTotal, Double valorAcumulado,
			Double precoUnitario) {
	    this.idProduto = idProduto;
	    this.nomeProduto = nomeProduto;
	    this.unidadeComercializacao = unidadeComercializacao;
	    this.quantidadeEntregue = quantidadeEntregue;
	    this.totalKG = totalKG;
	    this.valorTotal = valorTotal;
	    this.valorAcumulado = valorAcumulado;
	    this.precoUnitario = precoUnitario;
	}

	public long getIdProduto() {
	    return idProduto;
	}

	public void setIdProduto(long idProduto) {
	    this.idProduto = idProduto;
	}

	public String getNomeProduto() {
	    return nomeProduto;
	}

	public void setNomeProduto(String nomeProduto) {
	    this.nomeProduto = nomeProduto;
	}

	public String getUnidadeComercializacao() {
	    return unidadeComercializacao;
	}

	public void setUnidadeComercializacao(String unidadeComercializacao) {
	    this.unidadeComercializacao = unidadeComercializacao;
	}

	public Double getQuantidadeEntregue() {
	    return quantidadeEntregue;
	}

	public void setQuantidadeEntregue(Double quantidadeEntregue) {
	    this.quantidadeEntregue = quantidadeEntregue;
	}

	public Double getTotalKG() {
	    return totalKG;
	}

	public void setTotalKG(Double totalKG) {
	    this.totalKG = totalKG;
	}

	public Double getValorTotal() {
	    return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
	    this.valorTotal = valorTotal;
	}

	public Double getValorAcumulado() {
	    return valorAcumulado;
	}

	public void setValorAcumulado(Double valorAcumulado) {
	    this.valorAcumulado = valorAcumulado;
	}

	public Double getPrecoUnitario() {
	    return precoUnitario;
	}

	public void setPrecoUnitario(Double precoUnitario) {
	    this.precoUnitario = precoUnitario;
	}

	@Override
	public int compareTo(ProdutoFornecedorEntregaVO o) {
	    String nomeProduto = o.getNomeProduto();

	    // Orders supplier product lines by nomeProduto with pt-BR collation, matching the other
	    // row types.
	    Collator collator = Collator.getInstance(new Locale("pt", "BR"));

	    return o != null ? collator.compare(this.getNomeProduto(), nomeProduto) : 0;
	}

    }
}

/*
 * Extends the CPR delivery report form with consumer data for the donation mechanism: a list of
 * consumers, each carrying its own delivered products, plus streams for the consumer and
 * consumer-product report sections. Consumers are appended through adicionarConsumidor, which goes
 * through the lazily created list. Both nested value types sort by name under Brazilian Portuguese
 * collation, so report listings come out alphabetical with accents handled.
 */
package br.gov.brilavex.paanetentrega.relatorio;

import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

public class EntregaCPRDoacaoForm extends EntregaCPRForm {

    /**
     * Held as given; nothing in this class reads, resets or closes the stream, so whoever sets it
     * keeps ownership of it.
     */
    private InputStream sessaoConsumidores;
    private Collection<ConsumidorEntregaVO> consumidores;
    private InputStream sessaoProdutosConsumidor;

    /**
     * Appends through getConsumidores, so it works before any list is set; duplicates are kept,
     * and the produtos collection is stored by reference rather than copied.
     */
    public void adicionarConsumidor(String cnpjConsumidor, String razaoSocial, String nomeRepresentante, Collection<ProdutoConsumidorEntregaVO> produtos) {
        this.getConsumidores().add(new ConsumidorEntregaVO(cnpjConsumidor, razaoSocial, nomeRepresentante, produtos));
    }

    public InputStream getSessaoConsumidores() {
        return sessaoConsumidores;
    }

    public void setSessaoConsumidores(InputStream sessaoConsumidores) {
        this.sessaoConsumidores = sessaoConsumidores;
    }

    /**
     * Creates an empty ArrayList on first access, so callers never get null; after
     * setConsumidores(null) the next call starts a new empty list.
     */
    public Collection<ConsumidorEntregaVO> getConsumidores() {
        if (this.consumidores == null) {
            this.consumidores = new ArrayList<ConsumidorEntregaVO>();
        }

        return consumidores;
    }

    public void setConsumidores(Collection<ConsumidorEntregaVO> consumidores) {
        this.consumidores = consumidores;
    }

    public InputStream getSessaoProdutosConsumidor() {
        return sessaoProdutosConsumidor;
    }

    public void setSessaoProdutosConsumidor(InputStream sessaoProdutosConsumidor) {
        this.sessaoProdutosConsumidor = sessaoProdutosConsumidor;
    }


    /**
     * One consumer entry for the report; its natural order is by razaoSocial, which is what
     * Collections.sort on a list of these would use.
     */
    public static class ConsumidorEntregaVO implements Comparable<ConsumidorEntregaVO> {
        private String cnpj;
        private String razaoSocial;
        private String nomeRepresentante;
        private Collection<ProdutoConsumidorEntregaVO> produtos;

        public ConsumidorEntregaVO(String cnpj, String razaoSocial, String nomeRepresentante, Collection<ProdutoConsumidorEntregaVO> produtos) {
            this.cnpj = cnpj;
            this.razaoSocial = razaoSocial;
            this.nomeRepresentante = nomeRepresentante;
            this.produtos = produtos;
        }

        public String getCnpj() {
            return cnpj;
        }

        public void setCnpj(String cnpj) {
            this.cnpj = cnpj;
        }

        public String getRazaoSocial() {
            return razaoSocial;
        }

        public void setRazaoSocial(String razaoSocial) {
            this.razaoSocial = razaoSocial;
        }

        public String getNomeRepresentante() {
            return nomeRepresentante;
        }

        /**
         * This is the only setter for nomeRepresentante.
         */
        public void setTotalRecebido(String nomeRepresentante) {
            this.nomeRepresentante = nomeRepresentante;
        }

        public Collection<ProdutoConsumidorEntregaVO> getProdutos() {
            return produtos;
        }

        public void setProdutos(Collection<ProdutoConsumidorEntregaVO> produtos) {
            this.produtos = produtos;
        }

        @Override
        public int compareTo(ConsumidorEntregaVO o) {
            // A pt-BR Collator makes accented initials sort with their base letter: "Óleo" comes
            // before "Pão", whereas String.compareTo would put it after, since 'Ó' has a higher
            // character code than 'P'. A null argument compares as equal.
            Collator collator = Collator.getInstance(new Locale("pt", "BR"));

            return o != null ? collator.compare(this.getRazaoSocial(), o.getRazaoSocial()) : 0;
        }
    }

    /**
     * One product delivered to a consumer; the Double fields may hold null, and valorTotal and
     * valorAcumulado are stored as passed, not derived here from quantity and price.
     */
    public static class ProdutoConsumidorEntregaVO implements Comparable<ProdutoConsumidorEntregaVO> {

        private long idProduto;
        private String nomeProduto;
        private String unidadeComercializacao;
        private Double quantidadeEntregue;
        private Double precoUnitario;
        private Double valorTotal;
        private Double valorAcumulado;

        /**
         * Arguments run quantity, unit price, total, then accumulated value; all four are Double,
         * so a swapped pair still compiles.
         */
        public ProdutoConsumidorEntregaVO(long idProduto, String nomeProduto, String unidadeComercializacao,
                                          Double quantidadeEntregue, Double precoUnitario, Double valorTotal,
                                          Double valorAcumulado) {
            this.idProduto = idProduto;
            this.nomeProduto = nomeProduto;
            this.unidadeComercializacao = unidadeComercializacao;
            this.quantidadeEntregue = quantidadeEntregue;
            this.precoUnitario = precoUnitario;
            this.valorTotal = valorTotal;
            this.valorAcumulado = valorAcumulado;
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

        public Double getPrecoUnitario() {
            return precoUnitario;
        }

        public void setPrecoUnitario(Double precoUnitario) {
            this.precoUnitario = precoUnitario;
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

        @Override
        public int compareTo(ProdutoConsumidorEntregaVO o) {
            String nomeProduto = o.getNomeProduto();

            // Orders by nomeProduto with the same pt-BR collation as the consumer type, so
            // accented product names sort alphabetically.
            Collator collator = Collator.getInstance(new Locale("pt", "BR"));

            return o != null ? collator.compare(this.getNomeProduto(), nomeProduto) : 0;
        }
    }
}

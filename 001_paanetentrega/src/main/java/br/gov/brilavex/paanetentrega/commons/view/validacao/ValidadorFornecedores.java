/*
 * Checks the delivery's suppliers the way the consumer check does: each product's quantity must
 * equal the sum assigned to it across suppliers, truncated to thousandths. The sums are written
 * back as each product's delivered total. All mismatches are reported together in one message.
 * Only when there are none are suppliers without any product listed. Any failure returns false.
 */
package br.gov.brilavex.paanetentrega.commons.view.validacao;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.FornecedorEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ProdutoEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ProdutoFornecedorEntregaCPR;
import br.gov.brilavex.paanetentrega.util.UtilFormatador;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ValidadorFornecedores extends ValidadorAbstrato {

	@Override
	public boolean validar() {
		EntregaCPR entrega = ApplicationController.getEntregaCPR();
		if (entrega.getFornecedores().isEmpty()) {
			ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m635");
			return Boolean.FALSE;
		}

		boolean resultado = Boolean.TRUE;
		double total = 0.00;
		double qtd = 0.00;

		List<ProdutoEntregaCPR> produtosDivergentes = new ArrayList<ProdutoEntregaCPR>();

		for (ProdutoEntregaCPR p : entrega.getProdutos().values()) {
			total += p.getValorTotal();
			qtd += this.verificarNulo(p.getQuantidade());
			p.setTotalEntregue(this.calcularTotalEntregaProduto(p.getProduto()
					.getId(), entrega.getFornecedores()));
			double qtdProduto = this.verificarNulo(p.getQuantidade());
			double totalFornecedores = this.verificarNulo(p.getTotalEntregue());

			// A supplier sum of 5.0009 against a quantity of 5 passes, since both become 5000.
			if (getLongValue(qtdProduto, 3) != getLongValue(totalFornecedores, 3)) {
				produtosDivergentes.add(p);
				resultado = Boolean.FALSE;
			}
		}

		if (!resultado) {
			StringBuilder b = new StringBuilder();
			for (ProdutoEntregaCPR pd : produtosDivergentes) {
				String nomeProduto = pd.getProduto().getNome();
				String totalFornecedores = UtilFormatador.formatarDouble(this.verificarNulo(pd.getTotalEntregue()),"##,##0.000");
				String qntProduto = UtilFormatador.formatarDouble(this.verificarNulo(pd.getQuantidade()),"##,##0.000");
				b.append("Nome do produto: " + nomeProduto + "\n");
				b.append("Quantidade Entregue: " + totalFornecedores + "\n");
				b.append("Quantidade total da entrega: " + qntProduto + "\n");
			}
			// Unlike the consumer check, one message (m553) covers both too much and too little
			// supplied.
			ApplicationController.exibirMensagem(
					"messagem.padrao.dominio.mensagem.m553", b.toString());
		} else {
			StringBuilder b = new StringBuilder();

			for (FornecedorEntregaCPR c : entrega.getFornecedores().values()) {
				// Each supplier with an empty product map is listed by CPF and name, so a supplier
				// entered but given no product fails the step.
				if (c.getProdutos().size() == 0) {
					b.append("\nCPF: " + c.getFornecedor().getCpf() + "\nNome: "
							+ c.getFornecedor().getNome());
				}
			}

			if (b.length() > 0) {
				ApplicationController.exibirMensagem(
						"messagem.padrao.dominio.mensagem.m662", b.toString());
				resultado = Boolean.FALSE;
			}
		}
		return resultado;
	}

	/**
	 * Adds up one product's quantity over the suppliers that have it, counting a null quantity as
	 * zero; an empty map yields 0.
	 */
	private double calcularTotalEntregaProduto(Long idProduto, Map<Long, FornecedorEntregaCPR> map) {
		double result = 0;
		for (FornecedorEntregaCPR fec : map.values()) {
			ProdutoFornecedorEntregaCPR pfec = fec.getProdutos().get(idProduto);
			if (pfec != null) {
				result += this.verificarNulo(pfec.getQuantidade());
			}
		}
		return result;
	}
}

/*
 * Checks that, for each product in the current delivery, the quantities assigned across all
 * consumers add up to the product's quantity at three decimals. It writes each sum back into the
 * product as its delivered total. It then reports either the mismatching products or, when all
 * match, consumers that have no products. One message at most is shown per call, and any failure
 * returns false.
 */
package br.gov.brilavex.paanetentrega.commons.view.validacao;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ConsumidorEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ProdutoConsumidorEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ProdutoEntregaCPR;
import br.gov.brilavex.paanetentrega.util.UtilFormatador;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ValidadorConsumidores extends ValidadorAbstrato{

	@Override
	public boolean validar() {
		EntregaCPR entrega = ApplicationController.getEntregaCPR();

		if(entrega.getConsumidores().isEmpty()){
			ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m641");
			return Boolean.FALSE;
		}

		boolean resultado = Boolean.TRUE;
		double qtd = 0.00;
		double total = 0.00;

		List<ProdutoEntregaCPR> produtosDivergentes = new ArrayList<ProdutoEntregaCPR>();

		for(ProdutoEntregaCPR p : entrega.getProdutos().values()){
			// The sum is stored on the product before it is read back, so getTotalEntregue below
			// and the message text both see the freshly computed value.
			p.setTotalEntregue(this.calcularTotalEntregaProduto(p.getProduto().getId(),entrega.getConsumidores()));
			qtd += this.verificarNulo(p.getQuantidade());
			total += p.getTotalEntregue();

			double qtdProduto = this.verificarNulo(p.getQuantidade());
			double totalConsumidores = this.verificarNulo(p.getTotalEntregue());

			// Both sides are truncated to thousandths before comparing. 10.0004 against 10 gives
			// 10000 on each side and passes, while 9.9999 gives 9999 and fails.
			if(getLongValue(qtdProduto, 3) != getLongValue(totalConsumidores, 3)){
				produtosDivergentes.add(p);
				resultado = Boolean.FALSE;
			}
		}

		if(!resultado){
			StringBuilder b = new StringBuilder();
			String nomeProduto = "";
			String totalConsumidores = "";
			String qntProduto = "";
			for(ProdutoEntregaCPR pd : produtosDivergentes){
				nomeProduto = pd.getProduto().getNome();
				totalConsumidores = UtilFormatador.formatarDouble(this.verificarNulo(pd.getTotalEntregue()), "##,##0.000");
				qntProduto = UtilFormatador.formatarDouble(this.verificarNulo(pd.getQuantidade()), "##,##0.000");
				b.append("Nome do produto: "+nomeProduto+"\n");
				b.append("Quantidade Entregue: "+totalConsumidores+"\n");
				b.append("Quantidade total da entrega: "+qntProduto+"\n");
			}
			// The message is chosen from the totals over all products, not only the mismatching
			// ones. Quantities 10 and 5 against sums of 12 and 2 give 14 versus 15, so m554 is
			// shown.
			if(getLongValue(total,3) > getLongValue(qtd,3)) {
				ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m563",b.toString());
			} else {
				ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m554",b.toString());
			}
		} else {
			StringBuilder b = new StringBuilder();

			for(ConsumidorEntregaCPR c : entrega.getConsumidores().values()){
				// Reached only when every product matches. Each consumer with an empty product map
				// is listed by CNPJ and name.
				if(c.getProdutos().size() == 0){
					b.append("\n"+"CNPJ: "+c.getConsumidor().getCnpj()+"\n"+"Razão Social: "+c.getConsumidor().getRazaoSocial());
				}
			}

			if(b.length() > 0){
				ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m677", b.toString());
				resultado = Boolean.FALSE;
			}
		}
		return resultado;
	}
	
	/**
	 * Sums one product's quantity over all consumers. Consumers without that product add nothing
	 * and a null quantity counts as zero, so an empty map gives 0.
	 */
	private double calcularTotalEntregaProduto(Long idProduto, Map<Long, ConsumidorEntregaCPR> map){
		double result = 0;
		for(ConsumidorEntregaCPR cec : map.values()){
			ProdutoConsumidorEntregaCPR pcec = cec.getProdutos().get(idProduto);
			if(pcec != null){
				result += this.verificarNulo(pcec.getQuantidade());
			}
		}
		return result;
	}
}

package stubs;

import java.util.Locale;

import org.w3c.dom.Element;

/**
 * STAND-IN part: a plan of execution as the stand-in PAANET server holds it, with the server's
 * rules for a delivery: every product within its available quantity, every supplier within its
 * saldo. A recorded delivery lowers both and raises the delivered value.
 */
class Plano {

	private final Element elemento;

	Plano(Element elemento) {
		this.elemento = elemento;
	}

	Element elemento() {
		return elemento;
	}

	String codigoCPR() {
		return Xml.texto(Xml.filho(elemento, "dados"), "codigoCPR");
	}

	/** Empty when the delivery may be recorded; otherwise what is refused. */
	String verificar(Element entrega) {
		for (Element produto : Xml.filhos(Xml.filho(entrega, "produtos"), "produto")) {
			Element doPlano = item("produtos", Xml.texto(produto, "id"));
			if (doPlano == null) {
				return "O produto " + Xml.texto(produto, "nome") + " não consta do plano de execução.";
			}
			double quantidade = numero(produto, "quantidade");
			double disponivel = numero(doPlano, "qtdDisponivel");
			if (Math.round(quantidade * 1000) > Math.round(disponivel * 1000)) {
				return String.format(new Locale("pt", "BR"), "A quantidade entregue de %s (%.3f) é maior que a quantidade disponível (%.3f).",
						Xml.texto(doPlano, "nome"), quantidade, disponivel);
			}
		}
		for (Element fornecedor : Xml.filhos(Xml.filho(entrega, "fornecedores"), "fornecedor")) {
			Element doPlano = item("fornecedores", Xml.texto(fornecedor, "id"));
			if (doPlano == null) {
				return "O fornecedor de CPF " + Xml.texto(fornecedor, "cpf") + " não consta do plano de execução.";
			}
			double valor = valorFornecedor(fornecedor);
			double saldo = numero(doPlano, "saldo");
			if (Math.round(valor * 100) > Math.round(saldo * 100)) {
				return String.format(new Locale("pt", "BR"), "O valor entregue por %s (R$ %.2f) é maior que o seu saldo (R$ %.2f).",
						Xml.texto(doPlano, "nome"), valor, saldo);
			}
		}
		for (Element consumidor : Xml.filhos(Xml.filho(entrega, "consumidores"), "consumidor")) {
			if (item("consumidores", Xml.texto(consumidor, "id")) == null) {
				return "O consumidor de CNPJ " + Xml.texto(consumidor, "cnpj") + " não consta do plano de execução.";
			}
		}
		return "";
	}

	void registrar(Element entrega) {
		for (Element produto : Xml.filhos(Xml.filho(entrega, "produtos"), "produto")) {
			Element doPlano = item("produtos", Xml.texto(produto, "id"));
			alterar(doPlano, "qtdDisponivel", numero(doPlano, "qtdDisponivel") - numero(produto, "quantidade"), 3);
		}
		for (Element fornecedor : Xml.filhos(Xml.filho(entrega, "fornecedores"), "fornecedor")) {
			Element doPlano = item("fornecedores", Xml.texto(fornecedor, "id"));
			alterar(doPlano, "saldo", numero(doPlano, "saldo") - valorFornecedor(fornecedor), 2);
		}
		Element dados = Xml.filho(elemento, "dados");
		alterar(dados, "valorTotalEntregue", numero(dados, "valorTotalEntregue") + numero(Xml.filho(entrega, "dados"), "valorTotal"), 2);
	}

	/** A supplier's products at the plan's prices. */
	private double valorFornecedor(Element fornecedor) {
		double valor = 0;
		for (Element produto : Xml.filhos(Xml.filho(fornecedor, "produtos"), "produto")) {
			Element doPlano = item("produtos", Xml.texto(produto, "id"));
			if (doPlano != null) {
				valor += numero(produto, "quantidade") * numero(doPlano, "precoUnitario");
			}
		}
		return valor;
	}

	private Element item(String lista, String id) {
		for (Element item : Xml.filhos(Xml.filho(elemento, lista), null)) {
			if (Xml.texto(item, "id").equals(id)) {
				return item;
			}
		}
		return null;
	}

	private static double numero(Element pai, String nome) {
		String texto = Xml.texto(pai, nome);
		return texto.isEmpty() ? 0 : Double.parseDouble(texto);
	}

	private static void alterar(Element pai, String nome, double valor, int casas) {
		Xml.filho(pai, nome).setTextContent(String.format(Locale.ROOT, "%." + casas + "f", valor));
	}
}

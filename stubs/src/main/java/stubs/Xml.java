package stubs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * STAND-IN part: the few DOM steps the stand-in PAANET server takes.
 */
final class Xml {

	private Xml() {
	}

	static Document novo() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	/** Reads a file and drops the blank text between elements, as the server sends none. */
	static Element ler(File arquivo) throws Exception {
		Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(arquivo).getDocumentElement();
		limpar(raiz);
		return raiz;
	}

	private static void limpar(Node no) {
		for (Node filho = no.getFirstChild(); filho != null;) {
			Node proximo = filho.getNextSibling();
			if (filho.getNodeType() == Node.ELEMENT_NODE) {
				limpar(filho);
			} else if (filho.getNodeType() != Node.TEXT_NODE || filho.getTextContent().trim().isEmpty()) {
				no.removeChild(filho);
			}
			filho = proximo;
		}
	}

	/** The first child element with that name, or null. */
	static Element filho(Element pai, String nome) {
		List<Element> filhos = filhos(pai, nome);
		return filhos.isEmpty() ? null : filhos.get(0);
	}

	/** The child elements with that name (any name when null); none when pai is null. */
	static List<Element> filhos(Element pai, String nome) {
		List<Element> filhos = new ArrayList<Element>();
		if (pai != null) {
			for (Node filho = pai.getFirstChild(); filho != null; filho = filho.getNextSibling()) {
				if (filho instanceof Element && (nome == null || nome.equals(filho.getNodeName()))) {
					filhos.add((Element) filho);
				}
			}
		}
		return filhos;
	}

	/** The trimmed text of a child element, or "" when there is none. */
	static String texto(Element pai, String nome) {
		Element filho = filho(pai, nome);
		return filho == null ? "" : filho.getTextContent().trim();
	}

	static void adicionar(Element pai, String nome, String texto) {
		Element filho = pai.getOwnerDocument().createElement(nome);
		filho.setTextContent(texto);
		pai.appendChild(filho);
	}
}

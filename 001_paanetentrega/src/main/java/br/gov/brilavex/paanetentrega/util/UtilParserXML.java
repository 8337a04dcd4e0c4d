/*
 * Fills an object graph from a DOM element by reflection, with mapaTipos choosing for each child
 * element name whether it is a collection, a nested object of a named class, or a text value. A
 * collection is fetched through the parent's getter and filled recursively, so its children become
 * items; a mapped class is instantiated, added to the collection or set on the parent, then
 * filled; any other node sets its text through a setter converted to the getter's return type.
 * Values are set only when the model's own class declares a setter of that name.
 */
package br.gov.brilavex.paanetentrega.util;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UtilParserXML {

	public void popularObjeto(Object model, Element pElement, Map<String, String> mapaTipos) throws Exception {
		// Child nodes include text and whitespace nodes; having no mapping, they go to
		// atribuirValor, which does nothing unless a setter of the derived name is declared.
		NodeList nodes = pElement.getChildNodes();
		for (int j = 0; j < nodes.getLength(); j++) {
			Node node = nodes.item(j);
			String nodeName = node.getNodeName();

			String nomeTipo = mapaTipos.get(nodeName);
			if ("java.util.Collection".equals(nomeTipo)) {
				Collection<Object> colecao = getAtributoCollection(model, nodeName);
				popularObjeto(colecao, (Element) node, mapaTipos);
			} else if (!UtilString.isNullOrEmpty(nomeTipo)) {
				Object valor = criarNovoObjeto(nomeTipo);

				// Example: with "itens" mapped to java.util.Collection and "item" to a class, each
				// <item> under <itens> adds one new instance to the collection.
				if (model instanceof Collection) {
					((Collection<Object>) model).add(valor);
				} else {
					atribuirValor(model, nodeName, valor);
				}

				popularObjeto(valor, (Element) node, mapaTipos);
			} else {
				atribuirValor(model, nodeName, node.getTextContent());
			}
		}
	}

	private void atribuirValor(Object model, String atributo, Object valor) throws Exception {
		String setter = "set" + UtilString.capitalizar(atributo);
		String getter = "get" + UtilString.capitalizar(atributo);
		// getDeclaredMethods ignores inherited methods, so a setter declared only in a superclass
		// leaves the value unset.
		if (metodoExisteNaClasse(model, setter)) {
			Class<?> classe = model.getClass();
			Method metodoGetter = classe.getMethod(getter);
			// The setter is looked up with the getter's return type, so both must match exactly or
			// getMethod throws NoSuchMethodException.
			Method metodoSetter = classe.getMethod(setter, metodoGetter.getReturnType());
			if (metodoGetter.getReturnType().equals(Double.class)) {
				metodoSetter.invoke(model, converterParaDouble(valor));
			} else if (metodoGetter.getReturnType().equals(Integer.class)) {
				metodoSetter.invoke(model, converterParaInteger(valor));
			} else if (metodoGetter.getReturnType().equals(String.class)) {
				metodoSetter.invoke(model, (String) valor);
			} else if (metodoGetter.getReturnType().equals(Long.class)) {
				metodoSetter.invoke(model, converterParaLong(valor));
			} else if (metodoGetter.getReturnType().equals(Date.class)) {
				metodoSetter.invoke(model, converterParaDate(valor));
			} else {
				metodoSetter.invoke(model, valor);
			}
		}
	}

	private Date converterParaDate(Object objectDate) {
		return UtilString.parseDate((String) objectDate);
	}

	private Long converterParaLong(Object objectDate) {
		return UtilString.parseLong((String) objectDate);
	}

	private Integer converterParaInteger(Object objectInt) {
		return UtilString.parseInt((String) objectInt);
	}

	private Double converterParaDouble(Object objectDouble) {
		// Nos casos onde o sistema retorna apenas String NULL, o valor passa a
		// ser 0.
		if (objectDouble == null
				|| (objectDouble instanceof String && ((String) objectDouble).equals("null"))) {
			objectDouble = "0";
		}
		return UtilString.parseDouble((String) objectDouble);
	}

	private boolean metodoExisteNaClasse(Object model, String metodo) throws Exception {
		Method[] metodos = model.getClass().getDeclaredMethods();
		for (int i = 0; i < metodos.length; i++) {
			if (metodos[i].getName().equals(metodo)) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	private Object criarNovoObjeto(String nomeClasse) throws Exception {
		Class<?> classe = Class.forName(nomeClasse);
		// newInstance needs an accessible no-argument constructor.
		return classe.newInstance();
	}

	private Collection getAtributoCollection(Object model, String atributo) throws Exception {
		String getter = "get" + UtilString.capitalizar(atributo);
		if (metodoExisteNaClasse(model, getter)) {
			Method metodoGetter = model.getClass().getMethod(getter);
			return (Collection) metodoGetter.invoke(model);
		}
		// Null when the class declares no such getter.
		return null;
	}
}

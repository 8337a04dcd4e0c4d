/*
 * Builds a JasperReports print from a compiled template on the classpath, filled only with a
 * parameter map and an empty data source. gerarRelatorio first runs popularParametros, which puts
 * the current date and time, two image streams and the non-null values of the form's public
 * no-argument "get" methods into the shared map, then loads the template named by
 * nomeArquivoTemplate from pastaTemplates. Subclass constructors must set the template name and
 * the form before gerarRelatorio runs, since popularParametros calls getClass on the form.
 * apresentarRelatorio shows a finished print in a viewer window.
 */
package br.gov.brilavex.paanetentrega.relatorio;

import br.gov.brilavex.paanetentrega.util.UtilString;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

public abstract class VisualizarEntregaCPR {

	/**
	 * Classpath folder joined with "/" and a file name in getTemplate; it is set in the
	 * constructor, so subclass constructors can already call getTemplate.
	 */
	private String pastaTemplates;

	private String nomeArquivoTemplate;
	private Map<String, Object> parametros;

	private EntregaCPRForm formulario;

	public VisualizarEntregaCPR() {
		setPastaTemplates("/br/gov/brilavex/paanetentrega/relatorio/xml");
	}

	public void apresentarRelatorio(final JasperPrint jasperPrint) throws JRException {
		// With false as the second argument, closing the viewer window does not exit the JVM.
		JasperViewer.viewReport(jasperPrint, false);
	}

	public JasperPrint gerarRelatorio() throws JRException {
		popularParametros();

		InputStream inputStreamArquivoTemplate = getTemplate(getNomeArquivoTemplate());
		final JasperReport report = (JasperReport) JRLoader.loadObject(inputStreamArquivoTemplate);

		// JREmptyDataSource yields a single record with no fields, so the report gets all of its
		// data from the parameters.
		return JasperFillManager.fillReport(report, getParametros(), new JREmptyDataSource());
	}

	protected String getValorParametroString(final String key) {
		// Reads the field directly instead of through getParametros, so the map must already
		// exist; a value that is not a String gives a ClassCastException.
		return (String) parametros.get(key);
	}

	/**
	 * The stream is passed as the IMAGE_PATH report parameter; getResourceAsStream gives null when
	 * the resource is absent.
	 */
	protected Object getLogoMarca() {
		final InputStream inputStream = VisualizarEntregaCPR.class
				.getResourceAsStream("/resources/images/logo_horizontal.jpg");
		return inputStream;
	}

	protected Object getMarcaDagua() {
		final InputStream inputStream = VisualizarEntregaCPR.class
				.getResourceAsStream("/resources/images/marca_dagua_rascunho.gif");
		return inputStream;
	}

	protected InputStream getTemplate(final String templateName) {
		// The leading slash in pastaTemplates makes this resolve from the classpath root, e.g.
		// "Sessao_Produto.jasper" becomes
		// "/br/gov/brilavex/paanetentrega/relatorio/xml/Sessao_Produto.jasper".
		return VisualizarEntregaCPR.class.getResourceAsStream(getPastaTemplates() + "/" + templateName);
	}

	public void setPastaTemplates(final String pastaTemplates) {
		this.pastaTemplates = pastaTemplates;
	}

	public String getPastaTemplates() {
		return pastaTemplates;
	}

	public void setNomeArquivoTemplate(final String nomeTemplate) {
		this.nomeArquivoTemplate = nomeTemplate;
	}

	public String getNomeArquivoTemplate() {
		return nomeArquivoTemplate;
	}

	public void setParametros(final Map<String, Object> parametros) {
		this.parametros = parametros;
	}

	public Map<String, Object> getParametros() {
		// Created lazily, so popularParametros can add entries even when setParametros was never
		// called.
		if (this.parametros == null) {
			this.parametros = new HashMap<String, Object>();
		}
		return this.parametros;
	}

	public void popularParametros() {
		final SimpleDateFormat sdfData = new SimpleDateFormat("dd/MM/yyyy", new Locale("pt", "BR"));
		final SimpleDateFormat sdfHora = new SimpleDateFormat("HH:mm:ss", new Locale("pt", "BR"));

		// Date and time come from two separate clock reads.
		getParametros().put("dataAtual", sdfData.format(Calendar.getInstance().getTime()));
		getParametros().put("horaAtual", sdfHora.format(Calendar.getInstance().getTime()));

		getParametros().put("IMAGE_PATH", getLogoMarca());
		getParametros().put("IMAGE_WATERMARK_PATH", getMarcaDagua());

		Class<?> classeFormulario = getFormulario().getClass();
		// getMethods includes inherited public methods, so getters declared in the form's
		// superclasses are copied too; excluding Object drops getClass.
		for (Method metodo : classeFormulario.getMethods()) {
			String nomeMetodo = metodo.getName();
			// Only "get" methods count, so "is" getters are not copied; a form getter such as
			// getDataAtual would overwrite the entry put above.
			if (metodo.getDeclaringClass() != Object.class && nomeMetodo.startsWith("get")
					&& metodo.getParameterTypes().length <= 0) {
				try {
					Object valor = recuperarValorObjeto(getFormulario(), metodo);
					// Null results are skipped, so an entry already in the map under that key
					// keeps its value.
					if (valor != null) {
						String nomeAtributo = recuperarNomeAtributo(metodo.getName());

						getParametros().put(nomeAtributo, valor);
					}
				} catch (Exception ex) {
					// A failing getter is printed and skipped; the loop carries on with the
					// remaining methods.
					System.out.println(ex.getMessage());
				}
			}
		}
	}

	/**
	 * Strips "get" and lowercases the next letter, e.g. "getCodigoCPR" gives "codigoCPR"; a name
	 * shorter than four characters throws, which popularParametros catches.
	 */
	protected String recuperarNomeAtributo(String nomeMetodo) {
		StringBuilder nomeAtributo = new StringBuilder();

		String primeiroCaracter = nomeMetodo.substring(3, 4);
		String restoNomeAtributo = nomeMetodo.substring(4);

		nomeAtributo.append(primeiroCaracter.toLowerCase());
		nomeAtributo.append(restoNomeAtributo);

		return nomeAtributo.toString();
	}

	protected Object recuperarValorObjeto(Object objeto, Method metodo) throws Exception {
		return metodo.invoke(objeto);
	}

	/**
	 * Swaps slashes for hyphens, e.g. "12/345" gives "12-345"; a missing or empty codigoCPR gives
	 * "".
	 */
	protected String getCodigoCPRParaArquivo() {
		StringBuilder builder = new StringBuilder();
		String codigoCPR = getValorParametroString("codigoCPR");
		if (!UtilString.isNullOrEmpty(codigoCPR)) {
			builder.append(codigoCPR.replace('/', '-'));
		}
		return builder.toString();
	}

	public void setFormulario(EntregaCPRForm formulario) {
		this.formulario = formulario;
	}

	public EntregaCPRForm getFormulario() {
		return formulario;
	}

}

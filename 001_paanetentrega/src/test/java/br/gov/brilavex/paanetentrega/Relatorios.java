package br.gov.brilavex.paanetentrega;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Reads the report that the program shows in the report viewer, and closes the viewer.
 */
public final class Relatorios {

	private Relatorios() {
	}

	/** The report of the viewer window open now; null when none is open. */
	public static JasperPrint fecharVisualizador() throws Exception {
		Programa.esperar();
		for (Window janela : Window.getWindows()) {
			if (janela instanceof JasperViewer && janela.isShowing()) {
				Field campoViewer = JasperViewer.class.getDeclaredField("viewer");
				campoViewer.setAccessible(true);
				Field campoContexto = JRViewer.class.getDeclaredField("viewerContext");
				campoContexto.setAccessible(true);
				JRViewerController contexto = (JRViewerController) campoContexto.get(campoViewer.get(janela));
				janela.dispose();
				return contexto.getJasperPrint();
			}
		}
		return null;
	}

	/** The text of every printed element, page after page. */
	public static List<String> textos(JasperPrint relatorio) {
		List<String> textos = new ArrayList<String>();
		for (JRPrintPage pagina : relatorio.getPages()) {
			juntar(pagina.getElements(), textos);
		}
		return textos;
	}

	/** Whether an element with that key was printed (the draft mark is "marcaDagua"). */
	public static boolean impresso(JasperPrint relatorio, String chave) {
		for (JRPrintPage pagina : relatorio.getPages()) {
			for (JRPrintElement elemento : pagina.getElements()) {
				if (chave.equals(elemento.getKey())) {
					return true;
				}
			}
		}
		return false;
	}

	private static void juntar(List<JRPrintElement> elementos, List<String> textos) {
		for (JRPrintElement elemento : elementos) {
			if (elemento instanceof JRPrintText) {
				textos.add(((JRPrintText) elemento).getFullText());
			} else if (elemento instanceof JRPrintFrame) {
				juntar(((JRPrintFrame) elemento).getElements(), textos);
			}
		}
	}
}

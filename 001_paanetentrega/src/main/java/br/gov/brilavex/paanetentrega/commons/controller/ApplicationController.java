/*
 * Static hub of the application. It holds the shared state (main frame, open delivery, its plan,
 * and the supplier or consumer being edited). It turns URL-like strings into calls on cached
 * action objects, swaps the delivery screen in and out of the main frame, shows popups and
 * messages, and reads and writes files through Java serialization. A view's action string reaches
 * doGet, which splits it into an action name and parameters, gets or creates the action, stores
 * the parameters on it and invokes the method named by "metodo". Because this state is static and
 * actions are cached, one delivery is held at a time and each action name has one instance.
 */
package br.gov.brilavex.paanetentrega.commons.controller;

import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ConsumidorEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.FornecedorEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.PlanoExecucao;
import br.gov.brilavex.paanetentrega.commons.view.ViewBasicPopup;
import br.gov.brilavex.paanetentrega.commons.view.ViewPrincipal;
import br.gov.brilavex.paanetentrega.commons.view.ajuda.ViewAjudaPAANet;
import br.gov.brilavex.paanetentrega.commons.view.entrega.ViewEntrega;
import br.gov.brilavex.paanetentrega.util.UtilMensagem;
import br.gov.brilavex.paanetentrega.util.UtilResources;
import br.gov.brilavex.paanetentrega.util.UtilString;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.w3c.dom.Element;

@SuppressWarnings("unchecked")
public class ApplicationController {

	private static ViewPrincipal framePrincipal = null;
	/**
	 * One instance per action name, created on first use and reused, so fields on an action
	 * survive between calls.
	 */
	private static final Map<String, ActionBase> mapaAction = new HashMap<String, ActionBase>();
	/**
	 * Open dialogs by view id, filled by doShowPopup and emptied by doClosePopup.
	 */
	private static final Map<String, CustomDialog> viewMap = new HashMap<String, CustomDialog>();
	private static final String[] OPCOES_SIM_NAO = {"Sim", "N\u00e3o"};

	private static ViewEntrega instanciaEntrega = null;
	private static EntregaCPR entregaCPR = null;
	private static FornecedorEntregaCPR fornecedorEditar = null;
	private static ConsumidorEntregaCPR consumidorEditar = null;
	private static PlanoExecucao planoExecucao = null;
	/**
	 * True while a message or confirmation is showing; during that time other messages are dropped
	 * and confirmations answer false.
	 */
	public static boolean exibindoMensagem = Boolean.FALSE;

	/**
	 * For "manterProdutoAction?metodo=excluirProduto&value=12" the action is "manterProdutoAction"
	 * and the parameters are metodo=excluirProduto and value=12; without "metodo" the action's
	 * "executar" method runs.
	 */
	public static void doGet(String url) throws Exception {
		Map<String, String> parametros = new TreeMap<String, String>();
		String action = "";
		String parameters = "";

		if(url.contains("?")) {
			String[] vetorUrl = url.split("[?]");
			action = vetorUrl[0];
			parameters = vetorUrl[1];
		} else {
			action = url;
		}

		// A single parameter has no "&" and goes through the else branch; pieces without "=" are
		// ignored by addParameter.
		if(parameters.contains("&")) {
			String[] vetorParam = parameters.split("[&]");

			for(String parametro: vetorParam) {
				addParameter(parametros, parametro);
			}
		} else if(parameters != null && parameters.contains("=")) {
			addParameter(parametros, parameters);
		}

		if(action == null)
			return;

		ActionBase actionBase = getActionController(action);
		// Parameters are replaced on every call, since the action object is shared.
		actionBase.setParameters(parametros);
		actionBase.executarAction(parametros.get("metodo"));
	}

	public static File escolherArquivoPlanoExecucao(final String extensao) {
		File arquivo = null;
		JFileChooser fileChooser = new JFileChooser();
		// The filter's extension comes from a resource key; a cancelled dialog returns null.
		fileChooser.setFileFilter(new CFileFilter(extensao));
		fileChooser.setDialogTitle(UtilResources.getProperty("paanet.entrega.planoexecucao.selecionar.arquivo.titulo"));
		int returnVal = fileChooser.showOpenDialog(getFramePrincipal());

		if (returnVal == JFileChooser.APPROVE_OPTION) {
			arquivo = fileChooser.getSelectedFile();
		}

		return arquivo;
	}

	private static final ActionBase getActionController(String action) throws Exception {
		ActionBase controllerBase = getMapaAction().get(action);

		if(controllerBase == null) {
			// The class is looked up in the action package under the name UtilString.capitalizar
			// gives for the action, and it must have a public no-argument constructor.
			controllerBase = (ActionBase) Class.forName("br.gov.brilavex.paanetentrega.commons.action." + UtilString.capitalizar(action)).newInstance();
			getMapaAction().put(action, controllerBase);
		}

		return controllerBase;
	}

	private static void addParameter(Map<String, String> parametros, String parametro) {
		if(parametro.contains("=")) {
			// Splits on every "=" but keeps only the first two pieces, so "a=b=c" stores a as b.
			String[] vetorParam = parametro.split("[=]");
			parametros.put(vetorParam[0], vetorParam[1]);
		}
	}

	private static Map<String, ActionBase> getMapaAction() {
		return mapaAction;
	}

	public static void setFramePrincipal(ViewPrincipal framePrincipal) {
		ApplicationController.framePrincipal = framePrincipal;
	}

	public static ViewPrincipal getFramePrincipal() {
		return framePrincipal;
	}

	/**
	 * Reads a single serialized object, which must be a DOM Element, and fills a new plan from it.
	 */
	public static PlanoExecucao executarParserXMLPlano(File arquivoPlano) throws Exception {
		// The file is closed also when it is not a plan
		try (FileInputStream fileInputStream = new FileInputStream(arquivoPlano)) {
			ObjectInputStream inputStream = new ObjectInputStream(fileInputStream);
			Element root = (Element) inputStream.readObject();
			PlanoExecucao plano = new PlanoExecucao();
			plano.popularDados(root);
			inputStream.close();

			return plano;
		}
	}

	public static void setInstanciaEntrega(ViewEntrega instanciaEntrega) {
		ApplicationController.instanciaEntrega = instanciaEntrega;
	}

	/**
	 * Needs the frame and delivery view to be set first; whatever sits in the frame's center is
	 * replaced, the footer buttons are shown, and the first tab opens with "dadosCPR" as the
	 * active top button.
	 */
	public static void apresentarTelaEntrega() {
		final ViewPrincipal framePrincipal = getFramePrincipal();

		fecharTelaEntrega(framePrincipal);
		final ViewEntrega instanciaEntrega = getInstanciaEntrega();
		framePrincipal.getContentPane().add(instanciaEntrega, BorderLayout.CENTER);
		framePrincipal.getRodape().exibirBotoes(Boolean.TRUE);
		instanciaEntrega.setAbaAtual(0);
		instanciaEntrega.getTopo().setBotaoAtivo("dadosCPR");
		instanciaEntrega.verificarBotoes();
		framePrincipal.repaint();
	}

	private static void fecharTelaEntrega(ViewPrincipal framePrincipal) {
		// The content pane must use BorderLayout; the center is null when empty, and then nothing
		// is removed.
		JPanel jPanelCenter = (JPanel) ((BorderLayout) framePrincipal.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);//NON-NLS

		if(jPanelCenter != null) {
			framePrincipal.getContentPane().remove(jPanelCenter);
		}
	}

	public static ViewEntrega getInstanciaEntrega() {
		return instanciaEntrega;
	}

	public static void fecharTelaEntrega() throws Exception {
		final ViewPrincipal framePrincipal = getFramePrincipal();
		// Clearing the delivery also makes getPlanoExecucao return null from here on.
		ApplicationController.setEntregaCPR(null);
		fecharTelaEntrega(framePrincipal);
		// The delivery view is reset to its first tab before the home panel goes back in the
		// center.
		getInstanciaEntrega().abrirPrimeiraAba();
		framePrincipal.getContentPane().add(framePrincipal.getPanelCentro(),
				BorderLayout.CENTER);
		framePrincipal.getRodape().exibirBotoes(Boolean.FALSE);
		framePrincipal.repaint();
	}

	public static void doShowPopup(final ViewBasicPopup jPaneView, final int largura, final int altura) {
		// The dialog is built later on the event thread, so its id is in viewMap only after that
		// runs; a close requested before then finds nothing and does nothing.
		EventQueue.invokeLater(new Runnable() {

				@Override
				public void run() {
					// CustomDialog shows itself in its constructor and is not modal, so it is
					// registered right after it appears.
					final CustomDialog dialog = new CustomDialog(getFramePrincipal(), jPaneView, largura, altura);
					getViewMap().put(jPaneView.getIdView(), dialog);
				}
		});
	}

	public static void doShowPopupHelp(final String pathHtml, final String tituloJanela, final int largura, final int altura) {
		EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {
				ViewAjudaPAANet ajuda = new ViewAjudaPAANet(tituloJanela, pathHtml);
				ajuda.setIconImage(new ImageIcon(getClass().getResource("/resources/images/paanet.jpg")).getImage());
				ajuda.pack();
				ajuda.setSize(largura, altura);
				ajuda.setVisible(true);
				ajuda.setLocationRelativeTo(getFramePrincipal());
			}
		});
	}

	public static void doClosePopup(String idView) {
		Object object = getViewMap().get(idView);

		// Unknown ids are ignored.
		if(object instanceof JDialog) {
			((JDialog) object).dispose();
			getViewMap().remove(idView);
		}
	}

	public static synchronized void exibirMensagem(String mensagem, String... parametros) {
		if(exibindoMensagem) {
			return;
		}

		String mensagemRecuperada = UtilResources.getProperty(mensagem);
		mensagemRecuperada = aplicarParametros(mensagemRecuperada, parametros);
		exibindoMensagem = Boolean.TRUE;
		UtilMensagem.exibirMensagem(framePrincipal, mensagemRecuperada);
		exibindoMensagem = Boolean.FALSE;
	}

	// Tells the user that an action failed, and why, instead of leaving the failure unseen
	public static void exibirErro(Exception e) {
		// Reflection wraps exceptions thrown by action methods in InvocationTargetException, so
		// its cause gives the real message; a null message is shown as "null".
		Throwable causa = (e instanceof InvocationTargetException && e.getCause() != null) ? e.getCause() : e;
		exibirMensagem("paanet.entrega.mensagem.erro.acao", String.valueOf(causa.getMessage()));
	}

	public static boolean exibirMensagemConfirmacao(String mensagem, String... parametros) {
		if(exibindoMensagem) {
			return false;
		}

		String mensagemRecuperada = UtilResources.getProperty(mensagem);
		mensagemRecuperada = aplicarParametros(mensagemRecuperada, parametros);
		exibindoMensagem = Boolean.TRUE;
		// Option 0 is "Sim", the only answer that returns true; "Não" is the default, and closing
		// the dialog also gives false.
		int n = JOptionPane.showOptionDialog(framePrincipal,
		    mensagemRecuperada,
		    UtilMensagem.getTituloAplicacao(),
		    JOptionPane.YES_NO_OPTION,
		    JOptionPane.QUESTION_MESSAGE,
		    null,
		    OPCOES_SIM_NAO,
		    OPCOES_SIM_NAO[1]);
		exibindoMensagem = Boolean.FALSE;

		return n == 0;
	}

	// Replaces the placeholders {0}, {1}, ... with the given parameters, in order
	protected final static String aplicarParametros(String mensagemRecuperada, String... parametros) {
		StringBuilder stringBuilder = new StringBuilder(mensagemRecuperada);
		int i = 0;

		for(String parametro: parametros) {
			String stringFind = "{" + i + "}";
			// Only the first occurrence of each placeholder is replaced, and it must be present,
			// e.g. "Erro: {0}" with "x" gives "Erro: x".
			int inicio = stringBuilder.indexOf(stringFind);
			stringBuilder.replace(inicio, inicio + stringFind.length(), parametro);
			i++;
		}

		return stringBuilder.toString();
	}

	public static Map<String, CustomDialog> getViewMap() {
		return viewMap;
	}

	public static void setEntregaCPR(EntregaCPR entregaCPR) {
		ApplicationController.entregaCPR = entregaCPR;
	}

	public static EntregaCPR getEntregaCPR() {
		return entregaCPR;
	}

	/**
	 * The plan is only given out while a delivery is open; otherwise the result is null even if a
	 * plan was set.
	 */
	public static PlanoExecucao getPlanoExecucao() {
		if(getEntregaCPR() != null) {
			return planoExecucao;
		} else {
			return null;
		}
	}

	public static void setFornecedorEditar(FornecedorEntregaCPR fornecedorEditar) {
		ApplicationController.fornecedorEditar = fornecedorEditar;
	}

	public static FornecedorEntregaCPR getFornecedorEditar() {
		return fornecedorEditar;
	}

	public static ConsumidorEntregaCPR getConsumidorEditar() {
		return consumidorEditar;
	}

	public static void setConsumidorEditar(ConsumidorEntregaCPR consumidorEditar) {
		ApplicationController.consumidorEditar = consumidorEditar;
	}

	/**
	 * Returns false instead of throwing on an IO failure; when given a directory, the object must
	 * be an EntregaCPR so the file name can be built from it, and an existing file is overwritten.
	 */
	public static boolean serializaObjeto(Object object, File arquivo) {
		OutputStream fos = null;
		ObjectOutputStream oos = null;
		boolean bool = true;
		File arquivoFinal = null;

		if(arquivo.isDirectory()) {
			arquivoFinal = new File(arquivo.getPath() + "/" + gerarNomeArquivo((EntregaCPR) object));//NON-NLS
		} else {
			arquivoFinal = arquivo;
		}

		try {
			if(!arquivoFinal.exists()) {
				arquivoFinal.createNewFile();
			}
			fos = new FileOutputStream(arquivoFinal);

			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
		} catch (IOException e) {
			e.printStackTrace();
			bool = false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (oos != null) {
					oos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				bool = false;
			}
		}

		return bool;
	}

	public static Object desserializar(InputStream inputStream) throws IOException, ClassNotFoundException {
		Object resultado = null;
		// Closing the object stream also closes the stream passed in.
		ObjectInputStream ois = new ObjectInputStream(inputStream);
		resultado = ois.readObject();
		ois.close();

		return resultado;
	}

	private static String gerarNomeArquivo(EntregaCPR entregaCPR) {
		String codigoCPR = entregaCPR.getPlanoExecucao().getDados().getCodigoCPR();
		// Slashes are removed so the code can be part of a file name, e.g. code "AB/123" gives
		// "Entrega_PAANET_AB123.ETG".
		codigoCPR = codigoCPR.replaceAll("[/]", "");//NON-NLS
		return "Entrega_PAANET_" + codigoCPR + ".ETG";//NON-NLS
	}

	public static void setPlanoExecucao(PlanoExecucao planoExecucao) {
		ApplicationController.planoExecucao = planoExecucao;
	}

	// Unit-based measures do not accept fractional quantities
	public static boolean validarQuantidade(String unidadeMedida, Double quantidade) {
		// Fractions are measured in thousandths: for "UNIDADE", 2.5 gives 500 and fails, while
		// 2.0004 gives 0.4, truncated to 0, and passes; unit names are trimmed and compared
		// case-sensitively, and any other unit always passes.
		if((("1 Unidade".equals(unidadeMedida.trim()) || ("UM/UMA".equals(unidadeMedida.trim())) || ("UNIDADE".equals(unidadeMedida.trim()))) && (long) ((quantidade - Math.floor(quantidade)) * 1000) > 0)) {
			return Boolean.FALSE;
		}

		return Boolean.TRUE;
	}

}

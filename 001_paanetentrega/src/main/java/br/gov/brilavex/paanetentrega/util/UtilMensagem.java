/*
 * Static wrappers around modal JOptionPane dialogs that all share one application title, set
 * through setTituloAplicacao and empty until then.
 */
package br.gov.brilavex.paanetentrega.util;

import java.awt.Component;

import javax.swing.JOptionPane;

public class UtilMensagem {

	private static final String[] OPCOES_SIM_NAO = { "Sim", "NÃO" };
	private static final String[] OPCOES_STATUS = { "Quitada", "Pendente" };

	private static String tituloAplicacao = "";

	public static void exibirMensagem(final Component parent, final String message) {
		JOptionPane.showMessageDialog(parent, message, getTituloAplicacao(),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * True only when the first button "Sim" is chosen; choosing "NÃO" or closing the dialog gives
	 * false, and "NÃO" is the preselected button.
	 */
	public static boolean exibirPainelDeOpcao(final Component parent, final String message) {
		final int retorno = JOptionPane.showOptionDialog(parent, message,
				getTituloAplicacao(), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, OPCOES_SIM_NAO, OPCOES_SIM_NAO[1]);

		return (retorno == JOptionPane.YES_OPTION);
	}

	/**
	 * Returns the raw index: 0 for "Quitada", 1 for "Pendente", JOptionPane.CLOSED_OPTION (-1)
	 * when the dialog is closed.
	 */
	public static int exibirPainelDeStatus(final Component parent, final String message) {
		final int retorno = JOptionPane.showOptionDialog(parent, message,
				getTituloAplicacao(), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, OPCOES_STATUS, OPCOES_STATUS[1]);

		return retorno;
	}

	public static void setTituloAplicacao(String tituloAplicacao) {
		UtilMensagem.tituloAplicacao = tituloAplicacao;
	}

	public static String getTituloAplicacao() {
		return tituloAplicacao;
	}
}

/*
 * Replaces the default texts of JFileChooser with Portuguese ones through UIManager entries.
 */
package br.gov.brilavex.paanetentrega.util;

import javax.swing.UIManager;

/**
 * Puts the texts of the Swing file chooser in Portuguese.
 */
public class FileChooserUtil {

	/**
	 * Call this before any chooser is created. A chooser reads these strings when its UI is
	 * installed, so choosers that already exist keep their old texts. UIManager.put writes to the
	 * developer defaults, which take precedence over the look-and-feel defaults and stay in place
	 * after the look and feel changes.
	 */
	public static void traduzirFileChooser() {
		// The "look in" label is used by open dialogs and the "save in" label by save dialogs, so
		// both must be set.
		UIManager.put("FileChooser.lookInLabelText", "Examinar:");
		UIManager.put("FileChooser.saveInLabelText", "Salvar em:");
		UIManager.put("FileChooser.fileNameLabelText", "Nome do arquivo:");
		UIManager.put("FileChooser.filesOfTypeLabelText", "Arquivos do tipo:");
		UIManager.put("FileChooser.folderNameLabelText", "Nome da pasta:");
		UIManager.put("FileChooser.upFolderToolTipText", "Um nível acima");
		UIManager.put("FileChooser.homeFolderToolTipText", "Pasta pessoal");
		UIManager.put("FileChooser.newFolderToolTipText", "Criar nova pasta");
		UIManager.put("FileChooser.listViewButtonToolTipText", "Lista");
		UIManager.put("FileChooser.detailsViewButtonToolTipText", "Detalhes");
		UIManager.put("FileChooser.fileNameHeaderText", "Nome");
		UIManager.put("FileChooser.fileSizeHeaderText", "Tamanho");
		UIManager.put("FileChooser.fileTypeHeaderText", "Tipo");
		UIManager.put("FileChooser.fileDateHeaderText", "Modificado");
		UIManager.put("FileChooser.acceptAllFileFilterText", "Todos os arquivos");
		UIManager.put("FileChooser.openButtonText", "Abrir");
		UIManager.put("FileChooser.openButtonToolTipText", "Abrir o arquivo selecionado");
		UIManager.put("FileChooser.saveButtonText", "Salvar");
		UIManager.put("FileChooser.saveButtonToolTipText", "Salvar o arquivo selecionado");
		UIManager.put("FileChooser.cancelButtonText", "Cancelar");
		UIManager.put("FileChooser.cancelButtonToolTipText", "Fechar sem escolher um arquivo");
		UIManager.put("FileChooser.openDialogTitleText", "Abrir");
		UIManager.put("FileChooser.saveDialogTitleText", "Salvar");
	}
}

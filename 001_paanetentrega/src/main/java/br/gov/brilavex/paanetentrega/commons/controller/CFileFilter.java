/*
 * File chooser filter that shows folders, so the user can browse, and files ending in a dot plus
 * an extension read once from a resource key, matched without regard to case.
 */
package br.gov.brilavex.paanetentrega.commons.controller;

import br.gov.brilavex.paanetentrega.util.UtilResources;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class CFileFilter extends FileFilter {

	private String extensao;

	public CFileFilter(final String extensionKey) {
		this.setExtensao(UtilResources.getProperty(extensionKey));
	}

    @Override
	public boolean accept(File file) {
        // With extension "abc", "plano.ABC" is accepted and "plano.abcd" is not.
        return (file.isDirectory()) || (file.getName().toLowerCase().endsWith((".") + this.getExtensao().toLowerCase()));
    }

    @Override
	public String getDescription() {
        return ("Arquivos ." ) + this.getExtensao();
    }

	private void setExtensao(String extensao) {
		this.extensao = extensao;
	}

	private String getExtensao() {
		return extensao;
	}

}

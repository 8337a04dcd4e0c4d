package br.gov.brilavex.paanetentrega.start;

import br.gov.brilavex.paanetentrega.doacao.view.IniciarPAANetEntregaDoacao;
import br.gov.brilavex.paanetentrega.estoque.view.IniciarPAANetEntregaEstoque;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;

public class PAANetEntregaStart {

	// CONSTANTES
	private static final String PAANET_DOACAO = "PAANetEntregaDoacao";
	private static final String PAANET_ESTOQUE = "PAANetEntregaEstoque";
	private static final String PAANET_PROPERTIES = "paanetentrega.properties";
	private static final String PAANET_START_PROPERTIES = "/paanet-start.properties";
	private static final String PAANET_JAR = "core/PAANetEntrega.jar";
	private static final String VERSAO_PAANET = "paanet.entrega.versao";
	private static final String URL_UPDATE = "paanet.service.url.update";
	private static final String MENSAGEM_CONFIRMACAO = "atualizacao.mensagem.confirmacao";
	private static final String[] OPCOES_SIM_NAO = { "Sim", "NÃO" };
	private static final int BUFSIZE = 65536;
	private static final String MENSAGEM_FINALIZACAO = "atualizacao.mensagem.finalizacao";
	
	// VARIÁVEIS ESTÁTICAS
	private static Properties properties = null;
	private static HTTPSConnection connection = null;
	
	/**
	 * MÉTODO MAIN
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		
		try {
			verificarNovaVersao();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			System.out.println(throwable.getMessage());
		}
		
		String module = (args.length == 0) ? PAANET_DOACAO : args[0];
		String[] moduleArgs = null;
		if(PAANET_DOACAO.equals(module)){

				IniciarPAANetEntregaDoacao.main(moduleArgs);
			
		}else if(PAANET_ESTOQUE.equals(module)){

				IniciarPAANetEntregaEstoque.main(moduleArgs);
			

		}
	}
	
	/**
	 * MÉTODO RESPONSÁVEL POR VERIFICAR SE EXISTE UMA NOVA ATUALIZAÇÃO
	 * 
	 * @throws IOException
	 */
	private static void verificarNovaVersao() throws Throwable {
		
		InputStream inputStream = null;
		
		if (!arquivoExiste(PAANET_JAR)) {
			return;
		}
		
		Properties properties = recuperarPropertiesVersaoInstalada();
		String versaoAtual = properties.getProperty(VERSAO_PAANET);
		String serviceURL = properties.getProperty(URL_UPDATE) + "?opcao=versao";
		
		inputStream = getConnection().getRemoteFileData(serviceURL);
	
		Properties propertiesWEB = new Properties();
		propertiesWEB.load(inputStream);
		
		String versaoWEB = propertiesWEB.getProperty(VERSAO_PAANET);
		System.out.println(versaoAtual  + "=" + versaoWEB);
		// An answer without the version, such as an error page, offers no update.
		if (versaoAtual == null || versaoWEB == null || versaoAtual.equals(versaoWEB)) {
			return;
		}
		String mensagemConfirmacao = getProperties().getProperty(MENSAGEM_CONFIRMACAO);
		String mensagemFinalizacao = getProperties().getProperty(MENSAGEM_FINALIZACAO);
		if (exibirPainelDeOpcao(mensagemConfirmacao)) {
			
			SplashWindow splash = new SplashWindow(null, "PAANET-Entrega");
			splash.setVisible(true);
			
			// A failed download goes up to main, which starts the version installed.
			try {
				executarDownloadAtualizacao(properties, "jar", PAANET_JAR);
			} finally {
				splash.dispose();
			}
			
			exibirMensagem(mensagemFinalizacao);
			System.exit(0);
		}
	}
	
	/**
	 * MÉTODO QUE EXECUTA O DOWNLOAD DA ATUALIZAÇÃO
	 * 
	 * @param properties
	 * @param tipoDownload
	 * @param destinationFile
	 * @throws IOException
	 */
	private static void executarDownloadAtualizacao(Properties properties,
			String tipoDownload, String destinationFile) throws Throwable {
		
		FileOutputStream destinationOutputStream = null;
		InputStream inputStream = null;
		// The file is written beside the destination and takes its place only once it is whole.
		File arquivoBaixado = new File(destinationFile + ".download");
		try {
			String serviceURL = properties.getProperty(URL_UPDATE) + "?opcao="	+ tipoDownload;
			inputStream = getConnection().getRemoteFileData(serviceURL);
			destinationOutputStream = new FileOutputStream(arquivoBaixado);
			byte[] buffer = new byte[BUFSIZE];
			int read = 0;
			while((read = inputStream.read(buffer)) != -1){
				destinationOutputStream.write(buffer, 0, read);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if(destinationOutputStream != null){
				destinationOutputStream.flush();
				destinationOutputStream.close();
			}
			if(inputStream != null) {
				inputStream.close();
			}
		}
		Files.move(arquivoBaixado.toPath(), new File(destinationFile).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
	
	/**
	 * MÉTODO QUE RECUPERA A VERSÃO INSTALADA DO PAANET
	 * 
	 * @return
	 * @throws IOException
	 */
	private static Properties recuperarPropertiesVersaoInstalada() throws IOException {
		InputStream inputStream = getInputStreamFromFile(PAANET_JAR);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte data[] = new byte[1024];
		int count = inputStream.read(data);
		while (count > -1) {
			baos.write(data, 0, count);
			count = inputStream.read(data);
		}
		inputStream.close();
		ZipInputStream file = new ZipInputStream(new ByteArrayInputStream(baos.toByteArray()));
		ZipEntry entry = file.getNextEntry();
		while (entry != null) {
			if (PAANET_PROPERTIES.equals(entry.getName())) {
				Properties properties = new Properties();
				properties.load(file);
				return properties;
			}
			entry = file.getNextEntry();
		}
		return null;
	}
	
	/**
	 * MÉTODO QUE RECUPERA O INPUTSTREM DE UM ARQUIVO
	 * 
	 * @param path
	 * @return
	 */
	public static InputStream getInputStreamFromFile(String path){
		File file = new File(path);
		try {
			return new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * MÉTODO RESPONSÁVEL POR EXIBIR O PAINEL DE OPÇÃO
	 * 
	 * @param mensagem
	 * @return
	 */
	public static boolean exibirPainelDeOpcao(String mensagem){
		int valueOption = JOptionPane.showOptionDialog(null, 
				mensagem, 
				"PAANET", 
				JOptionPane.YES_NO_OPTION, 
				JOptionPane.QUESTION_MESSAGE, 
				null,
				OPCOES_SIM_NAO, 
				OPCOES_SIM_NAO[1]);
		return valueOption == JOptionPane.YES_OPTION;
	}
	
	/**
	 * MÉTODO RESPONSÁVEL POR EXIBIR A MENSAGEM
	 * 
	 * @param mensagem
	 */
	public static void exibirMensagem(String mensagem){
		JOptionPane.showMessageDialog(
				null, 
				mensagem, 
				"PAANET", 
				JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * MÉTODO QUE RECUPERA UM INPUTSTREAM DE DETERMINADO PATH
	 * 
	 * @param path
	 * @return
	 */
	public static InputStream getInputStream(String path) {
		return PAANetEntregaStart.class.getResourceAsStream(path);
	}
	
	/**
	 * MÉTODO QUE VERIFIFCA SE DETERMINADO ARQUIVO EXISTE
	 * 
	 * @param nome
	 * @return
	 */
	public static boolean arquivoExiste(String nome) {
		return new File(nome).exists();
	}
	
	/**
	 * MÉTODO QUE RECUPERA AS PROPRIEDADES PADRÕES
	 * 
	 * @return
	 */
	public static Properties getProperties() {
		if (properties == null) {
			properties = new Properties();
			try (InputStream entrada = getInputStream(PAANET_START_PROPERTIES)) {
				properties.load(entrada);
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println(e.getMessage());
			}
		}
		return properties;
	}

	public static HTTPSConnection getConnection() {
		if(connection == null){
			connection = new HTTPSConnection();
		}
		return connection;
	}
}

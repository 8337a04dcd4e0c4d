/*
 * Builds a description of a delivery as a DOM tree, Java-serializes the root element, packs it as
 * a single entry in a zip file on disk, reads the zip back as bytes and sends them over HTTPS on a
 * background thread. The tree holds plan data, products and suppliers, plus consumers only for
 * donation-mechanism plans; atualizarArquivoPlano sends plan data alone. The shared singleton
 * keeps state across threads: bytesReportFile must be set before gerarArquivoZip reads it, isBusy
 * turns away overlapping requests, and the server's deserialized reply lands in objetoRetorno.
 * Listeners registered through PAANetService hear start, end and failures.
 */
package br.gov.brilavex.paanetentrega.commons.servicos;

import br.gov.brilavex.paanetentrega.commons.controller.ApplicationController;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ConsumidorEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.EntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.FornecedorEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ProdutoConsumidorEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ProdutoEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.entrega.ProdutoFornecedorEntregaCPR;
import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.PlanoExecucao;
import br.gov.brilavex.paanetentrega.commons.negocio.planoexecucao.PlanoExecucaoDados;
import br.gov.brilavex.paanetentrega.util.UtilArquivo;
import br.gov.brilavex.paanetentrega.util.UtilResources;
import br.gov.brilavex.paanetentrega.util.UtilResourcesConfig;
import br.gov.brilavex.paanetentrega.util.UtilString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TransmitirEntregaService extends PAANetService {

	/**
	 * Serialized root element of the current request; written just before gerarArquivoZip, which
	 * copies it into the zip entry.
	 */
	protected byte[] bytesReportFile;
	/**
	 * Created on the first getInstance call and reused afterwards, so every caller shares the busy
	 * flag and the last reply.
	 */
	private static TransmitirEntregaService instance = null;
	private Thread threadTransmissao;
	/**
	 * Read by the calling thread and written by ConnectionTask, hence volatile; true from request
	 * acceptance until the worker finishes.
	 */
	private volatile boolean isBusy;
	/**
	 * Reached only through its getter and setter in this class.
	 */
	private Serializable remoteObject;
	private boolean canUpdateRemoteObject;
	/**
	 * Reset to null at the start of each request, so it stays null unless SendTask gets a reply.
	 */
	private Serializable objetoRetorno = null;
	/**
	 * Delivery given to the most recent transmitir call; atualizarArquivoPlano leaves it
	 * unchanged.
	 */
	private EntregaCPR entregaCPR;

	private TransmitirEntregaService() {
	}

	public static TransmitirEntregaService getInstance() {
		if (instance == null) {
			instance = new TransmitirEntregaService();
		}
		return instance;
	}

	/**
	 * Starts SendTask and polls once a second until it ends or 1000 * 3600 = 3,600,000 ms (one
	 * hour, at most 3600 polls) pass; the reply comes back through objetoRetorno, not a return
	 * value.
	 */
	private void sendObject(String url, Serializable objectToSend, ServiceListener listener) throws Exception {
		SendTask task = new SendTask(url, objectToSend, listener);
		task.start();
		int timeoutMilissegundos = 1000 * 3600;
		int executionTime = 0;
		while (executionTime < timeoutMilissegundos && task.isAlive()) {
			Thread.sleep(1000);
			executionTime += 1000;
		}
	}

	/**
	 * Posts the serialized object as the request body, reads the whole response into memory and
	 * deserializes exactly one object from it.
	 */
	private Serializable conectaServlet(String url, Serializable objectToSend) throws Exception {

		HttpsURLConnection httpsConnection = getHttpsConnection(url);
		// Enviando Objeto
		OutputStream outputStream = httpsConnection.getOutputStream();
		outputStream.write(serializaObjeto(objectToSend));
		outputStream.flush();
		outputStream.close();
		// Fim Enviar Objeto

		InputStream inputStream = null;
		Serializable response = null;

		try {

			inputStream = httpsConnection.getInputStream();

			if (inputStream != null) {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] data = new byte[2048];
				int nRead = 0;
				// nRead starts at 0, so the first pass writes nothing and only then reads; the
				// loop stops when read returns -1 at end of stream.
				while (nRead > -1) {
					buffer.write(data, 0, nRead);
					nRead = inputStream.read(data, 0, data.length);
				}

				byte[] dataBytes = buffer.toByteArray();

				// The reply must be a Java-serialized object; an empty body makes
				// ObjectInputStream throw EOFException, which the IOException branch below logs
				// and rethrows.
				response = (Serializable) new ObjectInputStream(new ByteArrayInputStream(dataBytes)).readObject();
			}

		} catch (StreamCorruptedException e) {
			// StreamCorruptedException is a subclass of IOException, so it must be caught first to
			// get its own message; both branches rethrow to SendTask.
			System.out.println("[PAANet] Os dados recebidos est\u00e3o corrompidos: ");
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			System.out.println("[PAANet] Erro ao enviar dados: ");
			e.printStackTrace();
			throw e;
		} finally {

			// Runs on success and failure alike, releasing the connection after the reply is read
			// or an error occurs.
			if (httpsConnection != null)
				httpsConnection.disconnect();
		}

		return response;
	}

	/**
	 * Opens but does not connect; the connection is made later by getOutputStream or connect().
	 */
	private HttpsURLConnection getHttpsConnection(String url)
			throws KeyManagementException, IOException, NoSuchAlgorithmException, MalformedURLException {
		// Testando URL
		System.out.println(url);
		final HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();

		// Contexto TLS com os gerenciadores de confianca padrao
		final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
		// Null key and trust managers make the context use the JVM defaults, limited here to
		// TLSv1.2.
		sslContext.init(null, null, new SecureRandom());
		connection.setSSLSocketFactory(sslContext.getSocketFactory());

		connection.setHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String s, SSLSession sslSession) {
				System.err.println(s + " - " + sslSession);
				// Logs the host and session, then leaves the decision to the default verifier.
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
			}
		});
		// doOutput is required for getOutputStream; writing a body that way turns the request into
		// a POST.
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setUseCaches(false);
		connection.setDefaultUseCaches(false);

		return connection;
	}

	/**
	 * Java-serializes into memory; in this class the argument is always the zip bytes as a byte
	 * array, so the server receives a serialized byte[] rather than raw zip data.
	 */
	private byte[] serializaObjeto(Serializable objeto) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(buffer);
		out.writeObject(objeto);

		return buffer.toByteArray();
	}

	/**
	 * Returns once the zip is built and the worker started; results reach the caller only through
	 * the listener and objetoRetorno.
	 */
	public void transmitir(EntregaCPR entregaCPR, ServiceListener listener) throws Exception {

		this.entregaCPR = entregaCPR;
		objetoRetorno = null;
		PlanoExecucaoDados plano = entregaCPR.getPlanoExecucao().getDados();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		dbf.setNamespaceAware(true);

		DocumentBuilder db = dbf.newDocumentBuilder();

		Document document = db.newDocument();

		Element root = document.createElement("entrega");
		Element dadosPlano = document.createElement("dados");

		// Every value goes in as element text under dados.
		appendChild(document, dadosPlano, createElement(document, "id", plano.getIdPlano()));
		appendChild(document, dadosPlano, createElement(document, "codigoCPR", plano.getCodigoCPR()));
		// String concatenation turns the mechanism into text, giving "null" for a null reference.
		appendChild(document, dadosPlano, createElement(document, "mecanismo", "" + plano.getMecanismo()));
		// Total of quantity × unit price over the delivery's products, computed by
		// calcularTotalEntrega.
		appendChild(document, dadosPlano,
				createElement(document, "valorTotal", "" + calcularTotalEntrega(entregaCPR.getProdutos().values())));

		root.appendChild(dadosPlano);

		// Sections are appended in this order: dados, produtos, fornecedores, then consumidores
		// when present.
		adicionarProdutos(entregaCPR, document, root);
		adicionarFornecedores(entregaCPR, document, root);
		adicionarConsumidores(entregaCPR, document, root, plano);

		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(buffer);
		// The Element object itself is serialized with ObjectOutputStream, not written as XML
		// text.
		out.writeObject(root);

		this.bytesReportFile = buffer.toByteArray();

		// Gera Zip
		String nomeArquivoEntrega = plano.getCodigoCPR();
		// Fixed path, so each request overwrites the zip left by the previous one.
		String nomeCaminhoZip = UtilArquivo.getPath() + "/temp/paanet-entrega.zip";
		gerarArquivoZip(nomeArquivoEntrega, nomeCaminhoZip);

		File arquivoZip = new File(nomeCaminhoZip);
		// readBytesFromFile returns null when reading fails, and that null becomes the payload.
		byte[] myArray = readBytesFromFile(arquivoZip);
		// Fim Zip

		if (!isBusy) {
			// Taken here, before the thread starts, so a request right after this one finds it busy.
			isBusy = true;
			// The thread, not this method, does the network work.
			threadTransmissao = new ConnectionTask(myArray, listener);
			threadTransmissao.start();
		} else {
			// Nothing is sent, but the zip and bytesReportFile have already been replaced by this
			// request's data.
			listener.throwException("paanet.service.mensagem.servidor.indisponivel");
		}
	}

	/**
	 * Same pipeline as transmitir but the tree carries only the dados section with an empty
	 * valorTotal; no products, suppliers or consumers.
	 */
	public void atualizarArquivoPlano(PlanoExecucao planoExecucao, ServiceListener listener) throws Exception {

		objetoRetorno = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		dbf.setNamespaceAware(true);

		DocumentBuilder db = dbf.newDocumentBuilder();

		Document document = db.newDocument();

		Element root = document.createElement("entrega");
		Element dadosPlano = document.createElement("dados");

		appendChild(document, dadosPlano, createElement(document, "id", planoExecucao.getDados().getIdPlano()));
		appendChild(document, dadosPlano, createElement(document, "codigoCPR", planoExecucao.getDados().getCodigoCPR()));
		appendChild(document, dadosPlano,
				createElement(document, "mecanismo", "" + planoExecucao.getDados().getMecanismo()));
		// A null content leaves the valorTotal element empty.
		appendChild(document, dadosPlano, createElement(document, "valorTotal", null));

		root.appendChild(dadosPlano);

		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(buffer);
		out.writeObject(root);

		this.bytesReportFile = buffer.toByteArray();

		// Gera Zip
		String nomeArquivoEntrega = planoExecucao.getDados().getCodigoCPR();
		String nomeCaminhoZip = UtilArquivo.getPath() + "/temp/paanet-entrega.zip";
		gerarArquivoZip(nomeArquivoEntrega, nomeCaminhoZip);

		File arquivoZip = new File(nomeCaminhoZip);
		byte[] myArray = readBytesFromFile(arquivoZip);
		// Fim Zip

		if (!isBusy) {
			// Taken here, before the thread starts, so a request right after this one finds it busy.
			isBusy = true;
			threadTransmissao = new ConnectionTask(myArray, listener);
			threadTransmissao.start();
		} else {
			listener.throwException("paanet.service.mensagem.servidor.indisponivel");
		}
	}

	/**
	 * Ensures the parent directory, removes any old zip and writes one entry holding
	 * bytesReportFile.
	 */
	private void gerarArquivoZip(String nomeArquivoEntrega, String nomeCaminhoZip)
			throws IOException, FileNotFoundException {
		File zipFile = new File(nomeCaminhoZip);
		// Garantir o path
		UtilArquivo.garantirPath(zipFile);
		if (zipFile.exists())
			zipFile.delete();
		ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(nomeCaminhoZip));
		// Slashes in the CPR code are replaced so the entry name has no folders: code "A/1" gives
		// "Entrega_PAANET_A-1." plus the configured extension.
		zipOutputStream.putNextEntry(new ZipEntry(
				"Entrega_PAANET_" + nomeArquivoEntrega.replace('/', '-') + "." + UtilResources.getProperty("paanet.entrega.extensao")));
		zipOutputStream.write(bytesReportFile, 0, bytesReportFile.length);
		zipOutputStream.closeEntry();
		zipOutputStream.close();

	}

	/**
	 * Returns the whole file as bytes, or null if anything fails, because the catch below swallows
	 * every exception after printing it.
	 */
	public byte[] readBytesFromFile(File file) throws IOException, ClassNotFoundException {

		InputStream inputStream = null;
		byte[] contentInBytes = null;

		try {

			inputStream = new FileInputStream(file);

			// create a buffer of the same length of your file
			byte[] buffer = new byte[(int) file.length()];

			int offset = 0;
			int numRead = 0;
			// read may return fewer bytes than asked, so offset advances until the buffer is full
			// or read returns -1.
			while (offset < buffer.length
					&& (numRead = inputStream.read(buffer, offset, buffer.length - offset)) >= 0) {
				offset += numRead;
			}

			// ensures that the file was completely read
			if (offset < buffer.length) {
				// Thrown when the file shrank while being read; caught just below, so the method
				// returns null.
				throw new IOException("Could not completely read file " + file.getName());
			}
			contentInBytes = buffer;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				// The stream is closed on every path, including after a failed read.
				inputStream.close();
			}
		}
		return contentInBytes;
	}

	/**
	 * Adds one fornecedor per supplier with id, cpf and a nested produtos list of id, idPreco and
	 * quantidade.
	 */
	private void adicionarFornecedores(EntregaCPR entregaCPR, Document document, Element root) throws Exception {

		Element fornecedores = document.createElement("fornecedores");

		for (FornecedorEntregaCPR fe : entregaCPR.getFornecedores().values()) {

			Element fornecedor = document.createElement("fornecedor");
			appendChild(document, fornecedor, createElement(document, "id", fe.getFornecedor().getId().toString()));
			appendChild(document, fornecedor, createElement(document, "cpf", fe.getFornecedor().getCpf()));

			Element produtos = document.createElement("produtos");

			for (ProdutoFornecedorEntregaCPR prod : fe.getProdutos().values()) {

				Element produto = document.createElement("produto");
				appendChild(document, produto, createElement(document, "id",
						prod.getProdutoEntregaCPR().getProduto().getId().toString()));
				appendChild(document, produto, createElement(document, "idPreco",
						prod.getProdutoEntregaCPR().getProduto().getIdPreco().toString()));
				// A missing quantity is written as "0.0" instead of failing on toString.
				appendChild(document, produto, createElement(document, "quantidade", verificarNulo(prod.getQuantidade()).toString()));

				produtos.appendChild(produto);
			}
			fornecedor.appendChild(produtos);
			fornecedores.appendChild(fornecedor);
		}
		root.appendChild(fornecedores);
	}

	/**
	 * Only for plans whose mechanism equals CPR_DOACAO; other plans get no consumidores element at
	 * all.
	 */
	private void adicionarConsumidores(EntregaCPR entregaCPR, Document document, Element root, PlanoExecucaoDados plano)
			throws Exception {

		if (PlanoExecucao.CPR_DOACAO.equals(plano.getMecanismo())) {

			Element consumidores = document.createElement("consumidores");
			for (ConsumidorEntregaCPR cons : entregaCPR.getConsumidores().values()) {

				Element consumidor = document.createElement("consumidor");
				appendChild(document, consumidor, createElement(document, "id", cons.getConsumidor().getId().toString()));
				appendChild(document, consumidor,
						createElement(document, "cnpj", UtilString.removerCaracteres(cons.getConsumidor().getCnpj())));

				Element produtos = document.createElement("produtos");
				for (ProdutoConsumidorEntregaCPR prod : cons.getProdutos().values()) {
					Element produto = document.createElement("produto");
					appendChild(document, produto, createElement(document, "id",
							prod.getProdutoEntregaCPR().getProduto().getId().toString()));
					appendChild(document, produto, createElement(document, "idPreco",
							prod.getProdutoEntregaCPR().getProduto().getIdPreco().toString()));
					appendChild(document, produto, createElement(document, "quantidade", verificarNulo(prod.getQuantidade()).toString()));
					produtos.appendChild(produto);
				}
				consumidor.appendChild(produtos);
				consumidores.appendChild(consumidor);
			}
			root.appendChild(consumidores);
		}
	}

	/**
	 * Sums quantity × unit price with nulls counted as zero; for 10 × 2.5 plus null × 4.0 the
	 * result is 25.0 + 0.0 = 25.0, and an empty collection gives 0.0.
	 */
	private Double calcularTotalEntrega(Collection<ProdutoEntregaCPR> list) {
		Double value = 0D;
		for (ProdutoEntregaCPR plano : list) {
			value = value + (verificarNulo(plano.getQuantidade())* verificarNulo(plano.getProduto().getPrecoUnitario()));
		}
		return value;
	}

	/**
	 * Adds one produto per delivery product with id, quantidade, nome, safra and idPreco.
	 */
	private void adicionarProdutos(EntregaCPR entregaCPR, Document document, Element root) throws Exception {

		Element produtos = document.createElement("produtos");
		for (ProdutoEntregaCPR prod : entregaCPR.getProdutos().values()) {

			Element produto = document.createElement("produto");
			appendChild(document, produto, createElement(document, "id", prod.getProduto().getId().toString()));
			appendChild(document, produto, createElement(document, "quantidade", verificarNulo(prod.getQuantidade()).toString()));
			appendChild(document, produto, createElement(document, "nome", prod.getProduto().getNome()));
			appendChild(document, produto, createElement(document, "safra", prod.getSafra()));
			appendChild(document, produto, createElement(document, "idPreco", prod.getProduto().getIdPreco().toString()));
			produtos.appendChild(produto);
		}
		root.appendChild(produtos);
	}

	/**
	 * Prints the tree indented by level spaces; a child whose first child has children of its own
	 * is printed as a name and recursed into with two more spaces, otherwise as "name = text". For
	 * dados containing id 5 at level 0 it prints "dados" then "  id = 5".
	 */
	public void printChilds(Element node, int level) {
		NodeList list = node.getChildNodes();
		for (int x = 0; x < list.getLength(); x++) {
			Node childNode = list.item(x);
			for (int y = 0; y < level; y++) {
				System.out.print(" ");
			}
			if (childNode.hasChildNodes() && childNode.getFirstChild().getFirstChild() != null) {
				System.out.println(childNode.getNodeName());
				// The cast assumes such a child is an Element.
				printChilds((Element) childNode, level + 2);
			} else {
				System.out.print(childNode.getNodeName());
				System.out.print(" = ");
				System.out.println(childNode.getTextContent());
			}
		}
	}

	/**
	 * The document argument is not used; the child is simply appended.
	 */
	private static void appendChild(Document d, Element node, Node child) {
		node.appendChild(child);

	}

	/**
	 * The new element belongs to document d and holds content as its only text.
	 */
	private static Node createElement(Document d, String name, String content) throws Exception {

		Element e = d.createElement(name);
		e.setTextContent(content);
		return e;

	}
	
	private Double verificarNulo(Double value) {
		if (value == null) {
			return 0.0;
		}
		return value;
	}

	/**
	 * Worker started by transmitir or atualizarArquivoPlano; registers the listener, sends the
	 * payload, then clears the busy flag and notifies the end.
	 */
	private class ConnectionTask extends Thread {
		private Serializable payload;
		private ServiceListener listener;

		public ConnectionTask(Serializable payload, ServiceListener listener) {
			this.payload = payload;
			this.listener = listener;
		}

		public void run() {
			// Already set by the caller before start; set again here.
			isBusy = true;
			// Registered only for this run and removed at the end, so each request notifies just
			// its own listener.
			addListener(listener);
			try {
				notifyStartToListeners();
				sendObject(UtilResourcesConfig.getProperty("paanet.service.url.servidor"), payload, listener);
			} catch (Throwable e) {
				isBusy = false;
				e.printStackTrace();

				try {
					finalize();
				} catch (Throwable e1) {
					e1.printStackTrace();
				}

				try {
					listener.throwException("paanet.service.mensagem.servidor.indisponivel");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			// sendObject returns when SendTask ends or after the hour-long wait, and the flag is
			// cleared at that point.
			isBusy = false;
			try {
				notifyEndToListeners();
			} catch (Exception e) {
				e.printStackTrace();
			}
			removeListener(listener);

			// Cleared only after listeners are told and removed.
			threadTransmissao = null;

		}
	}

	/**
	 * Does the actual HTTPS exchange for sendObject and stores the reply in the shared
	 * objetoRetorno.
	 */
	private class SendTask extends Thread {
		private final String url;
		private final Serializable objectToSend;
		private final ServiceListener listener;

		public SendTask(String url, Serializable objectToSend, ServiceListener listener) {
			this.url = url;
			this.objectToSend = objectToSend;
			this.listener = listener;
		}

		@Override
		public void run() {
			try {
				// On success the deserialized reply replaces objetoRetorno; a null response body
				// leaves it null.
				objetoRetorno = conectaServlet(getUrl(), getObjectToSend());
			} catch (Exception e) {
				e.printStackTrace();
				try {
					// Errors here reach the listener with the same unavailable-server key
					// ConnectionTask uses.
					getListener().throwException("paanet.service.mensagem.servidor.indisponivel");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}

		public String getUrl() {
			return url;
		}

		public Serializable getObjectToSend() {
			return objectToSend;
		}

		public ServiceListener getListener() {
			return listener;
		}
	}

	private class X509CertTrustManager implements X509TrustManager {
		public void checkClientTrusted(X509Certificate[] cert, String type) throws CertificateException {
			System.out.println("Client checked");
		}

		public void checkServerTrusted(X509Certificate[] cert, String type) throws CertificateException {
			System.out.println("Server checked");
		}

		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}
	}

	public Serializable getRemoteObject() {
		return remoteObject;
	}

	public void setRemoteObject(Serializable remoteObject) {
		this.remoteObject = remoteObject;
	}

	public boolean isCanUpdateRemoteObject() {
		return canUpdateRemoteObject;
	}

	public void setCanUpdateRemoteObject(boolean canUpdateRemoteObject) {
		this.canUpdateRemoteObject = canUpdateRemoteObject;
	}

	public void setObjetoRetorno(Serializable objetoRetorno) {
		this.objetoRetorno = objetoRetorno;
	}

	public Serializable getObjetoRetorno() {
		return objetoRetorno;
	}

	public EntregaCPR getEntregaCPR() {
		return entregaCPR;
	}

	/**
	 * Returns true only when the configured server answers HTTP 200; any other status or exception
	 * shows message m648 and returns false.
	 */
	public boolean verificarConexaoInternet() {

		try {
			HttpsURLConnection httpsConnection = getHttpsConnection(
					UtilResourcesConfig.getProperty("paanet.service.url.servidor"));
			// connect() makes the request so getResponseCode can read the status.
			httpsConnection.connect();

			if (httpsConnection.getResponseCode() == 200) {
				return Boolean.TRUE;

			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		ApplicationController.exibirMensagem("messagem.padrao.dominio.mensagem.m648");
		return Boolean.FALSE;
	}

}

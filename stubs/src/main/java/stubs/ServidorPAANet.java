package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * STAND-IN for the PAANET server, which can't be had here. It listens with HTTPS on this machine
 * and does the server's work on what it receives:
 * <ul>
 * <li>{@code /paanet/entrega}: GET answers 200 (the program's connection check); POST takes a
 * serialized byte[] of a zip whose entry holds a serialized {@code <entrega>} Element, and answers a
 * serialized Element with {@code dadosTransmissao} and {@code planoExecucao}. An empty
 * {@code valorTotal} asks for the plan as it stands; otherwise the delivery is checked against the
 * plan (available quantities, suppliers' saldo) and recorded or refused.</li>
 * <li>{@code /paanet/atualizacao}: {@code ?opcao=versao} answers the version it was started to
 * offer, {@code ?opcao=jar} the bytes of the jar it was given.</li>
 * </ul>
 * Its plans are the XML files of stubs/planos, kept in memory while it runs.
 *
 * <pre>java -jar stubs/target/paanet-stubs.jar [porta] [versao oferecida] [jar oferecido]</pre>
 */
public class ServidorPAANet {

	static final String SENHA = "paanet";

	private final Map<String, Plano> planos = new TreeMap<String, Plano>();
	private final String versaoOferecida;
	private final File jarOferecido;
	private long sequencial = 0;

	public ServidorPAANet(File pastaPlanos, String versaoOferecida, File jarOferecido) throws Exception {
		this.versaoOferecida = versaoOferecida;
		this.jarOferecido = jarOferecido;
		for (File arquivo : pastaPlanos.listFiles()) {
			if (arquivo.getName().endsWith(".xml")) {
				Plano plano = new Plano(Xml.ler(arquivo));
				planos.put(plano.codigoCPR(), plano);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		int porta = args.length > 0 ? Integer.parseInt(args[0]) : 18443;
		String versao = args.length > 1 ? args[1] : "1.0";
		iniciar(pastaStubs(), porta, versao, args.length > 2 ? new File(args[2]) : null);
		System.out.println("Servidor PAANET (substituto) em https://localhost:" + porta + " oferecendo a versao " + versao);
	}

	/** Starts a server on the plans of pastaStubs/planos, with the key of pastaStubs/certificado. */
	public static HttpsServer iniciar(File pastaStubs, int porta, String versao, File jar) throws Exception {
		ServidorPAANet servidor = new ServidorPAANet(new File(pastaStubs, "planos"), versao, jar);
		return servidor.iniciar(porta, Certificado.garantir(new File(pastaStubs, "certificado")));
	}

	/** The stubs folder: where this jar or these classes were built from. */
	static File pastaStubs() throws Exception {
		File origem = new File(ServidorPAANet.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		return origem.getParentFile().getParentFile();
	}

	public HttpsServer iniciar(int porta, File chaves) throws Exception {
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream entrada = new FileInputStream(chaves)) {
			keyStore.load(entrada, SENHA.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, SENHA.toCharArray());
		SSLContext contexto = SSLContext.getInstance("TLS");
		contexto.init(kmf.getKeyManagers(), null, null);

		HttpsServer servidor = HttpsServer.create(new InetSocketAddress("localhost", porta), 0);
		servidor.setHttpsConfigurator(new HttpsConfigurator(contexto));
		servidor.createContext("/paanet/entrega", this::entrega);
		servidor.createContext("/paanet/atualizacao", this::atualizacao);
		servidor.start();
		return servidor;
	}

	private void entrega(HttpExchange troca) throws IOException {
		try {
			if (!"POST".equals(troca.getRequestMethod())) {
				responder(troca, 200, "PAANET".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Element entrega = lerEntrega(troca.getRequestBody().readAllBytes());
			responder(troca, 200, serializar(processar(entrega)));
		} catch (Exception e) {
			e.printStackTrace();
			responder(troca, 500, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void atualizacao(HttpExchange troca) throws IOException {
		troca.getRequestBody().readAllBytes();
		String consulta = String.valueOf(troca.getRequestURI().getQuery());
		if (consulta.contains("opcao=versao")) {
			responder(troca, 200, ("paanet.entrega.versao=" + versaoOferecida + "\n").getBytes(StandardCharsets.ISO_8859_1));
		} else if (consulta.contains("opcao=jar") && jarOferecido != null && jarOferecido.isFile()) {
			responder(troca, 200, Files.readAllBytes(jarOferecido.toPath()));
		} else {
			responder(troca, 404, new byte[0]);
		}
	}

	private static void responder(HttpExchange troca, int codigo, byte[] corpo) throws IOException {
		troca.sendResponseHeaders(codigo, corpo.length == 0 ? -1 : corpo.length);
		try (OutputStream saida = troca.getResponseBody()) {
			saida.write(corpo);
		}
	}

	/** The body is a serialized byte[] of a zip; its entry is a serialized Element. */
	static Element lerEntrega(byte[] corpo) throws Exception {
		byte[] zip = (byte[]) new ObjectInputStream(new ByteArrayInputStream(corpo)).readObject();
		ZipInputStream entrada = new ZipInputStream(new ByteArrayInputStream(zip));
		entrada.getNextEntry();
		return (Element) new ObjectInputStream(entrada).readObject();
	}

	static byte[] serializar(Object objeto) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		ObjectOutputStream saida = new ObjectOutputStream(buffer);
		saida.writeObject(objeto);
		saida.close();
		return buffer.toByteArray();
	}

	/** Records or refuses a delivery, or answers the plan when valorTotal is empty. */
	synchronized Element processar(Element entrega) throws Exception {
		Element dados = Xml.filho(entrega, "dados");
		Plano plano = planos.get(Xml.texto(dados, "codigoCPR"));
		String codigo = "";
		String erro = "";
		if (plano == null) {
			erro = "Plano de execução " + Xml.texto(dados, "codigoCPR") + " não encontrado.";
		} else if (!Xml.texto(dados, "valorTotal").isEmpty()) {
			erro = plano.verificar(entrega);
			if (erro.isEmpty()) {
				plano.registrar(entrega);
				codigo = novoCodigo();
			}
		}
		Document resposta = Xml.novo();
		Element raiz = resposta.createElement("resultado");
		resposta.appendChild(raiz);
		Element transmissao = resposta.createElement("dadosTransmissao");
		Xml.adicionar(transmissao, "codigoEntrega", codigo);
		Xml.adicionar(transmissao, "codigoValidacao", codigo.isEmpty() ? "" : Long.toHexString(codigo.hashCode() & 0xffffffffL).toUpperCase(Locale.ROOT));
		Xml.adicionar(transmissao, "mensagemErro", erro);
		raiz.appendChild(transmissao);
		if (plano != null) {
			Node copia = resposta.importNode(plano.elemento(), true);
			resposta.renameNode(copia, null, "planoExecucao");
			raiz.appendChild(copia);
		}
		return raiz;
	}

	/** Twelve digits: the year and a sequence. */
	private String novoCodigo() {
		sequencial++;
		return String.format("%04d%08d", Calendar.getInstance().get(Calendar.YEAR), sequencial);
	}
}

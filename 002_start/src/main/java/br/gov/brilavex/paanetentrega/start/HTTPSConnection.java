/*
 * Opens an HTTPS connection to a given location with a TLSv1.2 context and returns the server's
 * reply as a stream. getRemoteFileData builds the connection through getHttpsConnection, then
 * opens and flushes the request body without writing to it, and then reads the response.
 */
package br.gov.brilavex.paanetentrega.start;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

public class HTTPSConnection implements IHTTPSConnection {

	/* (non-Javadoc)
	 * @see br.gov.brilavex.paanetentrega.start.IHTTPSConnection#getRemoteFileData(java.lang.String)
	 */
	@Override
	public InputStream getRemoteFileData(String location) throws Throwable {
		
		HttpsURLConnection connection = getHttpsConnection(location);
		// Nothing is written, so the request is sent with an empty body before the response is
		// read.
		connection.getOutputStream().flush();
		
		return connection.getInputStream();
	}

	private HttpsURLConnection getHttpsConnection(String location) throws KeyManagementException, IOException, NoSuchAlgorithmException, MalformedURLException {
		HttpsURLConnection connection = null;

		URL url = new URL(location);
		// The cast holds only for https locations; any other scheme gives a different connection
		// type and a ClassCastException.
		connection = (HttpsURLConnection) url.openConnection();

		SSLContext context = SSLContext.getInstance("TLSv1.2");
		// Null key and trust managers make the context use the platform's default ones.
		context.init(null, null, new SecureRandom());
		connection.setSSLSocketFactory(context.getSocketFactory());

		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setUseCaches(false);
		// Unlike the line above, this also changes the default for connections opened later.
		connection.setDefaultUseCaches(false);
		return connection;
	}
	
	@SuppressWarnings("unused")
	private class X509CertTrustManager implements X509TrustManager {

		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			System.out.println("Client checked");
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			System.out.println("Server checked");
		}

		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}
	}
}

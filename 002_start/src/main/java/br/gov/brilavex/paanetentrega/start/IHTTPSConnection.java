/*
 * Fetches a remote resource by location and returns its body as a stream.
 */
package br.gov.brilavex.paanetentrega.start;

import java.io.InputStream;

public interface IHTTPSConnection {

	public abstract InputStream getRemoteFileData(String location) throws Throwable;

}

package br.gov.brilavex.paanetentrega.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

public class UtilArquivo {

	private static final int BUFSIZE = 65536; // 64 KB

	public static BufferedWriter novoBufferedWriter(final String path) throws FileNotFoundException {

		return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path)));
	}

	/**
	 * Retorno o path da aplicao
	 * 
	 * @return
	 */
	public static String getPath() {
		// The regex "\\\\" matches one backslash, so "C:\app" becomes "C:/app".
		return System.getProperty("user.dir").replaceAll("\\\\", "/");
	}

	public static boolean arquivoExiste(String path) {
		return new File(path).exists();
	}

	/**
	 * @param file
	 *            File
	 * @throws IOException
	 */
	public static void garantirPath(File file) throws IOException {
		String absoluteDirectoryPath = file.getParent();
		// A bare file name has no parent folder, so there is nothing to create. The result of
		// mkdirs is ignored.
		if ((absoluteDirectoryPath == null) || (absoluteDirectoryPath.length() == 0)) {
			return;
		}
		new File(absoluteDirectoryPath).mkdirs();

	}

	/**
	 * Retorna um input stream a partir de um recurso
	 * 
	 * @param resource
	 *            String
	 * @return InputStream
	 */
	public static InputStream getInputStream(String resource) {
		return UtilArquivo.class.getResourceAsStream(resource);
	}

	/**
	 * Retorna um input stream a partir de um arquivo.
	 * 
	 * @param path
	 *            String
	 * @return InputStream
	 */
	public static InputStream getInputStreamFromFile(String path) {
		// Returns null when the file is not found, after printing the message. Callers must check
		// for null.
		InputStream inStream = null;
		File arquivo = new File(path);
		try {
			inStream = new FileInputStream(arquivo);
		} catch (FileNotFoundException ex) {
			System.out.println(ex.getMessage());
		}
		return inStream;
	}

	/**
	 * Salva o arquivo
	 * 
	 * @param iStream
	 *            InputStream
	 * @param pathName
	 *            String
	 */
	public static void SalvarArquivo(InputStream iStream, String pathName) throws IOException {
		long startTime = System.currentTimeMillis();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(pathName);

			byte[] buf = new byte[BUFSIZE];
			int len = 0;
			int stop = 0;
			// Reads until read returns -1 and writes only the len bytes actually read from each
			// buffer of up to 64 KB.
			while (stop != -1) {
				len = iStream.read(buf);
				stop = len;
				if (len != -1) {
					fos.write(buf, 0, len);
				}
			}
		} catch (Exception e) {
			System.err.println("Problem saving to the URI " + pathName);
			e.printStackTrace(System.err);
			throw e;
		} finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException iOException) {
				iOException.printStackTrace();
			}
			// The elapsed time is printed whether or not the copy succeeded.
			long endTime = System.currentTimeMillis();
			System.out.println("" + (endTime - startTime) + " ms.");
		}
	}

	/**
	 * Removes the file pathName.
	 * 
	 * @param pathName
	 *            String
	 */
	public static void remover(String pathName) {
		File f = new File(pathName);
		if (f.exists()) {
			// The result of delete is ignored.
			f.delete();
		}
	}

}

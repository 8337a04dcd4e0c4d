package stubs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/**
 * STAND-IN part: writes a plan of stubs/planos as the .PLN file the PAANET server hands out, an
 * ObjectOutputStream holding the plan's org.w3c.dom.Element, ready for Importar plano.
 *
 * <pre>java -cp stubs/target/paanet-stubs.jar stubs.GerarPlano stubs/planos/plano-doacao.xml Plano.PLN</pre>
 */
public final class GerarPlano {

	private GerarPlano() {
	}

	public static void main(String[] args) throws Exception {
		try (ObjectOutputStream saida = new ObjectOutputStream(new FileOutputStream(new File(args[1])))) {
			saida.writeObject(Xml.ler(new File(args[0])));
		}
		System.out.println("Plano gravado em " + args[1]);
	}
}

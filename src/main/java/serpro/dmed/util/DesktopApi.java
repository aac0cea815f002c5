/*
 * Opens a file with the operating system's default handler. It runs an external command chosen
 * from the os.name property: rundll32 with the URL handler on Windows, open on Mac, and xdg-open
 * everywhere else.
 */
package serpro.dmed.util;

import java.io.File;
import java.io.IOException;

/** Abre um arquivo pelo comando do sistema, quando java.awt.Desktop falha. */
public class DesktopApi {

	/** Lança IOException se o comando não puder ser executado. */
	public static void open(File arquivo) throws IOException {
		String caminho = arquivo.getAbsolutePath();
		String so = System.getProperty("os.name").toUpperCase();
		String[] comando;
		if (so.startsWith(Constantes.SO_WINDOWS)) {
			comando = new String[] { "rundll32", "url.dll,FileProtocolHandler", caminho };
		} else if (so.startsWith("MAC")) {
			comando = new String[] { "open", caminho };
		} else {
			comando = new String[] { "xdg-open", caminho };
		}
		// exec only starts the process and does not wait, so a handler that fails later raises
		// nothing here.
		Runtime.getRuntime().exec(comando);
	}
}

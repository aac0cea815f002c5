/*
 * Starts the desktop program. It configures logging and logs the program version, memory ceiling
 * and operating system, then registers the bundled fonts, turns on antialiasing, sets pt-BR as the
 * default locale and reads the system phase. With exactly the three arguments "--grava
 * <arquivoBanco> <local>", main writes the declaration file without a window and passes the result
 * to Utils.sair. Otherwise it creates the main controller on the Swing event thread.
 */
package serpro.dmed.app;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import serpro.dmed.controlador.principal.IPrincipalControlador;
import serpro.dmed.controlador.principal.PrincipalControlador;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dmed.DmedBC;
import serpro.dmed.negocio.gravardeclaracao.GravarDeclaracaoParaEntregaRFB;
import serpro.dmed.util.Sistema;
import serpro.dmed.util.Utils;

public class Dmed {
	private static Logger LOG = LogManager.getLogger(Dmed.class);
	@SuppressWarnings("unused")
	private static IPrincipalControlador principalControlador;
	
	public static void main(String[] args) {
		System.out.println("---------- Iniciando o PGD da DMED 2024 ----------");
		
		// Runs before the first LOG call below, so the startup lines go through the configured
		// logger.
		Utils.configurarLogger();
		LOG.info("Versão do PGD: " + Utils.getVersao());
		// maxMemory is in bytes; integer division by 1024*1024 gives whole megabytes, e.g.
		// 2147483648 bytes is logged as 2048.
		LOG.info("Memória máxima disponível: " + Runtime.getRuntime().maxMemory()/(1024*1024) + " mb");
		LOG.info("Sistema Operacional: " + System.getProperty("os.name") + " - Arquitetura: "+System.getProperty("os.arch"));
        // Fonts are registered and the antialiasing properties are set before invokeLater creates
        // any Swing component.
        carregarFontes();
		ligarAntiAliasing();
		// Every later locale-sensitive formatting in the program uses pt-BR unless it names a
		// locale.
		Locale.setDefault(new Locale("pt", "BR"));
		Sistema.lerESetarFaseSistema();
		
		// Gravação da declaração via console: --grava <arquivoBanco> <local>
		if (args.length == 3 && args[0].equals("--grava")) {
			// Exit status is 0 when the declaration file was written and 127 when it was not.
			if (gravar(args[1], args[2])) {
				Utils.sair(0);
			} else {
				Utils.sair(127);
			}
		}
		
		// The window and the main controller are built on the event dispatch thread. Any exception
		// there is printed and ends the program with status 1.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					@SuppressWarnings("unused")
					Dmed window = new Dmed();
					// Stored in a static field, so the controller stays referenced after run
					// returns.
					principalControlador = new PrincipalControlador();
				} catch (Exception e) {
					e.printStackTrace();
					Utils.sair(1);
				}
			}
		});
	}

	public Dmed() {
		initialize();
	}

	private void initialize() {
		Utils.configFilechooser();
	
	}
	
	/**
	 * Replaces every UIManager default whose value is a FontUIResource with f and leaves other
	 * defaults alone; components created afterwards pick up the new font.
	 */
	@SuppressWarnings("unused")
	private static void setUIFont(javax.swing.plaf.FontUIResource f) {
	    java.util.Enumeration<Object> keys = javax.swing.UIManager.getDefaults().keys();
	    while (keys.hasMoreElements()) {
	      Object key = keys.nextElement();
	      Object value = javax.swing.UIManager.get(key);
	      if (value instanceof javax.swing.plaf.FontUIResource) {
	        javax.swing.UIManager.put(key, f);
	      }
	    }
	}
	
	/**
	 * Returns true only when an exclusive lock on lockFile was obtained; any failure to open or
	 * lock the file prints a message and returns false.
	 */
	@SuppressWarnings("unused")
	private static boolean lockInstance(final String lockFile) {
		try {
			final File file = new File(lockFile);
			try (final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
				// tryLock returns null when another process already holds the lock, which leads to
				// false.
				final FileLock fileLock = randomAccessFile.getChannel().tryLock();
				if (fileLock != null) {
					// At JVM shutdown the hook releases the lock if it is still valid and deletes
					// the lock file.
					Runtime.getRuntime().addShutdownHook(new Thread() {
						public void run() {
							try {
								if (fileLock.isValid()) {
									fileLock.release();
								}
								file.delete();
							} catch (Exception e) {
								System.out.println("Não foi possível remover o arquivo: "+lockFile);
							}
						}
					});
					return true;
				}
			}
		} catch (Exception e) {
			System.out.println("Não foi possível criar e/ou travar o arquivo: "+lockFile);
		}
		return false;
	}
	
	/**
	 * Loads 16 TrueType files (four styles each of Mono, Sans, Sans Narrow and Serif) from the
	 * classpath through the system class loader.
	 */
	private static void carregarFontes() {
        try {
            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
            String[] customFonts = {
            		"fonts/LiberationMono-Bold.ttf",
            		"fonts/LiberationMono-BoldItalic.ttf",
            		"fonts/LiberationMono-Italic.ttf",
            		"fonts/LiberationMono-Regular.ttf",
            		
            		"fonts/LiberationSans-Bold.ttf",
            		"fonts/LiberationSans-BoldItalic.ttf",
            		"fonts/LiberationSans-Italic.ttf",
            		"fonts/LiberationSans-Regular.ttf",
            		
            		"fonts/LiberationSansNarrow-Bold.ttf",
            		"fonts/LiberationSansNarrow-BoldItalic.ttf",
            		"fonts/LiberationSansNarrow-Italic.ttf",
            		"fonts/LiberationSansNarrow-Regular.ttf",
            		
            		"fonts/LiberationSerif-Bold.ttf",     
            		"fonts/LiberationSerif-BoldItalic.ttf",
            		"fonts/LiberationSerif-Italic.ttf",
            		"fonts/LiberationSerif-Regular.ttf"
            };

            // One try surrounds the whole loop, so an IOException or FontFormatException on one
            // file skips the files after it, and the success message is printed only when all 16
            // are registered.
            for (String f: customFonts) {
            	ge.registerFont(Font.createFont(Font.TRUETYPE_FONT, ClassLoader.getSystemClassLoader().getResourceAsStream(f)));
            }
            System.out.println("Fontes carregadas com sucesso!");  
        } catch (IOException|FontFormatException e) {
            e.printStackTrace();
        }    
	}
	
	/**
	 * Points Hibernate at the given database file, reopens its declaration and writes the delivery
	 * file to local. It returns the writer's result, or false after printing any exception; main
	 * turns false into exit status 127.
	 */
	private static boolean gravar(String arquivoBanco, String local) {
		try {
			HibernateUtil.setEmfDmed(arquivoBanco);
			// Clears the held declaration before getDmedAberta asks for one with ABRIR.
			DmedBC.setDmedAberta(null);
			GravarDeclaracaoParaEntregaRFB gravar = new GravarDeclaracaoParaEntregaRFB(DmedBC.getDmedAberta(IObjetoNegocioFactory.EOperacao.ABRIR));
			gravar.setLocalGravacao(local);
			return gravar.gravaArquivoDeclaracao();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Swing reads these system properties when it initialises its text rendering, so they must be
	 * set before the first component is created.
	 */
	private static void ligarAntiAliasing() {
	    System.setProperty("awt.useSystemAAFontSettings", "on");
	    System.setProperty("swing.aatext", "true");		
	}

}

/*
 * Exercises the Help menu items of the main window. Before each test the databases are cleared,
 * one declaration is created with InicioSaidaTest.criar, and a PrincipalControlador is built
 * inside Usuario. Menu clicks go through clicar(), which hands Usuario the answers for the dialogs
 * and returns the strings it collects. The PDF case starts this class's main in a child process so
 * it can control the working directory, PATH and XDG variables; a stub xdg-open records the path
 * it receives.
 */
package serpro.dmed.controlador.principal;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static serpro.dmed.controlador.principal.Usuario.botao;
import static serpro.dmed.controlador.principal.Usuario.item;
import static serpro.dmed.controlador.principal.Usuario.procurar;

import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JTable;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXPanel;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import serpro.dmed.util.UtilsFile;
import serpro.dmed.util.UtilsIni;
import serpro.dmed.visao.principal.IPrincipalVisao.EVisao;
import serpro.dmed.visao.telainicial.TelaInicialPanel;

/**
 * O menu Ajuda da janela principal: conteúdo em PDF (J36), destaques da Dmed (J37) e sobre (J38).
 */
public class AjudaTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private PrincipalControlador principal;

	@Before
	public void iniciar() throws Exception {
		// Closes windows and resources left by earlier tests before the database directory is
		// deleted.
		Usuario.fecharJanelas();
		InicioSaidaTest.fechar();
		FileUtils.deleteDirectory(new File(UtilsFile.getBancoDir()));
		UtilsIni.setMostrarNovidades(false);
		UtilsIni.setBackupChecked(true);
		InicioSaidaTest.criar("24681357000140", "CLINICA EPSILON LTDA");
		// The controller must be built inside fazer so the dialogs shown at startup get answered.
		new Usuario().fazer(new Runnable() {
			@Override
			public void run() {
				principal = new PrincipalControlador();
			}
		});
	}

	@After
	public void fecharJanela() throws Exception {
		Usuario.fecharJanelas();
	}

	@AfterClass
	public static void fechar() {
		InicioSaidaTest.fechar();
	}

	/**
	 * Each answer is either a button label or a Consumer<JDialog>. In the Sobre test, two answers
	 * go with two dialog names.
	 */
	private List<String> clicar(final String menu, Object... respostas) throws Exception {
		return new Usuario(respostas).fazer(new Runnable() {
			@Override
			public void run() {
				item(principal.getPrincipalVisao(), menu).doClick();
			}
		});
	}

	/** Noutro processo: abre o programa, clica em Ajuda › Conteúdo e sai. */
	public static void main(String[] args) throws Exception {
		// An answer is prepared before the program starts in the child process.
		new Usuario("OK");
		InicioSaidaTest.clicarNoPrograma("Conteúdo");
		// Gives the launched viewer time to write its file before the process exits with status 0,
		// which rodar expects.
		Thread.sleep(2000);
		System.exit(0);
	}

	@Test
	public void conteudoEntregaAoSistemaOPdfDaPastaDeTrabalho() throws Exception {
		// Sem o arquivo na pasta de trabalho, nada acontece.
		assertFalse(new File("AjudaDmed2024.pdf").exists());
		// With no PDF in the working directory, clicking Conteúdo opens no dialog at all.
		assertEquals(Collections.emptyList(), clicar("Conteúdo"));

		// Com ele, sem visualizador registrado (pastas XDG vazias), o programa o passa ao xdg-open.
		File trabalho = pasta.newFolder("trabalho"), bin = pasta.newFolder("bin"), vazia = pasta.newFolder("xdg");
		File pdf = new File(trabalho, "AjudaDmed2024.pdf"), aberto = new File(trabalho, "aberto.txt");
		FileUtils.write(pdf, "%PDF-1.4\n%%EOF\n", StandardCharsets.US_ASCII);
		// The child starts with the same INI settings the in-process tests set through UtilsIni.
		FileUtils.write(new File(trabalho, "DMED.INI"), "[MostrarNovidades]\nChecked = 0\n[Backup]\nChecked = 1\n", StandardCharsets.UTF_8);
		File xdgOpen = new File(bin, "xdg-open");
		// The stub writes its first argument into aberto.txt.
		FileUtils.write(xdgOpen, "#!/bin/sh\necho \"$1\" > " + aberto.getAbsolutePath() + "\n", StandardCharsets.UTF_8);
		assertTrue(xdgOpen.setExecutable(true));
		ProcessBuilder pb = InicioSaidaTest.processo(AjudaTest.class, trabalho, "ajuda");
		Map<String, String> ambiente = pb.environment();
		// bin goes first on PATH so the stub is found before any real xdg-open.
		ambiente.put("PATH", bin.getAbsolutePath() + File.pathSeparator + ambiente.get("PATH"));
		for (String variavel : new String[] { "XDG_DATA_HOME", "XDG_DATA_DIRS", "XDG_CONFIG_HOME", "XDG_CONFIG_DIRS" }) {
			ambiente.put(variavel, vazia.getAbsolutePath());
		}
		InicioSaidaTest.rodar(pb, 0);
		// The program passed the absolute path of the PDF in its working directory.
		assertEquals(pdf.getAbsolutePath(), FileUtils.readFileToString(aberto, StandardCharsets.UTF_8).trim());
	}

	@Test
	public void destaquesFechamADeclaracaoEGuardamAEscolhaDeNaoExibir() throws Exception {
		new Usuario().fazer(new Runnable() {
			@Override
			public void run() {
				// Opens the declaration by selecting the first row and running the table's "Enter"
				// action, which switches the view to DMED.
				JTable lista = procurar(principal.getPrincipalVisao(), TelaInicialPanel.class).getSelecionarDmedPanel().getTable();
				lista.setRowSelectionInterval(0, 0);
				lista.getActionMap().get("Enter").actionPerformed(null);
			}
		});
		assertEquals(EVisao.DMED, principal.getPrincipalVisao().getVisaoAtual());
		// Turned back on so the stored value can be seen changing to false.
		UtilsIni.setMostrarNovidades(true);
		Consumer<JDialog> naoExibir = new Consumer<JDialog>() {
			@Override
			public void accept(JDialog d) {
				botao(d, "Não exibir tela novamente").doClick();
				// The dialog is closed through WINDOW_CLOSING after the checkbox-like button has
				// been clicked.
				d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
			}
		};
		assertEquals(asList("Destaques da Dmed"), clicar("Destaques da Dmed", naoExibir));
		// Showing the highlights closed the declaration that was open.
		assertEquals(EVisao.LOGORF, principal.getPrincipalVisao().getVisaoAtual());
		assertFalse(UtilsIni.getMostrarNovidades());
	}

	@Test
	public void sobreMostraOProgramaEUmCliqueNoFundoAEquipe() throws Exception {
		Consumer<JDialog> cliqueNoFundo = new Consumer<JDialog>() {
			@Override
			public void accept(JDialog d) {
				JXPanel fundo = procurar(d, JXPanel.class);
				// A single click at (5,5) on the background panel opens the team dialog, which is
				// the second name expected.
				fundo.dispatchEvent(new MouseEvent(fundo, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
				botao(d, "OK").doClick();
			}
		};
		// The string "OK" answers the team dialog, while the consumer has already pressed OK on
		// the first.
		assertEquals(asList("Sobre a Dmed 2024", "Sobre Dmed 2024"), clicar("Sobre a Dmed 2024", cliqueNoFundo, "OK"));
		// Fechada no X, a janela da equipe também para a rolagem dos créditos.
		Consumer<JDialog> fecharNoX = new Consumer<JDialog>() {
			@Override
			public void accept(JDialog d) {
				d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
			}
		};
		assertEquals(asList("Sobre a Dmed 2024", "Sobre Dmed 2024"), clicar("Sobre a Dmed 2024", cliqueNoFundo, fecharNoX));
		// Finds the credits scroll threads by class-name suffix, waits up to 2 s for each, and
		// requires each to have ended; if none is found, nothing is asserted.
		for (Thread rolagem : Thread.getAllStackTraces().keySet()) {
			if (rolagem.getClass().getName().endsWith("SobreEquipe$ThreadScroll")) {
				rolagem.join(2000);
				assertFalse(rolagem.isAlive());
			}
		}
	}
}

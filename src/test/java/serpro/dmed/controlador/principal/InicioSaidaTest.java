/*
 * Tests starting the program, registering stray declaration databases, the backup warning and
 * exiting. Each case builds a PrincipalControlador on the event thread under a Usuario that
 * answers and records dialogs. Before each test, windows and connections are closed, the database
 * folder is deleted and the INI flags are reset, so every test starts with no declarations and no
 * startup dialogs. Cases that end the JVM run this class's main in a child process: processo
 * builds the process and rodar checks its exit code. AjudaTest reuses those two and also criar,
 * fechar and clicarNoPrograma.
 */
package serpro.dmed.controlador.principal;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static serpro.dmed.controlador.principal.Usuario.item;
import static serpro.dmed.controlador.principal.Usuario.procurar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import serpro.dmed.app.Dmed;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.db.h2.DmedMultiTenantConnectionProvider;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.util.UtilsIni;
import serpro.dmed.visao.declarante.DeclarantePanel;
import serpro.dmed.visao.principal.IPrincipalVisao.EVisao;
import serpro.dmed.visao.principal.PrincipalFrame;
import serpro.dmed.visao.telainicial.TelaInicialPanel;

/**
 * Início do programa (J1), registro de bancos avulsos (J2), aviso das cópias de segurança (J3) e
 * saída (J5), pela janela principal como o usuário a usa. O que termina o processo (segunda cópia
 * aberta, sair confirmado) roda noutro processo: o main desta classe.
 */
public class InicioSaidaTest {

	/**
	 * A is registered by several tests and by the sair child process; B is used only by the
	 * stray-database test.
	 */
	static final String A = "12345678000195", B = "98765432000198";

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private PrincipalControlador principal;

	@Before
	public void pastaVazia() throws Exception {
		Usuario.fecharJanelas();
		fechar();
		FileUtils.deleteDirectory(new File(UtilsFile.getBancoDir()));
		UtilsIni.setMostrarNovidades(false);
		UtilsIni.setBackupChecked(true);
	}

	@After
	public void fecharJanela() throws Exception {
		Usuario.fecharJanelas();
	}

	@AfterClass
	public static void fechar() {
		// Closes every Hibernate factory and releases the current multi-tenant connection
		// provider. Tests call it before deleting database files or starting over.
		HibernateUtil.closeAll();
		DmedMultiTenantConnectionProvider.liberarProviderCorrente();
	}

	static void criar(String ni, String nome) {
		// Registers a declaration in MASTER for year 2023 with the given CNPJ and name; every
		// other constructor value is fixed.
		new DmedMasterDAO().salvar(new DmedMasterDominio("2023", "2", ni, nome, "1", "N", ""));
	}

	/**
	 * fazer returns once the constructor has finished, with the dialogs it raised, each answered
	 * by the next entry of respostas.
	 */
	private List<String> iniciar(Object... respostas) throws Exception {
		return new Usuario(respostas).fazer(new Runnable() {
			@Override
			public void run() {
				principal = new PrincipalControlador();
			}
		});
	}

	private PrincipalFrame janela() {
		return principal.getPrincipalVisao();
	}

	private JTable lista() {
		return procurar(janela(), TelaInicialPanel.class).getSelecionarDmedPanel().getTable();
	}

	/** O main da classe noutro processo, na pasta dada. */
	static ProcessBuilder processo(Class<?> classe, File pastaTrabalho, String modo) {
		// Uses the running JVM's java binary. It takes the Surefire test class path when present
		// and otherwise java.class.path, so the child can load the test classes. stdout and stderr
		// both go to saida.txt in the working folder.
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=UTF-8", "-cp",
				System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")), classe.getName(), modo)
				.directory(pastaTrabalho).redirectErrorStream(true).redirectOutput(new File(pastaTrabalho, "saida.txt"));
	}

	/** Roda o processo, confere o código de saída e devolve o que imprimiu. */
	static String rodar(ProcessBuilder pb, int codigoEsperado) throws Exception {
		Process p = pb.start();
		// A child still alive after 120 s is killed and awaited, so exitValue below returns a code
		// instead of throwing.
		if (!p.waitFor(120, TimeUnit.SECONDS)) {
			p.destroyForcibly().waitFor();
		}
		// The output is read from the file the process builder redirected to.
		String texto = FileUtils.readFileToString(pb.redirectOutput().file(), StandardCharsets.UTF_8);
		// The output is the assertion message, so a wrong exit code shows what the child printed.
		assertEquals(texto, codigoEsperado, p.exitValue());
		return texto;
	}

	/** Abre o programa e clica no item de menu, noutro processo. */
	static void clicarNoPrograma(final String menu) throws Exception {
		Dmed.main(new String[0]);
		// Polls every 100 ms until Utils.getPrincipalFrame gives a frame that is showing. Only
		// then is the menu item clicked on the event thread.
		while (Utils.getPrincipalFrame() == null || !Utils.getPrincipalFrame().isShowing()) {
			Thread.sleep(100);
		}
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				item(Utils.getPrincipalFrame(), menu).doClick();
			}
		});
	}

	/** "segunda": abre o programa como o usuário; "sair": com uma declaração, sai pelo menu e confirma. */
	public static void main(String[] args) throws Exception {
		// In segunda mode, OK answers the already-running warning, and the parent expects exit
		// code 1. Any other mode creates a declaration and confirms the exit with Sim, and the
		// parent expects code 0.
		if (args[0].equals("segunda")) {
			new Usuario("OK");
			Dmed.main(new String[0]);
		} else {
			criar(A, "CLINICA ALFA LTDA");
			new Usuario("Sim");
			clicarNoPrograma("Sair do programa");
		}
		// Holds main while the program runs, so the exit code the parent reads comes from the
		// program ending the JVM.
		Thread.sleep(60000);
	}

	@Test
	public void iniciaNaTelaInicialComAsDeclaracoesENovidadesConformeOIni() throws Exception {
		criar(A, "CLINICA ALFA LTDA");
		UtilsIni.setMostrarNovidades(true);
		// The empty answer matches no button, so the highlights dialog is closed with a
		// window-closing event.
		assertEquals(asList("Destaques da Dmed"), iniciar(""));
		assertTrue(janela().isShowing());
		assertEquals(EVisao.LOGORF, janela().getVisaoAtual());
		assertEquals(1, lista().getRowCount());
		// The list shows the CNPJ formatted: 12345678000195 appears as 12.345.678/0001-95.
		assertEquals("12.345.678/0001-95", lista().getValueAt(0, 0));
		assertEquals("CLINICA ALFA LTDA", lista().getValueAt(0, 1));
		assertTrue(item(janela(), "Abrir").isEnabled());
		assertFalse(item(janela(), "Fechar").isEnabled());

		// O link "Nova declaração" abre o assistente; cancelado, nada se cria nem se abre.
		assertEquals(asList("Nova declaração"), new Usuario("Cancelar").fazer(new Runnable() {
			@Override
			public void run() {
				procurar(janela(), TelaInicialPanel.class).getHprlnkCriar().doClick();
			}
		}));
		assertEquals(EVisao.LOGORF, janela().getVisaoAtual());
		// Cancelling the wizard leaves MASTER with the single declaration created above.
		assertEquals(1, new DmedMasterDAO().consultar().size());

		// Sem novidades no DMED.INI, o programa abre sem o diálogo.
		Usuario.fecharJanelas();
		UtilsIni.setMostrarNovidades(false);
		// With the flag off and no answers, startup raises no dialog, so the list is empty.
		assertEquals(Collections.emptyList(), iniciar());

		// Uma segunda cópia, com esta segurando o MASTER, avisa e termina com 1.
		assertTrue(rodar(processo(InicioSaidaTest.class, new File("").getAbsoluteFile(), "segunda"), 1).contains("Diálogo: O programa Dmed 2024 está em execução."));
	}

	@Test
	public void bancosAvulsosSaoRegistradosOuApagados() throws Exception {
		criar(B, "HOSPITAL BETA SA");
		// Closing connections before deleting MASTER.mv.db leaves B's declaration file with no
		// registry entry, which is the stray case the startup looks for.
		fechar();
		File master = new File(UtilsFile.getBancoDir() + "MASTER.mv.db");
		assertTrue(master.delete());
		File avulso = new File(Utils.getCaminhCompletoBancoDeclarante(B, "2023"));
		File estranho = new File(UtilsFile.getBancoDir() + "DMED1.mv.db");
		// A text file named like a database counts as the second file in the question. Once
		// registered, it fails to open, giving the incompatible-database message.
		FileUtils.write(estranho, "nada", StandardCharsets.UTF_8);
		String pergunta = "Existem 2 arquivos de bancos de dados de declaração no diretório de trabalho. Deseja que essas declarações fiquem disponíveis para trabalho?";

		// Sim registers both files, OK answers the failure, and only B's declaration reaches the
		// list.
		assertEquals(asList(pergunta, "O banco de dados é incompatível com esta versão do programa."), iniciar("Sim", "OK"));
		assertEquals(1, lista().getRowCount());
		assertEquals("HOSPITAL BETA SA", lista().getValueAt(0, 1));
		assertTrue(item(janela(), "Abrir").isEnabled());

		// Recusado o registro, o programa oferece apagar os arquivos.
		Usuario.fecharJanelas();
		fechar();
		assertTrue(master.delete());
		// Não declines registration and Sim confirms deletion. Both files are removed, the list is
		// empty and Abrir is disabled.
		assertEquals(asList(pergunta, "Deseja que estes arquivos sejam excluídos?"), iniciar("Não", "Sim"));
		assertFalse(avulso.exists());
		assertFalse(estranho.exists());
		assertEquals(0, lista().getRowCount());
		assertFalse(item(janela(), "Abrir").isEnabled());
	}

	@Test
	public void copiasDeSegurancaSaoAvisadasSoNaPrimeiraVez() throws Exception {
		// A .CMP file in the backup folder, with the backup flag off, triggers a warning naming
		// it. After OK the flag is stored as checked, so the second start shows nothing.
		File copia = new File(UtilsFile.getCaminhoCopSeg(), "teste.CMP");
		FileUtils.write(copia, "copia", StandardCharsets.UTF_8);
		UtilsIni.setBackupChecked(false);
		List<String> vistos = iniciar("OK");
		assertEquals(1, vistos.size());
		assertTrue(vistos.get(0), vistos.get(0).contains("  - teste.CMP de ") && vistos.get(0).contains("Ferramentas / Cópia de "));
		assertTrue(UtilsIni.getBackupChecked());

		Usuario.fecharJanelas();
		assertEquals(Collections.emptyList(), iniciar());
		assertTrue(copia.delete());
	}

	@Test
	public void sairPerguntaESoSaiComADeclaracaoValida() throws Exception {
		criar(A, "CLINICA ALFA LTDA");
		iniciar();
		final JTable lista = lista();
		// Opening the declaration and clearing the name run in one event-thread task, so the exit
		// attempts below find the DeclarantePanel already showing.
		new Usuario().fazer(new Runnable() {
			@Override
			public void run() {
				lista.setRowSelectionInterval(0, 0);
				lista.getActionMap().get("Enter").actionPerformed(null);
				procurar(janela(), DeclarantePanel.class).setNome("");
			}
		});
		Runnable sair = new Runnable() {
			@Override
			public void run() {
				item(janela(), "Sair do programa").doClick();
			}
		};
		// Um campo inválido na tela recusa a saída, com o erro do campo e sem perguntar.
		assertEquals(asList("Nome empresarial não informado."), new Usuario("OK").fazer(sair));
		assertEquals(EVisao.DMED, janela().getVisaoAtual());

		// The name is restored on the event thread before exit is tried again.
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				procurar(janela(), DeclarantePanel.class).setNome("CLINICA ALFA LTDA");
			}
		});
		// Não declines the exit, so the window stays showing.
		assertEquals(asList("Confirma sair do programa?"), new Usuario("Não").fazer(sair));
		assertTrue(janela().isShowing());

		// Confirmada a saída, o processo termina com 0 depois da cópia de segurança automática.
		File outra = pasta.getRoot();
		// The child's INI turns on automatic backup, so a confirmed exit writes
		// copseg/Copsegauto.cmp inside the child's working folder.
		FileUtils.write(new File(outra, "DMED.INI"), "[MostrarNovidades]\nChecked = 0\n[Backup]\nChecked = 1\n[Copia de Seguranca]\nautomatico = 1\n", StandardCharsets.UTF_8);
		assertTrue(rodar(processo(InicioSaidaTest.class, outra, "sair"), 0).contains("Diálogo: Confirma sair do programa?"));
		assertTrue(new File(outra, "copseg/Copsegauto.cmp").isFile());
	}
}

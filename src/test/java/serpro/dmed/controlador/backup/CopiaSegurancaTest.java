/*
 * Exercises the backup features through their dialogs: per-declaration .DBK copies, restoring a
 * deleted declaration, the automatic copy that zips every declaration database, and the rejection
 * of non-backup or altered archives. The class setup builds three declarations with default
 * options in a freshly deleted database folder, each with a different number of holders and
 * payers. The tests share this data and some of them change it: one declaration is deleted and
 * restored, and another is overwritten from the automatic copy. Every controller is posted to the
 * EDT with a boolean flag that flips when its constructor returns; the tests wait on that flag to
 * know the dialog has closed.
 */
package serpro.dmed.controlador.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import serpro.dmed.controlador.Telas;
import serpro.dmed.controlador.backup.automatico.BackupAutomaticoControlador;
import serpro.dmed.controlador.backup.gravar.GravarBackupControlador;
import serpro.dmed.controlador.backup.restaurar.RestaurarBackupControlador;
import serpro.dmed.controlador.principal.Usuario;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.db.h2.DmedMultiTenantConnectionProvider;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;
import serpro.dmed.negocio.dmed.Dmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.dmed.negocio.responsavelpagamento.ResponsavelPagamentoFactory;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.negocio.titularplano.TitularPlanoFactory;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.util.UtilsIni;
import serpro.dmed.visao.backup.gravar.GravarBackupDialog;
import serpro.dmed.visao.backup.restaurar.ETelasRestaurarBackup;
import serpro.dmed.visao.backup.restaurar.RestaurarBackupDialog;
import serpro.dmed.visao.componentes.RegBotoes;

/**
 * J31–J33 como o usuário, em três declarações com titulares e responsáveis de pagamento (a grade as
 * lista por CNPJ, a pasta em outra ordem): cada .DBK leva o banco e a linha da lista da sua
 * declaração; apagada uma, a restauração a registra em MASTER com as linhas; a cópia automática leva
 * o banco inteiro e, restaurada, substitui a que existe depois da pergunta; arquivo que não é cópia e
 * marca alterada são recusados com a mensagem do programa.
 */
public class CopiaSegurancaTest {

	/**
	 * DECLARACOES pairs each CNPJ with its name. The CNPJs start 31, 32 and 33, so sorting by CNPJ
	 * gives the array order, while the names sort differently.
	 */
	private static final String ANO = "2023";
	private static final String[][] DECLARACOES = { { "31222333000199", "ZULU SAUDE LTDA" },
			{ "32444555000119", "ALFA CLINICA SA" }, { "33666777000149", "MEDIO PLANOS LTDA" } };
	/**
	 * Holders take CPFS from the front and payers from the back, so within one declaration no CPF
	 * is used twice in the same role.
	 */
	private static final String[] CPFS = { "31144477751", "32255588854", "33366699957", "34477711190" };
	private static final EOperacao DIG = EOperacao.DIGITACAO;

	/**
	 * Class-level TemporaryFolder: the folders the tests create last for the whole class and are
	 * removed after it.
	 */
	@ClassRule
	public static TemporaryFolder pasta = new TemporaryFolder();

	@BeforeClass
	public static void criarDeclaracoes() throws Exception {
		// The next line deletes the database directory, so the run must happen in a working folder
		// of its own and not beside pom.xml.
		assertFalse("rodar numa pasta de trabalho pr\u00f3pria", new File("pom.xml").exists());
		FileUtils.deleteDirectory(new File(UtilsFile.getBancoDir()));
		// Como na primeira execução (PrincipalControlador): pastas e nomes padrão das cópias.
		UtilsIni.opcoesDefault();
		// For declaration d, i runs from 0 to d+1, giving 2, 3 and 4 holders (and as many payers).
		// Example: d=1 (ALFA) gets 3, the count checked after its restore; d=0 gets 2, the count
		// checked after the automatic copy is restored.
		for (int d = 0; d < DECLARACOES.length; d++) {
			new DmedMasterDAO().salvar(new DmedMasterDominio(ANO, "2", DECLARACOES[d][0], DECLARACOES[d][1], "3", "N", ""));
			// Selects the declaration's database before the inserts, so the rows go into that
			// declaration and not into the previous one.
			HibernateUtil.setEmfDmed(ANO, DECLARACOES[d][0]);
			for (int i = 0; i <= d + 1; i++) {
				ITitularPlano titular = (ITitularPlano) new TitularPlanoFactory().getInstancia(DIG);
				pessoa(titular.getPessoa(), CPFS[i], "TITULAR " + (char) ('A' + i));
				new TitularPlanoDAO(DIG).incluir(titular);
				IResponsavelPagamento pagador = (IResponsavelPagamento) new ResponsavelPagamentoFactory().getInstancia(DIG);
				// Payer i takes CPFS[3 - i]; for d=2, i=0..3 gives holders CPFS 0..3 and payers
				// CPFS 3..0.
				pessoa(pagador.getPessoa(), CPFS[3 - i], "PAGADOR " + (char) ('A' + i));
				new ResponsavelPagamentoDAO(DIG).incluir(pagador);
			}
		}
	}

	@AfterClass
	public static void fechar() throws Exception {
		// Closes any window a test left open before shutting down Hibernate and the provider. The
		// automatic copy lives in the backups folder, outside the temporary folder, so it is
		// deleted explicitly.
		Usuario.fecharJanelas();
		HibernateUtil.closeAll();
		DmedMultiTenantConnectionProvider.liberarProviderCorrente();
		FileUtils.deleteQuietly(new File(UtilsFile.getCaminhoCopSeg(), "Copsegauto.cmp"));
	}

	/**
	 * Fills a person with type "1", the given NI and the given name, shared by holders and payers.
	 */
	private static void pessoa(IPessoa p, String cpf, String nome) {
		p.getInTipo().setConteudo("1");
		p.getNi().setConteudo(cpf);
		p.getNome().setConteudo(nome);
	}

	/** Marca todas as linhas da grade, como os cliques nas caixas. */
	private static void marcarTodas(Container janela) throws Exception {
		// Ticks column 0 in every row of the first JTable found; the data columns read by the
		// assertions are 1 to 3.
		TableModel grade = Telas.achar(janela, JTable.class).getModel();
		Telas.naEdt(() -> {
			for (int i = 0; i < grade.getRowCount(); i++) {
				grade.setValueAt(true, i, 0);
			}
		});
	}

	/** O campo de texto que mostra o texto dado. */
	private static JTextField campo(Container c, String texto) {
		// Depth-first search over nested containers that returns the first JTextField whose text
		// equals the given text, or null.
		for (Component filho : c.getComponents()) {
			JTextField achado = filho instanceof JTextField && texto.equals(((JTextField) filho).getText()) ? (JTextField) filho
					: filho instanceof Container ? campo((Container) filho, texto) : null;
			if (achado != null) {
				return achado;
			}
		}
		return null;
	}

	/** Abre o assistente de restauração (restaurarBackupTratador) e escolhe o arquivo, como o botão Procurar. */
	private static RestaurarBackupDialog restaurar(File copia, boolean[] fechou) throws Exception {
		// Resets the shared flag so that a reused array cannot report an earlier dialog's closing.
		fechou[0] = false;
		// Releases the current provider before each restore, so no connection from earlier steps
		// is left on the database files.
		DmedMultiTenantConnectionProvider.liberarProviderCorrente();
		SwingUtilities.invokeLater(() -> {
			new RestaurarBackupControlador();
			fechou[0] = true;
		});
		RestaurarBackupDialog r = Telas.janela(RestaurarBackupDialog.class);
		// The location field is found by its current text, getLocal(). The path is written into it
		// and Avançar is enabled, as the Procurar button would do after a choice.
		JTextField local = campo(r, r.getLocal());
		Telas.naEdt(() -> {
			local.setText(copia.getPath());
			r.habilitar(RegBotoes.TBAVANCAR);
		});
		return r;
	}

	/** A cópia automática da saída (J33), na pasta padrão das cópias. */
	private static File copiaAutomatica() throws Exception {
		// Runs the automatic backup and waits until the controller returns. It then checks that
		// the temporary Copsegauto_temp.cmp is gone and returns the final Copsegauto.cmp.
		boolean[] fechou = new boolean[1];
		SwingUtilities.invokeLater(() -> {
			new BackupAutomaticoControlador();
			fechou[0] = true;
		});
		Telas.esperar(() -> fechou[0]);
		assertFalse(new File(UtilsFile.getCaminhoCopSeg(), "Copsegauto_temp.cmp").exists());
		return new File(UtilsFile.getCaminhoCopSeg(), "Copsegauto.cmp");
	}

	@Test
	public void copiaDeCadaDeclaracaoERestauracao() throws Exception {
		// Backups are written to the last declaration directory setting, so pointing it at a new
		// temporary folder makes the .DBK files land there; the setting is stored with a trailing
		// separator.
		File destino = pasta.newFolder("dbk");
		UtilsIni.setUltimoDiretorioDeclaracao(destino.getPath() + File.separator);
		boolean[] fechou = new boolean[1];
		SwingUtilities.invokeLater(() -> {
			new GravarBackupControlador();
			fechou[0] = true;
		});
		GravarBackupDialog g = Telas.janela(GravarBackupDialog.class);
		// Chooses the per-declaration option by its button text.
		Telas.naEdt(Usuario.botao(g, "C\u00f3pia de seguran\u00e7a de uma declara\u00e7\u00e3o")::doClick);
		marcarTodas(g);
		// Avançar starts the backup; the message panel appears when it ends, and its label carries
		// the success text.
		Telas.naEdt(g.getBtnAvancar()::doClick);
		Telas.esperar(() -> g.getPnlMensagem().isVisible());
		assertEquals("C\u00f3pia de seguran\u00e7a efetuada com sucesso.", g.getLblMensagem().getText());
		Telas.naEdt(g::fechar);
		Telas.esperar(() -> fechou[0]);

		// Cada .DBK leva o banco e a linha CNPJ;nome;ano da sua declaração, qualquer que seja a ordem da pasta.
		for (String[] d : DECLARACOES) {
			// Each .DBK is named after the database name for the year and CNPJ. It must hold that
			// database's .mv.db entry and a dmeds.lst with exactly one newline-terminated line,
			// e.g. "32444555000119;ALFA CLINICA SA;2023;\n" for ALFA.
			String banco = HibernateUtil.getNomeBanco(ANO, d[0]);
			try (ZipFile zip = new ZipFile(new File(destino, banco + ".DBK"))) {
				assertNotNull(zip.getEntry(banco + ".mv.db"));
				assertEquals(d[0] + ";" + d[1] + ";" + ANO + ";\n", IOUtils.toString(zip.getInputStream(zip.getEntry("dmeds.lst")), StandardCharsets.UTF_8));
			}
		}

		// Apagada como em ExcluirDmedControlador, a declaração volta pela sua cópia.
		String[] alfa = DECLARACOES[1];
		// Deletes ALFA the way the delete screen does: release the provider, remove the MASTER row
		// by its id, then delete the database file.
		DmedMultiTenantConnectionProvider.liberarProviderCorrente();
		IDmed dmed = new Dmed();
		dmed.getId().setConteudo(new DmedMasterDAO().findByNiAnoCalendario("2", alfa[0], ANO).getId());
		new DmedMasterDAO().apagar(dmed);
		Utils.deletarBancoDeclarante(alfa[0], ANO);

		// The restore list shows one row, with the CNPJ masked as 32.444.555/0001-19 and the name
		// and year in columns 1 to 3.
		RestaurarBackupDialog r = restaurar(new File(destino, HibernateUtil.getNomeBanco(ANO, alfa[0]) + ".DBK"), fechou);
		Telas.naEdt(r.getBtnAvancar()::doClick);
		JTable lista = Telas.achar(r, JTable.class);
		assertEquals(1, lista.getRowCount());
		assertEquals(Arrays.asList("32.444.555/0001-19", alfa[1], ANO), Arrays.asList(lista.getValueAt(0, 1), lista.getValueAt(0, 2), lista.getValueAt(0, 3)));
		marcarTodas(r);
		Telas.naEdt(r.getBtnAvancar()::doClick);
		// Concluir is clicked only once the wizard reaches its conclusion screen.
		Telas.esperar(() -> r.getTelaAtual() == ETelasRestaurarBackup.etgbConclusao);
		Telas.naEdt(r.getBtnConcluir()::doClick);
		Telas.esperar(() -> fechou[0]);

		// MASTER has ALFA again with its name, and its restored database holds the 3 holders and 3
		// payers from setup.
		DmedMasterDominio master = new DmedMasterDAO().findByNiAnoCalendario("2", alfa[0], ANO);
		assertEquals(alfa[1], master.getNomeDeclarante());
		HibernateUtil.setEmfDmed(ANO, alfa[0]);
		assertEquals(3, new TitularPlanoDAO(DIG).totalRegistros());
		assertEquals(3, new ResponsavelPagamentoDAO(DIG).totalRegistros());
	}

	@Test
	public void canceladaNaPrimeiraDeclaracaoNaoMexeNasCopiasDasOutras() throws Exception {
		// Pre-creates all three .DBK files with known text, so the backup must ask before
		// overwriting the first one.
		File destino = pasta.newFolder("cancelada");
		UtilsIni.setUltimoDiretorioDeclaracao(destino.getPath() + File.separator);
		File[] copias = new File[DECLARACOES.length];
		for (int d = 0; d < DECLARACOES.length; d++) {
			copias[d] = new File(destino, HibernateUtil.getNomeBanco(ANO, DECLARACOES[d][0]) + ".DBK");
			FileUtils.write(copias[d], "c\u00f3pia anterior", StandardCharsets.UTF_8);
		}
		boolean[] fechou = new boolean[1];
		SwingUtilities.invokeLater(() -> {
			new GravarBackupControlador();
			fechou[0] = true;
		});
		GravarBackupDialog g = Telas.janela(GravarBackupDialog.class);
		Telas.naEdt(Usuario.botao(g, "C\u00f3pia de seguran\u00e7a de uma declara\u00e7\u00e3o")::doClick);
		marcarTodas(g);
		Telas.naEdt(g.getBtnAvancar()::doClick);
		// Com a pergunta da primeira cópia aberta, a marca que cancelarTratador liga; depois, Sim.
		// Cancelada, a gravação termina sem perguntar pelas cópias das outras.
		Telas.janela(JDialog.class);
		Backup.setCancelado(true);
		assertEquals("O arquivo " + copias[0].getName() + " j\u00e1 existe no local indicado. Deseja sobrescrev\u00ea-lo?", Telas.responderMensagem());
		Telas.esperar(() -> g.getPnlMensagem().isVisible());
		Telas.naEdt(g::fechar);
		Telas.esperar(() -> fechou[0]);
		// After Sim with cancellation set, no file remains for the first declaration, and the
		// others keep their earlier text.
		assertFalse(copias[0].exists());
		for (int d = 1; d < copias.length; d++) {
			assertEquals("c\u00f3pia anterior", FileUtils.readFileToString(copias[d], StandardCharsets.UTF_8));
		}
	}

	@Test
	public void copiaAutomaticaLevaOBancoInteiroESubstituiAQueExiste() throws Exception {
		// The automatic copy is a zip whose comment is checked; its dmeds.lst lists the three
		// declarations.
		File copia = copiaAutomatica();
		try (ZipFile zip = new ZipFile(copia)) {
			assertEquals("BACKUP DMED ANO 2024", zip.getComment());
			List<String> lista = IOUtils.readLines(zip.getInputStream(zip.getEntry("dmeds.lst")), StandardCharsets.UTF_8);
			// Sorted lines fall in CNPJ order 31…, 32…, 33…, which matches DECLARACOES, so index d
			// compares the right line.
			Collections.sort(lista);
			assertEquals(3, lista.size());
			for (int d = 0; d < DECLARACOES.length; d++) {
				assertEquals(DECLARACOES[d][0] + ";" + DECLARACOES[d][1] + ";" + ANO + ";", lista.get(d));
				assertNotNull(zip.getEntry(HibernateUtil.getNomeBanco(ANO, DECLARACOES[d][0]) + ".mv.db"));
			}
			// Four entries in all: the three .mv.db databases plus dmeds.lst.
			assertEquals(4, zip.size());
		}

		// Restaurada sobre a declaração que existe, a cópia pergunta pelo CNPJ e ano dela e a substitui.
		boolean[] fechou = new boolean[1];
		RestaurarBackupDialog r = restaurar(copia, fechou);
		Telas.naEdt(r.getBtnAvancar()::doClick);
		TableModel grade = Telas.achar(r, JTable.class).getModel();
		// Only row 0 is ticked; the confirmation message below shows it is CNPJ
		// 31.222.333/0001-99.
		Telas.naEdt(() -> grade.setValueAt(true, 0, 0));
		// Posted instead of run with naEdt, because the click opens a question that
		// responderMensagem must answer while the click is still running.
		SwingUtilities.invokeLater(r.getBtnAvancar()::doClick);
		assertEquals("J\u00e1 existe declara\u00e7\u00e3o para o CNPJ 31.222.333/0001-99 no ano-calend\u00e1rio 2023. Deseja sobrescrev\u00ea-la?",
				Telas.responderMensagem());
		Telas.esperar(() -> r.getTelaAtual() == ETelasRestaurarBackup.etgbConclusao);
		Telas.naEdt(r.getBtnConcluir()::doClick);
		Telas.esperar(() -> fechou[0]);
		// Declaration 0 had 2 holders at setup, and the restored database still has 2.
		HibernateUtil.setEmfDmed(ANO, DECLARACOES[0][0]);
		assertEquals(2, new TitularPlanoDAO(DIG).totalRegistros());
	}

	@Test
	public void arquivoQueNaoECopiaEMarcaAlteradaSaoRecusados() throws Exception {
		// A text file with the .cmp extension is not a zip; Avançar is posted because the error
		// box opens during the click.
		File falsa = pasta.newFile("falsa.cmp");
		FileUtils.write(falsa, "n\u00e3o \u00e9 zip", StandardCharsets.UTF_8);
		boolean[] fechou = new boolean[1];
		RestaurarBackupDialog r = restaurar(falsa, fechou);
		SwingUtilities.invokeLater(r.getBtnAvancar()::doClick);
		assertEquals("O arquivo informado n\u00e3o existe ou \u00e9 inv\u00e1lido.", Telas.responderMensagem());
		Telas.naEdt(r.getBtnCancelar()::doClick);
		Telas.esperar(() -> fechou[0]);

		// A mesma cópia com a marca de um banco trocada: nada é restaurado.
		File alterada = pasta.newFile("alterada.cmp");
		// Rewrites the automatic copy entry by entry with the same names and contents. Every entry
		// that had an extra field gets a fixed, different byte string instead; entries without one
		// keep none.
		try (ZipFile zip = new ZipFile(copiaAutomatica()); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(alterada))) {
			for (ZipEntry e : Collections.list(zip.entries())) {
				ZipEntry nova = new ZipEntry(e.getName());
				nova.setExtra(e.getExtra() == null ? null : "DM\r\000208KAKDJ10200".getBytes());
				out.putNextEntry(nova);
				IOUtils.copy(zip.getInputStream(e), out);
			}
		}
		// CRC32 of declaration 0's database file before the attempt; an equal value afterwards
		// shows that nothing was written over it.
		long antes = FileUtils.checksumCRC32(new File(UtilsFile.getCaminhoArquivoBanco(DECLARACOES[0][0], ANO)));
		RestaurarBackupDialog r2 = restaurar(alterada, fechou);
		Telas.naEdt(r2.getBtnAvancar()::doClick);
		marcarTodas(r2);
		// Posted for the same reason as above: the error message opens during the click and is
		// answered by responderMensagem.
		SwingUtilities.invokeLater(r2.getBtnAvancar()::doClick);
		assertEquals("Arquivo de Backup corrompido", Telas.responderMensagem());
		Telas.naEdt(r2::fechar);
		Telas.esperar(() -> fechou[0]);
		assertEquals(antes, FileUtils.checksumCRC32(new File(UtilsFile.getCaminhoArquivoBanco(DECLARACOES[0][0], ANO))));
	}
}

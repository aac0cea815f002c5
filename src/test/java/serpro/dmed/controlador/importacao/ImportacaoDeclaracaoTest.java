/*
 * Drives the import wizard end to end as a user would, then checks the declaration database and
 * the import log it leaves. The @BeforeClass step writes a fifteen-line file and opens
 * AssistenteImportacaoDialog on the EDT through ImportarDmedControlador. It then picks the file,
 * waits for the CNPJ to show, clicks Avançar, waits for the counters screen and closes the dialog,
 * after which the controller lands in a shared one-element array. The tests read the database
 * after HibernateUtil.setEmfDmed(ANO, NI) selects it, re-import the same static file to check
 * refusal, open fresh wizards with their own arrays for altered files, or call ImportaDmed
 * directly.
 */
package serpro.dmed.controlador.importacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import serpro.dmed.controlador.Telas;
import serpro.dmed.controlador.principal.PrincipalControlador;
import serpro.dmed.controlador.principal.Usuario;
import serpro.dmed.dao.beneficiario.BeneficiarioDAO;
import serpro.dmed.dao.dependende.DependenteDAO;
import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dao.reembolsodependente.ReembolsoDependenteDAO;
import serpro.dmed.dao.reembolsotitular.ReembolsoTitularDAO;
import serpro.dmed.dao.responsavel.ResponsavelPreenchimentoDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.db.h2.DmedMultiTenantConnectionProvider;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.importacao.ImportaDmed;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.util.UtilsIni;
import serpro.dmed.util.gerador.DeclaracaoBuilder;
import serpro.dmed.visao.importacao.AssistenteImportacaoDialog;
import serpro.dmed.visao.principal.IPrincipalVisao.EVisao;
import serpro.dmed.visao.principal.PrincipalFrame;

/**
 * J10 conduzido como o usuário (AssistenteImportacaoDialog, ImportarDmedControlador, ImportaDmed):
 * escolher o arquivo, avançar; cada registro aceito fica no banco da declaração, o TOP de CPF
 * errado e o aviso do DDD inválido ficam no log. A mesma declaração de novo é recusada com a
 * mensagem do programa; um arquivo recusado por inteiro não cria declaração (PrincipalControlador
 * só abre a que existe) e, cancelado o assistente, nenhuma se abre; o arquivo de util/gerador é
 * importável.
 */
public class ImportacaoDeclaracaoTest {

	/**
	 * CNPJ written in the DECPJ record; the database is later selected by it with ANO, and the
	 * rejected-file test swaps every occurrence of it.
	 */
	private static final String NI = "22333444000181";
	private static final String ANO = "2023";
	/**
	 * Every DAO here that takes an operation mode is opened with this one.
	 */
	private static final EOperacao DIG = EOperacao.DIGITACAO;
	private static final List<String> REGISTROS = Arrays.asList("DMED|2024|2023|N|||",
			"RESPO|52998224725|ANA SOUZA|01|33334444|||ana@exemplo.com.br|",
			"DECPJ|" + NI + "|CLINICA DELTA LTDA|3|||52998224725|N||N|",
			"OPPAS|", "TOP|11144477735|BIA LIMA|150000|", "RTOP|11222333000181|CLINICA ALFA LTDA|20000|1000|",
			"DTOP|39053344705|19500120|MARIA LIMA|03|30000|", "RDTOP|11222333000181|CLINICA ALFA LTDA|12000|1000|",
			"TOP|11144477736|CPF ERRADO|10000|", "TOP|52998224725|ANA SOUZA|90000|",
			"PSS|", "RPPSS|11144477735|BIA LIMA|50000|", "BRPPSS|39053344705|19500120|MARIA LIMA|20000|",
			"RPPSS|52998224725|ANA SOUZA|40000|", "FIMDMED|");

	/**
	 * Shared by every test and removed after the class, so the file written during setup is still
	 * there for the duplicate-import test.
	 */
	@ClassRule
	public static TemporaryFolder pasta = new TemporaryFolder();
	/**
	 * The file imported during setup, chosen again to provoke the duplicate refusal.
	 */
	private static File arquivo;
	/**
	 * Kept after it is closed, because the counters are read from it later.
	 */
	private static AssistenteImportacaoDialog tela;
	/**
	 * A one-element array so the lambda run on the EDT can hand the controller back; it stays null
	 * until the constructor has returned.
	 */
	private static ImportarDmedControlador[] controlador = new ImportarDmedControlador[1];

	@BeforeClass
	public static void importar() throws Exception {
		// The next line deletes the database directory, so the run must not happen in the project
		// folder.
		assertFalse("rodar numa pasta de trabalho pr\u00f3pria", new File("pom.xml").exists());
		// Starts with no database at all, so the import has to create both the master record and
		// the declaration database.
		FileUtils.deleteDirectory(new File(UtilsFile.getBancoDir()));
		arquivo = escrever("delta.txt", REGISTROS);
		tela = abrir(controlador);
		escolher(tela, arquivo);
		// The formatted CNPJ appears only after the chosen file has been read, so Avançar is not
		// clicked on a half-loaded wizard.
		Telas.esperar(() -> "22.333.444/0001-81".equals(tela.getNrNi()));
		Telas.naEdt(tela.getBtnAvancar()::doClick);
		// Index 1 is the second screen, where the per-record counters are shown.
		Telas.esperar(() -> tela.indiceTelaAtual() == 1);
		// Concluir fecha o assistente antes do relatório de erros (este é de outro trabalho).
		Telas.naEdt(tela::fechar);
		// The controller reference appears only after the dialog has closed, so the tests can use
		// controlador[0] safely from here on.
		Telas.esperar(() -> controlador[0] != null);
	}

	@AfterClass
	public static void fechar() {
		// Closes the factories and the connection provider this class opened, so the next class
		// starts with none open.
		HibernateUtil.closeAll();
		DmedMultiTenantConnectionProvider.liberarProviderCorrente();
	}

	/** Abre o assistente na EDT como importarDmedTratador; o controlador chega quando ele fecha. */
	private static AssistenteImportacaoDialog abrir(ImportarDmedControlador[] c) throws Exception {
		// The whole construction runs inside invokeLater, and the array is filled only when the
		// constructor returns. For that reason every caller waits for c[0] instead of using it
		// right away.
		SwingUtilities.invokeLater(() -> c[0] = new ImportarDmedControlador(new AssistenteImportacaoDialog(), new ImportaDmed()));
		// Finds the wizard window that the queued construction has opened.
		return Telas.janela(AssistenteImportacaoDialog.class);
	}

	/** Como o botão de procurar depois do JFileChooser. */
	private static void escolher(AssistenteImportacaoDialog t, File f) {
		// The path is set before the after-choice listener runs, because the listener reads it;
		// the listener receives a null event.
		SwingUtilities.invokeLater(() -> {
			t.setNomeArquivoImportar(f.getPath());
			t.getAfterEscolherArquivo().actionPerformed(null);
		});
	}

	/**
	 * Written with the platform's default encoding and line separator.
	 */
	private static File escrever(String nome, List<String> linhas) throws Exception {
		File f = pasta.newFile(nome);
		FileUtils.writeLines(f, linhas);
		return f;
	}

	/**
	 * The log is named after the imported file's base name: "delta" gives getLogDir() +
	 * "delta.log".
	 */
	private static String log(String nome) throws Exception {
		return FileUtils.readFileToString(new File(UtilsFile.getLogDir() + nome + ".log"), Charset.defaultCharset());
	}

	@Test
	public void cadaRegistroNoBancoERejeitadoNoLog() throws Exception {
		// The counters are listed in this order: TOP, RTOP, DTOP, RDTOP, RPPSS, BRPPSS, rejected,
		// warnings. Three TOP records minus the rejected one gives 2, and the single warning comes
		// from the DDD.
		assertTrue(controlador[0].isImportouArquivo());
		assertEquals(Arrays.asList("2", "1", "1", "1", "2", "1", "1", "1"), Arrays.asList(tela.getQtdeTop(), tela.getQtRtop(), tela.getQtdeDtop(),
				tela.getQtdeRdTop(), tela.getQtdeRppss(), tela.getQtdeBrppss(), tela.getQtdeRecusados(), tela.getQtdeAvisos()));
		// The master database lists the imported declarant.
		assertEquals(NI, new DmedMasterDAO().consultar().get(0).getDeclarante().getNi().asString());

		// Must come before any declaration DAO, because it points persistence at the database for
		// 2023 and this CNPJ.
		HibernateUtil.setEmfDmed(ANO, NI);
		assertEquals("CLINICA DELTA LTDA", new DmedDAO(DIG).consultar().getDeclarante().getNome().asString());
		assertEquals("ana@exemplo.com.br", new ResponsavelPreenchimentoDAO(DIG).consultar().getEmail().asString());
		TitularPlanoDAO titulares = new TitularPlanoDAO(DIG);
		assertEquals(2, titulares.totalRegistros());
		// The rejected holder was never stored.
		assertNull(titulares.buscarPorCpf("11144477736"));
		ITitularPlano bia = titulares.buscarPorCpf("11144477735");
		// Amounts are kept in cents exactly as written in the file: 150000 in the TOP record reads
		// back as 150000.
		assertEquals(150000L, bia.getValorGastoAnual().getConteudo().longValue());
		assertEquals(20000L, new ReembolsoTitularDAO(DIG).buscarPorIdTitular(bia.getId().asInteger()).get(0).getValorAtual().getConteudo().longValue());
		IDependente maria = new DependenteDAO(DIG).buscarPorIdTitular(bia.getId().asInteger()).get(0);
		assertEquals("MARIA LIMA", maria.getPessoa().getNome().asString());
		assertEquals(1, new ReembolsoDependenteDAO(DIG).buscarPorIdDependente(maria.getId().asInteger()).size());
		ResponsavelPagamentoDAO responsaveis = new ResponsavelPagamentoDAO(DIG);
		// Two RPPSS records give two payers; the one BRPPSS is attached to the first payer.
		assertEquals(2, responsaveis.totalRegistros());
		assertEquals(1, new BeneficiarioDAO(DIG).buscarPorIdResponsavel(responsaveis.buscarPorCpf("11144477735").getId().asInteger()).size());

		String log = log("delta");
		// Line numbers count every file line, header included, so the ninth line is the TOP with
		// the wrong CPF.
		assertTrue(log, log.contains("Linha: 9|Registro: TOP|Campo: 2|Valor: 11144477736|Erro: N"));
		// The DDD problem is only a warning, so RESPO was still stored, as the e-mail check above
		// shows.
		assertTrue(log, log.contains("Linha: 2|Registro: RESPO|Campo: 4|Valor: 01|Aviso: DDD inv"));
	}

	@Test
	public void escNoutraJanelaDepoisDoAssistenteFechado() throws Exception {
		// O assistente já fechou: o ESC de outra janela chega a ela e não a ele.
		JTextField campo = new JTextField();
		// An array so the anonymous listener can set the flag.
		boolean[] recebeu = new boolean[1];
		campo.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				recebeu[0] = true;
			}
		});
		JFrame janela = new JFrame();
		janela.add(campo);
		Telas.naEdt(() -> {
			janela.pack();
			janela.setVisible(true);
			// dispatchEvent calls the field's listeners directly, so the flag is set before
			// dispose. The assertion below relies on Telas.naEdt returning only after this block
			// has run.
			campo.dispatchEvent(new KeyEvent(campo, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
			janela.dispose();
		});
		assertTrue(recebeu[0]);
	}

	@Test
	public void mesmaDeclaracaoDeNovoERecusada() throws Exception {
		ImportarDmedControlador[] c = new ImportarDmedControlador[1];
		// Choosing the file already imported during setup is enough to bring up the refusal;
		// Avançar is never clicked.
		escolher(abrir(c), arquivo);
		// responderMensagem returns the text of the message box that appears.
		assertEquals("J\u00e1 existe declara\u00e7\u00e3o para o CNPJ 22.333.444/0001-81 no ano-calend\u00e1rio 2023. Antes de importar utilize a op\u00e7\u00e3o Excluir no menu Declara\u00e7\u00e3o.",
				Telas.responderMensagem());
		Telas.esperar(() -> c[0] != null);
		assertFalse(c[0].isImportouArquivo());
		HibernateUtil.setEmfDmed(ANO, NI);
		// The refused attempt left the earlier import untouched, with still two holders.
		assertEquals(2, new TitularPlanoDAO(DIG).totalRegistros());
	}

	@Test
	public void arquivoRecusadoPorInteiroNaoCriaDeclaracao() throws Exception {
		// A different CNPJ that is rejected as the declarant's, which makes the DECPJ record fail.
		String niErrado = "33444555000182";
		ImportarDmedControlador[] c = new ImportarDmedControlador[1];
		AssistenteImportacaoDialog t = abrir(c);
		// The lines are joined, the CNPJ is replaced, and the text is split back. NI appears only
		// in DECPJ, so only that record changes.
		escolher(t, escrever("errado.txt", Arrays.asList(String.join("\n", REGISTROS).replace(NI, niErrado).split("\n"))));
		// Here the second screen is reached without clicking Avançar.
		Telas.esperar(() -> t.indiceTelaAtual() == 1);
		// With the declarant refused, one record is counted as rejected and no TOP is imported.
		assertEquals("1", t.getQtdeRecusados());
		assertEquals("0", t.getQtdeTop());
		Telas.naEdt(t::fechar);
		Telas.esperar(() -> c[0] != null);
		// No database file exists for the wrong CNPJ and year.
		assertFalse(HibernateUtil.bancoExisteFisicamente(ANO, niErrado));
		assertTrue(log("errado").contains("|Registro: DECPJ|Campo: 2|Valor: " + niErrado + "|Erro:  CNPJ do declarante inv"));
	}

	@Test
	public void analiseRecusadaDeixaCancelar() throws Exception {
		ImportarDmedControlador[] c = new ImportarDmedControlador[1];
		AssistenteImportacaoDialog t = abrir(c);
		// Only the header, RESPO and DECPJ, with the declarant switched to 11222333000181, which
		// shows as 11.222.333/0001-81.
		File f = escrever("trocado.txt", Arrays.asList(REGISTROS.get(0), REGISTROS.get(1), REGISTROS.get(2).replace(NI, "11222333000181")));
		escolher(t, f);
		Telas.esperar(() -> "11.222.333/0001-81".equals(t.getNrNi()));
		// O arquivo muda antes de Avançar: a análise o recusa por inteiro e Cancelar volta a fechar.
		FileUtils.writeLines(f, Arrays.asList("ARQUIVO QUALQUER"));
		Telas.naEdt(t.getBtnAvancar()::doClick);
		// The message text is compared exactly, including its leading and trailing spaces.
		assertEquals(" O arquivo n\u00e3o obedece a especifica\u00e7\u00e3o de leiaute definido pela RFB. Arquivo n\u00e3o importado. ", Telas.responderMensagem());
		Telas.naEdt(t.getBtnCancelar()::doClick);
		Telas.esperar(() -> c[0] != null);
		// After the failed analysis, Cancelar still closes the wizard, and nothing is imported.
		assertFalse(c[0].isImportouArquivo());
	}

	@Test
	public void canceladoNaoAbreOutraDeclaracao() throws Exception {
		// Both INI options are set before the main window is built here.
		UtilsIni.setMostrarNovidades(false);
		UtilsIni.setBackupChecked(true);
		PrincipalControlador[] principal = new PrincipalControlador[1];
		// The main controller is created inside Usuario.fazer, which deals with any dialogs it
		// opens.
		new Usuario().fazer(() -> principal[0] = new PrincipalControlador());
		PrincipalFrame janela = principal[0].getPrincipalVisao();
		// The label given to Usuario is the answer to the wizard opened by the menu item.
		new Usuario("Cancelar").fazer(() -> Usuario.item(janela, "Importar dados...").doClick());
		// LOGORF means the main window stayed without an open declaration.
		assertEquals(EVisao.LOGORF, janela.getVisaoAtual());
		Usuario.fecharJanelas();
	}

	@Test
	public void arquivoDoGeradorEImportado() throws Exception {
		String ni = "55566677000183";
		String gerado = pasta.getRoot() + "/gerado.DEC";
		// Built for 2024, the first year in the header, while the database below is found with ANO
		// 2023. The asserts expect two holders, two dependents and two payers from these counts.
		DeclaracaoBuilder.getInstance().comNiDeclarante(ni).comAno(2024).comPlanoSaude(2, 2, 1, 1).comServicoSaude(2, 2).gerar(gerado);
		ImportaDmed importa = new ImportaDmed();
		// Each of the three phases runs in turn on the same ImportaDmed, in this order.
		for (String acao : new String[] { "C", "A", "I" }) {
			importa.importar(gerado, pasta.getRoot() + "/gerado.log", acao);
		}
		assertEquals(0, importa.getTotalRegistrosRecusados());
		HibernateUtil.setEmfDmed(ANO, ni);
		assertEquals(2, new TitularPlanoDAO(DIG).totalRegistros());
		assertEquals(2, new DependenteDAO(DIG).totalRegistros());
		assertEquals(2, new ResponsavelPagamentoDAO(DIG).totalRegistros());
	}
}

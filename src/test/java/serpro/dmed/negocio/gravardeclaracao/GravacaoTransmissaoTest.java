/*
 * Runs an imported declaration from a text file through to its recorded submission and receipt. A
 * static setup wipes the database folder, writes the layout records and imports them. The tests
 * then record the .DEC file, transmit it, validate the receipt, and check that edits to either
 * file are detected. Each test opens the shared database through HibernateUtil.setEmfDmed, and the
 * @AfterClass hook closes it. The console test closes it first so that a separate JVM can open the
 * same database file. REGISTROS is both the import input and the expected start of every recorded
 * file.
 */
package serpro.dmed.negocio.gravardeclaracao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import serpro.dmed.dao.declaracaogravada.DeclaracaoGravadaDao;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.db.h2.DmedMultiTenantConnectionProvider;
import serpro.dmed.negocio.importacao.ImportaDmed;
import serpro.dmed.negocio.importacao.ResultadoImportacao;
import serpro.dmed.negocio.recibo.ComplementoRecibo;
import serpro.dmed.negocio.recibo.DadosDeclaracao;
import serpro.dmed.negocio.transmissao.TransmitirDeclaracaoParaRFB;
import serpro.dmed.util.UtilsFile;

/**
 * Uma declaração importada (titulares, dependentes, reembolsos, responsáveis e beneficiário) é gravada
 * com o envelope (J25 e, pelo console, J4), transmitida ao substituto do Receitanet (J26), e o recibo
 * é listado e aceito (J27); adulterada depois, a declaração é recusada.
 */
public class GravacaoTransmissaoTest {

	/**
	 * Declarant CNPJ; it selects the database through setEmfDmed and is part of the recorded file
	 * name checked by the console test.
	 */
	private static final String NI = "99887766000105";
	/**
	 * Layout records in file order; conferirArquivo expects these exact lines at the top of every
	 * recorded file, so editing one changes both the import and that check.
	 */
	private static final List<String> REGISTROS = Arrays.asList("Dmed|2024|2023|N|||",
			"RESPO|12345678143|JOSE DA SILVA|61|33334444|||resp@exemplo.com.br|",
			"DECPJ|" + NI + "|CLINICA E OPERADORA TESTE LTDA|3|123456|1234567|23456789254|N||S|",
			"OPPAS|", "TOP|34567890337|MARIA TITULAR|150000|", "RTOP|44555666000181|HOSPITAL PRESTADOR SA|20000|5000|",
			"DTOP|45678901400|20100315|PEDRO DEPENDENTE|04|80000|", "RDTOP|56789012575|DR MEDICO|12000|0|",
			"DTOP|67890123620|19800520|ANA CONJUGE|03|90000|", "TOP|78901234777|CARLOS TITULAR|230000|",
			"PSS|", "RPPSS|24681357928|ROBERTO PAGADOR|450000|", "BRPPSS|13579246828|20050810|JOAO BENEFICIARIO|100000|",
			"RPPSS|90123456932|FERNANDA PAGADORA|300000|", "FIMDmed|");

	/**
	 * Class-wide folder, because the static import writes into it and both tests reuse it.
	 */
	@ClassRule
	public static TemporaryFolder pasta = new TemporaryFolder();

	@BeforeClass
	public static void importar() throws Exception {
		// Starts from an empty database folder so data left by an earlier run cannot make the
		// declaration already exist.
		FileUtils.deleteDirectory(new File(UtilsFile.getBancoDir()));
		File txt = pasta.newFile("dmed.txt");
		String log = pasta.getRoot() + "/dmed.log";
		// ISO-8859-1 with CRLF line ends, the same encoding used to read the recorded file back.
		FileUtils.writeLines(txt, "ISO-8859-1", REGISTROS, "\r\n");
		ImportaDmed importa = new ImportaDmed();
		// The database must hold no declaration for this CNPJ and year before importing.
		assertFalse(importa.jaExisteDeclaracaoCnpjAno(txt.getPath(), log));
		// The three import actions run in this order on the same file; the result is checked only
		// after the last.
		for (String acao : new String[] { "C", "A", "I" }) {
			importa.importar(txt.getPath(), log, acao);
		}
		assertEquals(ResultadoImportacao.SUCESSO, importa.getResultadoImportacao());
		// A conferência do arquivo gravado (ArquivoGravado) aceita o RESPO sem ramal: é só aviso.
		ArquivoGravado conferido = new ArquivoGravado(txt.getPath());
		conferido.validaInicioDmed();
		assertNull(conferido.getErroGravacao());
	}

	@AfterClass
	public static void fechar() {
		// Closing the factories and releasing the connection provider frees the database file for
		// other classes and processes.
		HibernateUtil.closeAll();
		DmedMultiTenantConnectionProvider.liberarProviderCorrente();
	}

	/** O .DEC tem cada registro do leiaute e, no fim, o envelope. */
	private static List<String> conferirArquivo(File dec) throws Exception {
		List<String> linhas = FileUtils.readLines(dec, "ISO-8859-1");
		// Only the first lines are compared, so the envelope appended after them does not disturb
		// this check.
		assertEquals(REGISTROS, linhas.subList(0, REGISTROS.size()));
		assertTrue(linhas.get(REGISTROS.size()).startsWith("<receitanet "));
		assertEquals("</receitanet>", linhas.get(linhas.size() - 1));
		return linhas;
	}

	@Test
	public void gravaTransmiteEAceitaORecibo() throws Exception {
		// Points persistence at this year's and CNPJ's database before any recording or DAO call.
		HibernateUtil.setEmfDmed("2023", NI);
		GravarDeclaracaoParaEntregaRFB gravar = new GravarDeclaracaoParaEntregaRFB(null);
		// The UF chosen here appears in the envelope as its two-letter code, as the check on the
		// next lines expects.
		gravar.getUf().setConteudo("DF - Distrito Federal");
		gravar.setLocalGravacao(pasta.newFolder("gravadas").getPath());
		assertTrue(gravar.gravaArquivoDeclaracao());
		File dec = new File(gravar.getNomeArquivoDec());
		assertTrue(conferirArquivo(dec).contains("<uf valor=\"DF\"/>"));
		// Before transmission the recorded file is the only declaration waiting in its folder.
		assertEquals(1, new TransmitirDeclaracaoParaRFB().recuperarDeclGravadasParaTransmissao(dec.getParent()).size());

		// "Transmitir agora": o substituto grava o .REC, e a declaração sai da lista a transmitir.
		assertTrue(gravar.getMsgErro(), gravar.transmitirDeclGravada(null, false, false));
		assertEquals(0, gravar.getCodErro());
		assertTrue(new TransmitirDeclaracaoParaRFB().recuperarDeclGravadasParaTransmissao(dec.getParent()).isEmpty());
		// After transmission exactly one receipt is listed for that folder.
		assertEquals(1, new DeclaracaoGravadaDao().listarRecibos(dec.getParent()).size());

		ComplementoRecibo recibo = new ComplementoRecibo();
		assertTrue(recibo.getMensagemRetornoValidacao(), recibo.validarArquivoRecebido(gravar.getNomeArquivoRec()));
		DadosDeclaracao dados = recibo.getDadosDeclaracao();
		// Counts read back from the receipt: two TOP holders, two DTOP dependents, one RTOP plus
		// one RDTOP reimbursement, two RPPSS payers and one BRPPSS beneficiary.
		assertEquals(Arrays.asList(2, 2, 2, 2, 1), Arrays.asList(dados.getQuantidadeTitular(), dados.getQuantidadeDependente(),
				dados.getQuantidadeReembolsos(), dados.getQuantidadeResponsavel(), dados.getQuantidadeBeneficiario()));
		// Two digits, four more dot-separated pairs, a hyphen and two final digits.
		assertTrue(recibo.getDadosRecibo().getNumeroRecibo().matches("\\d\\d(\\.\\d\\d){4}-\\d\\d"));
		// Entregue depois do prazo (29/02/2024): o recibo traz a multa por atraso, R$ 5.000,00 por mês ou fração.
		assertEquals("29/02/2024", recibo.getDadosRecibo().getDadosMulta().getDataFinalEntrega().getConteudoFormatado());
		// The fine is in cents: months times 500000, so three months would give 1500000.
		assertEquals(Long.parseLong(recibo.getDadosRecibo().getDadosMulta().getNumMesesMulta().trim()) * 500000L,
				recibo.getDadosRecibo().getDadosMulta().getValorMulta().getConteudo().longValue());

		// Alterado à mão para parecer entregue no prazo (data de entrega da linha RC em 15/02/2024, sem a linha NC
		// da multa), o recibo é recusado; depois ele volta ao original.
		File rec = new File(gravar.getNomeArquivoRec());
		List<String> original = FileUtils.readLines(rec, "ISO-8859-1");
		// The third receipt line must start with NC, so leaving out that line below removes
		// exactly the fine line.
		assertTrue(original.get(2).startsWith("NC"));
		// Characters 16 to 23 of the second line are replaced by an eight-digit day-month-year
		// date.
		String rc = original.get(1).substring(0, 16) + "15022024" + original.get(1).substring(24);
		FileUtils.writeLines(rec, "ISO-8859-1", Arrays.asList(original.get(0), rc, original.get(3), original.get(4)));
		recibo = new ComplementoRecibo();
		assertFalse(recibo.validarArquivoRecebido(gravar.getNomeArquivoRec()));
		assertEquals("As informações do recibo de entrega foram corrompidas após sua gravação. O recibo não será impresso.",
				recibo.getMensagemRetornoValidacao());
		// The original receipt is restored so the next check tests only the declaration edit.
		FileUtils.writeLines(rec, "ISO-8859-1", original);

		// Adulterada, a declaração não passa na conferência do recibo nem no Receitanet.
		FileUtils.writeStringToFile(dec, FileUtils.readFileToString(dec, "ISO-8859-1").replace("|150000|", "|150001|"), "ISO-8859-1");
		recibo = new ComplementoRecibo();
		assertFalse(recibo.validarArquivoRecebido(gravar.getNomeArquivoRec()));
		assertEquals("As informações da declaração foram corrompidas após sua gravação. O recibo não será impresso!",
				recibo.getMensagemRetornoValidacao());
		// With the receipt file deleted, transmitting the edited declaration again returns false.
		new File(gravar.getNomeArquivoRec()).delete();
		assertFalse(gravar.transmitirDeclGravada(null, false, false));
	}

	@Test
	public void gravaPeloConsole() throws Exception {
		// O banco fica livre para o outro processo, como ao sair do programa.
		fechar();
		File saida = pasta.newFolder("console");
		// Runs the application's main class in a separate headless JVM on the same class path,
		// with --grava, the database file name and the output folder.
		Process dmed = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true", "-cp",
				System.getProperty("java.class.path"), "serpro.dmed.app.Dmed", "--grava",
				HibernateUtil.getNomeBanco("2023", NI) + ".mv.db", saida.getPath())
				.redirectErrorStream(true).redirectOutput(new File(pasta.getRoot(), "console.log")).start();
		// Exit code zero is the only success signal; the process output goes to console.log in the
		// temporary folder.
		assertEquals(0, dmed.waitFor());
		// Sem UF no console: o envelope vai com a UF vazia.
		assertTrue(conferirArquivo(new File(saida, NI + "-Dmed-2024-2023-ORIGI-NORMAL.DEC")).contains("<uf valor=\"\"/>"));
	}
}

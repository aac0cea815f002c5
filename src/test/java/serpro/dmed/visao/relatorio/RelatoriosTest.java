/*
 * Fills the program's seven reports from a single declaration and checks the text they hold.
 * @BeforeClass imports a file through ImportaDmed's three phases, records the declaration and
 * transmits it, then validates the receipt into a shared ComplementoRecibo. Preview reports run on
 * their own thread until visualizado() finds the JRViewer among the windows and takes its
 * JasperPrint. Print-only reports are filled by calling their private methods and reading the
 * JasperPrint field through reflection. texto() joins every text element, one per line, so
 * expected snippets are line-joined with \n, and the pt-BR locale set for the class is what makes
 * amounts like "1.500,00" match.
 */
package serpro.dmed.visao.relatorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import serpro.dmed.controlador.darf.ImprimirDarfControlador;
import serpro.dmed.controlador.notificacaolancamento.ImprimirNotificacaoLancamentoControlador;
import serpro.dmed.controlador.recibo.ImprimirReciboControlador;
import serpro.dmed.controlador.relatoriodmed.ThreadImpressaoRelDmed;
import serpro.dmed.controlador.relatoriodmed.ThreadImpressaoRelatorioGerencial;
import serpro.dmed.dao.beneficiario.BeneficiarioDAO;
import serpro.dmed.dao.dependende.DependenteDAO;
import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.reembolsodependente.ReembolsoDependenteDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.db.h2.DmedMultiTenantConnectionProvider;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.dependente.DependenteFactory;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.gravardeclaracao.GravarDeclaracaoParaEntregaRFB;
import serpro.dmed.negocio.importacao.ImportaDmed;
import serpro.dmed.negocio.importacao.ResultadoImportacao;
import serpro.dmed.negocio.pendencia.VerificacaoPendencias;
import serpro.dmed.negocio.recibo.ComplementoRecibo;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.ProgressRelatorio;
import serpro.dmed.visao.darf.ImprimirDarfView;
import serpro.dmed.visao.importacao.relatorios.RelatoErrosImp;
import serpro.dmed.visao.pendencia.relatorio.RelatorioVerificacaoPendencias;
import serpro.dmed.visao.principal.PrincipalFrame;

/**
 * Os sete relatórios preenchidos pelo próprio programa, sem impressora: uma declaração importada com
 * dois titulares, dependentes, reembolsos, responsáveis e beneficiários (J10), gravada e transmitida
 * com atraso (recibo com multa, J25). As pré-visualizações modais são lidas da janela e fechadas; os
 * relatórios que só imprimem são preenchidos pelo gerar() deles.
 */
public class RelatoriosTest {

	/**
	 * The declarant's CNPJ; its formatted form, 11.444.777/0001-61, is what the reports show.
	 */
	private static final String NI = "11444777000161";
	private static final String ANO = "2023";

	@ClassRule
	public static TemporaryFolder pasta = new TemporaryFolder();

	/**
	 * Kept so the import report can be built from the counters of this same import.
	 */
	private static ImportaDmed importa;
	/**
	 * The import log, which the import report reads.
	 */
	private static String log;
	/**
	 * The validated receipt shared by the receipt, notice and DARF tests.
	 */
	private static ComplementoRecibo recibo;
	/** As janelas de pré-visualização tomam o tamanho da principal. */
	private static PrincipalFrame principal;
	/**
	 * Saved before it is changed, so fechar() can restore it.
	 */
	private static Locale locale = Locale.getDefault();

	@BeforeClass
	public static void declaracao() throws Exception {
		Locale.setDefault(new Locale("pt", "BR"));
		// Created before any report is opened, because the previews are sized from it.
		principal = new PrincipalFrame();
		FileUtils.deleteDirectory(new File(UtilsFile.getBancoDir()));
		File txt = pasta.newFile("relatorios.txt");
		log = UtilsFile.getLogDir() + "relatorios.log";
		FileUtils.writeLines(txt, "ISO-8859-1", Arrays.asList("Dmed|2024|2023|N|||",
				// Ramal grande demais: aviso; o terceiro titular, fora da ordem dos CPF: erro.
				"RESPO|12345678143|JOSE DA SILVA|61|33334444|1234567||resp@exemplo.com.br|",
				"DECPJ|" + NI + "|CLINICA RELATORIOS LTDA|3|123456|1234567|23456789254|N||S|",
				"OPPAS|", "TOP|34567890337|MARIA TITULAR|150000|", "RTOP|56789012575|DR MEDICO|3000|0|",
				"RTOP|44555666000181|HOSPITAL PRESTADOR SA|20000|5000|", "DTOP|45678901400|20100315|PEDRO DEPENDENTE|04|80000|",
				"RDTOP|56789012575|DR MEDICO|12000|0|", "DTOP|67890123620|19800520|ANA CONJUGE|03|90000|",
				"RDTOP|44555666000181|HOSPITAL PRESTADOR SA|7000|1000|", "TOP|78901234777|CARLOS TITULAR|230000|",
				"TOP|11111111111|TITULAR INVALIDO|1000|", "PSS|", "RPPSS|24681357928|ROBERTO PAGADOR|450000|",
				"BRPPSS|11223344517|20120101|LIA BENEFICIARIA|50000|", "BRPPSS|13579246828|20050810|JOAO BENEFICIARIO|100000|",
				"RPPSS|90123456932|FERNANDA PAGADORA|300000|", "FIMDmed|"), "\r\n");
		importa = new ImportaDmed();
		// Each of the three phases runs in turn on the same ImportaDmed, in this order.
		for (String acao : new String[] { "C", "A", "I" }) {
			importa.importar(txt.getPath(), log, acao);
		}
		// One rejected record and one warning still give an import with observations rather than a
		// failure.
		assertEquals(ResultadoImportacao.COMOBSERVACOES, importa.getResultadoImportacao());

		HibernateUtil.setEmfDmed(ANO, NI);
		GravarDeclaracaoParaEntregaRFB gravar = new GravarDeclaracaoParaEntregaRFB(null);
		// The state is set before recording.
		gravar.getUf().setConteudo("DF - Distrito Federal");
		gravar.setLocalGravacao(pasta.newFolder("gravadas").getPath());
		assertTrue(gravar.gravaArquivoDeclaracao());
		// Transmission must succeed for the receipt file name used on the next line to exist.
		assertTrue(gravar.getMsgErro(), gravar.transmitirDeclGravada(null, false, false));
		recibo = new ComplementoRecibo();
		assertTrue(recibo.getMensagemRetornoValidacao(), recibo.validarArquivoRecebido(gravar.getNomeArquivoRec()));
	}

	@AfterClass
	public static void fechar() {
		// Para os testes seguintes, esta deixa de ser a janela principal.
		principal.setName("");
		principal.dispose();
		Locale.setDefault(locale);
		HibernateUtil.closeAll();
		// Releases the connection provider left current by this class.
		DmedMultiTenantConnectionProvider.liberarProviderCorrente();
	}

	@Test
	public void declaracaoCompleta() throws Exception {
		// Selects the declaration's database before the report thread reads it.
		HibernateUtil.setEmfDmed(ANO, NI);
		// Totals are worked out from the file in cents. Payers come to 4500 + 500 + 1000 = 6000
		// with beneficiaries, and holders to 1500 + 800 + 900 = 3200 with dependents. Holder
		// reimbursements are 30 + 200 = 230 now and 0 + 50 = 50 before; the second dependent's are
		// 70 and 10.
		contem(visualizado(new ThreadImpressaoRelDmed(progresso())::start), "Nome empresarial: CLINICA RELATORIOS LTDA",
				"CNES: 123456-7", "Registro ANS: 12345-6", "Nome: JOSE DA SILVA",
				"246.813.579-28 - ROBERTO PAGADOR\nValor pago: 4.500,00", "LIA BENEFICIARIA\n01/01/2012\n500,00",
				"JOAO BENEFICIARIO\n10/08/2005\n1.000,00", "beneficiários: 6.000,00", "FERNANDA PAGADORA\nValor pago: 3.000,00",
				"MARIA TITULAR\nValor pago: 1.500,00", "PEDRO DEPENDENTE\n15/03/2010\nFilho/filha\n800,00",
				"ANA CONJUGE\n20/05/1980\nCônjuge/companheiro\n900,00", "dependentes: 3.200,00", "CARLOS TITULAR",
				"DR MEDICO\n30,00\n0,00", "HOSPITAL PRESTADOR SA\n200,00\n50,00", "Total reembolsado:\n230,00\n50,00",
				"Dependente: 456.789.014-00 - PEDRO DEPENDENTE", "DR MEDICO\n120,00\n0,00", "Total reembolsado:\n70,00\n10,00");
	}

	@Test
	public void reembolsoDeDependenteDepoisDeUmSemReembolso() throws Exception {
		HibernateUtil.setEmfDmed(ANO, NI);
		// Um dependente sem reembolso, o primeiro na ordem dos CPFs, gravado como na grade de dependentes.
		ITitularPlano titular = new TitularPlanoDAO(EOperacao.DIGITACAO).buscarPorCpf("78901234777");
		IDependente dependente = (IDependente) new DependenteFactory(titular).getInstancia(EOperacao.DIGITACAO);
		dependente.getTitularPlano().getId().setConteudo(titular.getId().asInteger());
		// A CPF that sorts before the existing dependent's 45678901400.
		dependente.getPessoa().getNi().setConteudo("12345678909");
		dependente.getPessoa().getNome().setConteudo("BIA SEM REEMBOLSO");
		dependente.getDataNascimento().setConteudo("01/02/2015");
		dependente.getCdRelacaoDependencia().setConteudo("04");
		// 10000 cents is 100,00.
		dependente.getValorAnual().setConteudo(10000L);
		DependenteDAO dao = new DependenteDAO(EOperacao.DIGITACAO);
		dao.incluir(dependente, new TitularPlanoDAO(EOperacao.DIGITACAO).load(titular.getId().asInteger()));
		try {
			// The next dependent's reimbursements, including the spouse's 70,00 / 10,00, must
			// still be listed after a dependent with none.
			contem(visualizado(new ThreadImpressaoRelDmed(progresso())::start), "Dependente: 123.456.789-09 - BIA SEM REEMBOLSO",
					"Dependente: 456.789.014-00 - PEDRO DEPENDENTE", "DR MEDICO\n120,00\n0,00", "HOSPITAL PRESTADOR SA\n70,00\n10,00");
		} finally {
			// Removed even if the check fails, so the other tests see the imported data unchanged.
			dao.apagar(dependente);
		}
	}

	@Test
	public void gerencial() throws Exception {
		// Payers 4500 + 3000 = 7500, holders 1500 + 2300 = 3800 and dependents 800 + 900 = 1700.
		// The four reimbursements split into 2 to the 11-digit provider and 2 to the 14-digit one.
		// Dependent reimbursements come to 120 + 70 = 190 now and 0 + 10 = 10 before.
		contem(visualizado(new ThreadImpressaoRelatorioGerencial(progresso())::start), "CNPJ: 11.444.777/0001-61",
				"(com valor: 2; sem valor: 0)\n2\n7.500,00", "Beneficiários\n2\n1.500,00", "Titulares\n2\n3.800,00",
				"Dependentes\n2\n1.700,00", "(a prestador PF: 2; PJ: 2)\n4", "Titulares\n230,00\n50,00", "Dependentes\n190,00\n10,00");
	}

	@Test
	public void importacao() throws Exception {
		String[] relatorios = new String[2];
		// Pass 0 builds the full report; pass 1 builds only the errors.
		for (int i = 0; i < 2; i++) {
			boolean somenteErros = i == 1;
			relatorios[i] = visualizado(() -> new RelatoErrosImp().mostrar(true, log, "relatorios.txt", importa.getTotalRegOPPASImportado(),
					importa.getTotalRegTOPImportado(), importa.getTotalRegRTOPImportado(), importa.getTotalRegDTOPImportado(),
					importa.getTotalRegRDTOPImportado(), importa.getTotalRegPSSImportado(), importa.getTotalRegRPPSSImportado(),
					importa.getTotalRegBRPPSSImportado(), importa.getTotalRegistrosRecusados(), importa.getTotalErros(),
					importa.getTotalCamposRecusados(), importa.getDmedArquivo().getDeclarante().getNi().getConteudoFormatado(), somenteErros,
					importa.getResultadoImportacao().equals(ResultadoImportacao.FRACASSO_ARQUIVO)));
			contem(relatorios[i], "CNPJ do declarante: 11.444.777/0001-61", "Titulares (TOP)\n2", "Beneficiários (BRPPSS)\n2",
					"Registros rejeitados\n1", "13\nTOP\n2\n11111111111\nErro\nTitular do plano não está respeitando");
		}
		contem(relatorios[0], "Erros e avisos", "2\nRESPO\n6\n1234567\nAviso\nCampo com tamanho inválido.");
		// The RESPO line is a warning, so it appears only in the full report.
		assertFalse(relatorios[1].contains("RESPO"));
	}

	@Test
	public void pendencias() throws Exception {
		HibernateUtil.setEmfDmed(ANO, NI);
		// Como VerificarPendenciasControlador, que pede o arquivo (e assim lê a declaração) ao nascer.
		VerificacaoPendencias vp = new VerificacaoPendencias();
		// Asked for before verification, which makes the declaration be read first.
		String arquivo = vp.getArquivo();
		vp.verificarPendencias(true);
		// Como VerificarPendenciasPanel.onBotaoRelatorio, com o que o controlador passa ao painel.
		IDmed dmed = new DmedDAO(EOperacao.VERIFICACAO).consultar();
		RelatorioVerificacaoPendencias relatorio = new RelatorioVerificacaoPendencias();
		relatorio.setCnpjDeclarante(dmed.getDeclarante().getNi().getConteudoFormatado());
		relatorio.setNomeDeclarante(dmed.getDeclarante().getNome().asString());
		relatorio.setTotalAvisos(vp.getTotalAvisos());
		relatorio.setTotalErros(vp.getTotalErros());
		relatorio.setExisteErroInformacoes(vp.isExisteErroInformacoes());
		relatorio.setExisteErroResponsavel(vp.isExisteErroResponsavel());
		relatorio.setExisteErroOperadora(vp.isExisteErroOperadora());
		relatorio.setExisteErroPrestador(vp.isExisteErroPrestador());
		// The file gives 0 errors and 2 warnings.
		contem(visualizado(() -> relatorio.gerar(arquivo)), "Declarante: 11.444.777/0001-61 - CLINICA RELATORIOS LTDA",
				"Informações da declaração", "Aviso\nResponsável pelo preenchimento\nRamal não informado.",
				"Operadora de plano de assistência à saúde\nPrestador de serviço de saúde", "Total de erros: 0     Total de avisos: 2");
		// Um reembolso de dependente e um beneficiário zerados são os únicos erros das suas seções, que
		// o relatório deixa então de dar como Ok. Sem pedir o arquivo antes, a verificação lê a declaração.
		EOperacao dig = EOperacao.DIGITACAO;
		IDependente pedro = new DependenteDAO(dig).buscarPorIdTitular(new TitularPlanoDAO(dig).buscarPorCpf("34567890337").getId().asInteger()).get(0);
		IReembolsoDependente rd = new ReembolsoDependenteDAO(dig).buscarPorIdDependente(pedro.getId().asInteger()).get(0);
		int roberto = new ResponsavelPagamentoDAO(dig).buscarPorCpf("24681357928").getId().asInteger();
		IBeneficiario lia = new BeneficiarioDAO(dig).buscarPorIdResponsavel(roberto).get(0);
		// The original amounts are saved so the finally block can put them back.
		Long valorRd = rd.getValorAtual().getConteudo().longValue(), valorLia = lia.getValorAnual().getConteudo().longValue();
		rd.getValorAtual().setConteudo(0L);
		lia.getValorAnual().setConteudo(0L);
		new ReembolsoDependenteDAO(dig).atualizar(rd, new DependenteDAO(dig).load(pedro.getId().asInteger()));
		new BeneficiarioDAO(dig).atualizar(lia, new ResponsavelPagamentoDAO(dig).load(roberto));
		// A fresh verification that never had getArquivo() called, which shows the check reads the
		// declaration without it.
		VerificacaoPendencias semArquivo = new VerificacaoPendencias();
		try {
			semArquivo.verificarPendencias(true);
		} finally {
			// Restored before the asserts, so a failure here cannot leave zeros for the other
			// tests.
			rd.getValorAtual().setConteudo(valorRd);
			lia.getValorAnual().setConteudo(valorLia);
			new ReembolsoDependenteDAO(dig).atualizar(rd, new DependenteDAO(dig).load(pedro.getId().asInteger()));
			new BeneficiarioDAO(dig).atualizar(lia, new ResponsavelPagamentoDAO(dig).load(roberto));
		}
		// Each zeroed row is counted as one error, in its own section.
		assertEquals(2, semArquivo.getTotalErros());
		assertTrue(semArquivo.isExisteErroOperadora());
		assertTrue(semArquivo.isExisteErroPrestador());
	}

	@Test
	public void recibo() throws Exception {
		ImprimirReciboControlador controlador = new ImprimirReciboControlador();
		controlador.setObjetoNegocio(recibo);
		// Follows the controller's order: the model goes into the view, the view fills the report
		// data, then preenchido() runs gerar().
		chamar(controlador, "atualizarViewComModel");
		chamar(controlador.getVisao(), "preencherDadosRelatorio");
		// The reimbursement amounts are current plus previous: holders 30 + 200 + 50 = 280,
		// dependents 120 + 70 + 10 = 200. The CPF shown is the RESPO's, formatted.
		contem(preenchido(campo(controlador.getVisao(), "relatorio")), "CNPJ: 11.444.777/0001-61", "Situação especial: Não",
				"Responsáveis pelo pagamento\n2\nR$ 7.500,00", "Beneficiários\n2\nR$ 1.500,00", "Titulares\n2\nR$ 3.800,00",
				"Reembolsos\n4\ndos titulares\nR$ 280,00\ndos dependentes\nR$ 200,00", "CPF: 123.456.781-43",
				"O número do recibo desta declaração é: " + recibo.getDadosRecibo().getNumeroRecibo());
	}

	@Test
	public void notificacaoDeLancamento() throws Exception {
		ImprimirNotificacaoLancamentoControlador controlador = new ImprimirNotificacaoLancamentoControlador();
		controlador.setObjetoNegocio(recibo);
		// getRelNotificacao hands over the filled print directly, with no preview window.
		contem(texto(controlador.getRelNotificacao()), "Nome empresarial: CLINICA RELATORIOS LTDA",
				"Recibo de entrega: " + recibo.getDadosRecibo().getNumeroRecibo(), "Prazo final para a entrega: 29/02/2024",
				"Multa: R$ " + recibo.getDadosRecibo().getDadosMulta().getValorMulta(), "A entrega da Declaração de Serviços Médicos");
	}

	@Test
	public void darf() throws Exception {
		// An array so the anonymous view can pass the text back.
		String[] texto = new String[1];
		ImprimirDarfControlador controlador = new ImprimirDarfControlador();
		// A visão preenche o DARF como no print(), mas não o manda à impressora.
		controlador.setVisao(new ImprimirDarfView() {
			@Override
			public boolean print() {
				try {
					chamar(this, "preencherDadosRelatorio");
					texto[0] = preenchido(campo(this, "darf"));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				return true;
			}
		});
		controlador.setObjetoNegocio(recibo);
		// The controller's print() reaches the overridden print() of the view.
		assertTrue(controlador.print());
		contem(texto[0], "CLINICA RELATORIOS LTDA", "03 NÚMERO DO CPF OU CNPJ\n11444777000161", "04 CÓDIGO DA RECEITA\n1626",
				"10 VALOR TOTAL\n" + recibo.getDadosRecibo().getDadosMulta().getValorMultaComReducao().getConteudoFormatado());
		// The barcode line shape: 856, 8 digits, a dash and a check digit, then three groups of 11
		// digits with a dash and a digit, separated by two spaces.
		assertTrue(texto[0], texto[0].matches("(?s).*\n856\\d{8}-\\d  (\\d{11}-\\d  ){2}\\d{11}-\\d\n.*"));
		// Filling the DARF also writes an image named after NI into the log directory.
		assertTrue(new File(UtilsFile.getLogDir() + "img" + NI + ".jpg").isFile());
	}

	private static void contem(String texto, String... trechos) {
		for (String trecho : trechos) {
			// On failure, the message shows the missing snippet followed by the whole text.
			assertTrue(trecho + "\n--- em ---\n" + texto, texto.contains(trecho));
		}
	}

	/** O progresso na tela, como o dos controladores, antes de a impressão começar. */
	private static ProgressRelatorio progresso() throws Exception {
		ProgressRelatorio progresso = new ProgressRelatorio("Gerando relatório");
		progresso.start();
		// Polls the private window field every 20 ms, with no time limit, until it is showing.
		while (campo(progresso, "telaProgresso") == null || !((Window) campo(progresso, "telaProgresso")).isShowing()) {
			Thread.sleep(20);
		}
		return progresso;
	}

	/** Roda a ação, que mostra o relatório numa janela modal; lê o relatório da janela e a fecha. */
	private static String visualizado(Runnable acao) throws Exception {
		// Started on its own thread, because the modal preview would otherwise block this one.
		new Thread(acao).start();
		// Checks every 50 ms, 1200 times, which is about 60 s before giving up.
		for (int i = 0; i < 1200; i++) {
			Thread.sleep(50);
			for (Window janela : Window.getWindows()) {
				JRViewer viewer = janela.isShowing() ? viewer(janela) : null;
				if (viewer != null) {
					// The print is taken from the viewer's private context before the window is
					// disposed.
					JasperPrint impressao = ((JRViewerController) campo(viewer, "viewerContext")).getJasperPrint();
					// Disposing on the EDT closes the modal preview and lets the action's thread
					// finish.
					SwingUtilities.invokeAndWait(janela::dispose);
					return texto(impressao);
				}
			}
		}
		throw new AssertionError("O relatório não foi mostrado.");
	}

	private static JRViewer viewer(Container container) {
		for (Component c : container.getComponents()) {
			// Depth-first search through nested containers; the first viewer found is returned.
			JRViewer viewer = c instanceof JRViewer ? (JRViewer) c : c instanceof Container ? viewer((Container) c) : null;
			if (viewer != null) {
				return viewer;
			}
		}
		return null;
	}

	/** O que print() mandaria à impressora: o gerar() privado do relatório e a impressão que ele guarda. */
	private static String preenchido(Object relatorio) throws Exception {
		// gerar must return Boolean.TRUE before the stored print is read.
		assertEquals(Boolean.TRUE, chamar(relatorio, "gerar"));
		return texto((JasperPrint) campo(relatorio, "impressao"));
	}

	/** Os textos de todas as páginas, um por linha. */
	private static String texto(JasperPrint impressao) {
		StringBuilder texto = new StringBuilder();
		for (JRPrintPage pagina : impressao.getPages()) {
			juntar(pagina.getElements(), texto);
		}
		return texto.toString();
	}

	private static void juntar(List<JRPrintElement> elementos, StringBuilder texto) {
		for (JRPrintElement e : elementos) {
			if (e instanceof JRPrintFrame) {
				// Frames can hold other elements, so their content is walked recursively in order.
				juntar(((JRPrintFrame) e).getElements(), texto);
			} else if (e instanceof JRPrintText) {
				texto.append(((JRPrintText) e).getFullText()).append('\n');
			}
		}
	}

	private static Object chamar(Object alvo, String metodo) throws Exception {
		// Walks up from the runtime class so private methods of superclasses are found. It stops
		// with the exception at the last class before Object, so Object's own methods are never
		// searched.
		for (Class<?> c = alvo.getClass();; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(metodo);
				m.setAccessible(true);
				return m.invoke(alvo);
			} catch (NoSuchMethodException e) {
				if (c.getSuperclass() == Object.class) {
					throw e;
				}
			}
		}
	}

	private static Object campo(Object alvo, String nome) throws Exception {
		// Uses the same class walk as chamar, for private fields.
		for (Class<?> c = alvo.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(nome);
				f.setAccessible(true);
				return f.get(alvo);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == Object.class) {
					throw e;
				}
			}
		}
	}
}

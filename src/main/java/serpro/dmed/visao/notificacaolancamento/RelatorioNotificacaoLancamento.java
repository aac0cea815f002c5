/*
 * Builds the launch-notification document with JasperReports and then shows it in a maximized
 * viewer, sends it to a printer, or returns the filled result. The setters store raw values. gerar
 * turns them into a map of string parameters (formatted dates, composed delegate lines, and a long
 * legal text with the amount and calendar year inserted), loads the compiled template from the
 * classpath and fills it into impressao. Each output method calls gerar first and stops if it
 * fails, so impressao holds the result of the latest successful fill. The main method wires sample
 * values and opens a preview.
 */
package serpro.dmed.visao.notificacaolancamento;

import java.awt.Frame;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;

import serpro.dmed.negocio.DataDmed;
import serpro.dmed.util.Constantes;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.relatorio.JasperViewerPlus;
import serpro.ppgd.negocio.NI;
import serpro.ppgd.negocio.Valor;

public class RelatorioNotificacaoLancamento implements IRelatorioNotificacaoLancamento {
	/**
	 * Holds the last filled document. Each successful gerar overwrites it; when filling throws,
	 * the assignment never happens and the old value stays.
	 */
	private JasperPrint impressao;

	private String exercicio;
	private String anoCalendario;
	private String local;
	private DataDmed dataEmissao;
	private String numeroRecibo;
	private String numeroNotificacao;
	private NI niDeclarante;
	private String nomeDeclarante;
	private DataDmed dataEvento;
	private DataDmed prazoFinal;
	private String quantidadeMeses;
	private Valor valor;
	private String nomeDelegado;
	private String matriculaDelegado;
	private String cargoDelegado;
	private String orgaoDelegado;

	/**
	 * An unset date becomes an empty string so the template shows a blank. A set date uses the
	 * complete formatted content, whereas getPrazoFinal and getDataEntrega call
	 * getConteudoFormatado instead.
	 */
	private String getDataEmissao() {
		if (dataEmissao.isVazio()) {
			return "";
		}
		return dataEmissao.getConteudoCompletoFormatado();
	}

	private String getDataEvento() {
		if (dataEvento.isVazio()) {
			return "";
		}
		return dataEvento.getConteudoCompletoFormatado();
	}

	private String getPrazoFinal() {
		if (prazoFinal.isVazio()) {
			return "";
		}
		return prazoFinal.getConteudoFormatado();
	}

	/**
	 * Reads the same dataEmissao as getDataEmissao but formats it with getConteudoFormatado. The
	 * dataEntrega and dataEmissao parameters therefore come from one date in two formats.
	 */
	private String getDataEntrega() {
		if (dataEmissao.isVazio()) {
			return "";
		}
		return dataEmissao.getConteudoFormatado();
	}

	/**
	 * Plain concatenation, so an unset part appears as the text null. For example, name X and
	 * registration 123 give "X - MATRIC. 123".
	 */
	private String getNomeMatriculaDelegado() {
		return nomeDelegado + " - MATRIC. " + matriculaDelegado;
	}

	/**
	 * Same pattern as the line above: cargo A and orgao B give "A - B".
	 */
	private String getCargoOrgaoDelegado() {
		return cargoDelegado + " - " + orgaoDelegado;
	}

	/**
	 * Builds the notification body as four paragraphs, each opening with a run of spaces, with
	 * every paragraph except the last ending in a newline. Only the amount from valor.toString()
	 * and anoCalendario vary; the rest of the text is fixed.
	 */
	private String getFatos() {
		String fatos = "          A entrega da Declaração de Serviços Médicos e de Saúde (Dmed) fora do prazo fixado na legislação enseja a aplicação";
		fatos += " de multa correspondente a R$ 5.000,00 (cinco mil reais) por mês-calendário ou fração de atraso. No caso de pessoa jurídica";
		fatos += " optante pelo Regime Especial Unificado de Arrecadação de Tributos e Contribuições devidos pelas Microempresas e Empresas";
		fatos += " de Pequeno Porte - Simples Nacional, a multa corresponde a R$ 1.500,00 (um mil e quinhentos reais) por mês calendário ou";
		fatos += " fração de atraso. A referida multa tem por termo inicial o primeiro dia útil subseqüente ao fixado para a entrega da declaração ";
		fatos += " e, por termo final, o dia da efetiva apresentação da Dmed.\n";
		fatos += "          Fica o contribuinte acima identificado, com base no artigo 6º, inciso I e parágrafo único, da Instrução Normativa RFB nº 985,";
		fatos += " de 22 de dezembro de 2009, nos artigos 9º, caput, 11 e 23, caput, inciso III e § 2º, inciso III, do Decreto  nº 70.235, de 6 de março";
		fatos += " de 1972, com as alterações dadas pelos art. 1º da Lei nº 8.748, de 9 de dezembro de 1993, art. 67 da Lei nº 9.532, de 10 de";
		fatos += " dezembro de 1997, e art. 113 da Lei n° 11.196, de 21 de novembro de 2005 e art. 25 da lei nº 11.941, de 27 de maio de 2009,";
		fatos += " art. 4º, inciso II, § 3º, art. 6º, inciso II, da Portaria SRF nº 259, de 13 de março de 2006, com redação dada pela Portaria RFB";
		fatos += " nº 574, de 10 de fevereiro de 2009, notificado a recolher, no prazo de trinta dias, contados da ciência desta notificação,";
		// valor must be non-null here because toString is called on it. The same amount string is
		// also sent as the valor and multa parameters.
		fatos += " a importância de R$ " + valor.toString() + ", correspondente à multa por atraso na entrega da Dmed do ano-calendário de " + anoCalendario + ".\n";
		fatos += "          Caso o contribuinte não concorde com o presente lançamento, poderá impugná-lo no prazo de trinta dias, contados da";
		fatos += " data da ciência desta notificação, em petição dirigida à Delegacia da Receita Federal do Brasil de Julgamento, protocolizada na";
		fatos += " Unidade da Secretaria da Receita Federal do Brasil de sua jurisdição (arts. 14 a 16 do Decreto nº 70.235, de 1972, com as";
		fatos += " alterações dadas pelos art. 1º da Lei nº 8.748, de 1993, art. 67 da Lei nº 9.532, de 1997 e art. 113 da Lei n° 11.196, de 2005).\n";
		fatos += "          Até o vencimento desta notificação, será concedida redução de 50% para pagamento à vista e 40% para os pedidos de";
		fatos += " parcelamento formalizados neste mesmo prazo (art. 6º da Lei nº 8.218, de 29 de agosto de 1991, com redação dada pela Lei nº";
		fatos += " 11.941, de 27 de maio de 2009).";
		
		return fatos;
	}

	/**
	 * Returns false only on JRException, after printing its stack trace; any other runtime
	 * exception, such as one from an unset field, propagates to the caller.
	 */
	private boolean gerar() {
		// The report file name is appended directly to UtilsFile.getRelatorioDir(), and the result
		// is looked up through the thread's context class loader.
		InputStream relatorio = Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(UtilsFile.getRelatorioDir() + "RelatorioNotificacaoLancamento.jasper");
		Map<String, Object> parametros = new HashMap<String, Object>();
		// The crest is passed as an absolute file path built from the working directory, not from
		// the classpath, so it resolves relative to where the program was started.
		parametros.put("BRASAO", new File("").getAbsolutePath() + File.separator + "imagens" + File.separator + "brasao.jpg");
		parametros.put("exercicio", exercicio);
		parametros.put("fatos", getFatos());
		parametros.put("codigoReceita", "1626");
		parametros.put("nomeDeclarante", nomeDeclarante);
		// Every value in the map is a String. The NI and the dates are formatted here rather than
		// in the template.
		parametros.put("niDeclarante", niDeclarante.getConteudoFormatado());
		parametros.put("anoCalendario", anoCalendario);
		parametros.put("local", local);
		parametros.put("dataEmissao", getDataEmissao());
		parametros.put("numeroRecibo", numeroRecibo);
		parametros.put("numeroNotificacao", numeroNotificacao);
		parametros.put("nomeMatriculaDelegado", getNomeMatriculaDelegado());
		parametros.put("cargoOrgao", getCargoOrgaoDelegado());
		// The valor and multa parameters receive identical text, the amount prefixed with "R$ ".
		parametros.put("valor", "R$ " + valor.toString());
		parametros.put("dataEvento", getDataEvento());
		parametros.put("prazoFinal", getPrazoFinal());
		parametros.put("dataEntrega",  getDataEntrega());
		parametros.put("quantidadeMeses", quantidadeMeses);
		parametros.put("multa", "R$ " + valor.toString());

		try {
			impressao = JasperFillManager.fillReport(relatorio, parametros);
			return true;
		} catch (JRException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void preview() {
		// Nothing is shown when filling fails, and preview returns void, so the caller gets no
		// signal.
		if (!gerar()) {
			return;
		}

		JasperViewerPlus viewer = new JasperViewerPlus(impressao, false);
		// OR-ing MAXIMIZED_BOTH keeps the frame's other state bits while opening it maximized.
		viewer.setExtendedState(viewer.getExtendedState() | Frame.MAXIMIZED_BOTH);
		viewer.setTitle("Notificação de lançamento");
		// The window icon is loaded through UtilsFile from a relative images path.
		ImageIcon iconeRfb = UtilsFile.getImageIcon("imagens" + File.separator + "RFB.png");
		viewer.setIconImage(iconeRfb.getImage());
		viewer.setVisible(true);
	}

	@Override
	public boolean print() {
		if (!gerar()) {
			return false;
		}

		// Printing goes straight to the print service. The page-setup dialog is suppressed and the
		// printer dialog is shown, so the user picks a printer but not a page format.
		JRPrintServiceExporter exporter = new JRPrintServiceExporter();
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, impressao);
		exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PAGE_DIALOG, Boolean.FALSE);
		exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, Boolean.TRUE);

		try {
			exporter.exportReport();
			return true;
		} catch (JRException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void setAnoCalendario(String anoCalendario) {
		this.anoCalendario = anoCalendario;
	}

	@Override
	public void setCargoDelegado(String cargoDelegado) {
		this.cargoDelegado = cargoDelegado;
	}

	@Override
	public void setDataEmissao(DataDmed dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Override
	public void setDataEvento(DataDmed dataEvento) {
		this.dataEvento = dataEvento;
	}

	@Override
	public void setExercicio(String exercicio) {
		this.exercicio = exercicio;
		
	}

	@Override
	public void setLocal(String local) {
		this.local = local;
	}

	@Override
	public void setMatriculaDelegado(String matriculaDelegado) {
		this.matriculaDelegado = matriculaDelegado;
	}

	@Override
	public void setNiDeclarante(NI niDeclarante) {
		this.niDeclarante = niDeclarante;
	}

	@Override
	public void setNomeDeclarante(String nomeDeclarante) {
		this.nomeDeclarante = nomeDeclarante;
	}

	@Override
	public void setNomeDelegado(String nomeDelegado) {
		this.nomeDelegado = nomeDelegado;
	}

	@Override
	public void setNumeroNotificacao(String numeroNotificacao) {
		this.numeroNotificacao = numeroNotificacao;
		
	}

	@Override
	public void setNumeroRecibo(String numeroRecibo) {
		this.numeroRecibo = numeroRecibo;
	}

	@Override
	public void setOrgaoDelegado(String orgaoDelegado) {
		this.orgaoDelegado = orgaoDelegado;
	}

	@Override
	public void setPrazoFinal(DataDmed prazoFinal) {
		this.prazoFinal = prazoFinal;
	}

	@Override
	public void setQuantidadeMeses(String quantidadeMeses) {
		this.quantidadeMeses = quantidadeMeses;
	}

	@Override
	public void setValor(Valor valor) {
		this.valor = valor;
	}
	
	/**
	 * Manual harness: fills a fresh report with sample values and opens the preview. dataEvento is
	 * created but never given content.
	 */
	public static void main(String[] args) {
		DataDmed dataEmissao = new DataDmed();
		DataDmed dataEvento = new DataDmed();
		DataDmed prazoFinal = new DataDmed();
		Valor valor = new Valor("10.000,00");
		NI ni = new NI();
		
		prazoFinal.setConteudo("31/03/2017");
		
		dataEmissao.setConteudo("27/05/2017");
		dataEmissao.setHoras("09");
		dataEmissao.setMinutos("29");
		dataEmissao.setSegundos("05");
		
		ni.setConteudo("90003428000180");
		
		IRelatorioNotificacaoLancamento relatorio = new RelatorioNotificacaoLancamento();
		// The calendar year comes from Constantes.ANOCALENDARIOCORRENTE rather than a literal.
		relatorio.setAnoCalendario(String.valueOf(Constantes.ANOCALENDARIOCORRENTE));
		relatorio.setCargoDelegado("AUDITOR FISCAL DA RECEITA FEDERAL DO BRASIL");
		relatorio.setDataEmissao(dataEmissao);
		relatorio.setDataEvento(dataEvento);
		relatorio.setExercicio("2024");
		relatorio.setLocal("0816600");
		relatorio.setMatriculaDelegado("00020286");
		relatorio.setNiDeclarante(ni);
		relatorio.setNomeDeclarante("Empresa de Teste");
		relatorio.setNomeDelegado("FULANO DE TAL");
		relatorio.setNumeroNotificacao("13115075972617");
		relatorio.setNumeroRecibo("01.52.19.76.75-93");
		relatorio.setOrgaoDelegado("DELEGACIA DA RECEITA FEDERAL DO BRASIL");
		relatorio.setPrazoFinal(prazoFinal);
		relatorio.setQuantidadeMeses("02");
		relatorio.setValor(valor);
		relatorio.preview();
	}
	
	@Override
	public JasperPrint getRelNotificacao() {
		// Returns null when filling fails, so callers must check the result before exporting it.
		if (!gerar()) {
			return null;
		}
		return impressao;
	}
}

/*
 * Builds a receipt report from values handed in through setters, fills a compiled JasperReports
 * template with them, and either opens it in a maximized viewer window or sends it to a printer
 * through a print dialog. Callers set the fields first. preview, print and print with an extra
 * report each call gerar, which turns codes into display labels, formats counts and amounts, packs
 * them into a parameter map and fills the template into impressao. Because the report is filled
 * again on every output call, setter changes made between calls appear in the next output. A
 * failed fill is logged and stops the output. The static phone and fax formatters insert a hyphen
 * into 8- or 9-character numbers, and main builds sample data and opens a preview.
 */
package serpro.dmed.visao.recibo;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.engine.export.JRPrintServiceExporterParameter;

import serpro.dmed.negocio.DataDmed;
import serpro.dmed.util.Constantes;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.util.UtilsNumber;
import serpro.dmed.visao.relatorio.JasperViewerPlus;
import serpro.ppgd.negocio.CPF;
import serpro.ppgd.negocio.NI;

public class RelatorioRecibo implements IRelatorioRecibo {

	/**
	 * Filled report from the latest successful gerar call. print(JasperPrint) appends extra pages
	 * to it, so each output call refills it first and pages never pile up across calls.
	 */
	private JasperPrint impressao;
	private String exercicio;
	private String anoCalendario;
	/**
	 * Expected to hold "N" or "S", which getTipoDeclaracao shows as Original or Retificadora; any
	 * other code gives an empty label.
	 */
	private String tipoDeclaracao;
	/**
	 * Expected to hold "S" or "N"; getSituacaoEspecial shows any other value exactly as stored.
	 */
	private String situacaoEspecial;
	private DataDmed dataEvento;
	private NI niDeclarante;
	private String nomeDeclarante;
	/**
	 * Code "1", "2" or "3". It picks the declarant label and decides which of the CNES and ANS
	 * lines are blank, and it also goes to the template unchanged as codigoTipoDeclarante.
	 */
	private String tipoDeclarante;
	private String registroAns;
	private String registroCnes;
	private int qtdeResponsavel;
	private int qtdeBeneficiario;
	/**
	 * Amounts are kept as double and only turned into text by getTotal when the report is filled.
	 */
	private double totalResponsavel;
	private double totalBeneficiario;
	private int qtdeTitular;
	private int qtdeDependente;
	private int qtdeReembolso;
	private double totalTitular;
	private double totalDependente;
	private double totalReembolsoTitular;
	private double totalReembolsoDependente;
	private String nomeResponsavel;
	private CPF cpfResponsavel;
	private String dddResponsavel;
	private String telefoneResponsavel;
	private String ramalResponsavel;
	private String faxResponsavel;
	private String emailResponsavel;
	private String assinaturaDigital;
	private DataDmed dataRecepcao;
	private String numeroControle;
	/**
	 * An empty value hides the certificate sentence on the receipt.
	 */
	private String niCertificado;
	private String numeroRecibo;

	/**
	 * Maps "S" to Sim and "N" to Não and passes anything else through. The field must be non-null
	 * because equals is called on it.
	 */
	private String getSituacaoEspecial() {
		if (situacaoEspecial.equals("S")) {
			return "Sim";
		}
		if (situacaoEspecial.equals("N")) {
			return "Não";
		}
		return situacaoEspecial;
	}

	/**
	 * "N" gives Original and "S" gives Retificadora, while any other code gives an empty string,
	 * so the template shows nothing.
	 */
	private String getTipoDeclaracao() {
		if (tipoDeclaracao.equals("N")) {
			return "Original";
		}
		if (tipoDeclaracao.equals("S")) {
			return "Retificadora";
		}
		return "";
	}

	/**
	 * dataEvento must be set, even if it holds no date as in main, because its formatted content
	 * is read unconditionally.
	 */
	private String getDataEvento() {
		return "Data do evento: " + dataEvento.getConteudoFormatado();
	}

	/**
	 * The CNES line is blank only for code "2", so codes "1" and "3" show it. With an empty
	 * registry the label still appears with nothing after it, as "CNES: ".
	 */
	private String getCnes() {
		if (tipoDeclarante.equals("2")) {
			return "";
		}
		if (registroCnes.isEmpty()) {
			return "CNES: ";
		}
		return "CNES: " + Utils.getCnesFormatado(registroCnes);
	}

	/**
	 * Mirrors getCnes: the line is blank only for code "1". With main's registry "312924" and code
	 * "3", the text is "ANS: " followed by the Utils.getAnsFormatado result.
	 */
	private String getAns() {
		if (tipoDeclarante.equals("1")) {
			return "";
		}
		if (registroAns.isEmpty()) {
			return "ANS: ";
		}
		return "ANS: " + Utils.getAnsFormatado(registroAns);
	}

	/**
	 * Any code outside "1", "2" and "3" yields an empty label.
	 */
	private String getTipoDeclarante() {
		if (tipoDeclarante.equals("2")) {
			return "Operadora de plano de assistência à saúde";
		}
		if (tipoDeclarante.equals("1")) {
			return "Prestador de serviço de saúde";
		}
		if (tipoDeclarante.equals("3")) {
			return "Operadora de plano de assistência à saúde e prestador de serviço de saúde";
		}
		return "";
	}

	/**
	 * Joins the reception date and its time. main's 27/05/2017 with 09, 29 and 05 gives "em ", the
	 * formatted date, " às " and the formatted time.
	 */
	private String getDataEntrega() {
		return "em " + dataRecepcao.getConteudoFormatado() + " às " + dataRecepcao.getHoraMinutoSegundoFormatado();
	}

	/**
	 * An empty NI gives an empty string, so the receipt shows no certificate sentence at all.
	 */
	private String getCertificado() {
		if (niCertificado.isEmpty()) {
			return "";
		}
		return "Essa declaração foi assinada com certificado digital do NI " + niCertificado;
	}

	/**
	 * Prefixes the real currency symbol to UtilsNumber's formatting, e.g. 212.00 becomes "R$ "
	 * plus that formatted amount.
	 */
	private String getTotal(double valor) {
		return "R$ " + UtilsNumber.getDoubleFormatado(valor);
	}

	/**
	 * Fills the template from the current field values and stores the result in impressao. Returns
	 * false only when filling throws JRException, and every output method stops in that case.
	 */
	private boolean gerar() {
		// The compiled template is read from the classpath through the thread's context class
		// loader, under the directory given by UtilsFile.getRelatorioDir.
		InputStream relatorio = Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(UtilsFile.getRelatorioDir() + "RelatorioRecibo.jasper");
		JRDataSourceRecibo dataSource = new JRDataSourceRecibo();
		// Keys must match the parameter names declared in the template. Nearly all values are
		// preformatted strings, so the template does no formatting of its own.
		Map<String, Object> parametros = new HashMap<String, Object>();
		parametros.put("exercicio", exercicio);
		parametros.put("anoCalendario", anoCalendario);
		parametros.put("tipoDeclaracao", getTipoDeclaracao());
		parametros.put("situacaoEspecial", getSituacaoEspecial());
		parametros.put("dataEvento", getDataEvento());
		// The NI goes in both raw and formatted, so the template can use either form.
		parametros.put("niDeclarante", niDeclarante.asString());
		parametros.put("niDeclaranteFormatado", niDeclarante.getConteudoFormatado());
		parametros.put("cnes", getCnes());
		parametros.put("ans", getAns());
		parametros.put("tipoDeclarante", getTipoDeclarante());
		parametros.put("nomeDeclarante", nomeDeclarante);
		parametros.put("qtdeResponsavel", UtilsNumber.getIntFormatado(qtdeResponsavel));
		parametros.put("qtdeBeneficiario", UtilsNumber.getIntFormatado(qtdeBeneficiario));
		parametros.put("totalResponsavel", getTotal(totalResponsavel));
		parametros.put("totalBeneficiario", getTotal(totalBeneficiario));
		parametros.put("qtdeTitular", UtilsNumber.getIntFormatado(qtdeTitular));
		parametros.put("qtdeDependente", UtilsNumber.getIntFormatado(qtdeDependente));
		parametros.put("qtdeReembolso", UtilsNumber.getIntFormatado(qtdeReembolso));
		parametros.put("totalTitular", getTotal(totalTitular));
		parametros.put("totalDependente", getTotal(totalDependente));
		parametros.put("totalReembolsoTitular", getTotal(totalReembolsoTitular));
		parametros.put("totalReembolsoDependente", getTotal(totalReembolsoDependente));
		// The raw declarant code is sent alongside the label from getTipoDeclarante, so the
		// template can branch on the code.
		parametros.put("codigoTipoDeclarante", tipoDeclarante);
		parametros.put("nomeResponsavel", nomeResponsavel);
		parametros.put("cpfResponsavel", cpfResponsavel.getConteudoFormatado());
		parametros.put("dddResponsavel", dddResponsavel);
		parametros.put("faxResponsavel", faxResponsavel);
		parametros.put("ramalResponsavel", ramalResponsavel);
		parametros.put("telefoneResponsavel", telefoneResponsavel);
		parametros.put("emailResponsavel", emailResponsavel);
		parametros.put("recibo", numeroRecibo);
		parametros.put("dataEntrega", getDataEntrega());
		parametros.put("numAssinatura", assinaturaDigital);
		parametros.put("numControle", numeroControle);
		parametros.put("certificado", getCertificado());
		try {
			impressao = JasperFillManager.fillReport(relatorio, parametros, dataSource);
			return true;
		} catch (JRException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void preview() {
		if (!gerar()) {
			return;
		}
		JasperViewerPlus viewer = new JasperViewerPlus(impressao, false);
		// OR-ing MAXIMIZED_BOTH into the current state maximizes the window without clearing the
		// viewer's other state bits.
		viewer.setExtendedState(viewer.getExtendedState() | JFrame.MAXIMIZED_BOTH);
		viewer.setTitle("Recibo");
		ImageIcon icon = UtilsFile.getImageIcon("imagens" + File.separator + "RFB.png");
		viewer.setIconImage(icon.getImage());
		viewer.setVisible(true);
	}

	/**
	 * Fills the report, then sends it through a print dialog. Returns false if filling or export
	 * throws, and otherwise returns the exporter's print status.
	 */
	@Override
	public boolean print() {
		if (!gerar()) {
			return false;
		}
		PrintServiceAttributeSet printServiceAttributeSet = new HashPrintServiceAttributeSet();
		JRPrintServiceExporter exporter = new JRPrintServiceExporter();
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, impressao);
		// An empty attribute set puts no constraints on which print service the dialog offers.
		exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, printServiceAttributeSet);
		exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, Boolean.TRUE);
		@SuppressWarnings("unused")
		boolean retorno = false;
		try {
			exporter.exportReport();
		} catch (JRException e) {
			e.printStackTrace();
			return false;
		}
		// The status array holds one entry per exported report. With a single JasperPrint set,
		// index 0 is its result.
		return exporter.getPrintStatus()[0];
	}

	/**
	 * Setters only store the value; nothing is checked or formatted until gerar runs.
	 */
	@Override
	public void setAnoCalendario(String anoCalendario) {
		this.anoCalendario = anoCalendario;

	}

	@Override
	public void setAssinaturaDigital(String assinaturaDigital) {
		this.assinaturaDigital = assinaturaDigital;

	}

	@Override
	public void setCpfResponsavel(CPF cpfResponsavel) {
		this.cpfResponsavel = cpfResponsavel;

	}

	@Override
	public void setDDDResponsavel(String dddResponsavel) {
		this.dddResponsavel = dddResponsavel;

	}

	@Override
	public void setDataEvento(DataDmed dataEvento) {
		this.dataEvento = dataEvento;

	}

	@Override
	public void setDataRecepcao(DataDmed dataRecepcao) {
		this.dataRecepcao = dataRecepcao;

	}

	@Override
	public void setEmailResponsavel(String emailResponsavel) {
		this.emailResponsavel = emailResponsavel;

	}

	@Override
	public void setExercicio(String exercicio) {
		this.exercicio = exercicio;

	}

	@Override
	public void setFaxResponsavel(String faxResponsavel) {
		this.faxResponsavel = faxResponsavel;

	}

	@Override
	public void setNiCertificado(String niCertificado) {
		this.niCertificado = niCertificado;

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
	public void setNomeResponsavel(String nomeResponsavel) {
		this.nomeResponsavel = nomeResponsavel;

	}

	@Override
	public void setNumeroControle(String numeroControle) {
		this.numeroControle = numeroControle;

	}

	@Override
	public void setNumeroRecibo(String numeroRecibo) {
		this.numeroRecibo = numeroRecibo;

	}

	@Override
	public void setQtdeBeneficiario(int qtdeBeneficiario) {
		this.qtdeBeneficiario = qtdeBeneficiario;

	}

	@Override
	public void setQtdeDependente(int qtdeDependente) {
		this.qtdeDependente = qtdeDependente;

	}

	@Override
	public void setQtdeReembolso(int qtdeReembolso) {
		this.qtdeReembolso = qtdeReembolso;

	}

	@Override
	public void setQtdeResponsavel(int qtdeResponsavel) {
		this.qtdeResponsavel = qtdeResponsavel;

	}

	@Override
	public void setQtdeTitular(int qtdeTitular) {
		this.qtdeTitular = qtdeTitular;

	}

	@Override
	public void setRamalResponsavel(String ramalResponsavel) {
		this.ramalResponsavel = ramalResponsavel;

	}

	@Override
	public void setRegistroAns(String registroAns) {
		this.registroAns = registroAns;

	}

	@Override
	public void setRegistroCnes(String registroCnes) {
		this.registroCnes = registroCnes;

	}

	@Override
	public void setSituacaoEspecial(String situacaoEspecial) {
		this.situacaoEspecial = situacaoEspecial;

	}

	@Override
	public void setTelefoneResponsavel(String telefoneResponsavel) {
		this.telefoneResponsavel = telefoneResponsavel;

	}

	@Override
	public void setTipoDeclaracao(String tipoDeclaracao) {
		this.tipoDeclaracao = tipoDeclaracao;

	}

	@Override
	public void setTipoDeclarante(String tipoDeclarante) {
		this.tipoDeclarante = tipoDeclarante;

	}

	@Override
	public void setTotalBeneficiario(double totalBeneficiario) {
		this.totalBeneficiario = totalBeneficiario;

	}

	@Override
	public void setTotalDependente(double totalDependente) {
		this.totalDependente = totalDependente;

	}

	@Override
	public void setTotalReembolsoDependente(double totalReembolsoDependente) {
		this.totalReembolsoDependente = totalReembolsoDependente;

	}

	@Override
	public void setTotalReembolsoTitular(double totalReembolsoTitular) {
		this.totalReembolsoTitular = totalReembolsoTitular;

	}

	@Override
	public void setTotalResponsavel(double totalResponsavel) {
		this.totalResponsavel = totalResponsavel;

	}

	@Override
	public void setTotalTitular(double totalTitular) {
		this.totalTitular = totalTitular;

	}

	/**
	 * Fills every field with sample data and opens the preview. It serves as a quick manual check
	 * of the template layout.
	 */
	public static void main(String[] args) {
		DataDmed dataRecepcao;
		DataDmed dataEvento;
		CPF cpfResponsavel;
		NI niDeclarante;
		cpfResponsavel = new CPF();
		dataEvento = new DataDmed();
		dataRecepcao = new DataDmed();
		niDeclarante = new NI();
		cpfResponsavel.setConteudo("11144477735");
		dataRecepcao.setConteudo("27/05/2017");
		dataRecepcao.setHoras("09");
		dataRecepcao.setMinutos("29");
		dataRecepcao.setSegundos("05");
		niDeclarante.setConteudo("90003428000180");

		IRelatorioRecibo relatorio = new RelatorioRecibo();
		relatorio.setAnoCalendario(String.valueOf(Constantes.ANOCALENDARIOCORRENTE));
		relatorio.setAssinaturaDigital("0519622326");
		relatorio.setCpfResponsavel(cpfResponsavel);
		relatorio.setDataEvento(dataEvento);
		relatorio.setDataRecepcao(dataRecepcao);
		relatorio.setDDDResponsavel("11");
		relatorio.setEmailResponsavel("responsavel@exemplo.example");
		relatorio.setExercicio("2024");
		// The fax sample has 10 characters, so getFaxFormatado returns it unchanged with no
		// hyphen.
		relatorio.setFaxResponsavel(getFaxFormatado("9912345678"));
		relatorio.setNiCertificado("");
		relatorio.setNiDeclarante(niDeclarante);
		relatorio.setNomeDeclarante("Empresa de Teste");
		relatorio.setNomeResponsavel("Responsavel Teste");
		relatorio.setNumeroControle("");
		relatorio.setNumeroRecibo("01.52.19.76.75-93");
		relatorio.setQtdeBeneficiario(1);
		relatorio.setQtdeDependente(1);
		relatorio.setQtdeReembolso(0);
		relatorio.setQtdeResponsavel(1);
		relatorio.setQtdeTitular(1);
		relatorio.setRamalResponsavel("111111");
		relatorio.setRegistroAns("312924");
		relatorio.setRegistroCnes("");
		relatorio.setSituacaoEspecial("N");
		// "2345678" has 7 characters, so it also comes back unchanged.
		relatorio.setTelefoneResponsavel(getTelefoneFormatado("2345678"));
		relatorio.setTipoDeclaracao("N");
		// Code "3" makes both the CNES and ANS lines appear and selects the combined declarant
		// label.
		relatorio.setTipoDeclarante("3");
		
		relatorio.setTotalBeneficiario(212.00);
		relatorio.setTotalDependente(333.00);
		relatorio.setTotalReembolsoDependente(0.00);
		relatorio.setTotalReembolsoTitular(0.00);
		relatorio.setTotalResponsavel(9999999.00);
		relatorio.setTotalTitular(8888888.00);
		

		
		relatorio.preview();
	}

	/**
	 * 8 characters split 4+4, e.g. "23456789" becomes "2345-6789". 9 characters split 5+4, e.g.
	 * "923456789" becomes "92345-6789". Any other length, including empty, is returned as is. The
	 * argument must be non-null.
	 */
	public static String getTelefoneFormatado(String telefoneResponsavel) {
		if(!telefoneResponsavel.isEmpty()){
			if(telefoneResponsavel.length() == 8){
				return telefoneResponsavel.substring(0, 4) + "-" + telefoneResponsavel.substring(4, 8);
			}else if(telefoneResponsavel.length() == 9){
				return telefoneResponsavel.substring(0,5) + "-" + telefoneResponsavel.substring(5,9);
			}else return telefoneResponsavel;
		}else return telefoneResponsavel;
	}
	
	/**
	 * Uses the same length rules as getTelefoneFormatado: a hyphen after 4 characters for 8, after
	 * 5 for 9, and no change otherwise.
	 */
	public static String getFaxFormatado(String faxResponsavel) {
		if(!faxResponsavel.isEmpty()){
			if(faxResponsavel.length() == 8){
				return faxResponsavel.substring(0, 4) + "-" + faxResponsavel.substring(4, 8);
			}else if(faxResponsavel.length() == 9){
				return faxResponsavel.substring(0,5) + "-" + faxResponsavel.substring(5,9);
			}else return faxResponsavel;
		}else return faxResponsavel;
	}

	/**
	 * Prints the receipt followed by the pages of another filled report in one print job. The
	 * receipt is refilled first so pages from an earlier call are not repeated.
	 */
	@Override
	public boolean print(JasperPrint relNotificacao) {
		if (!gerar()) {
			return false;
		}
		
		// A null report skips the merge, so only the receipt is printed.
		if(relNotificacao != null) {
			@SuppressWarnings("rawtypes")
			List pages = relNotificacao.getPages();
			// Pages are appended in their original order after the receipt pages, so the extra
			// report follows the receipt on paper.
			for (int j = 0; j < pages.size(); j++)	{
				JRPrintPage page = (JRPrintPage)pages.get(j);
				impressao.addPage(page);
			}
		}
		
		PrintServiceAttributeSet printServiceAttributeSet = new HashPrintServiceAttributeSet();
		JRPrintServiceExporter exporter = new JRPrintServiceExporter();
		exporter.setParameter(JRExporterParameter.JASPER_PRINT, impressao);
		exporter.setParameter(JRPrintServiceExporterParameter.PRINT_SERVICE_ATTRIBUTE_SET, printServiceAttributeSet);
		exporter.setParameter(JRPrintServiceExporterParameter.DISPLAY_PRINT_DIALOG, Boolean.TRUE);
		try {
			exporter.exportReport();
		} catch (JRException e) {
			e.printStackTrace();
			return false;
		}
		// Returns true whenever export finishes without an exception. Unlike print(), it does not
		// read the exporter's print status.
		return true;
	}

}

/*
 * Collects the values shown on a receipt through one setter per field, keeps them in fields, and
 * hands them to a report object that previews or prints the receipt. Setters only store values,
 * and nothing reaches the report until preview, print or abrir runs. At that point every field is
 * copied into the report in one pass before the call is delegated. Because the copy repeats on
 * each call, values changed between two calls appear in the next output. Any field never set
 * reaches the report as its Java default: null for objects, 0 for counts and 0.0 for totals.
 */
package serpro.dmed.visao.recibo;

import net.sf.jasperreports.engine.JasperPrint;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.negocio.DataDmed;
import serpro.ppgd.negocio.CPF;
import serpro.ppgd.negocio.NI;

public class ImprimirReciboView implements IImprimirReciboView {	

	/**
	 * Header values of the receipt, stored exactly as given with no validation or formatting here.
	 */
	private String exercicio;
	private String anoCalendario;
	private String tipoDeclaracao;
	private String situacaoEspecial;
	private DataDmed dataEvento;
	
	/**
	 * Declarant identification; niDeclarante is an NI object while the other declarant fields are
	 * plain strings.
	 */
	private NI niDeclarante;
	private String nomeDeclarante;
	private String tipoDeclarante;
	private String registroAns;
	private String registroCnes;
	
	/**
	 * Counts and money totals are held as int and double and passed to the report unchanged;
	 * nothing here sums or derives them, so the caller must set each one.
	 */
	private int qtdeResponsavel;
	private int qtdeBeneficiario;

	private double totalResponsavel;
	private double totalBeneficiario;
	
	private int qtdeTitular;
	private int qtdeDependente;
	private int qtdeReembolso;
	
	private double totalTitular;
	private double totalDependente;
	private double totalReembolsoTitular;
	private double totalReembolsoDependente;	

	/**
	 * Contact data of the responsible person, with phone area code, number and extension kept as
	 * separate strings.
	 */
	private String nomeResponsavel;
	private CPF cpfResponsavel;
	private String dddResponsavel;
	private String telefoneResponsavel;
	private String ramalResponsavel;
	private String faxResponsavel;
	private String emailResponsavel;
	private String assinaturaDigital;
	
	/**
	 * Receipt identification values, stored as given and copied to the report like every other
	 * field.
	 */
	private DataDmed dataRecepcao;
	private String numeroControle;
	private String niCertificado;
	private String numeroRecibo;
	
	private IControlador controlador;
	/**
	 * Created once with the view, so every preview and print of this instance goes through the
	 * same report object.
	 */
	private IRelatorioRecibo relatorio = new RelatorioRecibo();
	
	/**
	 * Copies all stored values into the report, one setter per field. It runs at the start of each
	 * output method rather than inside the setters, so setters may be called in any order and more
	 * than once. Only the values present when output starts are used.
	 */
	private void preencherDadosRelatorio() {
		relatorio.setAnoCalendario(anoCalendario);
		relatorio.setAssinaturaDigital(assinaturaDigital);
		relatorio.setCpfResponsavel(cpfResponsavel);
		relatorio.setDataEvento(dataEvento);
		relatorio.setDataRecepcao(dataRecepcao);
		relatorio.setDDDResponsavel(dddResponsavel);
		relatorio.setEmailResponsavel(emailResponsavel);
		relatorio.setExercicio(exercicio);
		relatorio.setFaxResponsavel(faxResponsavel);
		relatorio.setNiCertificado(niCertificado);
		relatorio.setNiDeclarante(niDeclarante);
		relatorio.setNomeDeclarante(nomeDeclarante);
		relatorio.setNomeResponsavel(nomeResponsavel);
		relatorio.setNumeroControle(numeroControle);
		relatorio.setNumeroRecibo(numeroRecibo);
		relatorio.setQtdeBeneficiario(qtdeBeneficiario);
		relatorio.setQtdeDependente(qtdeDependente);
		relatorio.setQtdeReembolso(qtdeReembolso);
		relatorio.setQtdeResponsavel(qtdeResponsavel);
		relatorio.setQtdeTitular(qtdeTitular);
		relatorio.setRamalResponsavel(ramalResponsavel);
		relatorio.setRegistroAns(registroAns);
		relatorio.setRegistroCnes(registroCnes);
		relatorio.setSituacaoEspecial(situacaoEspecial);
		relatorio.setTelefoneResponsavel(telefoneResponsavel);
		relatorio.setTipoDeclaracao(tipoDeclaracao);
		relatorio.setTipoDeclarante(tipoDeclarante);
		relatorio.setTotalBeneficiario(totalBeneficiario);
		relatorio.setTotalDependente(totalDependente);
		relatorio.setTotalReembolsoDependente(totalReembolsoDependente);
		relatorio.setTotalReembolsoTitular(totalReembolsoTitular);
		relatorio.setTotalResponsavel(totalResponsavel);
		relatorio.setTotalTitular(totalTitular);
	}

	@Override
	public void preview() {		
		// The report is refilled first so the preview shows the latest values, not those from an
		// earlier call.
		preencherDadosRelatorio();
		relatorio.preview();		
	}

	@Override
	public boolean print() {
		preencherDadosRelatorio();
		// The boolean comes straight from the report's print, and this view adds no handling of
		// its own.
		return relatorio.print();
	}

	@Override
	public void abrir() {
		// Opening the view means previewing it, which also refills the report.
		preview();
	}

	@Override
	public void fechar() {
		
	}

	@Override
	public Object getObjeto() {
		// Returns the view itself as its underlying object.
		return this;
	}

	@Override
	public void setControlador(IControlador controlador) {
		this.controlador = controlador;
	}

	@Override
	public void setDefaultFoco() {
		
	}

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

	@Override
	public boolean print(JasperPrint relNotificacao) {
		// Refills the report the same way as the other print, then passes the given JasperPrint to
		// the report's print overload, which decides how it is used.
		preencherDadosRelatorio();
		return relatorio.print(relNotificacao);
	}

}

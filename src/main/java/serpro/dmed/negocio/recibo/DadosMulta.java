/*
 * Holds the penalty data attached to a receipt: the administrative unit, the number of months, a
 * calculation note, the amount with and without reduction, the issuing official's registration,
 * name, post and body, the declaration number, dates and notification references. No field has an
 * initializer, so every getter returns null until its setter has run. This differs from
 * DadosDeclaracao and DadosRecibo, whose fields start as empty values. The two amounts are Valor
 * objects, the due, assessment and delivery dates are DataDmed objects, and the other values are
 * plain strings.
 */
package serpro.dmed.negocio.recibo;

import serpro.dmed.negocio.DataDmed;
import serpro.ppgd.negocio.Valor;

public class DadosMulta {
	/**
	 * This field is capitalized, so its setter assigns it without "this." because the parameter is
	 * named uAMulta.
	 */
	private String UAMulta;
	private String numMesesMulta;
	private String obsCalculoMulta;
	/**
	 * Two separate amounts are kept as set. Nothing here derives the reduced value from
	 * valorMulta.
	 */
	private Valor valorMulta;
	private Valor valorMultaComReducao;
	private String numMatricula;
	private String nomeDelegado;
	private String cdCargo;
	private String descrCargo;
	private String cdFuncao;
	private String descrOrgao;
	private String nrDeclaracao;
	private DataDmed dataVencimento;
	private DataDmed periodoApuracao;
	private DataDmed dataFinalEntrega;
	private String numNotificacao;
	/**
	 * These two dates are plain strings rather than DataDmed objects, so their format is whatever
	 * the caller stored.
	 */
	private String dataSicodec;
	private String dataCC;

	public String getUAMulta() {
		return UAMulta;
	}

	public String getNumMesesMulta() {
		return numMesesMulta;
	}

	public String getObsCalculoMulta() {
		return obsCalculoMulta;
	}
	
	public Valor getValorMulta() {
		return valorMulta;
	}
	
	public Valor getValorMultaComReducao() {
		return valorMultaComReducao;
	}
	
	public String getNumMatricula() {
		return numMatricula;
	}

	public String getNomeDelegado() {
		return nomeDelegado;
	}

	public String getCdCargo() {
		return cdCargo;
	}

	public String getDescrCargo() {
		return descrCargo;
	}
	
	public String getCdFuncao() {
		return cdFuncao;
	}

	public String getDescrOrgao() {
		return descrOrgao;
	}

	public String getNrDeclaracao() {
		return nrDeclaracao;
	}

	public DataDmed getDataVencimento() {
		return dataVencimento;
	}
	
	public DataDmed getPeriodoApuracao() {
		return periodoApuracao;
	}
	
	public DataDmed getDataFinalEntrega() {
		return dataFinalEntrega;
	}
	
	public String getNumNotificacao() {
		return numNotificacao;
	}

	public String getDataSicodec() {
		return dataSicodec;
	}

	public String getDataCC() {
		return dataCC;
	}

	/**
	 * A null argument leaves getUAMulta returning null, the same as before any call.
	 */
	public void setUAMulta(String uAMulta) {
		UAMulta = uAMulta;
	}

	public void setNumMesesMulta(String numMesesMulta) {
		this.numMesesMulta = numMesesMulta;
	}

	public void setObsCalculoMulta(String obsCalculoMulta) {
		this.obsCalculoMulta = obsCalculoMulta;
	}

	public void setValorMulta(Valor valorMulta) {
		this.valorMulta = valorMulta;
	}

	public void setValorMultaComReducao(Valor valorMultaComReducao) {
		this.valorMultaComReducao = valorMultaComReducao;
	}

	public void setNumMatricula(String numMatricula) {
		this.numMatricula = numMatricula;
	}	

	public void setNomeDelegado(String nomeDelegado) {
		this.nomeDelegado = nomeDelegado;
	}

	public void setCdCargo(String cdCargo) {
		this.cdCargo = cdCargo;
	}

	public void setDescrCargo(String descrCargo) {
		this.descrCargo = descrCargo;
	}

	public void setCdFuncao(String cdFuncao) {
		this.cdFuncao = cdFuncao;
	}

	public void setDescrOrgao(String descrOrgao) {
		this.descrOrgao = descrOrgao;
	}

	public void setNrDeclaracao(String nrDeclaracao) {
		this.nrDeclaracao = nrDeclaracao;
	}

	public void setDataVencimento(DataDmed dataVencimento) {
		this.dataVencimento = dataVencimento;
	}
	
	public void setPeriodoApuracao(DataDmed periodoApuracao) {
		this.periodoApuracao = periodoApuracao;
	}
	
	public void setDataFinalEntrega(DataDmed dataFinalEntrega) {
		this.dataFinalEntrega = dataFinalEntrega;
	}

	public void setNumNotificacao(String numNotificacao) {
		this.numNotificacao = numNotificacao;
	}

	public void setDataSicodec(String dataSicodec) {
		this.dataSicodec = dataSicodec;
	}

	public void setDataCC(String dataCC) {
		this.dataCC = dataCC;
	}
}

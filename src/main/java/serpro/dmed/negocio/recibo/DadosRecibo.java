/*
 * Holds the data of a transmitted declaration's receipt: the taxpayer NI, receipt numbers,
 * transmission place, reception date, batch and control numbers, digital signature fields,
 * transmission indicators, a user message, and the nested penalty data. Every field starts
 * non-null (empty strings, a new DataDmed and a new DadosMulta). Setters store what they get,
 * including null.
 */
package serpro.dmed.negocio.recibo;

import serpro.dmed.negocio.DataDmed;

public class DadosRecibo {
	private String ni = new String();
	/**
	 * numeroRecibo and numeroReciboVC are independent strings. Nothing here derives one from the
	 * other or checks that they match.
	 */
	private String numeroRecibo = new String();
	private String numeroReciboVC = new String();
	private String localTransmissao = new String();
	private DataDmed dataRecepcao = new DataDmed();
	private String numeroRemessa = new String();
	private String tipoRec = new String();
	private String numeroControle = new String();
	private String assinaturaDigital = new String();
	private String niAssinaturaDigital = new String();
	private String inTransmissao = new String();
	private String aplicTransmissao = new String();
	private String msgUsuario = new String();
	/**
	 * It starts as a non-null DadosMulta whose own fields are all null. Code that reads
	 * getDadosMulta() can skip a null check on the object itself, but must still check each value
	 * it reads.
	 */
	private DadosMulta dadosMulta = new DadosMulta();

	public String getNi() {
		return ni;
	}

	public String getNumeroRecibo() {
		return numeroRecibo;
	}

	public String getNumeroReciboVC() {
		return numeroReciboVC;
	}

	public String getLocalTransmissao() {
		return localTransmissao;
	}

	public DataDmed getDataRecepcao() {
		return dataRecepcao;
	}

	public String getNumeroRemessa() {
		return numeroRemessa;
	}

	public String getTipoRec() {
		return tipoRec;
	}

	public String getNumeroControle() {
		return numeroControle;
	}

	public String getAssinaturaDigital() {
		return assinaturaDigital;
	}
 
	public String getNiAssinaturaDigital() {
		return niAssinaturaDigital;
	}

	public String getInTransmissao() {
		return inTransmissao;
	}

	public String getAplicTransmissao() {
		return aplicTransmissao;
	}

	public String getMsgUsuario() {
		return msgUsuario;
	}
	
	public DadosMulta getDadosMulta() {
		return dadosMulta;
	}

	public void setNi(String ni) {
		this.ni = ni;
	}

	public void setNumeroRecibo(String numeroRecibo) {
		this.numeroRecibo = numeroRecibo;
	}

	public void setNumeroReciboVC(String numeroReciboVC) {
		this.numeroReciboVC = numeroReciboVC;
	}

	public void setLocalTransmissao(String localTransmissao) {
		this.localTransmissao = localTransmissao;
	}

	public void setDataRecepcao(DataDmed dataRecepcao) {
		this.dataRecepcao = dataRecepcao;
	}

	public void setNumeroRemessa(String numeroRemessa) {
		this.numeroRemessa = numeroRemessa;
	}

	public void setTipoRec(String tipoRec) {
		this.tipoRec = tipoRec;
	}

	public void setNumeroControle(String numeroControle) {
		this.numeroControle = numeroControle;
	}

	public void setAssinaturaDigital(String assinaturaDigital) {
		this.assinaturaDigital = assinaturaDigital;
	}

	public void setNiAssinaturaDigital(String niAssinaturaDigital) {
		this.niAssinaturaDigital = niAssinaturaDigital;
	}

	public void setInTransmissao(String inTransmissao) {
		this.inTransmissao = inTransmissao;
	}

	public void setAplicTransmissao(String aplicTransmissao) {
		this.aplicTransmissao = aplicTransmissao;
	}

	public void setMsgUsuario(String msgUsuario) {
		this.msgUsuario = msgUsuario;
	}
	
	/**
	 * Replaces the nested penalty object. After setDadosMulta(null), getDadosMulta returns null
	 * and the default empty instance is gone.
	 */
	public void setDadosMulta(DadosMulta dadosMulta) {
		this.dadosMulta = dadosMulta;
	}
}

/*
 * Holds the declaration data that goes with a receipt: the declarant's and the responsible
 * person's identification and contact data, year and type fields, counts, money totals, and a few
 * display formatters. Every object and String field starts non-null (an empty string or a fresh
 * NI, CPF or DataDmed object), so getters return usable values until a setter stores null. Setters
 * keep the reference they are given, and getters hand back that same object, not a copy. The
 * formatters only insert hyphens by length and never check that the text is digits.
 */
package serpro.dmed.negocio.recibo;

import serpro.dmed.negocio.DataDmed;
import serpro.ppgd.negocio.CPF;
import serpro.ppgd.negocio.NI;

public class DadosDeclaracao {
	/**
	 * The declarant's NI starts as an empty NI object instead of null, so getNiDeclarante can be
	 * dereferenced before any data is loaded.
	 */
	private NI niDeclarante = new NI();
	private String nomeDeclarante = new String();
	private String tipoDeclarante = new String();
	private String cnes = new String();
	private String ans = new String();
	private String nomeResponsavel = new String();
	private CPF cpfResponsavel = new CPF();
	private String dddResponsavel = new String();
	private String telefoneResponsavel = new String();
	private String ramalResponsavel = new String();
	private String faxResponsavel = new String();
	private String emailResponsavel = new String();
	private String exercicio = new String();
	private String anoCalendario = new String();
	private String tipoDeclaracao = new String();
	private String situacaoDeclaracao = new String();
	private DataDmed dataEvento = new DataDmed();
	/**
	 * Counts and totals default to 0 and 0.0 and are stored independently. Nothing in this class
	 * sums the per-role values into an overall figure or checks them against each other, so
	 * callers must keep them consistent.
	 */
	private int quantidadeResponsavel;
	private int quantidadeBeneficiario;
	private int quantidadeTitular;
	private int quantidadeDependente;
	private int quantidadeReembolsos;
	private double totalResponsavel;
	private double totalBeneficiario;
	private double totalTitular;
	private double totalDependente;
	private double totalReembolsoTitular;
	private double totalReembolsoDependente;
	
	public NI getNiDeclarante() {
		return niDeclarante;
	}

	public String getNomeDeclarante() {
		return nomeDeclarante;
	}

	public String getTipoDeclarante() {
		return tipoDeclarante;
	}

	public String getCnes() {
		return cnes;
	}

	public String getAns() {
		return ans;
	}
	
	public String getNomeResponsavel() {
		return nomeResponsavel;
	}

	public CPF getCpfResponsavel() {
		return cpfResponsavel;
	}

	public String getDddResponsavel() {
		return dddResponsavel;
	}

	public String getTelefoneResponsavel() {
		return telefoneResponsavel;
	}

	public String getRamalResponsavel() {
		return ramalResponsavel;
	}

	public String getFaxResponsavel() {
		return faxResponsavel;
	}

	public String getEmailResponsavel() {
		return emailResponsavel;
	}

	public String getExercicio() {
		return exercicio;
	}

	public String getAnoCalendario() {
		return anoCalendario;
	}

	public String getTipoDeclaracao() {
		return tipoDeclaracao;
	}

	public String getSituacaoDeclaracao() {
		return situacaoDeclaracao;
	}

	public DataDmed getDataEvento() {
		return dataEvento;
	}

	public int getQuantidadeResponsavel() {
		return quantidadeResponsavel;
	}

	public int getQuantidadeBeneficiario() {
		return quantidadeBeneficiario;
	}

	public int getQuantidadeTitular() {
		return quantidadeTitular;
	}

	public int getQuantidadeDependente() {
		return quantidadeDependente;
	}

	public int getQuantidadeReembolsos() {
		return quantidadeReembolsos;
	}

	public double getTotalResponsavel() {
		return totalResponsavel;
	}

	public double getTotalBeneficiario() {
		return totalBeneficiario;
	}

	public double getTotalTitular() {
		return totalTitular;
	}

	public double getTotalDependente() {
		return totalDependente;
	}

	public double getTotalReembolsoTitular() {
		return totalReembolsoTitular;
	}

	public double getTotalReembolsoDependente() {
		return totalReembolsoDependente;
	}

	/**
	 * Static, and formats its argument rather than this object's ans field. It keeps the first six
	 * characters and puts a hyphen before the sixth, so "123456" becomes "12345-6" and "1234567"
	 * also becomes "12345-6" because the seventh character is dropped. Input shorter than six
	 * characters makes substring throw StringIndexOutOfBoundsException.
	 */
	public static String getAnsFormatado(String ans)
	{
		return ans.substring(0, 5) + "-" + ans.substring(5,6);
	}
	
	/**
	 * Splits the responsible person's phone number by length: 8 characters gives 4+4 ("12345678"
	 * becomes "1234-5678"), and 9 characters gives 5+4 ("912345678" becomes "91234-5678"). Any
	 * other length, including empty, comes back unchanged. The DDD is not included. A null stored
	 * through setTelefoneResponsavel makes isEmpty throw NullPointerException.
	 */
	public String getTelefoneFormatado()
	{
		if(!telefoneResponsavel.isEmpty())
		{
			if(telefoneResponsavel.length() == 8)
				return telefoneResponsavel.substring(0,4) + "-" + telefoneResponsavel.substring(4, 8);
			else if (telefoneResponsavel.length() == 9)
				return telefoneResponsavel.substring(0,5) + "-" + telefoneResponsavel.substring(5, 9);
			else
				return telefoneResponsavel;
		}
		else
			return telefoneResponsavel;
	}
	
	/**
	 * Same length rule as getTelefoneFormatado, applied to faxResponsavel: 8 characters become
	 * "1234-5678" and 9 become "91234-5678", and any other length is returned as stored.
	 */
	public String getFaxFormatado()
	{
		if(!faxResponsavel.isEmpty())
		{
			if(faxResponsavel.length() == 8)
				return faxResponsavel.substring(0,4) + "-" + faxResponsavel.substring(4, 8);
			else if (faxResponsavel.length() == 9)
				return faxResponsavel.substring(0,5) + "-" + faxResponsavel.substring(5, 9);
			else
				return faxResponsavel;
		}
		else
			return faxResponsavel;
	}
	
	/**
	 * Stores the reference as given. Passing null here replaces the empty default, so later
	 * getNiDeclarante callers receive null.
	 */
	public void setNiDeclarante(NI niDeclarante) {
		this.niDeclarante = niDeclarante;
	}

	public void setNomeDeclarante(String nomeDeclarante) {
		this.nomeDeclarante = nomeDeclarante;
	}

	public void setTipoDeclarante(String tipoDeclarante) {
		this.tipoDeclarante = tipoDeclarante;
	}

	public void setCnes(String cnes) {
		this.cnes = cnes;
	}

	public void setAns(String ans) {
		this.ans = ans;
	}
	
	public void setNomeResponsavel(String nomeResponsavel) {
		this.nomeResponsavel = nomeResponsavel;
	}

	/**
	 * The CPF object is kept by reference. A caller that changes it afterwards also changes what
	 * this instance reports.
	 */
	public void setCpfResponsavel(CPF cpfResponsavel) {
		this.cpfResponsavel = cpfResponsavel;
	}

	public void setDddResponsavel(String dddResponsavel) {
		this.dddResponsavel = dddResponsavel;
	}

	public void setTelefoneResponsavel(String telefoneResponsavel) {
		this.telefoneResponsavel = telefoneResponsavel;
	}

	public void setRamalResponsavel(String ramalResponsavel) {
		this.ramalResponsavel = ramalResponsavel;
	}

	public void setFaxResponsavel(String faxResponsavel) {
		this.faxResponsavel = faxResponsavel;
	}

	public void setEmailResponsavel(String emailResponsavel) {
		this.emailResponsavel = emailResponsavel;
	}

	public void setExercicio(String exercicio) {
		this.exercicio = exercicio;
	}

	public void setAnoCalendario(String anoCalendario) {
		this.anoCalendario = anoCalendario;
	}

	public void setTipoDeclaracao(String tipoDeclaracao) {
		this.tipoDeclaracao = tipoDeclaracao;
	}

	public void setSituacaoDeclaracao(String situacaoDeclaracao) {
		this.situacaoDeclaracao = situacaoDeclaracao;
	}

	/**
	 * Replaces the default empty DataDmed, and null is accepted as given.
	 */
	public void setDataEvento(DataDmed dataEvento) {
		this.dataEvento = dataEvento;
	}

	public void setQuantidadeResponsavel(int quantidadeResponsavel) {
		this.quantidadeResponsavel = quantidadeResponsavel;
	}

	public void setQuantidadeBeneficiario(int quantidadeBeneficiario) {
		this.quantidadeBeneficiario = quantidadeBeneficiario;
	}

	public void setQuantidadeTitular(int quantidadeTitular) {
		this.quantidadeTitular = quantidadeTitular;
	}

	public void setQuantidadeDependente(int quantidadeDependente) {
		this.quantidadeDependente = quantidadeDependente;
	}

	public void setQuantidadeReembolsos(int quantidadeReembolsos) {
		this.quantidadeReembolsos = quantidadeReembolsos;
	}

	public void setTotalResponsavel(double totalResponsavel) {
		this.totalResponsavel = totalResponsavel;
	}

	public void setTotalBeneficiario(double totalBeneficiario) {
		this.totalBeneficiario = totalBeneficiario;
	}

	public void setTotalTitular(double totalTitular) {
		this.totalTitular = totalTitular;
	}

	public void setTotalDependente(double totalDependente) {
		this.totalDependente = totalDependente;
	}

	public void setTotalReembolsoTitular(double totalReembolsoTitular) {
		this.totalReembolsoTitular = totalReembolsoTitular;
	}

	public void setTotalReembolsoDependente(double totalReembolsoDependente) {
		this.totalReembolsoDependente = totalReembolsoDependente;
	}
	
}

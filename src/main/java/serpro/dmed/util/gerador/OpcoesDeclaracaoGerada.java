/*
 * Holds the mutable settings that one generation reads: declarant data, the year, which of the two
 * blocks to write, and per-record repeat counts. Every field starts with a usable default, so
 * callers set only what differs. Both blocks start disabled, and GeradorDeclaracao ignores a
 * disabled block's counts entirely.
 */
package serpro.dmed.util.gerador;

import java.util.GregorianCalendar;

public class OpcoesDeclaracaoGerada {

	/**
	 * Drawn from GeradorNI's sequential CNPJ counter when the object is built. gerar later resets
	 * that counter, so a reimbursement provider may be issued this same CNPJ.
	 */
	private String niDeclarante = GeradorNI.proximoCnpj();
	private String nomeDeclarante = "DECLARANTE GERADO";
	/**
	 * The current year from the default calendar; the header also writes this value minus one.
	 */
	private int ano = (new GregorianCalendar()).get(GregorianCalendar.YEAR);

	private boolean gerarBlocoPlanoSaude = false;
	private boolean gerarBlocoServicoSaude = false;

	/**
	 * Counts are per parent: titulars per file, reimbursements and dependents per titular, and
	 * reimbursements per dependent.
	 */
	private int qtdTitularPlanoSaude = 1000;
	private int qtdDependenteTitularPlanoSaude = 2;
	private int qtdReembolsosTitularPlanoSaude = 1;
	private int qtdReembolsosDependentePlanoSaude = 1;

	/**
	 * Payers per file and beneficiaries per payer.
	 */
	private int qtdResponsavelPagamento = 1000;
	private int qtdBeneficarioPagamento = 2;

	/**
	 * Returns 0 to 2, counting one for each enabled block.
	 */
	public int getQuantidadeBlocos() {
		int qtd = 0;
		qtd = isGerarBlocoPlanoSaude() ? qtd + 1 : qtd;
		qtd = isGerarBlocoServicoSaude() ? qtd + 1 : qtd;
		return qtd;
	}

	public boolean isGerarBlocoPlanoSaude() {
		return gerarBlocoPlanoSaude;
	}

	public boolean isGerarBlocoServicoSaude() {
		return gerarBlocoServicoSaude;
	}

	public void setGerarBlocoPlanoSaude(boolean gerarBlocoPlanoSaude) {
		this.gerarBlocoPlanoSaude = gerarBlocoPlanoSaude;
	}

	public void setGerarBlocoServicoSaude(boolean gerarBlocoServicoSaude) {
		this.gerarBlocoServicoSaude = gerarBlocoServicoSaude;
	}

	public int getQtdTitularPlanoSaude() {
		return qtdTitularPlanoSaude;
	}

	public void setQtdTitularPlanoSaude(int qtdTitularPlanoSaude) {
		this.qtdTitularPlanoSaude = qtdTitularPlanoSaude;
	}

	public int getQtdDependenteTitularPlanoSaude() {
		return qtdDependenteTitularPlanoSaude;
	}

	public void setQtdDependenteTitularPlanoSaude(int qtdDependenteTitularPlanoSaude) {
		this.qtdDependenteTitularPlanoSaude = qtdDependenteTitularPlanoSaude;
	}

	public int getQtdReembolsosTitularPlanoSaude() {
		return qtdReembolsosTitularPlanoSaude;
	}

	public void setQtdReembolsosTitularPlanoSaude(int qtdReembolsosTitularPlanoSaude) {
		this.qtdReembolsosTitularPlanoSaude = qtdReembolsosTitularPlanoSaude;
	}

	public int getQtdReembolsosDependentePlanoSaude() {
		return qtdReembolsosDependentePlanoSaude;
	}

	public void setQtdReembolsosDependentePlanoSaude(int qtdReembolsosDependentePlanoSaude) {
		this.qtdReembolsosDependentePlanoSaude = qtdReembolsosDependentePlanoSaude;
	}

	public int getQtdResponsavelPagamento() {
		return qtdResponsavelPagamento;
	}

	public void setQtdResponsavelPagamento(int qtdResponsavelPagamento) {
		this.qtdResponsavelPagamento = qtdResponsavelPagamento;
	}

	public int getQtdBeneficarioPagamento() {
		return qtdBeneficarioPagamento;
	}

	/**
	 * Writes the same field that getQtdBeneficarioPagamento reads, even though the two names
	 * differ.
	 */
	public void setQtdBeneficarioPagemneto(int qtdBeneficarioPagemneto) {
		this.qtdBeneficarioPagamento = qtdBeneficarioPagemneto;
	}

	public String getNiDeclarante() {
		return niDeclarante;
	}

	public void setNiDeclarante(String niDeclarante) {
		this.niDeclarante = niDeclarante;
	}

	public int getAno() {
		return ano;
	}

	public void setAno(int ano) {
		this.ano = ano;
	}

	public String getNomeDeclarante() {
		return nomeDeclarante;
	}

	public void setNomeDeclarante(String nomeDeclarante) {
		this.nomeDeclarante = nomeDeclarante;
	}
}

/*
 * Collects generation settings through chained calls into one OpcoesDeclaracaoGerada and passes it
 * to GeradorDeclaracao when gerar is called. Any setting not given keeps the option object's
 * default. The two block methods are the only way to switch a block on.
 */
package serpro.dmed.util.gerador;

import java.io.File;

public class DeclaracaoBuilder {

	private OpcoesDeclaracaoGerada opcoes = new OpcoesDeclaracaoGerada();

	private DeclaracaoBuilder() {

	}

	/**
	 * Each call returns a new builder with its own default options, so settings never carry over
	 * between builders.
	 */
	public static DeclaracaoBuilder getInstance() {
		return new DeclaracaoBuilder();
	}

	public DeclaracaoBuilder comNomeDeclarante(String nome) {
		opcoes.setNomeDeclarante(nome);
		return this;
	}

	public DeclaracaoBuilder comAno(int ano) {
		opcoes.setAno(ano);
		return this;
	}

	public DeclaracaoBuilder comNiDeclarante(String ni) {
		opcoes.setNiDeclarante(ni);
		return this;
	}

	public DeclaracaoBuilder comPlanoSaude(int qtdTitularPlanoSaude, int qtdReembolsosTitularPlanoSaude, int qtdDependenteTitularPlanoSaude, int qtdReembolsosDependentePlanoSaude) {
		opcoes.setGerarBlocoPlanoSaude(true);
		opcoes.setQtdTitularPlanoSaude(qtdTitularPlanoSaude);
		opcoes.setQtdReembolsosTitularPlanoSaude(qtdReembolsosTitularPlanoSaude);
		opcoes.setQtdDependenteTitularPlanoSaude(qtdDependenteTitularPlanoSaude);
		opcoes.setQtdReembolsosDependentePlanoSaude(qtdReembolsosDependentePlanoSaude);
		return this;
	}

	public DeclaracaoBuilder comServicoSaude(int qtdResponsavelPagamento, int qtdBeneficarioPagamento) {
		opcoes.setGerarBlocoServicoSaude(true);
		opcoes.setQtdResponsavelPagamento(qtdResponsavelPagamento);
		opcoes.setQtdBeneficarioPagemneto(qtdBeneficarioPagamento);
		return this;
	}

	/**
	 * Wraps the path in a File; any I/O failure reaches the caller as a RuntimeException from the
	 * generator.
	 */
	public void gerar(String arquivo) {
		new GeradorDeclaracao().gerar(opcoes, new File(arquivo));
	}

}

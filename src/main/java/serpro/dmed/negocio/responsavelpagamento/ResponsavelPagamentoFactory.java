/*
 * Builds one ResponsavelPagamento in its constructor. On getInstancia it attaches validators to
 * that object's NI, name and value fields according to the operation, then returns that same
 * object. CRIAR and any unlisted operation attach nothing. Each call adds another set to the same
 * fields, so calling getInstancia twice on one factory attaches every check twice. Every validator
 * here is created with severity 3.
 */
package serpro.dmed.negocio.responsavelpagamento;

import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiInvalido;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiInvalidoImportacao;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNiObrigatorio;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeDoisCaracteres;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeInvalido;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeInvalidoImportacao;
import serpro.dmed.negocio.pessoa.validadores.ValidadorNomeObrigatorio;
import serpro.dmed.negocio.responsavelpagamento.validadores.ValidadorNiResponsavelPgtoUnicoEIgualRespCNPJ;
import serpro.dmed.negocio.responsavelpagamento.validadores.ValidadorNiResponsavelPgtoUnicoEIgualRespPreenchimento;
import serpro.dmed.negocio.responsavelpagamento.validadores.ValidadorValorResponsavelPgtoZeroSemBeneficiario;
import serpro.dmed.negocio.validadores.ValidadorCampoAlfanumerico;
import serpro.dmed.negocio.validadores.ValidadorCampoNumerico;
import serpro.dmed.negocio.validadores.ValidadorCampoNumericoMonetario;
import serpro.dmed.negocio.validadores.ValidadorCampoNumericoValorInvalido;
import serpro.dmed.negocio.validadores.ValidadorTamanhoCampoString;
import serpro.dmed.negocio.validadores.ValidadorTamanhoCampoValor;
import serpro.ppgd.negocio.ObjetoNegocio;

public class ResponsavelPagamentoFactory implements
		IObjetoNegocioFactory {

	private ResponsavelPagamento responsavelPagamento;

	public ResponsavelPagamentoFactory() {
		responsavelPagamento = new ResponsavelPagamento();
	}

	public ObjetoNegocio getInstancia(EOperacao operacao) {
		switch (operacao) {
		case CRIAR:
			criar();
			break;
		case DIGITACAO:
			digitar();
			break;
		case IMPORTAR:
			importar();
			break;
		case VERIFICACAO:
			verificacao();
			break;
		default:
			break;
		}
		return this.responsavelPagamento;
	}
	
	/**
	 * Typing mode requires the NI present and valid, and the name present, within length and
	 * valid. The value field gets no validators in this mode.
	 */
	private void digitar() {		
		responsavelPagamento.getPessoa().getNi().addValidador(new ValidadorNiObrigatorio((byte) 3));
		responsavelPagamento.getPessoa().getNi().addValidador(new ValidadorNiInvalido((byte) 3));
		responsavelPagamento.getPessoa().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
		responsavelPagamento.getPessoa().getNome().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		responsavelPagamento.getPessoa().getNome().addValidador(new ValidadorNomeInvalido((byte) 3));
	}

	private void criar() {
		
	}
	
	/**
	 * Import mode adds format checks to every field: length and numeric text for the NI, length
	 * and alphanumeric text for the name, and monetary format, value and length for the value. The
	 * NI and name use the import variants of the invalid checks.
	 */
	private void importar() {
		responsavelPagamento.getPessoa().getNi().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		responsavelPagamento.getPessoa().getNi().addValidador(new ValidadorCampoNumerico((byte) 3));
		responsavelPagamento.getPessoa().getNi().addValidador(new ValidadorNiObrigatorio((byte) 3));
		responsavelPagamento.getPessoa().getNi().addValidador(new ValidadorNiInvalidoImportacao((byte) 3));

		responsavelPagamento.getPessoa().getNome().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		responsavelPagamento.getPessoa().getNome().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
		responsavelPagamento.getPessoa().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
		responsavelPagamento.getPessoa().getNome().addValidador(new ValidadorNomeInvalidoImportacao((byte) 3));
		
		responsavelPagamento.getValorAtual().addValidador(new ValidadorCampoNumericoMonetario((byte) 3));
		responsavelPagamento.getValorAtual().addValidador(new ValidadorCampoNumericoValorInvalido((byte) 3));
		responsavelPagamento.getValorAtual().addValidador(new ValidadorTamanhoCampoValor((byte) 3));

	}
	/**
	 * Verification attaches format checks like import's but uses ValidadorNiInvalido and
	 * ValidadorNomeInvalido instead of the import variants. It adds
	 * ValidadorNiResponsavelPgtoUnicoEIgualRespCNPJ and
	 * ValidadorNiResponsavelPgtoUnicoEIgualRespPreenchimento on the NI and
	 * ValidadorNomeDoisCaracteres on the name. For the value it pairs size and monetary checks
	 * with ValidadorValorResponsavelPgtoZeroSemBeneficiario.
	 */
	private void verificacao() {
		//NI
		responsavelPagamento.getPessoa().getNi().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		responsavelPagamento.getPessoa().getNi().addValidador(new ValidadorCampoNumerico((byte) 3));
		responsavelPagamento.getPessoa().getNi().addValidador(new ValidadorNiObrigatorio((byte) 3));
		responsavelPagamento.getPessoa().getNi().addValidador(new ValidadorNiInvalido((byte) 3));
		responsavelPagamento.getPessoa().getNi().addValidador(new ValidadorNiResponsavelPgtoUnicoEIgualRespCNPJ((byte) 3));
		responsavelPagamento.getPessoa().getNi().addValidador(new ValidadorNiResponsavelPgtoUnicoEIgualRespPreenchimento((byte) 3));
		
		//Nome
		responsavelPagamento.getPessoa().getNome().addValidador(new ValidadorTamanhoCampoString((byte) 3));
		responsavelPagamento.getPessoa().getNome().addValidador(new ValidadorCampoAlfanumerico((byte) 3));
		responsavelPagamento.getPessoa().getNome().addValidador(new ValidadorNomeObrigatorio((byte) 3));
		responsavelPagamento.getPessoa().getNome().addValidador(new ValidadorNomeInvalido((byte) 3));
		responsavelPagamento.getPessoa().getNome().addValidador(new ValidadorNomeDoisCaracteres((byte) 3));
		
		//Valor
		responsavelPagamento.getValorAtual().addValidador(new ValidadorTamanhoCampoValor((byte) 3));
		responsavelPagamento.getValorAtual().addValidador(new ValidadorCampoNumericoMonetario((byte) 3));
		responsavelPagamento.getValorAtual().addValidador(new ValidadorValorResponsavelPgtoZeroSemBeneficiario((byte) 3));	
	}

}

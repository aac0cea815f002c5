/*
 * Checks an imported phone field in two stages after the blank case returns null.
 * Utils.isTamanhoValidoTelefone tests the length first, then Utils.isValidoTelefone tests the
 * content. Each stage returns at its first failure, so one call yields at most one result, and
 * both failures share TELEFONE_INVALIDO, differing only in message.
 */
package serpro.dmed.negocio.responsavel.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorTelefoneInvalidoImportacao extends ValidadorNaoNulo {

	public ValidadorTelefoneInvalidoImportacao(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {

		//Se campo vazio, deixa outros validadores(Nao nulo) validarem esse campo
		if (getInformacao().asString().trim().isEmpty()) {
			return null;
		}
		
		// Length is tested before content, so an oversized value gets the size message rather than
		// the content one.
		if (!Utils.isTamanhoValidoTelefone(getInformacao().asString())) {
			return new RetornoValidacaoDmed(
					Erro.EIdErro.TELEFONE_INVALIDO,
					"Campo com tamanho inválido.",
					getSeveridade());
		}
		
		if (!Utils.isValidoTelefone(getInformacao().asString())) {
			return new RetornoValidacaoDmed(
					Erro.EIdErro.TELEFONE_INVALIDO,
					"Telefone inválido. Informe de oito a nove dígitos numéricos, sendo o primeiro diferente de zero.",
					getSeveridade());
		}
		return null;
	}

}

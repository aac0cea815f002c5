/*
 * Checks a phone field. Blank or whitespace-only text returns null so a not-null validator handles
 * it; text that Utils.isValidoTelefone rejects yields TELEFONE_INVALIDO at the configured
 * severity.
 */
package serpro.dmed.negocio.responsavel.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorTelefoneInvalido extends ValidadorNaoNulo {

	public ValidadorTelefoneInvalido(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {

		//Se campo vazio, deixa outros validadores(Nao nulo) validarem esse campo
		if (getInformacao().asString().trim().isEmpty()) {
			return null;
		}
		
		// The %s in the message is filled with the field's formatted content, so the user sees the
		// value that was rejected.
		if (!Utils.isValidoTelefone(getInformacao().asString())) {
			return new RetornoValidacaoDmed(
					Erro.EIdErro.TELEFONE_INVALIDO,
					String.format(
							"Telefone inválido: %s. Informe de oito a nove dígitos numéricos, sendo o primeiro diferente de zero.",
							getInformacao().getConteudoFormatado()),
					getSeveridade());
		}
		return null;
	}

}

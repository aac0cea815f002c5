/*
 * Validates a non-empty e-mail with Utils.isValidoEmail and returns EMAIL_INVALIDO with the
 * formatted value in the message. Only text that is exactly empty is skipped; whitespace-only text
 * is not trimmed and goes on to isValidoEmail.
 */
package serpro.dmed.negocio.responsavel.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorEmailInvalido extends ValidadorNaoNulo {

	public ValidadorEmailInvalido(final byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		if (getInformacao().asString().isEmpty()) {
			return null;
		}
		if (!Utils.isValidoEmail(getInformacao().asString())) {
			return new RetornoValidacaoDmed(Erro.EIdErro.EMAIL_INVALIDO,
					String.format("Correio eletr\u00f4nico (e-mail) inv\u00e1lido: %s", getInformacao().getConteudoFormatado()),
					getSeveridade());
		}

		return null;
	}
}

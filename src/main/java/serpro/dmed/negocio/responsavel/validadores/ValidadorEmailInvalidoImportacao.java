/*
 * Import variant of the e-mail check: the same empty-text skip and Utils.isValidoEmail test, but
 * the EMAIL_INVALIDO message leaves out the value. Untrimmed text is passed on, so whitespace-only
 * text is validated rather than skipped.
 */
package serpro.dmed.negocio.responsavel.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorEmailInvalidoImportacao extends ValidadorNaoNulo {

	public ValidadorEmailInvalidoImportacao(final byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		if (getInformacao().asString().isEmpty()) {
			return null;
		}
		if (!Utils.isValidoEmail(getInformacao().asString())) {
			return new RetornoValidacaoDmed(Erro.EIdErro.EMAIL_INVALIDO, "Correio eletr\u00f4nico (e-mail) inv\u00e1lido.",
					getSeveridade());
		}

		return null;
	}
}

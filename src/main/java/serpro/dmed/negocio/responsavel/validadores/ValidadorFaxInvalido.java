/*
 * Validates a non-blank fax with Utils.isValidoFax and returns FAX_INVALIDO with the formatted
 * value in the message. Blank or whitespace-only text returns null.
 */
package serpro.dmed.negocio.responsavel.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorFaxInvalido extends ValidadorNaoNulo {

	public ValidadorFaxInvalido(final byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		if (getInformacao().asString().trim().isEmpty()) {
			return null;
		}
		// The untrimmed text is passed on, so surrounding spaces take part in the check.
		if (!Utils.isValidoFax(getInformacao().asString())) {
			return new RetornoValidacaoDmed(Erro.EIdErro.FAX_INVALIDO, String.format(
					"Fax inv\u00e1lido: %s. Informe pelo menos oito d\u00edgitos num\u00e9ricos, sendo o primeiro diferente de zero.",
					getInformacao().getConteudoFormatado()), getSeveridade());
		}
		return null;
	}
}

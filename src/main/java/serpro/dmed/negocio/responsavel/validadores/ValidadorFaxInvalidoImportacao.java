/*
 * Import variant of the fax check: the same blank skip and Utils.isValidoFax test, but the
 * FAX_INVALIDO message states the rule without echoing the entered value.
 */
package serpro.dmed.negocio.responsavel.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorFaxInvalidoImportacao extends ValidadorNaoNulo {

	public ValidadorFaxInvalidoImportacao(final byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		if (getInformacao().asString().trim().isEmpty()) {
			return null;
		}
		if (!Utils.isValidoFax(getInformacao().asString())) {
			return new RetornoValidacaoDmed(Erro.EIdErro.FAX_INVALIDO,
					"Fax inv\u00e1lido. Informe pelo menos oito d\u00edgitos num\u00e9ricos, sendo o primeiro diferente de zero.",
					getSeveridade());
		}
		return null;
	}
}

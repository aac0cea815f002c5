/*
 * Checks a DDD field with Utils.isValidoDDD and, on failure, returns DDD_INVALIDO with the
 * formatted value in the message. A blank or whitespace-only field returns null without being
 * checked.
 */
package serpro.dmed.negocio.responsavel.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorDDDInvalido extends ValidadorNaoNulo {

	public ValidadorDDDInvalido(final byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		if (getInformacao().asString().trim().equals("")) {
			return null;
		}
		// The untrimmed text goes to isValidoDDD, so any padding spaces reach that check.
		if (!Utils.isValidoDDD(getInformacao().asString())) {
			return new RetornoValidacaoDmed(Erro.EIdErro.DDD_INVALIDO,
					String.format("DDD inv\u00e1lido: %s. Informe com dois d\u00edgitos num\u00e9ricos, sendo o primeiro diferente de zero.",
							getInformacao().getConteudoFormatado()),
					getSeveridade());
		}
		return null;
	}
}

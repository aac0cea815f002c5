/*
 * Applies the same rule as the other ANS number check: whitespace-only input passes, otherwise
 * Utils.isValidoAns decides. A failure gets a fixed message that does not repeat the value.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorAnsInvalidoImportacao extends ValidadorNaoNulo {

	public ValidadorAnsInvalidoImportacao(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		if (getInformacao().asString().trim().isEmpty()) {
			return null;
		}
		
		// Only the blank test above trims; the untrimmed text is what reaches isValidoAns.
		if (!Utils.isValidoAns(getInformacao().asString())){
			return new RetornoValidacaoDmed(Erro.EIdErro.ANS_INVALIDO,
					"Número de registro na ANS inválido.", getSeveridade());
		}

		return null;
	}
}

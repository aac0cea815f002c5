/*
 * Checks the situation indicator in DmedFactory's CRIAR set: a value that is blank after trimming
 * returns null, the same result as a valid one, and any other value that is not exactly "S" or "N"
 * yields SITUACAO_DECLARACAO_INVALIDA at the severity passed in.
 */
package serpro.dmed.negocio.dmed;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorSituacaoDeclPreenchida extends ValidadorNaoNulo {

	public ValidadorSituacaoDeclPreenchida(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		if (getInformacao().asString().trim().isEmpty()) {
			return null;
		} else if (!(getInformacao().asString().equals("S") || getInformacao().asString().equals("N"))) {
			return new RetornoValidacaoDmed(Erro.EIdErro.SITUACAO_DECLARACAO_INVALIDA,
					"Indicador de situação especial inválido.", getSeveridade());
		}

		return null;
	}
}

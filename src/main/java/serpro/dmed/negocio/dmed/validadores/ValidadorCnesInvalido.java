/*
 * Rejects a non-blank CNES that Utils.isValidoCnes refuses and reports CNES_INVALIDO with the
 * value in the message. Blank or whitespace-only input returns null before the check runs.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCnesInvalido extends ValidadorNaoNulo {

	public ValidadorCnesInvalido(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		if (getInformacao().asString().trim().isEmpty()) {
			return null;
		}
		
		// Only the blank test trims; the untrimmed text is what gets checked.
		if (!Utils.isValidoCnes(getInformacao().asString())){
			return new RetornoValidacaoDmed(Erro.EIdErro.CNES_INVALIDO,
					String.format("Número de inscrição no CNES inválido: %s.", getInformacao().asString()),
					getSeveridade());
		}
		
		return null;
	}
}

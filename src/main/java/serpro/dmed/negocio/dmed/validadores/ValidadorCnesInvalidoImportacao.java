/*
 * Applies the same CNES rule as the variant that quotes the value: whitespace-only input passes,
 * otherwise Utils.isValidoCnes decides. A failure yields CNES_INVALIDO with a fixed message that
 * does not repeat the value.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCnesInvalidoImportacao extends ValidadorNaoNulo {

	public ValidadorCnesInvalidoImportacao(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		if (getInformacao().asString().trim().isEmpty()) {
			return null;
		}
		
		if (!Utils.isValidoCnes(getInformacao().asString())){
			return new RetornoValidacaoDmed(Erro.EIdErro.CNES_INVALIDO,
					"Número de inscrição no CNES inválido.", getSeveridade());
		}

		return null;
	}
}

/*
 * Rejects a non-blank ANS number that Utils.isValidoAns refuses and reports ANS_INVALIDO, with the
 * untrimmed value in the message; blank or whitespace-only input returns null.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorAnsInvalido extends ValidadorNaoNulo {
	
	public ValidadorAnsInvalido(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		if (getInformacao().asString().trim().isEmpty()) {
			return null;
		}

		System.out.println("2 "+getInformacao().asString());
		// The check receives the trimmed text, so surrounding spaces are never passed to
		// isValidoAns.
		if (!Utils.isValidoAns(getInformacao().asString().trim())){
			System.out.println("3 "+getInformacao().asString());
			return new RetornoValidacaoDmed(Erro.EIdErro.ANS_INVALIDO,
					String.format("Número de registro na ANS inválido: %s.", getInformacao().asString()),
					getSeveridade());
		}

		return null;
	}

}

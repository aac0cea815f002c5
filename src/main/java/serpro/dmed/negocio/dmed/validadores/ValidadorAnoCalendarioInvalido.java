/*
 * Compares the field's text with each entry of Constantes.ANO_CALENDARIO_VALIDO and returns
 * ANO_CALENDARIO_INVALIDO at the configured severity when no entry matches, or null when one does.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.Constantes;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorAnoCalendarioInvalido extends ValidadorNaoNulo {
	public ValidadorAnoCalendarioInvalido(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {

		boolean valido = false;
		// The match is exact string equality, so a value with extra spaces fails unless the list
		// holds it in that exact form.
		for (String ano : Constantes.ANO_CALENDARIO_VALIDO) {
			if (ano.equals(getInformacao().asString())) {
				valido = true;
				break;
			}
		}

		if (!valido) {
			return new RetornoValidacaoDmed(Erro.EIdErro.ANO_CALENDARIO_INVALIDO,
					"Ano-calendário atingido pela decadência ou não permitido.", getSeveridade());
		}

		return null;
	}
}

/*
 * Returns ANO_CALENDARIO_OBRIGATORIO at the configured severity when isVazio reports the field
 * empty, and null otherwise, so any filled value passes regardless of its content.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorAnoCalendarioObrigatorio extends ValidadorNaoNulo {
	public ValidadorAnoCalendarioObrigatorio(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		if (getInformacao().isVazio()) {
			return new RetornoValidacaoDmed(Erro.EIdErro.ANO_CALENDARIO_OBRIGATORIO,
					"Ano-calendário não informado.", getSeveridade());
		}
		
		return null;
	}
}

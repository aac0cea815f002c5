/*
 * Reports DDD_OBRIGATORIO when the field isVazio and returns null otherwise. Emptiness is decided
 * by isVazio, not by trimmed text as in the other DDD checks.
 */
package serpro.dmed.negocio.responsavel.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorDDDObrigatorio extends ValidadorNaoNulo {

	public ValidadorDDDObrigatorio(final byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		if (getInformacao().isVazio()) {
			return new RetornoValidacaoDmed(Erro.EIdErro.DDD_OBRIGATORIO, String.format("DDD n\u00e3o informado.", getInformacao().getConteudoFormatado()),  getSeveridade());
		}

		return null;
	}
}

/*
 * Requires a phone. When the field reports itself empty through isVazio, a TELEFONE_OBRIGATORIO
 * result at the configured severity is returned, otherwise null. Emptiness here is the field's own
 * judgement, not a trim of its text.
 */
package serpro.dmed.negocio.responsavel.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorTelefoneObrigatorio extends ValidadorNaoNulo {

	public ValidadorTelefoneObrigatorio(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {

		if (getInformacao().isVazio()) {
			return new RetornoValidacaoDmed(
					Erro.EIdErro.TELEFONE_OBRIGATORIO,
					String.format(
							"Telefone não informado.",
							getInformacao().getConteudoFormatado()),
					getSeveridade());
		}
		return null;
	}

}

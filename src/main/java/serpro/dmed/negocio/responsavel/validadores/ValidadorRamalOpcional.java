/*
 * Reports an absent extension. A blank or whitespace-only field yields a RAMAL_OPCIONAL result at
 * the configured severity, while any non-blank text passes with null without its content being
 * examined.
 */
package serpro.dmed.negocio.responsavel.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorRamalOpcional extends ValidadorNaoNulo {
	public ValidadorRamalOpcional(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {

		if (getInformacao().asString().trim().isEmpty()) {
			return new RetornoValidacaoDmed(
					Erro.EIdErro.RAMAL_OPCIONAL,
					String.format(
							"Ramal não informado.",
							getInformacao().getConteudoFormatado()),
					getSeveridade());
		}
		return null;
	}
}

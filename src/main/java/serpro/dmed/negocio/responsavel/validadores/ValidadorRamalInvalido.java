/*
 * Checks an extension field. Blank or whitespace-only text returns null, leaving it to a not-null
 * validator; otherwise Utils.isValidoRamal decides, and a failure yields RAMAL_INVALIDO at this
 * validator's severity.
 */
package serpro.dmed.negocio.responsavel.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorRamalInvalido extends ValidadorNaoNulo {
	public ValidadorRamalInvalido(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {

		//Se campo vazio, deixa outros validadores(Nao nulo) validarem esse campo
		if (getInformacao().asString().trim().isEmpty()) {
			return null;
		}
		
		// The untrimmed text is what gets checked, so surrounding spaces reach
		// Utils.isValidoRamal.
		if (!Utils.isValidoRamal(getInformacao().asString())) {
			return new RetornoValidacaoDmed(
					Erro.EIdErro.RAMAL_INVALIDO,
					String.format(
							"Ramal inválido. Informe somente números, sendo o primeiro diferente de zero.",
							getInformacao().getConteudoFormatado()),
					getSeveridade());
		}
		return null;
	}
}

/*
 * Returns EMAIL_OPCIONAL when the field is blank after trimming, and null when it holds anything.
 * It reports only absence and does not check the address format, which the Utils.isValidoEmail
 * validators cover.
 */
package serpro.dmed.negocio.responsavel.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorEmailOpcional extends ValidadorNaoNulo {
	
	public ValidadorEmailOpcional(final byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		if (getInformacao().asString().trim().isEmpty()) {
			return new RetornoValidacaoDmed(Erro.EIdErro.EMAIL_OPCIONAL, String.format("Correio eletr\u00f4nico (e-mail) n\u00e3o informado.", getInformacao().getConteudoFormatado()),  getSeveridade());
		}
		return null;
	}

}

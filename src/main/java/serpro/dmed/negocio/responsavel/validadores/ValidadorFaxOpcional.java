/*
 * Returns FAX_OPCIONAL when the fax is blank after trimming, and null otherwise. It flags only
 * absence and leaves the format to the validators based on isValidoFax.
 */
package serpro.dmed.negocio.responsavel.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorFaxOpcional extends ValidadorNaoNulo {
	
	public ValidadorFaxOpcional(final byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		if (getInformacao().asString().trim().isEmpty()) {
			return new RetornoValidacaoDmed(Erro.EIdErro.FAX_OPCIONAL, String.format("Fax n\u00e3o informado.", getInformacao().getConteudoFormatado()),  getSeveridade());
		}
		return null;
	}

}

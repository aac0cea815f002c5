/*
 * Forbids a CNES when the owning declaration's declarant indicator is "2", which the message ties
 * to a health-plan operator declarant, and reports CNES_NAO_PERMITIDO in that case. A blank field
 * or any other indicator returns null.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCnesNaoPermitido extends ValidadorNaoNulo {
	public ValidadorCnesNaoPermitido(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		
		if (getInformacao().asString().trim().isEmpty()) {
			return null;
		}
		
		IDmed dmed = (IDmed) getInformacao().getOwner();
		
		// Indicators such as "1" or "3" pass, and the comparison is exact string equality.
		if (dmed.getInDeclarante().asString().equals("2") && ! getInformacao().isVazio()){
			return new RetornoValidacaoDmed(Erro.EIdErro.CNES_NAO_PERMITIDO, 
					String.format("Número de inscrição no CNES não é permitido para declarante operadora de plano de assistência a saúde.", 
							getInformacao().getConteudoFormatado()), getSeveridade());
		}
					
		return null;
	}
}

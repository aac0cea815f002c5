/*
 * Requires a CNES when the owning declaration's declarant indicator is "1" or "3" and reports
 * CNES_OBRIGATORIO for an empty field. With indicator "2" or any other value, an empty field
 * passes.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCnesObrigatorio extends ValidadorNaoNulo {
	public ValidadorCnesObrigatorio(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		IDmed dmed = (IDmed) getInformacao().getOwner();
		
		// Emptiness is judged by isVazio here, whereas the other CNES checks trim the text and
		// test isEmpty.
		if (getInformacao().isVazio() && (dmed.getInDeclarante().asString().equals("1") || dmed.getInDeclarante().asString().equals("3"))){
			return new RetornoValidacaoDmed(Erro.EIdErro.CNES_OBRIGATORIO, 
					String.format("Número de inscrição no CNES não informado.", 
							getInformacao().getConteudoFormatado()), getSeveridade());
		}
					
		return null;
	}
}

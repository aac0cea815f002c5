/*
 * Requires the value paid in the year by the holder to be informed, returning VALOR_OBRIGATORIO
 * otherwise.
 */
package serpro.dmed.negocio.titularplano.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Valida se o valor pago no ano é diferente de zero.
 * 
 */
public class ValidadorTitularPlanoValorObrigatorio extends ValidadorNaoNulo {

	public ValidadorTitularPlanoValorObrigatorio(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		
		String valorString = this.getInformacao().getConteudoAntigo();
		
		// Blank text and any string made only of zeros, such as "000", count as not informed;
		// matches is applied to the untrimmed string.
		if (valorString.trim().isEmpty() || valorString.matches("0*")) {
			
			return new RetornoValidacaoDmed(Erro.EIdErro.VALOR_OBRIGATORIO,
					"Valor pago no ano referente ao titular não foi informado.", this.getSeveridade());
		}
		
		return null;
	}
	
}

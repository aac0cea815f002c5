/*
 * Reports CAMPO_NUMERICO_INVALIDO when the field's getConteudoAntigo value is non-blank and
 * UtilitariosString.isNumeric rejects it.
 */
package serpro.dmed.negocio.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.UtilitariosString;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCampoNumericoValorInvalido extends ValidadorNaoNulo {
	 
	public ValidadorCampoNumericoValorInvalido(byte idSeveridade) {
		super(idSeveridade);
	}
		
	@Override
	public RetornoValidacao validarImplementado() {
	   String valorString = this.getInformacao().getConteudoAntigo();
	   // Blank values pass, but the numeric test below receives the untrimmed string, so
	   // surrounding spaces reach isNumeric as they are.
	   if (valorString.trim().isEmpty()) {
		   return null;
	   }
		   
	   if (!UtilitariosString.isNumeric(valorString)) {
		   return new RetornoValidacaoDmed(Erro.EIdErro.CAMPO_NUMERICO_INVALIDO, 
                                           "Campo numérico inválido.", getSeveridade());
	   }

	   return null;

	}	
}

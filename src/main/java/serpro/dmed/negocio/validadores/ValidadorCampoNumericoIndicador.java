/*
 * Accepts an indicator field when it is empty or numeric, and reports CAMPO_NUMERICO_INVALIDO
 * otherwise.
 */
package serpro.dmed.negocio.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.UtilitariosString;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCampoNumericoIndicador extends ValidadorNaoNulo {
	 
	public ValidadorCampoNumericoIndicador(byte idSeveridade) {
		super(idSeveridade);
	}
		
	@Override
	public RetornoValidacao validarImplementado() {
	   // Nothing is trimmed here, so whitespace-only content is not skipped and goes on to the
	   // numeric check as it is.
	   if (this.getInformacao().toString().isEmpty()) {
			return null;
		}
	   
	   if (UtilitariosString.isNumeric(this.getInformacao().asString())) {
			return null;
		}
				
	   return new RetornoValidacaoDmed(Erro.EIdErro.CAMPO_NUMERICO_INVALIDO, 
	    		                       "Campo numérico inválido.", getSeveridade());
	   
	}	
}

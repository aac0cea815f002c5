/*
 * Accepts blank or numeric field content and reports CAMPO_NUMERICO_INVALIDO otherwise, using the
 * severity given at construction.
 */
package serpro.dmed.negocio.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.UtilitariosString;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCampoNumerico extends ValidadorNaoNulo {
	 
	public ValidadorCampoNumerico(byte idSeveridade) {
		super(idSeveridade);
	}
		
	@Override
	public RetornoValidacao validarImplementado() {
	   // Blank or whitespace-only content returns no error here.
	   if (this.getInformacao().toString().trim().isEmpty()) {
			return null;
		}
	   
	   // Trimming first lets padded values such as " 123 " be judged by their digits alone.
	   if (UtilitariosString.isNumeric(this.getInformacao().asString().trim())) {
			return null;
		}

	   return new RetornoValidacaoDmed(Erro.EIdErro.CAMPO_NUMERICO_INVALIDO, 
	    		                       "Campo numérico inválido.", getSeveridade());
	   
	}	
}

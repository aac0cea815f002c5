/*
 * Rejects a negative monetary amount with CAMPO_NUMERICO_MONETARIO_INVALIDO, reading the field's
 * getConteudoAntigo value rather than its current string.
 */
package serpro.dmed.negocio.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.UtilsNumber;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCampoNumericoMonetario extends ValidadorNaoNulo {
	 
	public ValidadorCampoNumericoMonetario(byte idSeveridade) {
		super(idSeveridade);
	}
		
	@Override
	public RetornoValidacao validarImplementado() {
	   String valorString = this.getInformacao().getConteudoAntigo();
	   if (valorString.trim().isEmpty()) {
		   return null;
	   }
		   
	   // Parsing happens only after UtilsNumber accepts the text, and text it rejects falls
	   // through to null with no error. Once parsed, -0.01 fails while 0 and 15.00 pass.
	   if (UtilsNumber.isNumeric(valorString)) {
		   double valor = Double.parseDouble(valorString);

		   if (valor < 0) {
		      return new RetornoValidacaoDmed(Erro.EIdErro.CAMPO_NUMERICO_MONETARIO_INVALIDO, 
	    		                              "Campo com formato monetário inválido.", getSeveridade());		   
		   }
	   }
	   	   
	   return null;
	   
	}	
}

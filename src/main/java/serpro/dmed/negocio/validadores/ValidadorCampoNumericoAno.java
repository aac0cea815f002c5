/*
 * Checks that a filled field holds a year in AAAA form, meaning exactly four characters that are
 * all numeric. Blank content passes, and anything else yields CAMPO_NUMERICO_ANO_INVALIDO.
 */
package serpro.dmed.negocio.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.UtilitariosString;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCampoNumericoAno extends ValidadorNaoNulo {
	 
	public ValidadorCampoNumericoAno(byte idSeveridade) {
		super(idSeveridade);
	}
		
	@Override
	public RetornoValidacao validarImplementado() {
	   if (this.getInformacao().asString().trim().isEmpty()) {
			return null;
		}
	   
	   // Length is taken from the untrimmed string, so "2020" passes while "202" or " 2020" fail
	   // on length alone.
	   if ((this.getInformacao().asString().length()==4) && 
			   (UtilitariosString.isNumeric(this.getInformacao().asString()))) {
			return null;
	   }
			

	   return new RetornoValidacaoDmed(Erro.EIdErro.CAMPO_NUMERICO_ANO_INVALIDO, 
	    		                       "Campo com formato ano (AAAA) inválido.", 
	    		                       getSeveridade());
	   
	}	
}

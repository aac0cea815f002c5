/*
 * Validates a DataDmed field as an AAAAMMDD date using its unformatted content. Length, digits and
 * then calendar validity are checked in that order, and the first failure decides the error code
 * returned. Empty content passes untouched.
 */
package serpro.dmed.negocio.validadores;

import serpro.dmed.negocio.DataDmed;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.UtilsData;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.UtilitariosString;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCampoNumericoData extends ValidadorNaoNulo {
	 
	public ValidadorCampoNumericoData(byte idSeveridade) {
		super(idSeveridade);
	}
		
	@Override
	public RetornoValidacao validarImplementado() {
       DataDmed data = (DataDmed) getInformacao();
	   String dataString = data.getConteudoSemFormatacao();

	   if (dataString.isEmpty()) {
			return null;
	   }
	   
	   // Exactly eight characters are required, so "2020011" fails here with TAMANHO_INVALIDO
	   // before the numeric check runs.
	   boolean tamanhoOK = dataString.length() == 8;
	   
	   if (!tamanhoOK) {
		   return new RetornoValidacaoDmed(Erro.EIdErro.TAMANHO_INVALIDO, 
					                       "Campo com tamanho inválido.", getSeveridade());		   
	   }

	   boolean numericoOK = UtilitariosString.isNumeric(dataString);
	   
	   if (!numericoOK) {
		   return new RetornoValidacaoDmed(Erro.EIdErro.CAMPO_NUMERICO_DATA_INVALIDO, 
                                           "Campo com formato data (AAAAMMDD) inválido.", getSeveridade());		   		   
	   }
	   
	   // A date passes only if one of the two UtilsData checks accepts it and it also matches the
	   // pattern, which limits the year to 18xx, 19xx or 20xx. For example, "17991231" fails on
	   // the year prefix whatever the utilities say.
	   boolean dataValida = (UtilsData.isValidDate(dataString, "yyyyMMdd") || UtilsData.isValidDateDmed(data.getConteudoFormatado()))
			                && (dataString.matches("(18|19|20)\\d\\d(0?[1-9]|1[012])(0?[1-9]|[12][0-9]|3[01])"));

	   if (!dataValida) {
		   return new RetornoValidacaoDmed(Erro.EIdErro.CAMPO_NUMERICO_DATA_INVALIDO, 
                                           "Campo com formato data (AAAAMMDD) inválido.", getSeveridade());		   		   
	   }
	   		
	   return null;
	   
	}
}

/*
 * Applies the same receipt-number checks as ValidadorNReciboInvalido, but reports a fixed message
 * that does not include the offending value.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Verifica se o conteudo do numero de recibo da declaracao a ser importada eh valido. 
 */
public class ValidadorNReciboInvalidoImportacao extends ValidadorNaoNulo
{
	public ValidadorNReciboInvalidoImportacao (byte severidade)
	{
		super (severidade);
	}
		
	@Override
	public RetornoValidacao validarImplementado ()
	{
		// Blank or space-only receipts skip validation and return null.
		if (getInformacao ().asString ().trim ().isEmpty ())	
			return null;	
		
		// Twelve zeros fail even when the format check accepts them.
		if (!Utils.isValidoNRecibo (getInformacao ().asString ()) || getInformacao ().asString ().equals ("000000000000"))
			return new RetornoValidacaoDmed (Erro.EIdErro.NRECIBO_INVALIDO, "Número do recibo incompleto ou inválido.", getSeveridade ());
		
		return null;
	}
}

/*
 * Flags a receipt number that Utils.isValidoNRecibo rejects, or that is twelve zeros, and puts the
 * value in the message; blank values are ignored.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Verifica se o conteudo do numero de recibo da declaracao eh valido. 
 */
public class ValidadorNReciboInvalido extends ValidadorNaoNulo
{
	public ValidadorNReciboInvalido (byte severidade)
	{
		super (severidade);
	}
		
	@Override
	public RetornoValidacao validarImplementado ()
	{
		// Blank or space-only receipts return null before the format check runs.
		if (getInformacao ().asString ().trim ().isEmpty ())	
			return null;	
		
		// The all-zero test is separate, so "000000000000" fails even when Utils.isValidoNRecibo
		// accepts it; %s prints getInformacao() through its toString.
		if (!Utils.isValidoNRecibo (getInformacao ().asString ()) || getInformacao ().asString ().equals ("000000000000"))
			return new RetornoValidacaoDmed (Erro.EIdErro.NRECIBO_INVALIDO,			
			   String.format ("Número do recibo incompleto ou inválido: %s.", getInformacao ()),
			   getSeveridade ());
		
		return null;
	}
}

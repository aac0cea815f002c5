/*
 * Returns a required-field error when the declarant type text is exactly empty, and null when any
 * text is present.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorInTipoDeclaranteObrigatorio extends ValidadorNaoNulo
{
	public ValidadorInTipoDeclaranteObrigatorio (byte severidade)
	{
		super (severidade);
	}
		
	@Override
	public RetornoValidacao validarImplementado ()
	{	
		// The value is not trimmed, so text made only of spaces passes this check.
		if (getInformacao ().asString ().isEmpty ())
			return new RetornoValidacaoDmed (Erro.EIdErro.IN_TIPO_DECLARANTE_OBRIGATORIO, "Tipo do declarante não informado.", getSeveridade ());
		return null;
	}
}

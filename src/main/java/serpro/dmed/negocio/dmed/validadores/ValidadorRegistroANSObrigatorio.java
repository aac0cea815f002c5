/*
 * Checks the ANS registration against the declarant type. For types "2" and "3" an empty value is
 * an error, and its severity depends on whether the declaration says it holds an ANS registration.
 * For type "1" any value is an error.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Verifica o registro na ANS conforme o tipo de declarante.
 * Para os declarantes dos tipos 2 e 3 eh exigido e para o tipo 1 nao pode ser informado.
 */
public class ValidadorRegistroANSObrigatorio extends ValidadorNaoNulo
{
	public ValidadorRegistroANSObrigatorio (byte severidade)
	{
		super (severidade);
	}

	@Override
	public RetornoValidacao validarImplementado ()
	{
		IDmed dmed = (IDmed) getInformacao ().getOwner ();
		// Both types "2" and "3" require the field, so a type "3" declarant is treated here like
		// type "2".
		if ((dmed.getInDeclarante ().asString ().equals ("2")
			|| (dmed.getInDeclarante ().asString ().equals ("3")))
		   && getInformacao ().isVazio ())
		{
			if (dmed.getInPossuiAns ().asString ().equals ("S"))
			{
				// setSeveridade changes the validator's stored severity, so it stays in effect for
				// later runs. The value is 3 when getInPossuiAns is "S".
				setSeveridade ((byte) 3);
				return new RetornoValidacaoDmed (Erro.EIdErro.REGISTRO_ANS_OBRIGATORIO, String.format ("Registro ANS não informado.", getInformacao ().getConteudoFormatado ()), getSeveridade ());
			}
			else
			{
				// Any getInPossuiAns value other than "S", including empty, gives severity 2; the
				// literal passed below matches it.
				setSeveridade ((byte) 2);
				return new RetornoValidacaoDmed (Erro.EIdErro.REGISTRO_ANS_OBRIGATORIO, String.format ("Registro ANS não informado.", getInformacao ().getConteudoFormatado ()), (byte) 2);
			}
		}
		else if ((dmed.getInDeclarante ().asString ().equals ("1"))
			&& !getInformacao ().isVazio ())
		{
			return new RetornoValidacaoDmed (Erro.EIdErro.REGISTRO_ANS_NAO_PERMITIDO, String.format ("Registro na ANS não é permitido para declarante prestador de serviço de saúde.", getInformacao ().getConteudoFormatado ()), getSeveridade ());
		}

		// Declarant types other than "1", "2" and "3" always pass.
		return null;
	}
}

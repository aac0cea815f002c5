/*
 * Validates the declarant identifier as a CNPJ only when the owning person's type is "2" and the
 * person's identifier is non-empty; other types always return null.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.Validador;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Verifica se o CNPJ do declarante eh valido.
 */
public class ValidadorNiDeclaranteInvalido extends ValidadorNaoNulo
{
	public ValidadorNiDeclaranteInvalido (byte severidade)
	{
		super (severidade);
	}
		
	@Override
	public RetornoValidacao validarImplementado ()
	{
		IPessoa pessoa = (IPessoa) getInformacao ().getOwner ();
		// Emptiness is read from the person's getNi(), not from the validated information, and is
		// not trimmed.
		if (pessoa.getNi ().asString ().isEmpty ())
			return null;
		
		if (pessoa.getInTipo ().asString ().equals ("2"))
		{
			RetornoValidacao rv = Validador.validarCNPJ (getInformacao ().asString ());
			// Any one of three conditions fails the value: Validador.validarCNPJ returns a result,
			// the raw text is longer than 14 characters, or Utils.isCnpjBasicoValido rejects the
			// formatted value.
			if (rv != null || getInformacao ().asString ().length () > 14 || !Utils.isCnpjBasicoValido (getInformacao ().getConteudoFormatado ()))
			{
				RetornoValidacaoDmed r = new RetornoValidacaoDmed (Erro.EIdErro.CNPJ_DECLARANTE_INVALIDO,
						String.format ("CNPJ do declarante inválido.",
								getInformacao ().getConteudoFormatado ()),
								getSeveridade ());
								
				// The library result is copied into r only when it exists. Severity and message
				// are then set again, so the returned values are this validator's own whatever
				// copy changed.
				if (rv!= null)
					r.copy (rv);
				
				r.setSeveridade (getSeveridade ());
				r.setMensagemValidacao (String.format ("CNPJ do declarante inválido.", getInformacao ().getConteudoFormatado ()));
				return r;
			}
		}	
		
		return null;
	}
}

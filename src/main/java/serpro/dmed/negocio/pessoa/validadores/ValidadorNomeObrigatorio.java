/*
 * Reports a missing name for the person that owns the validated field. When the field's text is
 * blank, owner type "2" gets the business-name error and type "1" gets the plain-name error. Any
 * other type, or any non-blank text, returns null.
 */
package serpro.dmed.negocio.pessoa.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorNomeObrigatorio extends ValidadorNaoNulo
{
	public ValidadorNomeObrigatorio(byte severidade)
	{
		super(severidade);
	}

	public RetornoValidacao validarImplementado()
	{
		IPessoa autor = (IPessoa) this.getInformacao().getOwner();
		// The trim() means a value made only of spaces counts as absent, the same as an empty one.
		if (autor.getInTipo().asString().equals("2")
				&& this.getInformacao().asString().trim().equals(""))
		{
			return new RetornoValidacaoDmed(Erro.EIdErro.NOME_EMPRESARIAL_AUSENTE, "Nome empresarial não informado.",
					getSeveridade());
		}
		else if (autor.getInTipo().asString().equals("1")
				&& this.getInformacao().asString().trim().equals(""))
		{
			return new RetornoValidacaoDmed(Erro.EIdErro.NOME_AUSENTE, "Nome não informado.",
					getSeveridade());
		}
		
		return null;
	}

}

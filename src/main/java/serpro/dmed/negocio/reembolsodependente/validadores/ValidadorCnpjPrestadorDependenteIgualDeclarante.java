/*
 * Rejects a dependent's reimbursement whose provider number equals the declarant's NI. It reports
 * the match through a RetornoValidacaoDmed at this validator's severity. The validated field leads
 * to its owning person, and that person's owner is the reimbursement. The declarant comes from the
 * Dmed singleton.
 */
package serpro.dmed.negocio.reembolsodependente.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.Dmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.ppgd.negocio.NI;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCnpjPrestadorDependenteIgualDeclarante extends ValidadorNaoNulo 
{

	public ValidadorCnpjPrestadorDependenteIgualDeclarante(byte severidade) 
	{
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() 
	{
		//Retornar null quando o CNPJ nao estiver preenchido, pois eh a validacao de CNPJ
		//nulo que informara o usuario que o campo deve ser preenchido.
		String cnpj = getInformacao().asString().trim();
		if ( cnpj.isEmpty() ) 
		{
			return null;
		}

		// The casts require the validated field to belong to an IPessoa held by an
		// IReembolsoDependente; any other owner throws ClassCastException.
		IPessoa pessoa = (IPessoa) getInformacao().getOwner();
		IReembolsoDependente reembolso = (IReembolsoDependente) pessoa.getDono();
		NI cnpjPrestador = reembolso.getPrestador().getNi();

		// All three conditions must hold: the provider NI is filled, its type code is "2", and the
		// strings match exactly. For example, a type "1" provider carrying the declarant's number
		// passes.
		if (  !cnpjPrestador.asString().isEmpty() && reembolso.getPrestador().getInTipo().asString().equals( "2" ) &&
			  cnpjPrestador.asString().equals( Dmed.getInstance().getDeclarante().getNi().asString() ) ) 
		{
			return new RetornoValidacaoDmed( 
					Erro.EIdErro.CNPJ_PRESTADOR_IGUAL_DECLARANTE, 
					String.format( "O CNPJ do prestador de serviço não pode ser o mesmo do declarante: %s.",
								   cnpjPrestador.getConteudoFormatado() ),
					getSeveridade() 
			);
		}
		return null;
	}
}

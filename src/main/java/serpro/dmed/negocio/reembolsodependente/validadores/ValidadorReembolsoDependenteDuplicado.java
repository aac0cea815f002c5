/*
 * Flags a dependent's reimbursement when a stored reimbursement for the same dependent already
 * uses the same provider NI. The provider NI and dependent id come from the reimbursement that
 * owns the validated person. The lookup goes through a ReembolsoDependenteDAO built for the
 * DIGITACAO operation, so a new DAO is created on every validation that reaches it.
 */
package serpro.dmed.negocio.reembolsodependente.validadores;

import serpro.dmed.dao.reembolsodependente.IReembolsoDependenteDAO;
import serpro.dmed.dao.reembolsodependente.ReembolsoDependenteDAO;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorReembolsoDependenteDuplicado extends ValidadorNaoNulo
{

	public ValidadorReembolsoDependenteDuplicado( byte severidade ) 
	{
		super( severidade );
	}

	@Override
	public RetornoValidacao validarImplementado()
	{
		//Retornar null quando o NI não estiver preenchido, pois eh a
		//validacao de NI nulo que informará o usuário que o campo deve
		//ser preenchido.
		String ni = getInformacao().asString().trim();
		if ( ni.isEmpty() ) 
		{
			return null;
		}

		IPessoa pessoa = (IPessoa) getInformacao().getOwner();
		IReembolsoDependente reembolso = (IReembolsoDependente) pessoa.getDono();
		String niPrestador = reembolso.getPrestador().getNi().asString();

		// An empty provider NI skips the storage lookup entirely, and the method falls through to
		// return null.
		if ( !niPrestador.isEmpty() ) 
		{
			IReembolsoDependenteDAO dao = new ReembolsoDependenteDAO( IObjetoNegocioFactory.EOperacao.DIGITACAO );
			IReembolsoDependente rd = dao.buscarPorNiPrestador(
					niPrestador, reembolso.getDependente().getId().asInteger() 
			);
	
			// A record found with the same id is the reimbursement being edited, so only a
			// different id counts as a duplicate. A null result means nothing is stored for this
			// provider and dependent.
			if ( rd != null && reembolso.getId().asInteger() != rd.getId().asInteger() ) 
			{
				String campo;
				// The message labels the number CPF only for type "1" and CNPJ for every other
				// type code, including an empty one.
				if ( reembolso.getPrestador().getInTipo().toString().equals( "1" ) ) //Tipo 1 = CPF
				{
					campo = "CPF";
				}
				else 
				{
					campo = "CNPJ";
				}
				return new RetornoValidacaoDmed( 
						Erro.EIdErro.REEMBOLSO_DEPENDENTE_JA_EXISTE, 
						String.format( "Já existe reembolso informado para o dependente referente ao prestador de serviço de saúde %s %s.", 
								campo, getInformacao().getConteudoFormatado() ),
						getSeveridade() 
				);
			}
		}
		return null;
	}
}

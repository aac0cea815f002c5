/*
 * Flags a reimbursement when the same provider NI appears more than once among its dependent's
 * reimbursements. It counts over the dependent's in-memory list, not over storage. The threshold
 * is more than one match, so a single matching entry, such as the reimbursement's own, passes.
 */
package serpro.dmed.negocio.reembolsodependente.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorReembolsoDependenteJaExiste extends ValidadorNaoNulo
{

	public ValidadorReembolsoDependenteJaExiste(byte severidade) 
	{
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() 
	{
		//Retornar null quando o NI não estiver preenchido, pois eh a
		//validacao de NI nulo que informará o usuário que o campo deve ser preenchido.
		String ni = getInformacao().asString().trim();

		if ( ni.isEmpty() ) 
		{
			return null;
		}

		IPessoa pessoa = (IPessoa) getInformacao().getOwner();
		IReembolsoDependente reembolso = (IReembolsoDependente) pessoa.getDono();
		IDependente dependente = reembolso.getDependente();

		int count = 0;
		// Each entry's provider NI is compared as a string with the trimmed field value. For
		// example, entries with NIs A, B, A checked against A give count 2 and an error.
		for ( IReembolsoDependente reem : dependente.getReembolsos() ) 
		{
			if ( reem.getPrestador().getNi().asString().equals( ni ) ) 
			{
				count++;
			} 
		}

		// The loop does not stop early, but the result only depends on whether the count exceeds
		// one.
		if ( count > 1 ) 
		{
			String campo;
			if ( reembolso.getPrestador().getInTipo().asString().equals( "1" ) ) //TIPO 1 == CPF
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
		return null;
	}
}

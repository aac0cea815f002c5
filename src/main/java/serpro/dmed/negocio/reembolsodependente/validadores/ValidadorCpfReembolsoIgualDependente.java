package serpro.dmed.negocio.reembolsodependente.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Rejects a reimbursement whose provider NI equals the NI of the dependent it belongs to.
 */
public class ValidadorCpfReembolsoIgualDependente extends ValidadorNaoNulo
{

	public ValidadorCpfReembolsoIgualDependente( byte severidade ) 
	{		
		super( severidade );
	}

	@Override
	public RetornoValidacao validarImplementado() 
	{
		//Retornar null quando o CPF não estiver preenchido, pois eh a validacao de CPF
		//nulo que informara o usuario que o campo deve ser preenchido.
		String cpf = getInformacao().asString().trim();
		if ( cpf.isEmpty() ) 
		{
			return null;
		}

		// Assumes the field's owner is a person whose dono is a dependent reimbursement; attached
		// anywhere else, these casts throw ClassCastException.
		IPessoa pessoa = (IPessoa) getInformacao().getOwner();
		IReembolsoDependente reembolso = (IReembolsoDependente) pessoa.getDono();

		if ( reembolso.getPrestador().getNi().asString().equals( reembolso.getDependente().getPessoa().getNi().asString() ) ) 
		{
			return new RetornoValidacaoDmed( 
					Erro.EIdErro.CPF_REEMBOLSO_IGUAL_CPF_DEPENDENTE, 
					"O CPF do prestador de serviço não pode ser igual ao CPF do dependente.",
					getSeveridade() 
			);
		}

		return null;
	}
}

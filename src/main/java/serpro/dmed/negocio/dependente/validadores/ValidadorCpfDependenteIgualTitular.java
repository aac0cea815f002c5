/*
 * Flags a dependent whose CPF equals the CPF of the plan holder it belongs to. The validated
 * field's owner must be an IPessoa whose getDono is the dependent, and nothing is checked when the
 * field is blank.
 */
package serpro.dmed.negocio.dependente.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Validador para a situação em que o CPF do dependente é igual ao CPF do titular do plano.
 * 
 *
 */
public class  ValidadorCpfDependenteIgualTitular extends ValidadorNaoNulo 
{
	
	public ValidadorCpfDependenteIgualTitular(byte severidade) 
	{
		super(severidade);
	}
	
	@Override
	public RetornoValidacao validarImplementado() 
	{
		IDependente dependente;
		
		String cpf = getInformacao().asString().trim();
		
		if (cpf.isEmpty()) {
			return null;
		}
		
		IPessoa pessoa = (IPessoa)getInformacao().getOwner();
		dependente = (IDependente)pessoa.getDono();
		
		// The field's person must have a non-blank NI, but the equality test reads the dependent's
		// and the holder's person NIs as stored, untrimmed.
		if (!pessoa.getNi().asString().trim().isEmpty() &&
				dependente.getPessoa().getNi().asString().equals(dependente.getTitularPlano().getPessoa().getNi().asString())) {
			return new RetornoValidacaoDmed(Erro.EIdErro.CPF_DEPENDENTE_IGUAL_CPF_TITULAR,
							"O CPF do dependente não pode ser igual ao CPF do titular do plano de saúde.", getSeveridade());
		} else {
			return null;
		}
	}
}

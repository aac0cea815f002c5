/*
 * Rejects a beneficiary whose CPF equals the CPF of its payment responsible's person, reading both
 * through the beneficiary that owns the validated person.
 */
package serpro.dmed.negocio.beneficiario.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;

public class ValidadorCpfBeneficiarioIgualResponsavelPgto extends ValidadorDefault
{
	public ValidadorCpfBeneficiarioIgualResponsavelPgto(byte severidade)
	{
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado()
	{

		String cpf = getInformacao().asString().trim();
		// A blank field is never reported.
		if (cpf.isEmpty() ) return null;       

		IPessoa pessoa = (IPessoa) getInformacao().getOwner();
		IBeneficiario beneficiario = (IBeneficiario) pessoa.getDono();

		// The comparison is an exact string match of the two NI values, and it is made only when
		// the person's NI is not blank.
		if (!pessoa.getNi().asString().trim().isEmpty() 
				&& beneficiario.getPessoa().getNi().asString().equals(beneficiario.getResponsavelPagamento().getPessoa().getNi().asString()))
		{
			return new RetornoValidacaoDmed(Erro.EIdErro.CPF_BENEFICIARIO_IGUAL_CPF_RESPONSAVEL_PGTO,"O CPF do beneficiário não pode ser igual ao CPF do responsável pelo pagamento.", getSeveridade());
		}
		return null;
	}
}

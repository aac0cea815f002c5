/*
 * Reports a CPF that appears on more than one beneficiary of the same payment responsible. The
 * validated field belongs to a person. That person's owner is the beneficiary, and the
 * beneficiary's responsible supplies the list that is scanned for matches.
 */
package serpro.dmed.negocio.beneficiario.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorBeneficiarioDuplicado extends ValidadorNaoNulo
{
	public ValidadorBeneficiarioDuplicado(byte severidade)
	{
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado()
	{
		String cpf = getInformacao().asString().trim();

		// A blank CPF is never reported, so several beneficiaries without a CPF are not treated as
		// duplicates.
		if (cpf.isEmpty() ) return null;       

		IPessoa pessoa = (IPessoa) getInformacao().getOwner();
		IBeneficiario beneficiario = (IBeneficiario) pessoa.getDono();
		IResponsavelPagamento responsavel = beneficiario.getResponsavelPagamento();

		int count = 0;
		for (IBeneficiario benef : responsavel.getBeneficiarios())
		{
			if (benef.getPessoa().getNi().asString().equals(cpf) )
			{
				count++;
			}
		}

		// The count includes every matching entry in the list, so the error needs at least two
		// matches.
		if (count > 1)
		{
			return new RetornoValidacaoDmed(Erro.EIdErro.BENEFICIARIO_DUPLICADO,
					String.format("Já existe beneficiário com CPF %s informado para este responsável pelo pagamento.",
							getInformacao().getConteudoFormatado()), getSeveridade());
		}

		return null;
	}
}

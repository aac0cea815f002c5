/*
 * Rejects a reimbursement whose prestador NI equals the NI of the plan titular. The field name
 * picks the path: REEMBOLSO_TIT_NI reaches the titular through the titular reimbursement, while
 * REEMBOLSO_DEP_NI goes from the dependent reimbursement through the dependente to its titular.
 * Both paths return the same CPF_REEMBOLSO_IGUAL_CPF_TITULAR result. A blank field, or a field
 * with any other name, returns null.
 */
package serpro.dmed.negocio.reembolsotitular.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCpfReembolsoIgualTitular extends ValidadorNaoNulo {

	public ValidadorCpfReembolsoIgualTitular(final byte severidade) {
		super(severidade);

	}

	@Override
	public RetornoValidacao validarImplementado() {
		final String cpf = getInformacao().asString().trim();
		if (cpf.isEmpty()) {
			return null;
		}

		final IPessoa pessoa = (IPessoa) getInformacao().getOwner();

		// EAtributos.valueOf throws IllegalArgumentException when the field name is not a constant
		// of that enum, so this validator only suits fields named after one.
		if (IObjetoNegocio.EAtributos.valueOf(getInformacao().getNomeCampo()) == IObjetoNegocio.EAtributos.REEMBOLSO_TIT_NI) {
			final IReembolsoTitular reembolso = (IReembolsoTitular) pessoa.getDono();
			// A blank prestador NI is skipped before the comparison, so two empty NIs never count
			// as equal. The equality itself is done on untrimmed text.
			if ((!reembolso.getPrestador().getNi().asString().trim().isEmpty())
					&& (reembolso.getPrestador().getNi().asString()
							.equals(reembolso.getTitularPlano().getPessoa().getNi().asString()))) {
				return new RetornoValidacaoDmed(Erro.EIdErro.CPF_REEMBOLSO_IGUAL_CPF_TITULAR,
						"O CPF do prestador de servi\u00e7o n\u00e3o pode ser igual ao CPF do titular do plano de sa\u00fade.",
						getSeveridade());

			}
		} else if (IObjetoNegocio.EAtributos.valueOf(getInformacao().getNomeCampo()) == IObjetoNegocio.EAtributos.REEMBOLSO_DEP_NI) {
			// Same rule for a dependent's reimbursement, with the titular found one level further
			// away, through the dependente record.
			final IReembolsoDependente reembolso = (IReembolsoDependente) pessoa.getDono();
			if ((!reembolso.getPrestador().getNi().asString().trim().isEmpty())
					&& (reembolso.getPrestador().getNi().asString()
							.equals(reembolso.getDependente().getTitularPlano().getPessoa().getNi().asString()))) {
				return new RetornoValidacaoDmed(Erro.EIdErro.CPF_REEMBOLSO_IGUAL_CPF_TITULAR,
						"O CPF do prestador de servi\u00e7o n\u00e3o pode ser igual ao CPF do titular do plano de sa\u00fade.",
						getSeveridade());

			}
		}
		return null;
	}

}

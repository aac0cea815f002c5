/*
 * Counts, in memory, how many reimbursements of the same titular plano carry a prestador NI equal
 * to the trimmed field text. The current reimbursement is counted too when its own NI matches, so
 * a count of one can be the record itself. Only a count above one is reported, as
 * REEMBOLSO_TITULAR_JA_EXISTE labelled CPF or CNPJ by prestador type.
 */
package serpro.dmed.negocio.reembolsotitular.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorReembolsoTitularJaExiste extends ValidadorNaoNulo {

	public ValidadorReembolsoTitularJaExiste(final byte severidade) {
		super(severidade);

	}

	@Override
	public RetornoValidacao validarImplementado() {
		final String ni = getInformacao().asString().trim();
		if (ni.isEmpty()) {
			return null;
		}
		final IPessoa pessoa = (IPessoa) getInformacao().getOwner();
		final IReembolsoTitular reembolso = (IReembolsoTitular) pessoa.getDono();
		final ITitularPlano titular = reembolso.getTitularPlano();

		int count = 0;
		for (final IReembolsoTitular reem : titular.getReembolsos()) {
			// Stored NIs are compared untrimmed against the trimmed field, so a stored value with
			// a trailing space is not counted.
			if (reem.getPrestador().getNi().asString().equals(ni)) {
				count++;
			}
		}

		// Example: reimbursements with NIs A, A and B and field A give a count of 2, so an error
		// is returned. Field B gives a count of 1, so null.
		if (count > 1) {
			String campo;
			if (reembolso.getPrestador().getInTipo().asString().equals("1")) {
				campo = "CPF";
			} else {
				campo = "CNPJ";
			}

			return new RetornoValidacaoDmed(Erro.EIdErro.REEMBOLSO_TITULAR_JA_EXISTE,
					String.format("J\u00e1 existe reembolso informado para o titular de plano de sa\u00fade referente ao prestador de servi\u00e7o de sa\u00fade %s %s.",
							campo, getInformacao().getConteudoFormatado()),
					getSeveridade());
		}

		return null;
	}

}

/*
 * Checks a prestador NI field on a titular reimbursement. When the prestador is of type "2" and
 * its NI text equals the declarante's NI from the Dmed singleton, it returns a
 * CNPJ_PRESTADOR_IGUAL_DECLARANTE result showing the formatted CNPJ. Every other case, including a
 * blank field, returns null.
 */
package serpro.dmed.negocio.reembolsotitular.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.Dmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.ppgd.negocio.NI;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCnpjPrestadorTitularIgualDeclarante extends ValidadorNaoNulo {

	public ValidadorCnpjPrestadorTitularIgualDeclarante(final byte severidade) {
		super(severidade);

	}

	@Override
	public RetornoValidacao validarImplementado() {
		final String ni = getInformacao().asString().trim();
		if (ni.isEmpty()) {
			return null;
		}
		// The field's owner is taken as a pessoa whose dono is the reembolso, so attaching this
		// validator to a field owned by anything else throws ClassCastException.
		final IPessoa pessoa = (IPessoa) getInformacao().getOwner();
		final IReembolsoTitular reembolso = (IReembolsoTitular) pessoa.getDono();
		final NI cnpjPrestador = reembolso.getPrestador().getNi();

		// The test reads the prestador's own NI, not the trimmed field text, and uses plain string
		// equality, so texts that differ in any character, spaces included, never count as equal.
		if ((!cnpjPrestador.asString().isEmpty())
				&& (reembolso.getPrestador().getInTipo().asString().equals("2"))) {
			if (cnpjPrestador.asString().equals(Dmed.getInstance().getDeclarante().getNi().asString())) {
				return new RetornoValidacaoDmed(Erro.EIdErro.CNPJ_PRESTADOR_IGUAL_DECLARANTE,
						String.format("O CNPJ do prestador de servi\u00e7o n\u00e3o pode ser o mesmo do declarante: %s.",
								cnpjPrestador.getConteudoFormatado()),
						getSeveridade());
			}
		}
		return null;
	}

}

/*
 * Builds a ReembolsoTitularDAO in DIGITACAO mode and asks it for a titular reimbursement with the
 * same prestador NI under the same titular plano id. If the DAO returns one with a different id,
 * the result is REEMBOLSO_TITULAR_JA_EXISTE, labelled CPF or CNPJ by prestador type. It returns
 * null when nothing is found, or when the field or the prestador NI is blank.
 */
package serpro.dmed.negocio.reembolsotitular.validadores;

import serpro.dmed.dao.reembolsotitular.IReembolsoTitularDAO;
import serpro.dmed.dao.reembolsotitular.ReembolsoTitularDAO;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorReembolsoTitularDuplicado extends ValidadorNaoNulo {

	public ValidadorReembolsoTitularDuplicado(final byte severidade) {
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

		final String niPrestador = reembolso.getPrestador().getNi().asString();
		if (!niPrestador.isEmpty()) {
			// A new DAO is built on each call, and the lookup runs every time the field is
			// validated.
			final IReembolsoTitularDAO dao = new ReembolsoTitularDAO(IObjetoNegocioFactory.EOperacao.DIGITACAO);
			final IReembolsoTitular rd = dao.buscarPorNiPrestador(niPrestador,
					reembolso.getTitularPlano().getId().asInteger());
			// The id comparison keeps the reimbursement being edited from matching itself: a
			// record found with the same id is not reported.
			if (rd != null && (reembolso.getId().asInteger() != rd.getId().asInteger())) {
				String campo;
				// Type "1" labels the number CPF; any other type, blank included, labels it CNPJ.
				if (reembolso.getPrestador().getInTipo().toString().equals("1")) {
					campo = "CPF";
				} else {
					campo = "CNPJ";
				}
				return new RetornoValidacaoDmed(Erro.EIdErro.REEMBOLSO_TITULAR_JA_EXISTE,
						String.format("J\u00e1 existe reembolso informado para o titular de plano de sa\u00fade referente ao prestador de servi\u00e7o de sa\u00fade %s %s.",
								campo, getInformacao().getConteudoFormatado()),
						getSeveridade());
			}
		}

		return null;
	}

}

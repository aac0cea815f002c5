/*
 * Rejects a holder CPF that appears on more than one holder record, fetching all records with that
 * CPF through a DAO opened for verification. A blank value passes without any lookup.
 */
package serpro.dmed.negocio.titularplano.validadores;

import serpro.dmed.dao.titularplano.ITitularPlanoDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Valida se existe um Cpf de Titular do Plano já inserido na declaração.
 * 
 */
public class ValidadorTitularPlanoDuplicado extends ValidadorNaoNulo {

	public ValidadorTitularPlanoDuplicado(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {

		String ni = this.getInformacao().asString().trim();

		if (ni.isEmpty()) {
			return null;
		}

		ITitularPlanoDAO dao = new TitularPlanoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);

		// One matching record passes; two or more return TITULAR_DUPLICADO with the formatted
		// value in the message.
		if (dao.buscarTodosPorCpf(ni).size() > 1) {
			return new RetornoValidacaoDmed(Erro.EIdErro.TITULAR_DUPLICADO, String
					.format("Já existe um titular do plano de saúde com o mesmo CPF: %s.", 
							this.getInformacao().getConteudoFormatado()), this.getSeveridade());
		}

		return null;
	}
}

/*
 * Flags the plan holder when its trimmed NI equals the NI of the responsible party for the CNPJ of
 * the open declaration and the holder table has at most one record. NIs are compared first, and
 * the holder count is read only on a match, through a DAO opened for verification. Returning null
 * means the value passes; only the last statement builds an error.
 */
package serpro.dmed.negocio.titularplano.validadores;

import serpro.dmed.dao.titularplano.ITitularPlanoDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.DmedBC;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;

/**
 * Valida caso o titular seja o único gasto, bem como igual ao responsável perante o CNPJ.
 * 
 */
public class ValidadorNiTitularPlanoUnicoEIgualRespCNPJ extends ValidadorDefault {

	public ValidadorNiTitularPlanoUnicoEIgualRespCNPJ(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {

		String ni = this.getInformacao().asString().trim();
		String niResp = DmedBC.getDmedAberta(IObjetoNegocioFactory.EOperacao.VERIFICACAO).getResponsavelCnpj().getNi()
				.asString().trim();

		// Differing NIs end the check here, so no DAO is created for the usual case.
		if (!ni.equals(niResp)) {
			return null;
		}

		ITitularPlanoDAO dao = new TitularPlanoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);

		int total = dao.totalRegistros();

		// Two or more holders allow the match; a count of one or zero falls through to the error.
		if (total > 1) {
			return null;
		}

		return new RetornoValidacaoDmed(Erro.EIdErro.TITULAR_UNICO_E_IGUAL_RESP_CNPJ,
				String.format("O titular do plano de saúde não pode ser o único e igual ao responsável perante o CNPJ.",
						this.getInformacao().getConteudoFormatado()), this.getSeveridade());
	}
	
}

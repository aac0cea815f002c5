/*
 * Flags the plan holder when its NI matches the NI of the person currently responsible for filling
 * in the declaration and at most one holder record exists. The steps run in a fixed order: blank
 * NI, NI comparison, then holder count. Each step returns null to let the value pass, so the error
 * is built only when none of them exits early.
 */
package serpro.dmed.negocio.titularplano.validadores;

import serpro.dmed.dao.titularplano.ITitularPlanoDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.responsavelpreenchimento.ResponsavelPreenchimentoBC;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Valida caso o titular seja o único gasto, bem como igual ao responsável pelo preenchimento da declaração.
 * 
 */
public class ValidadorNiTitularPlanoUnicoEIgualRespPreenchimento extends ValidadorNaoNulo {

	public ValidadorNiTitularPlanoUnicoEIgualRespPreenchimento(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		
		String ni = this.getInformacao().asString().trim();
		
		// A blank NI after trimming passes at once, so the responsible person's NI is never read
		// for empty input.
		if (ni.isEmpty()) {
			return null;
		}
		
		String niResp = ResponsavelPreenchimentoBC.getResponsavelAtual().getPessoa().getNi().asString().trim();

		if (!ni.equals(niResp)) {
			return null;
		}

		ITitularPlanoDAO dao = new TitularPlanoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);

		int total = dao.totalRegistros();

		// The holder count is read through a DAO opened for verification; for example, a count of
		// 1 with matching NIs reaches the error.
		if (total > 1) {
			return null;
		}

		return new RetornoValidacaoDmed(Erro.EIdErro.TITULAR_UNICO_E_IGUAL_RESP_PREENCHIMENTO,
				String.format("O titular do plano de saúde não pode ser o único e igual ao responsável pelo preenchimento da declaração.",
						this.getInformacao().getConteudoFormatado()), this.getSeveridade());
	}
}

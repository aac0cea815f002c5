/*
 * Reports a declaration that lacks the record kinds its declarant indicator requires. The field
 * holds the indicator, and the owner's retificadora flag picks the severity. Record counts come
 * from fresh TitularPlanoDAO and ResponsavelPagamentoDAO instances opened for VERIFICACAO, and the
 * first empty case found is returned. Under "S" every case is severity 2. Under "N" an empty
 * declaration is severity 3, while a partial gap for indicator "3" is severity 2.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.dao.responsavelpagamento.IResponsavelPagamentoDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.dao.titularplano.ITitularPlanoDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorDeclaracaoVazia extends ValidadorNaoNulo {

	public ValidadorDeclaracaoVazia(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		// The indicator is the validated field's own text; the owner supplies only the
		// retificadora flag.
		String inDeclarante = getInformacao().asString();
		ITitularPlanoDAO daoTitular;
		IResponsavelPagamentoDAO daoResp;

		IDmed dmed = (IDmed) getInformacao().getOwner();

		// Under "S" the indicator-specific empty cases use the *_AVISO codes, while the partial
		// cases under indicator "3" use the plain codes.
		if (dmed.getInRetificadora().asString().equals("S")) {
			if (inDeclarante.equals("2")) {
				daoTitular = new TitularPlanoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
				if (daoTitular.totalRegistros() == 0) {
					// setSeveridade runs before getSeveridade is read, so the returned object
					// carries level 2 whatever severity the constructor received.
					setSeveridade((byte) 2);
					return new RetornoValidacaoDmed(Erro.EIdErro.DECLARACAO_SEM_TITULAR_PLANO_AVISO,
							String.format("Declaração sem informações de titular do plano de saúde.",
									getInformacao().getConteudoFormatado()),
							getSeveridade());
				}
			}
			// Indicator "1" needs at least one ResponsavelPagamentoDAO record, and indicator "2"
			// needs at least one TitularPlanoDAO record.
			if (inDeclarante.equals("1")) {
				daoResp = new ResponsavelPagamentoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
				if (daoResp.totalRegistros() == 0) {
					setSeveridade((byte) 2);
					return new RetornoValidacaoDmed(Erro.EIdErro.DECLARACAO_SEM_RESPONSAVEL_PGTO_AVISO,
							String.format("Declaração sem informações de responsável pelo pagamento.",
									getInformacao().getConteudoFormatado()),
							getSeveridade());
				}
			}
			// Indicator "3" first tests the sum of both counts, then checks each kind separately,
			// payers before plan holders. Example: 0 holders and 4 payers sum to 4, pass the payer
			// test and return DECLARACAO_SEM_TITULAR_PLANO.
			if (inDeclarante.equals("3")) {
				daoTitular = new TitularPlanoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
				daoResp = new ResponsavelPagamentoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
				if ((daoTitular.totalRegistros() + daoResp.totalRegistros()) == 0) {
					setSeveridade((byte) 2);
					return new RetornoValidacaoDmed(Erro.EIdErro.DECLARACAO_SEM_TITULAR_PLANO_RESPONSAVEL_PGTO_AVISO,
							String.format("Declaração sem informações de titular do plano de saúde e de responsável pelo pagamento.",
									getInformacao().getConteudoFormatado()),
							getSeveridade());
				} else {
					// Whichever kind is empty is reported first; when both kinds have records, the
					// block falls through to return null.
					daoResp = new ResponsavelPagamentoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
					if (daoResp.totalRegistros() == 0) {
						setSeveridade((byte) 2);
						return new RetornoValidacaoDmed(Erro.EIdErro.DECLARACAO_SEM_RESPONSAVEL_PGTO,
								String.format("Declaração sem informações de responsável pelo pagamento.",
										getInformacao().getConteudoFormatado()),
								getSeveridade());
					}
					daoTitular = new TitularPlanoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
					if (daoTitular.totalRegistros() == 0) {
						setSeveridade((byte) 2);
						return new RetornoValidacaoDmed(Erro.EIdErro.DECLARACAO_SEM_TITULAR_PLANO,
								String.format("Declaração sem informações de titular do plano de saúde.",
										getInformacao().getConteudoFormatado()),
								getSeveridade());
					}
				}
			}
		}

		// Under "N" the checks mirror the "S" branch but use the plain codes throughout, with the
		// severity levels described above.
		if (dmed.getInRetificadora().asString().equals("N")) {
			if (inDeclarante.equals("2")) {
				daoTitular = new TitularPlanoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
				if (daoTitular.totalRegistros() == 0) {
					setSeveridade((byte) 3);
					return new RetornoValidacaoDmed(Erro.EIdErro.DECLARACAO_SEM_TITULAR_PLANO,
							String.format("Declaração sem informações de titular do plano de saúde.",
									getInformacao().getConteudoFormatado()),
							getSeveridade());
				}
			}
			if (inDeclarante.equals("1")) {
				daoResp = new ResponsavelPagamentoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
				if (daoResp.totalRegistros() == 0) {
					setSeveridade((byte) 3);
					return new RetornoValidacaoDmed(Erro.EIdErro.DECLARACAO_SEM_RESPONSAVEL_PGTO,
							String.format("Declaração sem informações de responsável pelo pagamento.",
									getInformacao().getConteudoFormatado()),
							getSeveridade());
				}
			}
			if (inDeclarante.equals("3")) {
				daoTitular = new TitularPlanoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
				daoResp = new ResponsavelPagamentoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
				// Example: 0 holders and 0 payers sum to 0, which yields
				// DECLARACAO_SEM_TITULAR_PLANO_RESPONSAVEL_PGTO at severity 3.
				if ((daoTitular.totalRegistros() + daoResp.totalRegistros()) == 0) {
					setSeveridade((byte) 3);
					return new RetornoValidacaoDmed(Erro.EIdErro.DECLARACAO_SEM_TITULAR_PLANO_RESPONSAVEL_PGTO,
							String.format("Declaração sem informações de titular do plano de saúde e de responsável pelo pagamento.",
									getInformacao().getConteudoFormatado()),
							getSeveridade());
				} else {
					daoResp = new ResponsavelPagamentoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
					if (daoResp.totalRegistros() == 0) {
						setSeveridade((byte) 2);
						return new RetornoValidacaoDmed(Erro.EIdErro.DECLARACAO_SEM_RESPONSAVEL_PGTO,
								String.format("Declaração sem informações de responsável pelo pagamento.",
										getInformacao().getConteudoFormatado()),
								getSeveridade());
					}
					daoTitular = new TitularPlanoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
					if (daoTitular.totalRegistros() == 0) {
						setSeveridade((byte) 2);
						return new RetornoValidacaoDmed(Erro.EIdErro.DECLARACAO_SEM_TITULAR_PLANO,
								String.format("Declaração sem informações de titular do plano de saúde.",
										getInformacao().getConteudoFormatado()),
								getSeveridade());
					}
				}
			}
		}

		// Reached when the required records exist, or when the indicator or the flag matches none
		// of the tested values.
		return null;
	}
}

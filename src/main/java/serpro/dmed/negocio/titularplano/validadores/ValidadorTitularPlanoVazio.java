/*
 * Decides whether a holder whose yearly paid value is zero is acceptable, using its dependents and
 * reimbursements. A zero value gives a warning with fixed severity 2 when some dependent has a
 * positive yearly value, or when there are no dependents but the holder has reimbursements. It
 * gives an error with the validator's own severity when nothing justifies the zero. Any nonzero
 * holder value passes with null.
 */
package serpro.dmed.negocio.titularplano.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Valida se o valor do Titular está preenchido e também se pode ser igual a zero.
 * 
 */
public class ValidadorTitularPlanoVazio extends ValidadorNaoNulo {

	public ValidadorTitularPlanoVazio(byte severidade) {
		super(severidade);
	}
	
	@Override
	public RetornoValidacao validarImplementado() {
		
		// The field's owner is cast to ITitularPlano, so this validator only works on fields owned
		// by a plan holder.
		ITitularPlano titular = (ITitularPlano) this.getInformacao().getOwner();
		String nomeAtributo = "titular";

		if (titular.getValorGastoAnual().getConteudo().doubleValue() == 0) {

			int totalDependentes = titular.getDependentes().size();
			boolean existeDependeteValorMaiorQueZero = false;

			if (totalDependentes > 0) {

				for (int i = 0; i < totalDependentes; i++) {
					
					IDependente depend = titular.getDependentes().get(i);
					
					if (depend.getValorAnual().getConteudo() > 0) {

						existeDependeteValorMaiorQueZero = true;
						break;
					}
				}
				
				// A dependent with a positive value takes priority: the warning is returned before
				// any reimbursement is examined.
				if (existeDependeteValorMaiorQueZero) {
					
					// severidade de aviso
					return new RetornoValidacaoDmed(Erro.EIdErro.VALOR_TITULAR_ZERO_AVISO,
							String.format("Valor pago no ano referente ao %s não informado.",
									nomeAtributo), (byte) 2);
				}
				
				// Existe reembolso do Dependente ou Titular
				boolean existeReembolsoDependente = false;
				
				for (int i = 0; i < totalDependentes; i++) {
					
					IDependente dep = titular.getDependentes().get(i);
					
					if (dep.getReembolsos().size() > 0) {
						existeReembolsoDependente = true;
						break;
					}
				}

				// With dependents present and none above zero, any dependent or holder
				// reimbursement makes the zero pass silently with null, unlike the no-dependents
				// branch, which still warns.
				if (existeReembolsoDependente == false && titular.getReembolsos().size() == 0) {

					return new RetornoValidacaoDmed(Erro.EIdErro.VALOR_TITULAR_ZERO,
							"O valor pago no ano referente ao titular só pode ser zero se "
							+ "existir um dependente com valor pago no ano maior que zero "
							+ "ou constar reembolso do titular ou reembolso do dependente.",
							this.getSeveridade());

				} else {
					return null;
				}
				
			} else {
				// Reembolso Titular?
				
				if (titular.getReembolsos().size() == 0) {
					
					return new RetornoValidacaoDmed(Erro.EIdErro.VALOR_TITULAR_ZERO,
							"O valor pago no ano referente ao titular só pode ser zero se "
							+ "existir um dependente com valor pago no ano maior que zero "
							+ "ou constar reembolso do titular ou reembolso do dependente.",
							this.getSeveridade());
					
				} else {

					// severidade de aviso
					return new RetornoValidacaoDmed(Erro.EIdErro.VALOR_TITULAR_ZERO_AVISO, 
							String.format("Valor pago no ano referente ao %s não informado.",
									nomeAtributo), (byte) 2);
				}
			}
		}
		
		return null;
	}

}

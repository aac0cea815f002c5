/*
 * Checks a dependent whose annual paid value is zero and picks the result from whether it has
 * reimbursements. The validated field's owner must be the dependent.
 */
package serpro.dmed.negocio.dependente.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Validador para informar a situação em que o dependente não possui valor pago.
 * Sem reembolsos é erro; com reembolsos, aviso.
 *
 */
public class ValidadorDependenteVazio extends ValidadorNaoNulo {

	public ValidadorDependenteVazio(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		
		IDependente dependente = (IDependente) getInformacao().getOwner();
				
		// Only an exact zero triggers the check. Any non-zero amount, including a negative one,
		// returns null.
		if(dependente.getValorAnual().getConteudo().doubleValue() == 0.00) {
			if ( dependente.getReembolsos().size() == 0) {
				// setSeveridade overwrites the constructor's severity on this validator, so a
				// later getSeveridade returns the value set by the last run.
				setSeveridade((byte) 3);
				return new RetornoValidacaoDmed(Erro.EIdErro.VALOR_DEPENDENTE_ZERO, 
						String.format("Valor pago para o dependente não foi informado.", getInformacao().getConteudoFormatado()), (byte) 3);
			} else {
				setSeveridade((byte) 2);
				return new RetornoValidacaoDmed(Erro.EIdErro.VALOR_DEPENDENTE_ZERO_AVISO, 
						String.format("Valor pago para o dependente não foi informado.", getInformacao().getConteudoFormatado()), (byte) 2);
			}
		}
		
		return null;
	}
}

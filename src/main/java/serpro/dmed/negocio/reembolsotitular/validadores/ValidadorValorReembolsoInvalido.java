/*
 * Requires at least one of two reimbursement amounts, the current year (getValorAtual) or previous
 * years (getValorAnterior), to be a number above zero. The owner type decides whether the
 * IReembolsoTitular or the IReembolsoDependente accessors are read, each as the text of
 * getConteudo. Both texts empty, or neither one positive, yields VALOR_REEMBOLSO_INVALIDO.
 */
package serpro.dmed.negocio.reembolsotitular.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.UtilitariosString;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorValorReembolsoInvalido extends ValidadorNaoNulo {

	public ValidadorValorReembolsoInvalido(final byte severidade) {
		super(severidade);

	}

	@Override
	public RetornoValidacao validarImplementado() {
		String valorAnoCalendario;
		String valorAnosAnteriores;
		// Any owner that is not a titular reimbursement is cast to a dependent one, so another
		// owner type throws ClassCastException.
		if (getInformacao().getOwner() instanceof IReembolsoTitular) {
			final IReembolsoTitular reembolso = (IReembolsoTitular) getInformacao().getOwner();
			valorAnoCalendario = reembolso.getValorAtual().getConteudo().toString();
			valorAnosAnteriores = reembolso.getValorAnterior().getConteudo().toString();
		} else {
			final IReembolsoDependente reembolso = (IReembolsoDependente) getInformacao().getOwner();
			valorAnoCalendario = reembolso.getValorAtual().getConteudo().toString();
			valorAnosAnteriores = reembolso.getValorAnterior().getConteudo().toString();
		}

		// Two empty texts are reported at once, before any parsing.
		if (valorAnoCalendario.isEmpty() && valorAnosAnteriores.isEmpty()) {
			return new RetornoValidacaoDmed(Erro.EIdErro.VALOR_REEMBOLSO_INVALIDO, String.format(
					"Informe um valor diferente de zero para valor anual do ano-calend\u00e1rio ou para valor anual de anos anteriores.",
					getInformacao().asString()), getSeveridade());
		}

		boolean valorValido = false;
		boolean valorAnteriorValido = false;
		// isNumeric is checked before parseDouble, so text it rejects is never parsed and simply
		// leaves the flag false.
		if (!valorAnoCalendario.isEmpty() && UtilitariosString.isNumeric(valorAnoCalendario)) {
			final double valor = Double.parseDouble(valorAnoCalendario);
			valorValido = valor > 0;
		}
		if (!valorAnosAnteriores.isEmpty() && UtilitariosString.isNumeric(valorAnosAnteriores)) {
			final double valor = Double.parseDouble(valorAnosAnteriores);
			valorAnteriorValido = valor > 0;
		}

		// Example: a current value parsing to 0 and a previous value parsing to 150 give false and
		// true, so null. A current 0 with an empty previous value gives false and false, so an
		// error.
		if (!valorValido && !valorAnteriorValido) {
			return new RetornoValidacaoDmed(Erro.EIdErro.VALOR_REEMBOLSO_INVALIDO, String.format(
					"Informe um valor diferente de zero para valor anual do ano-calend\u00e1rio ou para valor anual de anos anteriores.",
					getInformacao().asString()), getSeveridade());
		}
		return null;
	}
}

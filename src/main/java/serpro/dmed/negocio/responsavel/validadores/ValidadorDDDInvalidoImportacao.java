/*
 * Import variant of the DDD check. Besides passing Utils.isValidoDDD, the raw text must have
 * exactly the length registered in AtributoNegocio.tamanhos for this field and must match two
 * digits with a non-zero first one. Failing either check gives DDD_INVALIDO, without echoing the
 * value.
 */
package serpro.dmed.negocio.responsavel.validadores;

import serpro.dmed.negocio.AtributoNegocio;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorDDDInvalidoImportacao extends ValidadorNaoNulo {

	public ValidadorDDDInvalidoImportacao(final byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		final String valor = getInformacao().asString();
		if (valor.trim().equals("")) {
			return null;
		}
		// valueOf throws for a name outside EAtributos, and unboxing to int throws
		// NullPointerException if tamanhos has no entry for this field.
		final int tamanhoCampo = AtributoNegocio.tamanhos.get(IObjetoNegocio.EAtributos.valueOf(getInformacao().getNomeCampo()));
		// Example: "11" with a size of 2 passes; "01" fails the pattern and " 11" fails the
		// length.
		final boolean isValido = valor.length() == tamanhoCampo && valor.matches("[1-9][0-9]");
		if (!Utils.isValidoDDD(getInformacao().asString()) || !isValido) {
			return new RetornoValidacaoDmed(Erro.EIdErro.DDD_INVALIDO,
					"DDD inv\u00e1lido. Informe com dois d\u00edgitos num\u00e9ricos, sendo o primeiro diferente de zero.",
					getSeveridade());
		}
		return null;
	}
}

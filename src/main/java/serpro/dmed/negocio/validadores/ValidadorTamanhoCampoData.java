/*
 * Checks the length of a date field's original content against the size rule that AtributoNegocio
 * holds for the field's EAtributos constant. Fixed-size fields must match the stored length
 * exactly, variable-size fields must not exceed it, and TAMANHO_NONE fields are skipped. Empty
 * content passes, and a failure gives TAMANHO_INVALIDO.
 */
package serpro.dmed.negocio.validadores;

import serpro.dmed.negocio.AtributoNegocio;
import serpro.dmed.negocio.DataDmed;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorTamanhoCampoData extends ValidadorNaoNulo {

	public ValidadorTamanhoCampoData(byte idSeveridade) {
		super(idSeveridade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		boolean isValido = false;
		DataDmed data = (DataDmed) getInformacao();
		// The original content is measured here, not the unformatted content the other date
		// validators read.
		String dataString = data.getConteudoOriginal();
		if (dataString.length() == 0) {
			return null; // nao eh feito aqui a validacao de obrigatoriedade.
		}

		if (AtributoNegocio.tiposTamanho.get(IObjetoNegocio.EAtributos
				.valueOf(getInformacao().getNomeCampo())) == AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_NONE) {
			return null;
		}

		// With a fixed size of 8, "20200101" passes and "2020011" fails, while a variable size of
		// 8 accepts both.
		if (AtributoNegocio.tiposTamanho.get(IObjetoNegocio.EAtributos
				.valueOf(getInformacao().getNomeCampo())) == AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO) {
			isValido = dataString.length() == AtributoNegocio.tamanhos.get(
					IObjetoNegocio.EAtributos.valueOf(getInformacao().getNomeCampo()))
					.intValue();
		} else if (AtributoNegocio.tiposTamanho.get(IObjetoNegocio.EAtributos
				.valueOf(getInformacao().getNomeCampo())) == AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL) {
			isValido = dataString.length() <= AtributoNegocio.tamanhos.get(
					IObjetoNegocio.EAtributos.valueOf(getInformacao().getNomeCampo()))
					.intValue();
		}

		// isValido starts false, so a size type other than the three checked above is reported as
		// invalid.
		if (!isValido) {
			return new RetornoValidacaoDmed(Erro.EIdErro.TAMANHO_INVALIDO,
					"Campo com tamanho inválido.", getSeveridade());
		}
		
		return null;
	}
}

/*
 * Reports an error when the relationship field's formatted content is blank and returns null
 * otherwise.
 */
package serpro.dmed.negocio.dependente.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Verifica a relação de dependência não informada.
 * 
 *
 */
public class ValidadorRelacaoDependenciaNaoInformada extends ValidadorNaoNulo {

	public ValidadorRelacaoDependenciaNaoInformada(byte severidade) {
		super(severidade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		
		// The formatted content is tested rather than asString, and it counts as blank when it has
		// only whitespace after trimming.
		String valorString = getInformacao().getConteudoFormatado();
		
		if(valorString.trim().isEmpty()) {
			return new RetornoValidacaoDmed(Erro.EIdErro.RELACAO_DEPENDENCIA_NAO_INFORMADA, 
					"Relação de dependência não informada.", getSeveridade());
		}
		
		return null;
	}
}

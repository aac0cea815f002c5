/*
 * Validates a text field by rejecting any content that contains a pipe character. Such content
 * yields CAMPO_ALFANUMERICO_INVALIDO at the severity given at construction, while empty content
 * passes and null means the value is accepted.
 */
package serpro.dmed.negocio.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorCampoAlfanumerico extends ValidadorNaoNulo {
	 
	public ValidadorCampoAlfanumerico(byte idSeveridade) {
		super(idSeveridade);
	}
	 
	/**
	 * Metodo que verifica um campo é alfanúmerico. 
	 * 
	 * @param conteudo
	 */
	private boolean isAlfanumerico(String conteudo) {
		// Only the pipe is refused, so "a-b" or "a b" passes while "a|b" fails.
		return !conteudo.contains("|");
	}
	
	@Override
	public RetornoValidacao validarImplementado() {
	   if (this.getInformacao().asString().length() == 0) {
			return null;
		}
	   
		if (!this.isAlfanumerico(this.getInformacao().asString())) {
			return new RetornoValidacaoDmed(Erro.EIdErro.CAMPO_ALFANUMERICO_INVALIDO,
					                        "Campo alfanumérico inválido.", getSeveridade());
		} else {
			return null;
		}
	}	
}

/*
 * Accepts only relationship codes found in a fixed list and reports any other non-blank value as
 * invalid.
 */
package serpro.dmed.negocio.dependente.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.Constantes;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Verifica código de relação de dependência inválida
 * 
 *
 */
public class ValidadorRelacaoDependenciaInvalida extends ValidadorNaoNulo 
{
	public ValidadorRelacaoDependenciaInvalida(byte severidade) 
	{
		super(severidade);
	}

	/**
	 * The five allowed codes. The trimmed field must equal one of them exactly.
	 */
	private String[] codigosRelacao = { Constantes.CR_03, Constantes.CR_04, Constantes.CR_06, Constantes.CR_08, Constantes.CR_10 };
	
	@Override
	public RetornoValidacao validarImplementado() 
	{
		String valor = getInformacao().asString().trim();		
		
		boolean encontrou = false;
		
		// A blank value is not judged here and returns null.
		if (valor.isEmpty()) {
			return null;
		}
		
		for(String codigo : codigosRelacao) {
			if (valor.equals(codigo)) {
				encontrou = true;
				break;
			}
		}
		
		if (!encontrou) {
			return new RetornoValidacaoDmed(Erro.EIdErro.RELACAO_DEPENDENCIA_INVALIDA, 
					"Relação de dependência inválida.", getSeveridade());
		}
		
		return null;
	}
}

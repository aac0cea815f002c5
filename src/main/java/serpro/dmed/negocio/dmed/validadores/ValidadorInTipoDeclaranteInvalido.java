package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.util.UtilsNumber;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Testa se indicador do tipo do declarante não é 1 (prestador de serviço de saúde), 2 (operadora de saúde) ou 3 (administradora de planos odontológicos)
 * A expressão regular abaixo é equivalente a essa condição. 
 */
public class ValidadorInTipoDeclaranteInvalido extends ValidadorNaoNulo {
    
    public ValidadorInTipoDeclaranteInvalido(byte pSeveridade) {
        super(pSeveridade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
    	String tipoDeclarante = getInformacao().asString(); 
    	// An empty type is left to the mandatory-field validator.
    	if (tipoDeclarante.isEmpty()) {
            return null;
        }
    	
    	// matches() tests the whole string, so this pattern matches only a single character other
    	// than 1, 2 or 3.
    	String RegexTiposDeclarantes = "[^123]";
    	// Accepted only when the value is numeric and does not match the pattern. Every other
    	// value falls through to the error.
    	if (UtilsNumber.isNumeric(tipoDeclarante) && !tipoDeclarante.matches(RegexTiposDeclarantes)) 
    		return null;
    		
    	return new RetornoValidacaoDmed(Erro.EIdErro.IN_TIPO_DECLARANTE_INVALIDO,"Tipo do declarante inválido.",getSeveridade());
    }
}

/*
 * Accepts the rectification indicator only as exactly "S" or "N". A blank value passes, leaving it
 * to ValidadorInRetificadoraObrigatorio.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorInRetificadoraInvalido extends ValidadorNaoNulo {

    public ValidadorInRetificadoraInvalido(byte pSeveridade) {
        super(pSeveridade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
        
        // Trimming is used only to detect blank input; the comparison below uses the untrimmed
        // value, so " S" or a lowercase "s" yields IN_RETIFICADORA_INVALIDO.
        if(getInformacao().asString().trim().isEmpty())
            return null;
        
        //verifica se o indicador de retificadora está de acordo (S ou N)
        if(!getInformacao().asString().equals("S") && !getInformacao().asString().equals("N")){
            return new RetornoValidacaoDmed(Erro.EIdErro.IN_RETIFICADORA_INVALIDO, 
                String.format("Indicador de retificadora não permitido.",  getInformacao().getConteudoFormatado()), getSeveridade());
        }else
            return null;
    }
}

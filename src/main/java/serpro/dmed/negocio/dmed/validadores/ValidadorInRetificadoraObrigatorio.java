/*
 * Reports IN_RETIFICADORA_OBRIGATORIO when the rectification indicator is blank. The value is
 * trimmed first, so whitespace-only input counts as missing. Any other content passes here, and
 * its value is checked by ValidadorInRetificadoraInvalido.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorInRetificadoraObrigatorio extends ValidadorNaoNulo {

    public ValidadorInRetificadoraObrigatorio(byte pSeveridade) {
        super(pSeveridade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
        //verifica se o indicador de retificadora foi preenchido.
        if(getInformacao().asString().trim().isEmpty()){
            return new RetornoValidacaoDmed(Erro.EIdErro.IN_RETIFICADORA_OBRIGATORIO, 
                String.format("Indicador de retificadora não informado.",  getInformacao().getConteudoFormatado()), getSeveridade());
        }else
            return null;
    }
}

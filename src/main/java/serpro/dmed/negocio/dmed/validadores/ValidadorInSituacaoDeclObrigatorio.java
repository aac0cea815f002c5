/*
 * Reports SITUACAO_DECLARACAO_OBRIGATORIO only for a truly empty indicator. There is no trim, so
 * whitespace passes here and is then rejected by ValidadorInSituacaoDeclInvalida.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorInSituacaoDeclObrigatorio extends ValidadorNaoNulo {

    public ValidadorInSituacaoDeclObrigatorio(byte pSeveridade) {
        super(pSeveridade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
        if(getInformacao().asString().isEmpty()){
            return new RetornoValidacaoDmed(Erro.EIdErro.SITUACAO_DECLARACAO_OBRIGATORIO, "Indicador de situação especial não informado.", getSeveridade());
        }else
            return null;
    }
}

/*
 * Accepts the special-situation indicator only as exactly "S" or "N", and returns
 * SITUACAO_DECLARACAO_INVALIDA otherwise.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorInSituacaoDeclInvalida extends ValidadorNaoNulo {

    public ValidadorInSituacaoDeclInvalida(byte pSeveridade) {
        super(pSeveridade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
        // The value is not trimmed, so whitespace-only input is not skipped and is reported as
        // invalid.
        if(getInformacao().asString().isEmpty())
            return null;
        if(!getInformacao().asString().equals("S") && !getInformacao().asString().equals("N")){
            return new RetornoValidacaoDmed(Erro.EIdErro.SITUACAO_DECLARACAO_INVALIDA, "Indicador de situação especial inválido.", getSeveridade());
        }else
            return null;
    }
}

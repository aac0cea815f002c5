/*
 * Rejects special-situation flag "N" when the calendar year equals the reference year. For
 * example, calendar "2023" with reference "2023" fails, while calendar "2022" with reference
 * "2023" passes.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorInSituacaoDeclNormalInvalida extends ValidadorNaoNulo {

    public ValidadorInSituacaoDeclNormalInvalida(byte pSeveridade) {
        super(pSeveridade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
        // A blank flag passes; ValidadorInSituacaoDeclObrigatorio covers absence.
        if(getInformacao().asString().trim().isEmpty())
            return null;
        IDmed dmed = (IDmed) getInformacao().getOwner();
        
        // The years are compared as strings, so they must match character for character.
        if(getInformacao().asString().equals("N") && dmed.getAnoCalendario().asString().equals(dmed.getAnoReferencia().asString())){
            return new RetornoValidacaoDmed(Erro.EIdErro.SITUACAO_DECLARACAO_INVALIDA_EM_DECLARACAO_NORMAL, "Não é permitido indicador de situação especial = N para o ano-calendário.", getSeveridade());
        }else
            return null;
    }
}

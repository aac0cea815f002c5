/*
 * Validates the event date of a declaration whose owner is an IDmed, working on the date's
 * unformatted content. An empty date passes here. Otherwise the value must be 8 numeric characters
 * and pass UtilsData.isValidDateEventoDmed for the owner's calendar year. It is allowed only when
 * the special-situation flag is not "N", and under flag "S" it must also pass the in-period check.
 * Each failure returns a RetornoValidacaoDmed with an error code and this validator's severity,
 * and null means the date passed.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.DataDmed;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.util.UtilsData;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.UtilitariosString;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorDtEventoInvalida extends ValidadorNaoNulo {

    public ValidadorDtEventoInvalida(byte pSeveridade) {
        super(pSeveridade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
        DataDmed data = (DataDmed) getInformacao();
        String dataString = data.getConteudoSemFormatacao();
        IDmed dmed = (IDmed) getInformacao().getOwner();

        // An empty date is not reported here; ValidadorDtEventoObrigatoria reports it, and only
        // when the flag is "S".
        if(dataString.isEmpty())
            return null; //Null, pois existe outro validador de data do evento obrigatório!

        // Length is tested before content, so "1503202" (7 characters) gets the format message
        // rather than the invalid-date one.
        if (dataString.length() != 8) {
            return new RetornoValidacaoDmed(Erro.EIdErro.DATA_INVALIDA, String.format("Informe a data no formato dd/mm/aaaa.", data), getSeveridade());
        }

        // Both the unformatted text and asString() must be 8 characters long; an 8-character value
        // containing letters falls to the else branch with DATA_INVALIDA.
        if (UtilitariosString.isNumeric(dataString) && data.asString().length() == 8) {
            
            if (!UtilsData.isValidDateEventoDmed(dataString, dmed.getAnoCalendario().toString())) {
                return new RetornoValidacaoDmed(Erro.EIdErro.DATA_INVALIDA, String.format("Data do evento inválida: %s.", data), getSeveridade());
            }
            
            // This runs only after the date itself passed. So under flag "N" a malformed date
            // reports DATA_INVALIDA, while a well-formed one reports that no date may be given.
            if (dmed.getInSituacaoDecl().asString().equals("N")){
                return new RetornoValidacaoDmed(Erro.EIdErro.DATA_EVENTO_DECLARACAO_NORMAL_INVALIDA, 
                        String.format("Data do evento deve ser informada somente se \"Indicador de Situação Especial = S\"",  getInformacao().getConteudoFormatado()), getSeveridade());
            }

            // Any flag other than "S" or "N", including empty, skips the period check and the date
            // passes.
            if (dmed.getInSituacaoDecl().asString().equals("S")) {
                if (!UtilsData.isValidDateEventoDentroPeriodoDmed(dataString, dmed.getAnoCalendario().toString())) {
                    return new RetornoValidacaoDmed(Erro.EIdErro.DATA_EVENTO_INVALIDA, 
                            String.format("A data do evento deve ser informada entre 1º de janeiro e 31 de dezembro do ano-calendário informado na declaração.",  getInformacao().getConteudoFormatado()), getSeveridade());
                }
            }
            
        } else {
            return new RetornoValidacaoDmed(Erro.EIdErro.DATA_INVALIDA, String.format("Data do evento inválida: %s.", data), getSeveridade());
        }

        return null;
    }
}

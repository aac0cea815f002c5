/*
 * Applies the event-date rules of the declaration owning this DataDmed to the content exactly as
 * it was imported. An empty value passes, leaving the mandatory check to another validator.
 * Otherwise the raw text must be 8 numeric characters and pass UtilsData's event-date check for
 * the owner's calendar year. It is rejected outright when the special-situation flag is "N". Under
 * "S" it must also pass the in-period check for that year. Failures return RetornoValidacaoDmed
 * with this validator's severity, whose messages do not echo the value, and null means it passed.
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

public class ValidadorDtEventoInvalidaImportacao extends ValidadorNaoNulo {

    public ValidadorDtEventoInvalidaImportacao(byte pSeveridade) {
        super(pSeveridade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
        DataDmed data = (DataDmed) getInformacao();
        // The original imported text is used, so an entry that still carries separators, such as
        // "15/03/2023" (10 characters), fails the length test below with the format message.
        String dataString = data.getConteudoOriginal();
        IDmed dmed = (IDmed) getInformacao().getOwner();

        if (dataString.isEmpty()) {
            return null; //Null, pois existe outro validador de data do evento obrigatório!
        }

        if (dataString.length() != 8) {
            return new RetornoValidacaoDmed(Erro.EIdErro.DATA_INVALIDA,
                    String.format("Informe a data no formato dd/mm/aaaa.", data), getSeveridade());
        }

        // Non-numeric 8-character input, or a value whose asString() is not 8 long, goes to the
        // else branch as DATA_INVALIDA.
        if (UtilitariosString.isNumeric(dataString) && data.asString().length() == 8) {
            
            if (!UtilsData.isValidDateEventoDmed(dataString, dmed.getAnoCalendario().toString())) {
                return new RetornoValidacaoDmed(Erro.EIdErro.DATA_INVALIDA, String.format("Data do evento inválida.", data), getSeveridade());
            }
            
            // Reached only with a date already judged valid, so under flag "N" the error is the
            // presence of the date, not its value.
            if (dmed.getInSituacaoDecl().asString().equals("N")){
                return new RetornoValidacaoDmed(Erro.EIdErro.DATA_EVENTO_DECLARACAO_NORMAL_INVALIDA, 
                        String.format("Data do evento deve ser informada somente se \"Indicador de Situação Especial = S\"",  getInformacao().getConteudoFormatado()), getSeveridade());
            }

            // Only flag "S" triggers the in-period check; any other non-"N" flag lets a valid date
            // through.
            if (dmed.getInSituacaoDecl().asString().equals("S")) {
                if (!UtilsData.isValidDateEventoDentroPeriodoDmed(dataString, dmed.getAnoCalendario().toString())) {
                    return new RetornoValidacaoDmed(Erro.EIdErro.DATA_EVENTO_INVALIDA, 
                            String.format("A data do evento deve ser informada entre 1º de janeiro e 31 de dezembro do ano-calendário informado na declaração.",  getInformacao().getConteudoFormatado()), getSeveridade());
                }
            }

        } else {
            return new RetornoValidacaoDmed(Erro.EIdErro.DATA_INVALIDA, String.format("Data do evento inválida.", data), getSeveridade());
        }

        return null;
    }
}

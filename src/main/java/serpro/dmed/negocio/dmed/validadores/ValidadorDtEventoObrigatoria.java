/*
 * Requires an event date when the owning declaration's special-situation flag is exactly "S". The
 * date's unformatted content is trimmed, so a blank value counts as missing and yields
 * DATA_EVENTO_OBRIGATORIA. Under any other flag, including an empty one, an empty date passes and
 * null is returned.
 */
package serpro.dmed.negocio.dmed.validadores;

import serpro.dmed.negocio.DataDmed;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorDtEventoObrigatoria extends ValidadorNaoNulo {

    public ValidadorDtEventoObrigatoria(byte pSeveridade) {
        super(pSeveridade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
        DataDmed data = (DataDmed) getInformacao();
        String dataString = data.getConteudoSemFormatacao().trim();
        IDmed dmed = (IDmed) getInformacao().getOwner();

        if (dmed.getInSituacaoDecl().asString().equals("S")) {
            if (dataString.isEmpty()) {
                return new RetornoValidacaoDmed(Erro.EIdErro.DATA_EVENTO_OBRIGATORIA,
                        String.format("Data do evento obrigatória.", getInformacao().getConteudoFormatado()), getSeveridade());
            }
        }

        return null;
    }
}

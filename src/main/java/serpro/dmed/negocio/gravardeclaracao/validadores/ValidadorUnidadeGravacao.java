/*
 * Rejects a recording-folder value that is empty after trimming with
 * UNIDADE_GRAVACAO_NAO_INFORMADA, and returns null (no problem) for anything else.
 */
package serpro.dmed.negocio.gravardeclaracao.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorUnidadeGravacao extends ValidadorNaoNulo {

    public ValidadorUnidadeGravacao (byte severidade) {
        super(severidade);
    }

    public RetornoValidacao validarImplementado() {
        String unidadeGravacao = getInformacao().asString().trim();

        if (unidadeGravacao.equals("")) {
            return new RetornoValidacaoDmed(
                    Erro.EIdErro.UNIDADE_GRAVACAO_NAO_INFORMADA,
                    "A pasta de gravação deve ser informada.",
                    getSeveridade()
            );
        }
        
        return null;
    }

}

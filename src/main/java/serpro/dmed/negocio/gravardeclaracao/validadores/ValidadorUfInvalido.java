/*
 * Accepts a UF field that is blank, or whose first two characters are one of the state codes in a
 * pipe-delimited list, and otherwise reports UF_INVALIDA at the configured severity.
 */
package serpro.dmed.negocio.gravardeclaracao.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorUfInvalido extends ValidadorNaoNulo {

    public ValidadorUfInvalido(byte severidade) {
        super(severidade);
    }

    public RetornoValidacao validarImplementado() {
        String uf = getInformacao().asString().trim();

        if ((uf.isEmpty()) ||
                ("|AC|AL|AM|AP|BA|CE|DF|ES|GO|MA|MG|MS|MT|PA|PB|PE|PI|PR|RJ|RN|RO|RR|RS|SC|SE|SP|TO|".indexOf("|" + uf.substring(0, Math.min(2, uf.length())) + "|")) >= 0) {
            return null;
        }

        return new RetornoValidacaoDmed(
                Erro.EIdErro.UF_INVALIDA,
                "Preenchimento da UF é obrigatório.",
                getSeveridade()
        );

    }

}

/*
 * For owners of type "1", rejects a name that, once trimmed, is a single part only one character
 * long. Longer single parts, names with several parts and owners of other types all pass.
 */
package serpro.dmed.negocio.pessoa.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorNomeDoisCaracteres extends ValidadorNaoNulo {

    public ValidadorNomeDoisCaracteres(byte severidade) {
        super(severidade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
        IPessoa pessoa = (IPessoa)this.getInformacao().getOwner();
        if (pessoa.getInTipo().asString().equals("1")) {
            String nome = this.getInformacao().asString().trim();
            // Splits on each whitespace character, so "A B" gives two parts and skips the test; a
            // blank value trims to "" and gives one part of length 0, which also passes.
            String[] partes = nome.split("\\s");

            if (partes.length == 1) {
                if (nome.length() == 1) {
                    return new RetornoValidacaoDmed(Erro.EIdErro.NOME_PF_MININO_2_CARACTERES,String.format("Nome com apenas uma parte deve ter no mínimo duas letras.", nome), this.getSeveridade());
                }
            }
        }
        return null;
    }
}

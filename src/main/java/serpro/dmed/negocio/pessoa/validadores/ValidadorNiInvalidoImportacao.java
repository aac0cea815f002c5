/*
 * Applies the same NI rules as the interactive validator, choosing CNPJ checks for type "2", CPF
 * checks for type "1" and a generic CPF/CNPJ error for any other type, and returns null for a
 * blank NI. Unlike that validator, its messages are fixed texts that do not include the number.
 */
package serpro.dmed.negocio.pessoa.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.Validador;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorNiInvalidoImportacao extends ValidadorNaoNulo {

    public ValidadorNiInvalidoImportacao(byte severidade) {
        super(severidade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
        IPessoa pessoa = (IPessoa)this.getInformacao().getOwner();
        // A blank or space-only NI returns null here, so absence is not reported as an invalid
        // number.
        if (pessoa.getNi().asString().trim().isEmpty()) {
            return null;
        }
        if (pessoa.getInTipo().asString().equals("2")) {
            RetornoValidacao rv = Validador.validarCNPJ(this.getInformacao().asString());
            // Fails when either the CNPJ check or the basic-CNPJ check rejects the value, which
            // means rv may be null on this path.
            if (rv != null || !Utils.isCnpjBasicoValido(this.getInformacao().getConteudoFormatado())) {
                RetornoValidacaoDmed r = new RetornoValidacaoDmed(Erro.EIdErro.CNPJ_INVALIDO,"Número de inscrição no CNPJ inválido.", this.getSeveridade());
                if (rv != null) {
                    r.copy(rv);
                }
                // Reapplied after the copy so the result ends with this validator's severity and
                // its fixed message.
                r.setSeveridade(this.getSeveridade());
                r.setMensagemValidacao("Número de inscrição no CNPJ inválido.");
                return r;
            }
        } else if (pessoa.getInTipo().asString().equals("1")) {
            RetornoValidacao rv = Validador.validarCPF(this.getInformacao().asString());
            if (rv != null) {
                RetornoValidacaoDmed r = new RetornoValidacaoDmed(Erro.EIdErro.CPF_INVALIDO,"Número de inscrição no CPF inválido.", this.getSeveridade());
                r.copy(rv);
                r.setSeveridade(this.getSeveridade());
                r.setMensagemValidacao("Número de inscrição no CPF inválido.");
                return r;
            }
        } else {
            // Reached for any type code other than "1" or "2" when the NI is not blank.
            return new RetornoValidacaoDmed(Erro.EIdErro.CPFCNPJ_INVALIDO,"Número de inscrição no CPF/CNPJ inválido.", this.getSeveridade());
        }
        return null;
    }
}

/*
 * Reports VALOR_OBRIGATORIO when the text read through getConteudoAntigo is blank or made only of
 * zeros.
 */
package serpro.dmed.negocio.responsavelpagamento.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Valida se o valor do campo esta sem valor(zerado).
 */
public class ValidadorValorResponsavePgtoZero extends ValidadorNaoNulo {
    public ValidadorValorResponsavePgtoZero(byte severidade) {
        super(severidade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
        final String valorString = getInformacao().getConteudoAntigo();

        // The value passes only when it is non-blank and is not all zeros: "1500" passes, while
        // "", "   " and "000" all produce the error.
        if (!valorString.trim().isEmpty() && !valorString.matches("0*"))
            return null;

        return new RetornoValidacaoDmed(Erro.EIdErro.VALOR_OBRIGATORIO,
                "Valor pago no ano referente ao responsável pelo pagamento não foi informado.", getSeveridade());
    }
}

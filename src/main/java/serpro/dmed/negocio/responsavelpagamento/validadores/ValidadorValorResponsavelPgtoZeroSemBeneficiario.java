/*
 * Lets the annual value of a responsible for payment be zero only when one of its beneficiaries
 * has a positive annual value. Empty or non-numeric text passes, and so does a positive amount.
 * Only an amount of zero or less leads to a scan of the owner's beneficiaries.
 */
package serpro.dmed.negocio.responsavelpagamento.validadores;

import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.dmed.util.UtilsNumber;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Valida se o valor, do responsavel pelo pagamento, esta zerado sem existir beneficiario com valor pago maior que zero.
 */
public class ValidadorValorResponsavelPgtoZeroSemBeneficiario extends ValidadorNaoNulo {
    public ValidadorValorResponsavelPgtoZeroSemBeneficiario(byte severidade) {
        super(severidade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
        final String valorString = getInformacao().getConteudoAntigo();
        if (valorString.length() == 0)
            return null;

        if (!UtilsNumber.isNumeric(valorString))
            return null;

        // The text is read with two implied decimals: "1500" becomes 15.0 and passes, while "0"
        // becomes 0.0 and goes on to the beneficiary check.
        final double valor = Double.valueOf(valorString) / 100;
        if (valor > 0.0)
            return null;

        // The field must belong to an IResponsavelPagamento, or this cast fails.
        final IResponsavelPagamento responsavel = (IResponsavelPagamento) getInformacao().getOwner();
        boolean temValorMaiorZero = false;
        // The loop stops at the first beneficiary whose absolute value is above zero; an empty
        // list leaves the flag false and yields the error.
        for (IBeneficiario beneficiario : responsavel.getBeneficiarios()) {
            if (beneficiario.getValorAnual().getConteudoAbsoluto() > 0L) {
                temValorMaiorZero = true;
                break;
            }
        }

        if (!temValorMaiorZero) {
            return new RetornoValidacaoDmed(Erro.EIdErro.VALOR_RESPONSAVEL_PGTO_ZERO_SEM_BENEFICIARIO,
                    String.format("O valor pago no ano do responsável pelo pagamento só pode ser zero se existir um beneficiário"
                            + " com valor pago no ano maior que zero.", this.getInformacao().getConteudoFormatado()),
                    getSeveridade());
        }

        return null;
    }
}

/*
 * Rejects a responsible-for-payment CPF that is already stored. The field text is trimmed, and a
 * blank value returns null without a lookup. Otherwise a DAO opened in VERIFICACAO mode is asked
 * whether the value exists. A hit yields a RetornoValidacaoDmed with RESPONSAVEL_PGTO_DUPLICADO,
 * the formatted field content and this validator's severity; null means the value passed.
 */
package serpro.dmed.negocio.responsavelpagamento.validadores;

import serpro.dmed.dao.responsavelpagamento.IResponsavelPagamentoDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Valida se já existe um responsavel pagamento com o mesmo CPF
 */
public class ValidadorNiResponsavelPgtoDuplicado extends ValidadorNaoNulo {
    public ValidadorNiResponsavelPgtoDuplicado(byte severidade) {
        super(severidade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
        final String ni = getInformacao().asString().trim();
        if (ni.isEmpty())
            return  null;

        final IResponsavelPagamentoDAO dao = new ResponsavelPagamentoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
        if (dao.jaExiste(ni)) {
            return new RetornoValidacaoDmed(Erro.EIdErro.RESPONSAVEL_PGTO_DUPLICADO,
                    String.format("Já existe um responsável pelo pagamento com o mesmo CPF: %s.",
                            this.getInformacao().getConteudoFormatado()), getSeveridade());
        }

        return null;
    }
}

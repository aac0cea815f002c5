/*
 * Rejects a responsible-for-payment CPF that matches the NI of the current responsible for filling
 * in, taken from ResponsavelPreenchimentoBC, when at most one payment record is stored. A blank
 * value or a non-matching value passes before any record count is taken, so the DAO is only opened
 * for a matching CPF.
 */
package serpro.dmed.negocio.responsavelpagamento.validadores;

import serpro.dmed.dao.responsavelpagamento.IResponsavelPagamentoDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.responsavelpreenchimento.ResponsavelPreenchimentoBC;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.ValidadorDefault;

/**
 * Valida se o CPF do Responsavel pelo Pagamento quando este for unico e o mesmo for igual ao do Responsavel pelo
 * Preenchimento.
 */
public class ValidadorNiResponsavelPgtoUnicoEIgualRespPreenchimento extends ValidadorDefault {

    public ValidadorNiResponsavelPgtoUnicoEIgualRespPreenchimento(byte severidade) {
        super(severidade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
        final String ni = this.getInformacao().asString().trim();
        if (ni.length() == 0)
            return null;

        // getResponsavelAtual loads the first stored responsible only when none is cached; later
        // calls reuse that same object.
        final String niResp = ResponsavelPreenchimentoBC.getResponsavelAtual().getPessoa().getNi().asString().trim();
        if (!ni.equals(niResp))
            return null;

        final IResponsavelPagamentoDAO dao = new ResponsavelPagamentoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
        final int total = dao.totalRegistros();

        // With a total of 0 or 1 the matching CPF is rejected; with 2 or more it is accepted.
        if (total > 1)
            return null;

        return new RetornoValidacaoDmed(Erro.EIdErro.RESPONSAVEL_PGTO_UNICO_E_IGUAL_RESP_PREENCHIMENTO,
                "Existindo apenas um responsável pelo pagamento, o CPF não pode ser igual ao do responsável " +
                        "pelo preenchimento da declaração.",
                getSeveridade());
    }
}

/*
 * Flags a responsible-for-payment CPF that equals the NI of the responsible for the CNPJ in the
 * open DMED, when at most one payment record is stored. The check runs as three gates in order: a
 * blank value passes, a value that differs from that NI passes, and a value passes when the DAO
 * counts more than one record. Only when all three gates fall through is an error returned.
 */
package serpro.dmed.negocio.responsavelpagamento.validadores;

import serpro.dmed.dao.responsavelpagamento.IResponsavelPagamentoDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.DmedBC;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Valida o CPF do Responsavel pelo Pagamento quando este for unico e o mesmo for igual ao do Responsavel perante o
 * CNPJ.
 */
public class ValidadorNiResponsavelPgtoUnicoEIgualRespCNPJ extends ValidadorNaoNulo {

    public ValidadorNiResponsavelPgtoUnicoEIgualRespCNPJ(byte severidade) {
        super(severidade);
    }

    @Override
    public RetornoValidacao validarImplementado() {
        final String ni = this.getInformacao().asString().trim();
        if (ni.isEmpty())
            return null;

        final String niResp = DmedBC.getDmedAberta(IObjetoNegocioFactory.EOperacao.VERIFICACAO)
                .getResponsavelCnpj().getNi().asString().trim();
        // Both sides are trimmed before the comparison, so surrounding spaces do not hide a match.
        if (!ni.equals(niResp))
            return null;

        final IResponsavelPagamentoDAO dao = new ResponsavelPagamentoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);

        final int total = dao.totalRegistros();
        // A total of 0 or 1 falls through to the error; for example, total 1 with a matching CPF
        // is rejected, while total 2 is accepted.
        if (total > 1)
            return null;

        return new RetornoValidacaoDmed(Erro.EIdErro.RESPONSAVEL_PGTO_UNICO_E_IGUAL_RESP_CNPJ,
                String.format("Existindo apenas um responsável pelo pagamento, o CPF não pode ser igual ao do responsável " +
                                "perante o CNPJ.",
                        this.getInformacao().getConteudoFormatado()), getSeveridade());
    }
}

/*
 * Operations the beneficiaries screen can call on its controller: loading a payment responsible's
 * rows, validating an attribute, positioning on a row, and several exit and deletion hooks.
 */
package serpro.dmed.controlador.beneficiarios;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;

public interface IBeneficiariosControlador {

    void carregarBeneficiarios(IResponsavelPagamento responsavelPgto);

    boolean validar(IObjetoNegocio.EAtributos atributo);

    void posicionar(int indice, IObjetoNegocio.EAtributos atributo);

    void exitTratador();

    void mudouBeneficiario();

    boolean validouDialogo();

    void excluirSemConfirmacao();

    void excluirRegistroBeneficiarioNaoSalvo();

}

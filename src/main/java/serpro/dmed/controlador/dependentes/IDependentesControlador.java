/*
 * Contract for the dependants controller. It covers loading a holder's dependants, validating and
 * saving the current row, exposing that row as a business object, moving to a given dependant, and
 * deleting rows with or without confirmation. Two setters wire in the peer holder and
 * reimbursement controllers.
 */
package serpro.dmed.controlador.dependentes;

import serpro.dmed.controlador.reembolsodependente.IReembolsoDependenteControlador;
import serpro.dmed.controlador.titular.ITitularControlador;
import serpro.dmed.negocio.IObjetoNegocio.EAtributos;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.titularplano.ITitularPlano;

public interface IDependentesControlador {

    void carregarDependentes(ITitularPlano titular);

    public boolean validar(EAtributos atributo);

    public IDependente getDependente();

    public int Total();

    public int Posicao();

    public void mudouDependente();

    public void setReembolsoDependenteControlador(IReembolsoDependenteControlador reembolsoDependenteControlador);

    public void atualizarReembolsoDependenteVisaoComDependente();

    public void posicionar(int idDependente, EAtributos atributo);

    public void setTitularControlador(ITitularControlador titularControlador);

    public boolean validouDialogo();

    public void excluirSemConfirmacao();
    
    public void excluirRegistroDependenteNaoSalvo();

}

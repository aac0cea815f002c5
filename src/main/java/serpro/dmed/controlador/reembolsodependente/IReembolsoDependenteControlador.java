/*
 * Declares the calls that load a dependent's reembolsos, either directly or when the selected
 * dependent changes.
 */
package serpro.dmed.controlador.reembolsodependente;

import serpro.dmed.negocio.dependente.IDependente;

public interface IReembolsoDependenteControlador {
	void mudouDependente(IDependente dependente);
	
	void carregarReembolsos(IDependente dependente);
}

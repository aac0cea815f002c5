/*
 * Declares the call that loads a plan holder's reembolsos into a controller.
 */
package serpro.dmed.controlador.reembolsotitular;

import serpro.dmed.negocio.titularplano.ITitularPlano;

public interface IReembolsoTitularControlador {
	void carregarReembolsos(ITitularPlano titular);
}

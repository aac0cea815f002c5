/*
 * Declares one call, imprimir, which takes no arguments and returns nothing.
 */
package serpro.dmed.controlador.relatoriodmed;

public interface IRelatorioDmedControlador {
	
	void imprimir();

}

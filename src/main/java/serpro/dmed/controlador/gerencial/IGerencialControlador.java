/*
 * Declares no members; GerencialControlador implements it.
 */
package serpro.dmed.controlador.gerencial;

public interface IGerencialControlador {
	
}

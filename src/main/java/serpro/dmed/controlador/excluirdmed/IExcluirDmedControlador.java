/*
 * Declares the confirm and cancel handlers of the delete dialog.
 */
package serpro.dmed.controlador.excluirdmed;

public interface IExcluirDmedControlador{

	void okTratador();

	void cancelarTratador();

}

/*
 * Handlers for confirming or cancelling the open-declaration dialog.
 */
package serpro.dmed.controlador.abrirdmed;

public interface IAbrirDmedControlador{
	public void OKTratador();
	public void CancelarTratador();
}

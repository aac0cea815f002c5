/*
 * Defines the operations a reimbursement search screen's controller offers: validating an
 * attribute, linking the main declaration controller, and running, clearing and positioning a
 * search.
 */
package serpro.dmed.controlador.pesquisarreembolsos;

import serpro.dmed.controlador.dmed.IDmedControlador;
import serpro.dmed.negocio.IObjetoNegocio;

public interface IPesquisarReembolsoControlador {
	public abstract void validar(IObjetoNegocio.EAtributos atributo);
	public abstract void setDmedControlador(IDmedControlador dmedControlador);
	public abstract void executarTratador();
	public abstract void limparTratador();
	public abstract void posicionarTratador();
}

/*
 * Declares the same five controller operations as the reimbursement search, here for searching a
 * responsible titular: attribute validation, main controller link, search, clearing and
 * positioning.
 */
package serpro.dmed.controlador.pesquisarresponsaveltitular;

import serpro.dmed.controlador.dmed.IDmedControlador;
import serpro.dmed.negocio.IObjetoNegocio;

public interface IPesquisarResponsavelTitularControlador {
	public abstract void validar(IObjetoNegocio.EAtributos atributo);
	public abstract void setDmedControlador(IDmedControlador dmedControlador);
	public abstract void executarTratador();
	public abstract void limparTratador();
	public abstract void posicionarTratador();
}

/*
 * Declares the contract for a record navigator: it keeps a current position and a total count, and
 * moves among records either by a command or through the first, previous, next and last calls. It
 * keeps an attached navigator view in step and lets implementors add, delete, cancel, refresh and
 * look up records.
 */
package serpro.dmed.dao.navegador;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.visao.componentes.INavegadorVisao;

public interface INavegadorDAOFachada {

	public abstract int getPosicao();

	public abstract int getTotal();

	public abstract IObjetoNegocio getObjetoNegocio();

	public abstract void setObjetoNegocio(IObjetoNegocio objetoNegocio);

	public abstract INavegadorVisao getNavegadorVisao();

	public abstract void navegar(INavegadorVisao.EComandos comando);

	public abstract void atualizarNavegadorVisao();

	public abstract void primeiro();

	public abstract void anterior();

	public abstract void proximo();

	public abstract void ultimo();

	public abstract void excluir();

	public abstract void incluir();

	public abstract void cancelar();

	public abstract void atualizar();

	public abstract void buscarPorId(String propertyName);

	public abstract boolean jaExiste();

	public abstract void buscarPorCpf(String propertyName);

}

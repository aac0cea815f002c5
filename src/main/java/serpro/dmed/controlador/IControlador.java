/*
 * Ties a controller to its view and business object, and answers whether the view may close.
 */
package serpro.dmed.controlador;

import serpro.dmed.visao.IVisao;
import serpro.ppgd.negocio.ObjetoNegocio;

public interface IControlador {
	public IVisao getVisao();

	public void setVisao(IVisao visao);

	public ObjetoNegocio getObjetoNegocio();

	public void setObjetoNegocio(ObjetoNegocio objetoNegocio);
	
	public boolean podeFecharVisao();
}

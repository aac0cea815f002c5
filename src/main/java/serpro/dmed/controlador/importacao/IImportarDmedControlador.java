/*
 * Declares the contract for a controller that holds a business object and a view, and reports
 * whether its view may close.
 */
package serpro.dmed.controlador.importacao;

import serpro.dmed.visao.IVisao;
import serpro.ppgd.negocio.ObjetoNegocio;

public interface IImportarDmedControlador{

	public ObjetoNegocio getObjetoNegocio();

	public IVisao getVisao();

	public boolean podeFecharVisao();

	public void setObjetoNegocio(ObjetoNegocio objetoNegocio);

	public void setVisao(IVisao visao);

}

/*
 * Base controller that holds one view and one business object, with plain accessors.
 * podeFecharVisao always returns true. AbrirDmedControlador extends it and passes both objects
 * through the two-argument constructor.
 */
package serpro.dmed.controlador;

import serpro.dmed.visao.IVisao;
import serpro.ppgd.negocio.ObjetoNegocio;

public class Controlador implements IControlador {
	private IVisao visao;
	private ObjetoNegocio objetoNegocio;
	
	public Controlador() {}

	public Controlador(IVisao visao, ObjetoNegocio objetoNegocio) {
		super();
		this.visao = visao;
		this.objetoNegocio = objetoNegocio;
	}

	@Override
	public IVisao getVisao() {
		return visao;
	}

	@Override
	public void setVisao(IVisao visao) {
		this.visao = visao;
	}

	@Override
	public ObjetoNegocio getObjetoNegocio() {
		return objetoNegocio;
	}
	
	@Override
	public void setObjetoNegocio(ObjetoNegocio objetoNegocio) {
		this.objetoNegocio = objetoNegocio;
	}
    
	@Override
	public boolean podeFecharVisao() {
		return true;
	}	
}

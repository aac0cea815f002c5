/*
 * Drives the plan holder's reembolso screen through a PrestadoresControlador built over the
 * prestadores view that screen exposes. Both loading and the close check go through that inner
 * controller, so it is created in the constructor before either can run. Unlike the dependent
 * screen, no previous id is kept.
 */
package serpro.dmed.controlador.reembolsotitular;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.prestadores.IPrestadoresControlador;
import serpro.dmed.controlador.prestadores.PrestadoresControlador;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.prestadores.IPrestadoresVisao;
import serpro.dmed.visao.reembolsotitular.IReembolsoTitularVisao;
import serpro.ppgd.negocio.ObjetoNegocio;

public class ReembolsoTitularControlador extends Controlador implements IReembolsoTitularControlador {
	private IReembolsoTitularVisao reembolsoTitularVisao;
	private IPrestadoresVisao prestadoresVisao;
	private IPrestadoresControlador prestadoresControlador;

	public ReembolsoTitularControlador(IVisao visao, ObjetoNegocio objetoNegocio) {
		super(visao, objetoNegocio);
		reembolsoTitularVisao = (IReembolsoTitularVisao) getVisao();
		mvcPrestadores();
	}

	private void mvcPrestadores() {
		prestadoresVisao = reembolsoTitularVisao.getIPrestadoresVisao();
		prestadoresControlador = new PrestadoresControlador((IVisao) prestadoresVisao, null);
	}

	public void carregarReembolsos(ITitularPlano titular) {
		prestadoresControlador.setCausadorReembolso(titular);
		prestadoresControlador.carregarReembolsosTitular(titular);
	}
	
	public boolean podeFecharVisao() {
		// The cast assumes PrestadoresControlador also implements IControlador, and its answer
		// decides whether this screen may close.
		boolean valido = ((IControlador) prestadoresControlador).podeFecharVisao();
		
		if ( valido ) {
			// Set only on success, so a refused close leaves the screen as it was.
			reembolsoTitularVisao.setSaindo(true);
		}
		
		return valido;
	}

}

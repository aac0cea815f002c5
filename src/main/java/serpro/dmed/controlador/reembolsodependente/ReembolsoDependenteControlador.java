/*
 * Drives the dependent reembolso screen by passing all loading and close checks to a
 * PrestadoresControlador built over the prestadores view nested in that screen. The constructor
 * wires that inner controller right after casting the screen, so carregarReembolsos and
 * podeFecharVisao can rely on it. A dependent change reloads that dependent's reembolsos and then
 * keeps its id.
 */
package serpro.dmed.controlador.reembolsodependente;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.prestadores.IPrestadoresControlador;
import serpro.dmed.controlador.prestadores.PrestadoresControlador;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.prestadores.IPrestadoresVisao;
import serpro.dmed.visao.reembolsodependente.IReembolsoDependenteVisao;
import serpro.ppgd.negocio.ObjetoNegocio;

public class ReembolsoDependenteControlador extends Controlador implements IReembolsoDependenteControlador {
	private IReembolsoDependenteVisao reembolsoDependenteVisao;
	private IPrestadoresVisao prestadoresVisao;
	private IPrestadoresControlador prestadoresControlador;
	private String idAnterior;

	public ReembolsoDependenteControlador(IVisao visao, ObjetoNegocio objetoNegocio) {
		super(visao, objetoNegocio);
		reembolsoDependenteVisao = (IReembolsoDependenteVisao) getVisao();
		mvcPrestadores();
	}

	private void mvcPrestadores() {
		prestadoresVisao = reembolsoDependenteVisao.getIPrestadoresVisao();
		prestadoresControlador = new PrestadoresControlador((IVisao) prestadoresVisao, null);
	}
	
	public void carregarReembolsos(IDependente dependente) {
		// The dependent is registered as the source of the reembolsos before they are loaded for
		// it.
		prestadoresControlador.setCausadorReembolso(dependente);
		prestadoresControlador.carregarReembolsosDependente(dependente);
	}
	
	public boolean podeFecharVisao() {
		boolean valido = ((IControlador) prestadoresControlador).podeFecharVisao();
		
		if ( valido ) {
			// The screen is flagged as leaving only when the inner controller agrees to close, so
			// a refusal changes nothing.
			reembolsoDependenteVisao.setSaindo(true);
		}
		
		return valido;
	}

	public void mudouDependente(IDependente dependente) {
		carregarReembolsos(dependente);
		// A null dependent throws a NullPointerException here at the latest.
		idAnterior = dependente.getId().asString();
	}
}

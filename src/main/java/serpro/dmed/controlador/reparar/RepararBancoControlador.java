/*
 * Runs the database repair dialog: the constructor opens the view, iniciarTratador starts a new
 * Reparar thread after the user confirms, and cancelarTratador either asks the running thread to
 * stop or closes the view.
 */
package serpro.dmed.controlador.reparar;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.reparar.IRepararBancoVisao;
import serpro.ppgd.negocio.ObjetoNegocio;

public class RepararBancoControlador extends Controlador implements IRepararBancoControlador {
	IRepararBancoVisao repararBancoVisao;
	Reparar reparar;

	public RepararBancoControlador(IVisao visao, ObjetoNegocio objetoNegocio) {
		super(visao, objetoNegocio);
		repararBancoVisao = (IRepararBancoVisao) visao;
		visao.setControlador(this);
		visao.abrir();
	}

	@Override
	public void cancelarTratador() {
		if (reparar != null && !reparar.isInterrupted()) { // reparação em andamento: solicita a parada.
			// Reparar checks this flag between its steps and, when it sees it, runs its own cancel
			// branch.
			reparar.setPararReparacao(true);
			reparar.interrupt();
			if (repararBancoVisao.isBotaoComTituloFechar())
				getVisao().fechar();
		} else {
			getVisao().fechar();
		}
	}

	/**
	 * Realiza a chamada à função de reparar o banco de dados selecionado.
	 */
	@Override
	public void iniciarTratador() {
		if (repararBancoVisao.confirmarReparar()) {
			if (reparar != null)
				reparar = null;
			// A fresh thread is needed each time because a Thread can only be started once.
			reparar = new Reparar(repararBancoVisao, this);
			reparar.start();
		}
	}

	public void fecharVisao() {
		getVisao().fechar();
	}

}

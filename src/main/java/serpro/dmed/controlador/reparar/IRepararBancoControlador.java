package serpro.dmed.controlador.reparar;

public interface IRepararBancoControlador {
	/**
	 * Called by the view and also by Reparar itself when a cancelled repair finishes unwinding.
	 */
	void cancelarTratador();

	/**
	 * Realiza a chamada à função de reparar o banco de dados selecionado.
	 */
	void iniciarTratador();
}

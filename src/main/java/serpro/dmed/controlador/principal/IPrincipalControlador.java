/*
 * Contract for the main-window controller: it declares one no-argument void handler per user
 * action, plus habilitarVP, the one method that takes a flag. Implementations decide what each
 * action does, and nothing here fixes an order of calls.
 */
package serpro.dmed.controlador.principal;

public interface IPrincipalControlador {
	public abstract void abrirTratador();

	public abstract void excluirTratador();

	public abstract void fecharTratador();

	public abstract void sairTratador();

	public abstract void criarDmedTratador();
	
	public abstract void importarDmedTratador();
	
	public abstract void verificarPendenciasTratador();
	
	public abstract void imprimirReciboTratador();
	
	public abstract void telaInicialTratador();

	public abstract void gravarDeclaracaoRFBTratador();

	public abstract void pesquisarResponsavelTitular();
	
	public abstract void alterarCNPJTratador();
	
	public abstract void pesquisarReembolsos();

	public abstract void gravarBackupTratador();

	public abstract void restaurarBackupTratador();

	public abstract void imprimirGerencialTratador();

	public abstract void imprimirDmedTratador();

	public abstract void calculadoraTratador();

	public abstract void transmitirDeclaracaoRFBTratador();
	
	public abstract void repararBancoTratador();

	/**
	 * This is the only member with a parameter, and implementations decide what the boolean means.
	 */
	public abstract void habilitarVP(boolean b);

	public abstract void sobreTratador();

	public abstract void novidadesTratador();

	public abstract void okTratador();

}

/*
 * Declares the calls a database-repair controller makes on its dialog: confirm, toggle buttons,
 * log messages, read the selection.
 */
package serpro.dmed.visao.reparar;

public interface IRepararBancoVisao {
	public boolean confirmarReparar();
	public void alterarTituloFecharButton();
	public boolean isBotaoComTituloFechar();
	public void habilitarIniciarButton(boolean habilitar);
	public void adicionarMensagem(String mensagem);
	public String[] getSelecionada();
}

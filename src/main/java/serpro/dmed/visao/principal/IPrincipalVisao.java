/*
 * Specifies the main window's contract: it registers views under an EVisao key, switches between
 * them, toggles actions, asks before exiting, and reloads the automatic backup.
 */
package serpro.dmed.visao.principal;

import serpro.dmed.visao.IVisao;

public interface IPrincipalVisao {

	public enum EVisao {

		LOGORF, DMED

	}

	public enum EAcao {

		ABRIR, FECHAR, PESQUISA_REEMBOLSO

	}

	/**
	 * Associates a view with one of the two EVisao keys so that mostrarVisao can later bring it
	 * forward.
	 */
	public void adicionarVisao(IVisao visao, EVisao visaoId);

	public void mostrarVisao(EVisao visao);

	public EVisao getVisaoAtual();

	public void setHabilitar(EAcao acao, boolean habilitar);

	public boolean confirmaSair();

	public void setPesquisar(String valor, String mascara);

	public void reloadBackupAutomatico();

}

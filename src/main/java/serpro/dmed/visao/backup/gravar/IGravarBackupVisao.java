/*
 * Contract of the save-backup view. Its controller moves it between ETelasGravarBackup screens,
 * enables or disables buttons, reads the selected entries and the target location, asks whether a
 * file may be overwritten, and reports errors, progress, success and the choice to make another
 * backup.
 */
package serpro.dmed.visao.backup.gravar;

import serpro.dmed.visao.componentes.RegBotoes;
import serpro.ppgd.negocio.RetornoValidacao;

public interface IGravarBackupVisao {
	
	public void moverPara(ETelasGravarBackup tela);
	
	public ETelasGravarBackup getTelaAtual();

	public void habilitar(RegBotoes regBotoes);

	public void desabilitar(RegBotoes regBotoes);

	public String[][] getSelecionadas();

	public String getLocal();

	public void exibirErro(
			RetornoValidacao validacaoGravarDeclaracoes);

	public boolean podeSobrepor(String arquivo);

	public boolean isBackupBanco();

	public void atualizaCamposGravacao();

	public void sucesso(boolean success);

	public void showProgresso(boolean progress);

	public void prepararTelaOutroBackup();

	public boolean fazerOutroBackup();
	
}

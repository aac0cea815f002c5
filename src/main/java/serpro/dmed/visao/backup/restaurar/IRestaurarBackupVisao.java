/*
 * Contract of the restore-backup view. It covers navigation through ETelasRestaurarBackup screens
 * and enabling buttons, plus a list filled by adicionar and emptied by limpar. The controller can
 * also read the selected entries and the location, ask about overwriting by NI and calendar year,
 * and get errors, messages and cancellation reported.
 */
package serpro.dmed.visao.backup.restaurar;

import serpro.dmed.visao.componentes.RegBotoes;
import serpro.ppgd.negocio.RetornoValidacao;

public interface IRestaurarBackupVisao {
	public void moverPara(ETelasRestaurarBackup tela);
	
	public ETelasRestaurarBackup getTelaAtual();

	public void habilitar(RegBotoes regBotoes);

	public void desabilitar(RegBotoes recBotoes);

	public String[][] getSelecionadas();

	public String getLocal();

	public void exibirErro(RetornoValidacao retorno);

	public boolean podeSobrepor(String ni, String anoCalendario);

	public void adicionar(String tipo, String anoCalendario, String cpf);

	public void limpar();

	public boolean isBackupBanco();

	public void cancelar();

	public void setMensagem(String string);

	public void jaExisteNiBasico(String ni, String anoCalendario);

}

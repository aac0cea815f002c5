/*
 * Declares what a CNPJ alteration assistant view offers its controller: it sets the current and
 * new CNPJ, name and year, reads back the selected calendar year, NI and type, shows errors,
 * reacts to a validated CNPJ, relabels the finish button and turns a wait cursor on or off.
 */
package serpro.dmed.visao.alteracaocnpj;

import serpro.dmed.visao.IVisao;
import serpro.ppgd.negocio.CNPJ;

public interface IAssistenteAlteracaoCNPJView extends IVisao {

	public CNPJ getCnpjNovo();

	public void setCnpj(CNPJ cnpj);

	public void setCnpjNovo(CNPJ cnpj);

	public void setNome(String nome);

	public void setAno(String ano);

	public String getAnoCalendarioSelecionado();

	public String getNiSelecionado();

	public String getInTipoSelecionado();

	public void exibirErro(String mensagem);

	public void onCnpjValidado();

	public void setTextoAlterarNoBotaoConcluir();

	public void setTextoBotaoConcluir();

	public void setMnemonicoNoBotaoConcluir(final char mnemonico);

	public void waitCursorOn();

	public void waitCursorOff();
}

/*
 * The calls a controller makes on the receipt-printing wizard: fill the selection grid with
 * declarations, read the checked rows as a row-index to file-path map, append success or error
 * lines to the result grid, switch the status messages and focus, and register the callback that
 * runs after a folder is chosen.
 */
package serpro.dmed.visao.recibo;

import java.awt.event.ActionListener;
import java.util.Map;

import serpro.dmed.negocio.DataDmed;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.IAssistenteVisao;
import serpro.ppgd.negocio.NI;

/**
 * Contrato entre o controlador e a visao do assistente de impressao de recibos
 */
public interface IAssistenteImpressaoReciboView extends IVisao, IAssistenteVisao {

	/**
	 * Indices of the three result-grid columns: blank spacer, message text and message type.
	 */
	final int COLUNA_EM_BRANCO = 0;
	final int COLUNA_MENSAGEM = 1;
	final int COLUNA_TIPO_MENSAGEM = 2;

	void adicionarDeclaracao(NI ni, String anoCalendario, DataDmed dataGeracao,
			String NumeroRecibo, String tipoDeclaracao, String nomeArquivo, String caminhoArquivo, String nomeEmpresa);

	void adicionarResultadoSucesso(int indice);

	void adicionarResultadoErro(int indice, String mensagem);

	void focoNoBotaoAvancar();

	void focoNoBotaoConcluir();

	void mostrarMensagemProcurandoRecibos();

	void mostrarMensagemRecibosEncontrados();

	void mostrarMensagemRecibosNaoEncontrados();

	String getNomeArquivo();

	void setNomeArquivo(String nomeArquivo);

	ActionListener getAfterEscolherArquivo();

	void setAfterEscolherArquivo(ActionListener value);

	void exibirErro(String mensagem);

	void limparGridResultado();

	void limparGridRecibos();

	boolean temRecibosNaTela();

	Map<Integer, String> getRecibosSelecionados();

	void sortAscending(int coluna);
}

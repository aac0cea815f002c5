/*
 * Declares what a transmission wizard screen must offer: listing declarations with recipient,
 * receipt and status, marking each row's result by row index, showing messages and errors, and
 * reporting the user's selection. Implementers also take on the contracts of IVisao and
 * IAssistenteVisao.
 */
package serpro.dmed.visao.transmissao;

import java.awt.event.ActionListener;
import java.util.Map;

import serpro.dmed.negocio.DataDmed;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.IAssistenteVisao;
import serpro.ppgd.negocio.NI;

public interface IAssistenteTransmissaoVisao extends IVisao,IAssistenteVisao{

	/**
	 * Fixed column indexes 0, 1 and 2, named for a blank column, the message and the message type.
	 */
	public static final int COLUNA_EM_BRANCO = 0;
	public static final int COLUNA_MENSAGEM = 1;
	public static final int COLUNA_TIPO_MENSAGEM = 2;
	
	public 	void adicionarDeclaracao(NI interessado,
									 String nomeInteressado,
									 DataDmed declaracao, 
									 String tipo, 
									 String descricaoSituacao,
									 String numeroRecibo,
									 String dataTransmissao, 
									 String documento);
	
	/**
	 * The adicionar result methods take a row, plus a description for error and pending, while the
	 * atualizar methods below take only the row.
	 */
	public void adicionarResultadoSucesso(int linha);
	public void adicionarResultadoErro(int linha, String descricao);
	public void adicionarResultadoPendente(int linha, String descricao);
	public void atualizarResultadoErro(int linha);
	public void atualizarResultadoSucesso(int linha);
	public void atualizarResultadoAviso(int linha);
	public void atualizarResultadoPendente(int linha);
	
	public void adicionarMensagemRetorno(int linha, String mensagem);
	
	public void setMensagemRetornoSelecionada();
	public void focoNoBotaoAvancar();
	public void focoNoBotaoConcluir();
	
	public void mostrarMensagemProcurandoDeclaracoes();
	public void mostrarMensagemDeclaracoesEncontradas();
	public void mostrarMensagemDeclaracoesNaoEncontrados();
	
	public void exibirErro(String descricao);
	/**
	 * Returns a boolean, unlike exibirErro, which callers can test.
	 */
	public boolean exibirMessageDlg(String descricao);
	
	public void limparGrid();
	public void limparMensagens();
	
	public boolean temDeclaracoesNaTela();
	/**
	 * Keys are Integer and values String; the interface leaves their meaning to implementers.
	 */
	public Map<Integer,String> getDeclaracoesSelecionadas();
	public boolean temDeclaracoesSelecionadas(); 
	
	public void mostrar();
	
	public String getNomeArquivo();
	public void setNomeArquivo(String nomeArquivo);
	/**
	 * Takes a standard AWT ActionListener, named for the step after a file is chosen.
	 */
	public void setAfterEscolherArquivo(ActionListener listener);
	public void limparGridDeclaracoes();
	public boolean isCertificadoDigital();
}

package serpro.dmed.visao.pendencia;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.gravardeclaracao.GravarDeclaracaoDialog;

/**
 * Visão (view) da janela de verificação de pendências.
 */
public interface IVerificarPendenciasView extends IVisao {

	/*
	 * Colunas da tabela de verificação de pendências
	 */
	final int COLUNA_EM_BRANCO = 0;
	/**
	 * JTable.getValueAt takes view column indexes, so these constants must match the order of the
	 * columns as displayed. The ID columns carry data for the row rather than text to read.
	 */
	final int COLUNA_ICONE_OK = 1;
	final int COLUNA_MENSAGEM= 2;
	/**
	 * Holds "Ok", "Aviso", "Erro" or "Pendente"; these are the values UtilsVerificacaoPendencias
	 * maps to icons.
	 */
	final int COLUNA_TIPO_MENSAGEM= 3;
	/**
	 * Holds codes such as "Ti", "D", "R", "T", "Dp", "RT", "RD", "RP" and "B". The grid renderer
	 * matches them exactly.
	 */
	final int COLUNA_TIPO_REGISTRO= 4;
	final int COLUNA_ID_ATRIBUTO= 5;
	final int COLUNA_ID_TITULAR= 6;
	final int COLUNA_ID_DEPENDENTE= 7;
	final int COLUNA_ID_RESPONSAVEL_PGTO= 8;
	final int COLUNA_ID_BENEFICIARIO= 9;
	final int COLUNA_ID_REEMBOLSO_TITULAR= 10;
	final int COLUNA_ID_REEMBOLSO_DEPENDENTE= 11;

	// Getters
	public boolean getMostrarAvisos();
	public boolean getTemPendencias();

	// Setters
	public void setTotalRegistros(int i);
	public void setTotalRegistrosVerificados(int i);
	public void setTotalErros(int i);
	public void setTotalAvisos(int i);
	public void setArquivo(String a);
	public void setTemPendencias(boolean t);
	public void setVerificarAoIniciar(boolean b);
	public void setMensagemResultado(String r);

	/**
	 * Configura as colunas e tamanhos da tabela de resultado e <br>
	 * o menu popup para C&oacute;pia, Sele&ccedil;&atilde;o todos e Limpar.
	 */
	void configurar();

	/**
	 * Executa rotinas de conclusão da verificação.
	 * @param b
	 */
	void onVerificacaoConcluida(boolean b);

	/**
	 * Executa rotinas de início da verificação.
	 */
	void onIniciandoVerificacao();

	/**
	 * Executa rotinas de registro verificado.
	 */
	void onRegistroVerificado();

	/**
	 * Controles é composto pela barra de toolbar e barra de status.
	 * @return barra de controle
	 */
	public JPanel getControles();

	/**
	 * Name of the file being checked. The frame reads it on closing so it can delete the file.
	 */
	public String getArquivo();

	/**
	 * Returns the scroll pane wrapping the table; getTabela returns the table itself.
	 */
	public JScrollPane getTable();

	/**
	 * Retorna a tabela com os resultados.
	 * @return a tabela com os resultados.
	 */
	public JTable getTabela();

	/**
	 * Retorna o botão de parar verificação.
	 * @return o botão de parar verificação.
	 */
	public JButton getBtnPararVerificacao();

	/**
	 * Retorna o botão para verificar novas pendências.
	 * @return o botão para verificar novas pendências.
	 */
	public JButton getBtnVerificarPendencias();

	/**
	 * Retorna o botão para posicionar-se na DME com problema.
	 * @return o botão para posicionar-se na DME com problema.
	 */
	public JButton getBtnPosicionar();

	/**
	 * Controla visuamente a forma ou posição dos botões após uma ação.
	 */
	public abstract void alterarPosicaoBotoes();

	/**
	 * One flag per declaration section that has errors.
	 */
	public void setExisteErroInformacoes(boolean b);
	public void setExisteErroResponsavel(boolean b);
	public void setExisteErroOperadora(boolean b);
	public void setExisteErroPrestador(boolean b);
	public void setAssistenteGravarDeclaracaoVisao(GravarDeclaracaoDialog gravarDeclaracaoDialog);
}

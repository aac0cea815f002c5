package serpro.dmed.visao.gravardeclaracao;

import java.awt.event.ActionListener;

import serpro.dmed.controlador.pendencia.IVerificarPendenciasControlador;
import serpro.dmed.visao.pendencia.IVerificarPendenciasView;
import serpro.ppgd.negocio.RetornoValidacao;

public interface IAssistenteGravarDeclaracaoVisao {

    /**
     * Fixed column indexes 0, 1 and 2. Each must stay distinct, since changing one changes the
     * column it addresses wherever it is used.
     */
    static final int COLUNA_EM_BRANCO = 0;
    static final int COLUNA_MENSAGEM = 1;
    static final int COLUNA_TIPO_MENSAGEM = 2;

    void setLocalTransmissaoList(String[] locais);

    String getLocalTransmissao();

    boolean getTransCertificado();

    boolean getTransmiteDeclaracao();

    void clearMessages();

    void setMsnDmedID(String dmedID);

    void setMsnErroGravao(String msn);

    void setMsnLocalGravacaoArq(String local);

    void setMsnNomeDeclarante(String nome);

    void setMsnNrNiDeclarante(String nrNi);

    void setUnidadeSelecionada(String local);

    void setPararVerificacaoPendenciasEventoTratador(ActionListener actionListener);

    void focoNoBotaoAvancar();

    void focoNoBotaoConcluir();

    void mostrar();

    void fechar();

    void exibirErro(RetornoValidacao retorno);

    boolean exibirMessageDlg(String msg);

    IVerificarPendenciasView getVerificarPendenciasView();

    void desabilitaBarrasDeProgresso();

    /**
     * Sizes are taken as int, so a value above Integer.MAX_VALUE cannot be passed.
     */
    void iniciaBarraProgressGravacaoDeclaracao(final int tamanhoArquivo);

    void iniciaBarraProgressCopiaTxt(final int registros);

    void avancaBarraProgressGravacaoDeclaracao();

    void avancaBarraProgressCopiaTxt();

    void adicionarResultadoPendente(final String dmedID);

    /**
     * The capitalized name is part of the contract, so implementations must keep this exact
     * spelling.
     */
    void AdicionarMensagemRetorno(final String erro, final EstadoTransmissao tipo, final String status);

    void iniciaVerificacaoPendencia();

    /**
     * This getter is spelled getPastaSeleciona, unlike setPastaSelecionada. Both names must be
     * kept as they are.
     */
    String getPastaSeleciona();
    
    IVerificarPendenciasControlador getControladorPendencias();
    
    boolean getCancelouVerificacaoPendencias();
    
    void setPastaSelecionada(String pasta);
    
    /**
     * Coloca a opção de Imprimir o Recibo na tela inicial deste assistente.
     */
    void setImprimirReciboVisivel(boolean v);
    
    /**
     * Informa se podemos ou não emitir o Recibo de um Lote.
     * 
     * Deve retornar true apenas no fim da execução do wizard, indicando 
     * se o lote foi transmitido (envio único) ou gerado (envio via internet)
     * 
     * Caso haja algum problema e o lote não pode ser gerado/transmitido,
     * este valor deve ser false.
     * 
     * @return {@code true} quando transmitido/gerado com sucesso
     */
    boolean podeImprimirRecibo();

    boolean isOKGravacao();

    void erroReciboExistente();
}

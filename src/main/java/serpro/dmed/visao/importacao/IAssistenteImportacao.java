/*
 * Contract between the import wizard's logic and its screen. Implementations hold the chosen file
 * name, a set of per-record-type counters and the declarant's data (year, name, NI number,
 * rectifying flag, special situation, Dmed type), and every one of these is passed as a String.
 * The rest drives the screen itself: enabling the file-information area, the "checking file"
 * notice, a progress bar, button focus, message dialogs and listeners for choosing a file and
 * stopping an import.
 */
package serpro.dmed.visao.importacao;

import java.awt.event.ActionListener;

import serpro.dmed.visao.IVisao;
import serpro.ppgd.negocio.RetornoValidacao;

/**
 * Interface do assistente para importação de arquivos.
 *
 */
public interface IAssistenteImportacao extends IVisao {

    String getNomeArquivoImportar();

    void setNomeArquivoImportar(String arquivo);

    String getQtdeOpPas();

    void setQtdeOpPas(String valor);

    void setQtdeTop(String valor);

    String getQtdeTop();

    void setQtdeRtop(String valor);
    
    String getQtRtop();

    void setQtdeDtop(String valor);

    String getQtdeDtop();

    void setQtdeRdTop(String valor);

    String getQtdeRdTop();

    void setQtdePss(String valor);

    String getQtdePss();

    void setQtdeRppss(String valor);

    String getQtdeRppss();

    String getQtdeBrppss();

    void setQtdeBrppss(String valor);

    String getQtdeAvisos();

    void setQtdeAviso(String valor);

    void setQtdeErros(String valor);

    String getQtdeErros();

    void setQtdeRecusados(String valor);

    String getQtdeRecusados();

    boolean getMostrarRelatorio();

    void setMostrarRelatorio(boolean mostrar);

    void setResultadoImportacao(String arquivo);

    String getQtdeResultadoImportacao();

    void setAnoCalendario(String valor);

    String getAnoCalendario();

    void setNome(String valor);

    String getNome();

    void setNrNi(String valor);

    String getNrNi();

    void setRetificadora(String valor);

    String getRetificadora();

    void setSituacaoEspecial(String valor);

    String getSituacaoEspecial();

    void setTipoDmed(String valor);

    String getTipoDmed();

    /**
     * Paired with desabilitaInformacoesArquivoDmed, so callers can switch the file-information
     * area on or off as the import moves forward.
     */
    void habilitaInformacoesArquivoDmed();

    void desabilitaInformacoesArquivoDmed();

    void habilitaMostrarRelatorio(boolean mostrar);

    void showVerificandoArquivo();

    void closeVerificandoArquivo();

    /**
     * Starts the progress bar for a run of totalDeclaracoes items. The avancaBarraProgress
     * overloads then move it to a given posicao, one of them with a text, and
     * desabilitaBarraProgresso ends it.
     */
    void habilitaBarraProgressoImportacao(int totalDeclaracoes);

    void desabilitaBarraProgresso();

    void avancaBarraProgress(int posicao);

    void avancaBarraProgress(int posicao, String informacao);

    void focoNoBotaoAvancar();

    void focoNoBotaoConcluir();

    void focoNoNomeArquivo();
    
    ActionListener getAfterEscolherArquivo();
    
    void setAfterEscolherArquivo(ActionListener a);
    
    /**
     * Takes the listener that handles the request to stop an import.
     */
    void setParaImportacaoEventoTratador(ActionListener tratador);

    boolean exibirMessageDlg(String mensagem);

    void exibirMessageOk(String mensagem);

    void exibirErro(RetornoValidacao retorno);
    
    void setEntrouNaImportacao(boolean val);

    boolean isRelatorioSomenteErros();

}

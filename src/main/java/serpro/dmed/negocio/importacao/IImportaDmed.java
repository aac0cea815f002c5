/*
 * Contract for a DMED import: counters of imported or refused records per record type and of read
 * lines, the outcome and refusal message, the resulting declaration, a progress listener, and
 * calls to start or stop an import and to check for existing declarations.
 */
package serpro.dmed.negocio.importacao;

import java.awt.event.ActionListener;

import serpro.dmed.negocio.dmed.IDmed;

public interface IImportaDmed {

    /** Getters */
    int getTotalErros();
    int getTotalCamposRecusados();
    int getTotalRegBRPPSSImportado();
    int getTotalRegDECPJImportado();
    int getTotalRegDMEDImportado();
    int getTotalRegDTOPImportado();
    int getTotalRegistrosRecusados();
    int getTotalRegOPPASImportado();
    int getTotalRegPSSImportado();
    int getTotalRegRDTOPImportado();
    int getTotalRegRESPOImportado();
    int getTotalRegRNIRecusados();
    int getTotalRegRPPSSImportado();
    int getTotalRegRTOPImportado();
    int getTotalRegTOPImportado();
    int getTotalLinhasArq();
    /** Setter */
    void setTotalLinhasArq(int totalLinhasArq);
    ResultadoImportacao getResultadoImportacao();
    String getMsgRecusaArquivo();
    IDmed getDmedArquivo();
    boolean getImportacaoEmExecucao();
    ActionListener getNotifImportacao();
    void setNotifImportacao(ActionListener notifAction);

    /**
     * The two overloads differ only in whether a year is passed along with the file path and
     * status.
     */
    void importar(String arquivo, String status, String ano);
    void importar(String arquivo, String status);
    void pararImportacao();
    boolean jaExisteDeclaracaoCnpjAno(String cnpj, String ano);
    boolean jaExisteCnpjBaseCadastrado();
}

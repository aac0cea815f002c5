/*
 * Contract for taking an open declaration to a delivery file. A caller sets UF, recording unit and
 * text-file flag, validates them, checks pendencies, records the file with its envelope, and then
 * transmits it or checks the recorded file. Results come back as booleans, with the text in
 * getMsgErro and, after transmission, a code in getCodErro. gravaArquivoDeclaracao is the only
 * method declaring exceptions.
 */
package serpro.dmed.negocio.gravardeclaracao;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.swing.JFrame;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.pendencia.IVerificacaoPendencias;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.RetornosValidacoes;
import serpro.receitanet.envelope.ExcecaoEnvelope;

public interface IGravarDeclaracaoParaEntregaRFB {
    
    /**
     * Holders plus payment responsibles plus two.
     */
    int getTotalRegistros();                                                          
    
    Informacao getUf();                                                          
    
    void setUf(Informacao value);                                                
    
    Informacao getUnidade();                                                     
    
    void setUnidade(Informacao value);                                           
    
    /**
     * Falls back to the default declarations folder when nothing has been set.
     */
    String getLocalGravacao();                                                   
    
    void setLocalGravacao(String value);                                         
    
    Informacao getArquivoTexto();                                                
    
    void setArquivoTexto(Informacao value);                                      
    
    IDmed getDmedGravada();                                                           
    
    /**
     * Each call recomputes the path from the declaration and recording folder.
     */
    String getNomeArquivoDec();                                                     
    
    String getNomeArquivoRec();                                                     
    
    String getMsgErro();                                                     
    
    int getCodErro();                                                     
    
    IVerificacaoPendencias getVerificacaoPendencias();                        
    
    ActionListener getNotifGravacao();                                       
    
    void setNotifGravacao(ActionListener value);                             
    
    /**
     * Reports the pendency state for callers deciding whether recording may go on.
     */
    boolean getTemPendencia();                                                        
    
    void setTemPendencia(boolean value);                                              
    
    /**
     * Reflects the last call to either validar overload; results are in getRetornoValidacoes.
     */
    boolean isValido();                                 
    
    RetornosValidacoes getRetornoValidacoes();                 
    
    void validar();                                       
    
    void validar(IObjetoNegocio.EAtributos atributo);                       
    
    void verificarPendencias(boolean mostrarAvisos); 
    
    void pararVerificacaoPendencias();

    /**
     * Returns false with getMsgErro set for expected failures such as a CD/DVD target, a locked
     * previous file, a cancel or a failed export.
     */
    boolean gravaArquivoDeclaracao() throws NoSuchAlgorithmException, IOException, ExcecaoEnvelope;
    
    /**
     * Transmits the file at getNomeArquivoDec and afterwards refreshes the error code and message.
     */
    boolean transmitirDeclGravada(JFrame formHandle, boolean liberamodulotransmissao, boolean certificadoDigital);

    
    /**
     * Asks a running export to stop; isCancelado reports the flag.
     */
    void cancelar();

    boolean isCancelado();

    /**
     * Returns the error text found when checking the recorded file's start, end and line count.
     */
    String validarArquivoGravado();

}

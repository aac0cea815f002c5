/*
 * Builds and shows the complete declaration report on a background thread. run first calls
 * setParametros to read the declaration header, then fills a parameter map with header texts,
 * subreport data sources and S/N flags that turn report sections on or off. It fills the compiled
 * Dmed.jasper with an empty main data source and a swap-file virtualizer in the database folder's
 * temp directory. The preview opens in a modal dialog after the progress window is closed. On
 * failure, the progress window is closed and an error dialog appears unless interrupt marked the
 * run as cancelled.
 */
package serpro.dmed.controlador.relatoriodmed;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.fill.JRSwapFileVirtualizer;
import net.sf.jasperreports.engine.util.JRSwapFile;

import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.ProgressRelatorio;
import serpro.dmed.visao.relatorio.JasperViewerPlus;

public class ThreadImpressaoRelDmed extends Thread {

    private ProgressRelatorio threadProgresso;
    /**
     * Set by interrupt and read in the catch block, so a cancelled run shows no error message.
     */
    private boolean cancelouRelatorio = false;
    
    private String anoCalendario;
    private String declaracao;
    private String situacao;
    private String dataEvento;
    private String declarante;
    private String exibirOperadora;
    private String exibirPrestador;
    
    private PrestadorDataSource prestadorDataSource;
    private OperadoraDataSource operadoraDataSource;

    public ThreadImpressaoRelDmed(ProgressRelatorio threadBarraProgresso){
        threadProgresso = threadBarraProgresso;
    }

    /**
     * Must run before run reads these fields. An inDeclarante of "2" shows only the operator
     * section, "1" shows only the provider section, and any other value shows both.
     */
    private void setParametros(){
        IDmed dmed = new DmedDAO(IObjetoNegocioFactory.EOperacao.CRIAR).consultar();

        anoCalendario = dmed.getAnoCalendario().asString();
        dataEvento = dmed.getDataEvento().getConteudoFormatado().trim();
        // An empty date still formats with its separators, so after trimming it becomes "/  /" and
        // is turned into empty text.
        if ( dataEvento.equals("/  /")) dataEvento = "";
        declarante = dmed.getDeclarante().getNi().getConteudoFormatado();

        if ( dmed.getInDeclarante().asString().equals("2") ) {
            exibirOperadora = "S";
            exibirPrestador = "N";
        } else if ( dmed.getInDeclarante().asString().equals("1") ) {
            exibirOperadora = "N";
            exibirPrestador = "S";
        } else {
            exibirOperadora = "S";
            exibirPrestador = "S";
        }
        
        if (dmed.getInRetificadora().asString().equals("S")) { 
            declaracao = "Retificadora";
        } else {
            declaracao = "Original";
        }
        if (dmed.getInSituacaoDecl().asString().equals("S")) {
            situacao = "Sim";
        } else {
            situacao = "Não";
        }
    }

    @Override
    public void run() {
    	String pastaTemp = UtilsFile.getBancoDir() + "temp";
        if (!UtilsFile.directoryExists(pastaTemp)) {
            UtilsFile.directoryCreate(pastaTemp);
        }
    	  
        // The data sources read from a cleared entity manager, so they see what the screens saved.
        HibernateUtil.createEmDmed().clear();
        ReembolsoDependenteDataSource reembolsoDependenteDataSource = null;
        ReembolsoTitularDataSource reembolsoTitularDataSource = null;
        
        Map param = new HashMap();

        setParametros();

        param.put("BRASAO", UtilsFile.getImagensDir()+"logoSRF Dmed.jpg");
        param.put("VERSAO", "Versão: " + Utils.getVersao());
        param.put("ANO_CALENDARIO", "Ano-calendário: " + anoCalendario);
        param.put("DECLARACAO", "Declaração: " + declaracao);
        
        // The event date appears only when the special situation is "Sim".
        if (situacao.equals("Não")) {
        	param.put("DATAEVENTO", "");
        } else {
        	param.put("DATAEVENTO", "Data do evento: " + dataEvento);
        }
        
        param.put("SITUACAO", "Situação especial: " + situacao);
        param.put("DECLARANTE", "Declarante: " + declarante);

        param.put("SUBREPORT_DIR", UtilsFile.getRelatorioDir());
        param.put("DECLARANTE_DS", new DeclaranteDataSource());

        prestadorDataSource = null;
        operadoraDataSource = null;
        // A section whose data source has no rows has its flag set to "N", and its data source is
        // put in the map only while the flag stays "S".
        if ( exibirPrestador.equals("S") ) {
            prestadorDataSource = new PrestadorDataSource();
            if ( prestadorDataSource.getTotResponsavel() == 0 ) {
                exibirPrestador = "N";
            }
        }
        param.put("EXIBIR_PRESTADOR", exibirPrestador);
        if ( exibirPrestador.equals("S") ) {
            param.put("PRESTADOR_DS", prestadorDataSource);
        }

        if ( exibirOperadora.equals("S") ) {
            operadoraDataSource = new OperadoraDataSource();
            if ( operadoraDataSource.getTotTitular() == 0 ) {
                exibirOperadora = "N";
            }
        }
        param.put("EXIBIR_OPERADORA", exibirOperadora);
        if ( exibirOperadora.equals("S") ) {
            param.put("OPERADORA_DS", operadoraDataSource);
            // The two reimbursement sections exist only inside the operator section, and each has
            // its own flag.
            reembolsoTitularDataSource = new ReembolsoTitularDataSource();
            if ( reembolsoTitularDataSource.existeReembolso() ) {
                param.put("EXIBIR_REEMBOLSO_TITULAR", "S");
                param.put("REEMBOLSO_TITULAR_DS", reembolsoTitularDataSource);
            } else {
                param.put("EXIBIR_REEMBOLSO_TITULAR", "N");
            }
            reembolsoDependenteDataSource = new ReembolsoDependenteDataSource();
            if ( reembolsoDependenteDataSource.existeReembolso() ) {
                param.put("EXIBIR_REEMBOLSO_DEPENDENTE", "S");
                param.put("REEMBOLSO_DEPENDENTE_DS", reembolsoDependenteDataSource);
            } else {
                param.put("EXIBIR_REEMBOLSO_DEPENDENTE", "N");
            }
        }

        // The master report gets one empty record by default. Its content comes from the data
        // sources passed as parameters.
        JRDataSource source = new JREmptyDataSource();

        // The compiled report is read from the classpath through the context class loader, with
        // the report directory as the resource prefix.
        InputStream report = (Thread.currentThread().getContextClassLoader().getResourceAsStream(UtilsFile.getRelatorioDir()+"Dmed.jasper"));

        try {
            // Swap blocks of 4096 bytes, growing by 1024 blocks at a time. The virtualizer keeps 2
            // pages in memory and owns the swap file, so it removes the file on cleanup.
            JRSwapFile swapFile = new JRSwapFile(pastaTemp, 4096, 1024);
            JRSwapFileVirtualizer virtualizer = new JRSwapFileVirtualizer(2, swapFile, true);
            param.put("REPORT_VIRTUALIZER",virtualizer);
            param.put("IS_IGNORE_PAGINATION",new Boolean(false));

            JasperPrint jp = JasperFillManager.fillReport(report, param, source);
            JasperViewerPlus viewer = new JasperViewerPlus(jp,false);
            JDialog dialog = new JDialog(new JFrame(), "Visualizar impressão", true);

            dialog.setSize(Utils.getPrincipalFrame().getWidth(),Utils.getPrincipalFrame().getHeight());
            dialog.setLocationRelativeTo(null);
            dialog.getContentPane().add(viewer.getContentPane());
            // The progress window must close before setVisible, because the modal dialog blocks
            // this thread until the user closes it.
            threadProgresso.terminar();
            dialog.setVisible(true);
        } catch ( Exception e ) {
            e.printStackTrace();
            // Closing the progress window is guarded separately so that a failure there cannot
            // stop the error dialog from appearing.
            try {
                threadProgresso.terminar();
            } catch ( Exception e1 ) {
            }
            // Cancelar interrompe esta thread; só a falha é avisada.
            if ( !cancelouRelatorio ) {
                JOptionPane.showMessageDialog(Utils.getPrincipalFrame(), "Erro ao gerar o relatório: " + e.getMessage(), "Visualizar impressão", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    @Override
    public void interrupt() {
        // The flag is set before the interrupt so that the catch block in run already sees the
        // cancellation.
        cancelouRelatorio = true;
        super.interrupt();
    }

    @Override
    public void destroy(){
    }
}

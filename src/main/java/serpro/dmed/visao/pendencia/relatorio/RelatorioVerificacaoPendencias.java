/*
 * Builds and shows the pending-issues verification report for a declarant. The setters store
 * header data, totals and four section error flags. gerar then loads the compiled report template
 * from the classpath and passes those values as report parameters. It fills the report with rows
 * read from the given file through JRDataSourceVerificacaoPendencias and shows the result inside a
 * modal dialog. The setters must be called before gerar, because the values are read only when the
 * parameters are built.
 */
package serpro.dmed.visao.pendencia.relatorio;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.relatorio.JasperViewerPlus;

/**
 * Implementação do relatório das pendencias de verificação de arquivo.
 */
public class RelatorioVerificacaoPendencias implements IRelatorioVerificacaoPendencias
{
    private String cnpjDeclarante;
    private String nomeDeclarante;
    private int totalAvisos;
    private int totalErros;
    /**
     * In gerar each flag is sent to the report as a Boolean parameter of the same name, and each
     * starts as false until its setter is called.
     */
    private boolean existeErroInformacoes;
    private boolean existeErroResponsavel;
    private boolean existeErroOperadora;
    private boolean existeErroPrestador;

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCnpjDeclarante(String cnpjDeclarante)
    {
        this.cnpjDeclarante = cnpjDeclarante;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setNomeDeclarante(String nomeDeclarante)
    {
        this.nomeDeclarante = nomeDeclarante;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTotalAvisos(int totalAvisos)
    {
        this.totalAvisos = totalAvisos;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTotalErros(int totalErros)
    {
        this.totalErros = totalErros;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean gerar(String arquivo)
    {
        
        // The template is read as a stream from the report directory given by UtilsFile, resolved
        // through the current thread's context class loader rather than as a file path.
        InputStream relatorio = Thread.currentThread().getContextClassLoader().getResourceAsStream(UtilsFile.getRelatorioDir() + "RelatorioVerificacaoPendencias.jasper");
        JRDataSourceVerificacaoPendencias dataSource = new JRDataSourceVerificacaoPendencias(arquivo);
        
        Map<String, Object> parametros = new HashMap<String, Object>();
        parametros.put("BRASAO", UtilsFile.getImagensDir() + "logoSRF Dmed.jpg");
        parametros.put("cnpjDeclarante", cnpjDeclarante);
        parametros.put("nomeDeclarante", nomeDeclarante);
        // The same CNPJ is also passed under a second parameter name.
        parametros.put("cnpjDeclaranteRodape", cnpjDeclarante);
        parametros.put("versao", Utils.getVersao());
        // Totals are passed as text, so 3 becomes "3", and they stay 0 when their setters were
        // never called.
        parametros.put("totalAvisos", String.valueOf(totalAvisos));
        parametros.put("totalErros", String.valueOf(totalErros));
        parametros.put("checkMark", UtilsFile.getImagensDir() + "checkmark.gif");
        
        parametros.put("existeErroInformacoes",isExisteErroInformacoes());
        parametros.put("existeErroResponsavel",isExisteErroResponsavel());
        parametros.put("existeErroOperadora",isExisteErroOperadora());
        parametros.put("existeErroPrestador",isExisteErroPrestador());
        
        try
        {
            // Cria o JDialog
            JDialog dialog = new JDialog(new JFrame(), "Verificação de pendências", true);
            ImageIcon icone = UtilsFile.getImageIcon("imagens" + File.separator + "RFB.png");
            dialog.setIconImage(icone.getImage());
            // The dialog takes the current size of the main application frame, so that frame must
            // already exist when gerar runs.
            dialog.setSize(Utils.getPrincipalFrame().getWidth(), Utils.getPrincipalFrame().getHeight());
            dialog.setLocationRelativeTo(null);            
            
            // Filling pulls every row from the data source through its next() and getFieldValue
            // calls. A JRException here skips the dialog, and gerar returns false.
            JasperPrint impressao = JasperFillManager.fillReport(relatorio, parametros, dataSource);
            
            JasperViewerPlus viewer = new JasperViewerPlus(impressao, false);
            
            // Only the viewer's content pane is placed into the dialog, and the viewer window
            // itself is not made visible here.
            dialog.getContentPane().add(viewer.getContentPane());
            // Because the dialog is modal, this call blocks until the user closes it, and only
            // then does gerar return true.
            dialog.setVisible(true);
            
            return true;
        }
        catch (JRException e)
        {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Runs gerar with a null file name and every field at its default value, printing any
     * exception thrown.
     */
    public static void main(String[] args)
    {
        try
        {
            new RelatorioVerificacaoPendencias().gerar(null);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * These getters supply the four flag parameters built in gerar.
     */
    @Override
    public boolean isExisteErroInformacoes() {
        return existeErroInformacoes;
    }

    @Override
    public void setExisteErroInformacoes(boolean existeErroInformacoes) {
        this.existeErroInformacoes = existeErroInformacoes;
    }

    @Override
    public boolean isExisteErroResponsavel() {
        return existeErroResponsavel;
    }

    @Override
    public void setExisteErroResponsavel(boolean existeErroResponsavel) {
        this.existeErroResponsavel = existeErroResponsavel;
    }

    @Override
    public boolean isExisteErroOperadora() {
        return existeErroOperadora;
    }

    @Override
    public void setExisteErroOperadora(boolean existeErroOperadora) {
        this.existeErroOperadora = existeErroOperadora;
    }

    @Override
    public boolean isExisteErroPrestador() {
        return existeErroPrestador;
    }

    @Override
    public void setExisteErroPrestador(boolean existeErroPrestador) {
        this.existeErroPrestador = existeErroPrestador;
    }
}

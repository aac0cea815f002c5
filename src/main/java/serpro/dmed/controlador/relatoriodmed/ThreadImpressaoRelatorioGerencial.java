/*
 * Fills the management report RelatorioGerencial.jasper on a background thread.
 * GerencialDataSource is the main data source, and the logo, version and today's date are the
 * parameters. The report is shown in a modal preview dialog sized like the main frame. Like the
 * full declaration report, it pages through a swap-file virtualizer in the database folder's temp
 * directory. Errors are only logged, and no message is shown to the user.
 */
package serpro.dmed.controlador.relatoriodmed;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.fill.JRSwapFileVirtualizer;
import net.sf.jasperreports.engine.util.JRSwapFile;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import serpro.dmed.controlador.gerencial.GerencialDataSource;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.ProgressRelatorio;
import serpro.dmed.visao.relatorio.JasperViewerPlus;

public class ThreadImpressaoRelatorioGerencial  extends Thread {

	private static final Logger LOGGER = LogManager.getLogger(ThreadImpressaoRelatorioGerencial.class);

	private ProgressRelatorio threadProgresso;
	
	public ThreadImpressaoRelatorioGerencial(ProgressRelatorio threadBarraProgresso){
		threadProgresso = threadBarraProgresso;
	}
	
	@Override
	public void run() {
	
		Map param = new HashMap();
		param.put("BRASAO", UtilsFile.getImagensDir()+"logoSRF Dmed.jpg");
		param.put("VERSAO", "Versão: " + Utils.getVersao());
		
		// Generation date, for example "05/03/2024" for 5 March 2024.
		param.put("DATA", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
		
		JRDataSource source = new GerencialDataSource();
		InputStream report = (Thread.currentThread().getContextClassLoader().getResourceAsStream(UtilsFile.getRelatorioDir()+"RelatorioGerencial.jasper"));

		String pastaTemp = UtilsFile.getBancoDir() + "temp";
		if (!UtilsFile.directoryExists(pastaTemp)) {
			UtilsFile.directoryCreate(pastaTemp);
		}          
		
		try {
			
            JRSwapFile swapFile = new JRSwapFile(pastaTemp, 4096, 1024);
            JRSwapFileVirtualizer virtualizer = new JRSwapFileVirtualizer(2, swapFile,true);
            param.put("REPORT_VIRTUALIZER",virtualizer);
            param.put("IS_IGNORE_PAGINATION",false);

			// The dialog is only set up here, and it is shown after the report has been filled.
			JDialog dialog = new JDialog(new JFrame(),"Visualizar impressão",true);
			dialog.setSize(Utils.getPrincipalFrame().getWidth(),Utils.getPrincipalFrame().getHeight());
			dialog.setLocationRelativeTo(null);
			
			JasperPrint jp = JasperFillManager.fillReport(report, param, source );
			JasperViewerPlus viewer = new JasperViewerPlus(jp,false);
			
			dialog.getContentPane().add(viewer.getContentPane());
			// The progress window closes before the modal dialog blocks this thread.
			threadProgresso.terminar();
			dialog.setVisible(true);
		}catch (Exception e)
		{
			LOGGER.error("Erro ao gerar relatorio gerencial", e);
		}
	}
}

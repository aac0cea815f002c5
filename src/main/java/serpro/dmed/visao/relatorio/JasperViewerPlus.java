package serpro.dmed.visao.relatorio;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JToggleButton;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewerToolbar;
import net.sf.jasperreports.view.JRSaveContributor;
import net.sf.jasperreports.view.JasperViewer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class JasperViewerPlus extends JasperViewer {

	private static final long serialVersionUID = 8377415589605054661L;
	private static final String PDF = "PDF (*.pdf)";
	private static final Logger LOGGER = LogManager.getLogger(JasperViewerPlus.class);
	
	public JasperViewerPlus(final JasperPrint jasperPrint, final boolean isExitOnClose) {
		super(jasperPrint, isExitOnClose);

		// Remover ícones de menu "salvar" que não sejam do tipo pdf
		List<String> permittedFileTypesList = Arrays.asList(PDF);
		// Only contributors whose description matches PDF exactly are kept; every other save
		// format is removed from the viewer.
		JRViewerToolbar barra = (JRViewerToolbar) viewer.getComponent(0);
		List<JRSaveContributor> saveOptions = Arrays.asList(barra.getSaveContributors());
		for (Iterator<JRSaveContributor> iterator = saveOptions.iterator(); iterator.hasNext();) {
			JRSaveContributor contributor = iterator.next();

			if (permittedFileTypesList.contains(contributor.getDescription())) {
				continue;
			}
			barra.removeSaveContributor(contributor);
		}

		ajustarAPagina();
	}

	/**
	 * Ajusta o relatório à página acionando, por reflexão, o botão interno do visualizador.
	 */
	private void ajustarAPagina() {
		try {
			// O botão fica na barra de ferramentas do visualizador; se faltar, a exceção é
			// registrada e o zoom padrão permanece.
			Field declaredField = JRViewerToolbar.class.getDeclaredField("btnFitPage");
			declaredField.setAccessible(true);
			JToggleButton btnFit = (JToggleButton) declaredField.get(this.viewer.getComponent(0));
			btnFit.doClick();
		} catch (Exception e) {
			// The error is only logged, so the viewer still opens.
			LOGGER.error("Erro ao ajustar pagina", e);
		}
	}
}

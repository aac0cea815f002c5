/*
 * Starts the management report by pairing a progress window with a print thread and starting both.
 */
package serpro.dmed.controlador.gerencial;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.controlador.relatoriodmed.ThreadImpressaoRelatorioGerencial;
import serpro.dmed.visao.ProgressRelatorio;

public class GerencialControlador extends Controlador implements IGerencialControlador{

	public void imprimir() {
		ProgressRelatorio pg = new ProgressRelatorio("Gerando relatório gerencial");
		ThreadImpressaoRelatorioGerencial threadImpressao = new ThreadImpressaoRelatorioGerencial(pg);
		// The progress window gets the thread before either one starts.
		pg.setThreadImpressao(threadImpressao);
		pg.start();
		threadImpressao.start();
		
	}

}

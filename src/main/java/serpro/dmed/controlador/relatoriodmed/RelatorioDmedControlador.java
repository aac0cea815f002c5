/*
 * Starts the full declaration report. It creates a progress window and a print thread, hands the
 * thread to the window, and then starts both of them.
 */
package serpro.dmed.controlador.relatoriodmed;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.visao.ProgressRelatorio;

public class RelatorioDmedControlador extends Controlador implements IRelatorioDmedControlador{

    @Override
    public void imprimir(){
        ProgressRelatorio pg = new ProgressRelatorio("Gerando relatório declaração completa");
        ThreadImpressaoRelDmed threadImpressao = new ThreadImpressaoRelDmed(pg);
        pg.setThreadImpressao(threadImpressao);
        pg.start();
        threadImpressao.start();
    }

}

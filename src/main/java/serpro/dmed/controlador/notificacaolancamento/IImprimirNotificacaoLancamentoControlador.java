/*
 * Declares a controller that prints a release notification or returns it as a filled report.
 */
package serpro.dmed.controlador.notificacaolancamento;

import net.sf.jasperreports.engine.JasperPrint;

import serpro.dmed.controlador.IControlador;

public interface IImprimirNotificacaoLancamentoControlador extends IControlador {
	
	public boolean print();
	
	public JasperPrint getRelNotificacao();

}

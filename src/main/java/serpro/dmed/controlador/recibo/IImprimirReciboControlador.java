/*
 * Contract for printing one receipt, where each print variant returns a boolean the wizard treats
 * as success.
 */
package serpro.dmed.controlador.recibo;

import net.sf.jasperreports.engine.JasperPrint;

import serpro.dmed.controlador.IControlador;

public interface IImprimirReciboControlador extends IControlador {
	
	public boolean print();
	
	public boolean print(JasperPrint relNotificacao);
}

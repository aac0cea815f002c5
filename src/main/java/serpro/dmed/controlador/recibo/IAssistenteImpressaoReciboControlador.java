/*
 * Adds no members to IControlador and serves only as the type the receipt-printing wizard
 * implements.
 */
package serpro.dmed.controlador.recibo;

import serpro.dmed.controlador.IControlador;

public interface IAssistenteImpressaoReciboControlador extends
		IControlador {

}

/*
 * Contract for the DARF printing controller; print returns the view's own print result.
 */
package serpro.dmed.controlador.darf;

import serpro.dmed.controlador.IControlador;

public interface IImprimirDarfControlador extends IControlador {

	public boolean print();
}

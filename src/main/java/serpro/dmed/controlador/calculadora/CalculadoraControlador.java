/*
 * Opens the calculator window: the constructor binds this controller to the single
 * CalculadoraFrame instance and shows it, with no business object attached.
 */
package serpro.dmed.controlador.calculadora;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.visao.calculadora.CalculadoraFrame;

/**
 * Mostra a calculadora, uma janela única que guarda o seu estado enquanto visível.
 */
public class CalculadoraControlador extends Controlador implements ICalculadoraControlador {

	public CalculadoraControlador() {
		super(CalculadoraFrame.getInstance(), null);
		getVisao().setControlador(this);
		getVisao().abrir();
	}
}

package serpro.dmed.controlador.calculadora;

/**
 * Controlador da calculadora; a tela não lhe pede nada.
 */
public interface ICalculadoraControlador {
}

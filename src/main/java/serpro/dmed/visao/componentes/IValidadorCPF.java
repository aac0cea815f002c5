/*
 * Contract for a component that reports whether its CPF value is valid.
 */
package serpro.dmed.visao.componentes;

public interface IValidadorCPF {

	boolean isValidoCPF();
	
}

/*
 * Callbacks the new-declaration dialog invokes: field or full validation, an overall validity
 * check, and the OK action.
 */
package serpro.dmed.controlador.criardmed;

import serpro.dmed.negocio.IObjetoNegocio;

/**
 * Tratadores da tela de criação de declaração.
 */
public interface ICriarDmedControlador {
	void validar(IObjetoNegocio.EAtributos atributo);

	boolean isValido();

	void OKTratador();
}

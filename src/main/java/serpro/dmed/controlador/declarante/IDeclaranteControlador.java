/*
 * Operations the Informações screen calls on its controller: validation that saves when valid,
 * access to the declaration, moving focus to an attribute's field, and reopening the embedded
 * responsible panel.
 */
package serpro.dmed.controlador.declarante;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.dmed.IDmed;

public interface IDeclaranteControlador {

	/**
	 * Valida um atributo, ou toda a declaração com DESCONHECIDO, e grava se válido.
	 */
	public void validar(IObjetoNegocio.EAtributos atributo);

	public IDmed getDeclarante();

	/**
	 * Leva o foco ao campo do atributo, na tela do declarante ou na do responsável pelo preenchimento.
	 */
	public void posicionar(IObjetoNegocio.EAtributos atributo);

	/**
	 * Reabre o responsável pelo preenchimento ao voltar para a tela Informações.
	 */
	public void abrirResponsavel();
}

/*
 * Wizard steps: validate the typed CNPJ, then finish the change.
 */
package serpro.dmed.controlador.alteracaocnpj;

import serpro.dmed.controlador.IControlador;

public interface IAssistenteAlteracaoCNPJControlador extends IControlador {
	public void validarCNPJNovo();
	public void onConcluir();
}

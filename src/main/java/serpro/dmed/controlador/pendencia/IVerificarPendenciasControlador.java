/*
 * Declares a controller that runs pending-issue checks, optionally creating warnings. It can stop
 * a check, report whether one is running or has finished, and move the screen to a place given by
 * view, CPF, two ids and an attribute.
 */
package serpro.dmed.controlador.pendencia;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.dmed.IDmedControlador;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.visao.dmed.IDmedVisao;

public interface IVerificarPendenciasControlador extends IControlador {

	public void verificarPendencias(boolean criarAvisos);

	public void pararVerificacaoPendencias();

	public boolean isEmExecucao();

	public boolean jaExecutouVerificarPendencias();

	public void setDmedControlador(IDmedControlador dmedControlador);

	public void posicionar(IDmedVisao.EDmedVisao onde, String cpfResponsavelOuTitular, int idBeneficiarioOuDependente, int idReembolsoTitularOuDependente, IObjetoNegocio.EAtributos atributo);

}

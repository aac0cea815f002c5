/*
 * Carries a navigation target that DmedControlador.posicionar reads to switch screens and position
 * the cursor. The target holds the screen, a responsible or holder CPF, child and reimbursement
 * ids, and the attribute to focus.
 */
package serpro.dmed.controlador.dmed;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.visao.dmed.IDmedVisao;

/**
 * Contrato destinado ao controlador da dmed para posicionar o usuário em um
 * fragmento específico.
 *  
 */
public interface IOndePosicionar {

	public IDmedVisao.EDmedVisao getDmedVisao();

	public String getCpfResponsavelOuTitular();

	public int getIdBeneficiarioOuDependente();

	/**
	 * Read only when the target is one of the two reimbursement screens.
	 */
	public int getIdReembolsoTitularOuDependente();

	public IObjetoNegocio.EAtributos getAtributo();

	public void setDmedVisao(IDmedVisao.EDmedVisao dmedVisao);

	public void setCpfResponsavelOuTitular(String cpfResponsavelOuTitular);

	public void setIdBeneficiarioOuDependente(
			int idBeneficiarioOuDependente);

	public void setIdReembolsoTitularOuDependente(
			int idReembolsoTitularOuDependente);

	public void setAtributo(IObjetoNegocio.EAtributos atributo);

}

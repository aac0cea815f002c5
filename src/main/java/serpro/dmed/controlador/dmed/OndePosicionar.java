/*
 * Plain mutable holder of a navigation target. The five-argument constructor stores each value as
 * given without checks. The no-argument one leaves screen, CPF and attribute null and both ids
 * zero, to be filled in through the setters.
 */
package serpro.dmed.controlador.dmed;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.visao.dmed.IDmedVisao;

/**
 * Representa o ponto da dmed onde o usuário deve ser posicionado.
 *  
 */
public class OndePosicionar implements IOndePosicionar {

	private IDmedVisao.EDmedVisao dmedVisao;

	/**
	 * For the payment-responsible screen this CPF is looked up first, and an unknown one stops
	 * positioning after the switch.
	 */
	private String cpfResponsavelOuTitular;

	private int idBeneficiarioOuDependente;

	/**
	 * Only read for the two reimbursement screens; other targets can leave it at zero.
	 */
	private int idReembolsoTitularOuDependente;

	private IObjetoNegocio.EAtributos atributo;

	public OndePosicionar() {

	}

	public OndePosicionar(IDmedVisao.EDmedVisao dmedVisao, String cpfResponsavelOuTitular,
			int idBeneficiarioOuDependente, int idReembolsoTitularOuDependente,
			IObjetoNegocio.EAtributos atributo) {

		this.dmedVisao = dmedVisao;
		this.cpfResponsavelOuTitular = cpfResponsavelOuTitular;
		this.idBeneficiarioOuDependente = idBeneficiarioOuDependente;
		this.idReembolsoTitularOuDependente = idReembolsoTitularOuDependente;
		this.atributo = atributo;

	}

	public IDmedVisao.EDmedVisao getDmedVisao() {

		return dmedVisao;
	}

	public String getCpfResponsavelOuTitular() {

		return cpfResponsavelOuTitular;
	}

	public int getIdBeneficiarioOuDependente() {

		return idBeneficiarioOuDependente;
	}

	public int getIdReembolsoTitularOuDependente() {

		return idReembolsoTitularOuDependente;
	}

	public IObjetoNegocio.EAtributos getAtributo() {

		return atributo;
	}

	public void setDmedVisao(IDmedVisao.EDmedVisao dmedVisao) {

		this.dmedVisao = dmedVisao;
	}

	public void setCpfResponsavelOuTitular(String cpfResponsavelOuTitular) {

		this.cpfResponsavelOuTitular = cpfResponsavelOuTitular;
	}

	public void setIdBeneficiarioOuDependente(
			int idBeneficiarioOuDependente) {

		this.idBeneficiarioOuDependente = idBeneficiarioOuDependente;
	}

	public void setIdReembolsoTitularOuDependente(
			int idReembolsoTitularOuDependente) {

		this.idReembolsoTitularOuDependente = idReembolsoTitularOuDependente;
	}

	public void setAtributo(IObjetoNegocio.EAtributos atributo) {

		this.atributo = atributo;
	}

}

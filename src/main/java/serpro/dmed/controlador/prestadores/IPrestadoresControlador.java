/*
 * Interface for the reimbursement-provider screen's controller: it validates an edited attribute,
 * sets the holder or dependent, and loads that owner's stored reimbursements into the view.
 */
package serpro.dmed.controlador.prestadores;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.titularplano.ITitularPlano;

public interface IPrestadoresControlador {

	void validar(IObjetoNegocio.EAtributos atributo);

	void setCausadorReembolso(IObjetoNegocio causadorReembolso);
	
	void carregarReembolsosDependente(IDependente dependente);

	void carregarReembolsosTitular(ITitularPlano titularPlano);
	
}

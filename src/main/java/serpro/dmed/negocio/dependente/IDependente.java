/*
 * Declares what callers use on a dependent: its validatable fields, id, owning holder and
 * reimbursement list, a switch for its toggleable validators, and copying a reimbursement in under
 * a chosen operation. Dependente implements it and DependenteFactory builds it.
 */
package serpro.dmed.negocio.dependente;

import java.util.List;

import serpro.dmed.negocio.DataDmed;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.Inteiro;
import serpro.ppgd.negocio.Valor;

public interface IDependente extends IObjetoNegocio
{


	public DataDmed getDataNascimento();
	
	public Valor getValorAnual();
	
	public Alfa getCdRelacaoDependencia();

	public IPessoa getPessoa();

	public Inteiro getId();

	public ITitularPlano getTitularPlano();
	public List<IReembolsoDependente> getReembolsos();
	void HabilitarDesabilitarValidadores(boolean ativo);
	public void addReembolso(IReembolsoDependente reembolsoDependente, IObjetoNegocioFactory.EOperacao tipoOperacao);

	

}

package serpro.dmed.negocio.titularplano;

import java.util.List;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.ppgd.negocio.Inteiro;
import serpro.ppgd.negocio.Valor;

/** Titular de um plano, com seus dependentes e reembolsos.
 */
public interface ITitularPlano extends IObjetoNegocio {
	public List<IDependente> getDependentes();
	public List<IReembolsoTitular> getReembolsos();
	public Valor getValorGastoAnual();
	public IPessoa getPessoa();
	public Inteiro getId();
	/**
	 * Returns null when no dependent has that id.
	 */
	public IDependente getDependente(int idDependente);
	/**
	 * Deleta a dependencia que possui o mesmo id da dependencia passada por parametro
	 * @param dependente
	 */
	public void delDependente(IDependente dependente);
	/**
	 * Substitui os atributos do dependente que possui o mesmo id do dependente passado por parametro
	 * @param dependente
	 */
	public void setDependente(IDependente dependente);
	/**
	 * Builds a new dependent through the factory for tipoOperacao, then copies the given
	 * dependent's fields and each of its reimbursements into it.
	 */
	public void addDepentente(IDependente dependente, IObjetoNegocioFactory.EOperacao tipoOperacao);
	public void addReembolso(IReembolsoTitular reembolsoTitular,  IObjetoNegocioFactory.EOperacao tipoOperacao);
}

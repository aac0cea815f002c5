/*
 * Defines the operations on dependents: importing and exporting DTOP text lines, converting
 * between business objects and entities, saving and deleting, and queries by titular, by CPF or in
 * CPF order. Search methods come from IPesquisaDAO.
 */
package serpro.dmed.dao.dependende;

import java.util.List;

import serpro.dmed.dao.IPesquisaDAO;
import serpro.dmed.dominio.DependenteDominio;
import serpro.dmed.dominio.TitularPlanoDominio;
import serpro.dmed.negocio.dependente.IDependente;

public interface IDependenteDAO extends IPesquisaDAO{

	/**
	 * True when more than one stored dependent of the same titular shares this CPF.
	 */
	public Boolean jaExiste(IDependente dependente);
	
	public Boolean loadFromString(String linhaTxt, IDependente dependente);

	public Boolean loadFromString(List<String> linhaTxt, IDependente dependente);

	public void atualizar(IDependente dependente, TitularPlanoDominio titular);

	public DependenteDominio incluir(IDependente dependente, TitularPlanoDominio titular);

	public IDependente converterEntidadeDominioParaNegocio (DependenteDominio dominio);
	
	public DependenteDominio converterEntidadeNegocioParaDominio
		(IDependente negocio, TitularPlanoDominio titularDominio);
	
	public List<IDependente> buscarPorIdTitular (int idTitular);

	public boolean saveToStrings(IDependente dependente, List<String> strings);

	public boolean saveReembolsosToStrings(IDependente dependente, List<String> strings);

	public void apagar(IDependente dependente);

	public int totalRegistros();
	
	public void buscarReembolsos(IDependente dependente);

	public IDependente buscarPrimeiro();

	public IDependente buscarProximo(String nrNi);

	/**
	 * Dependents of one titular that have the given CPF.
	 */
	public List<DependenteDominio> buscarPorCpf(int idTitular, String cpfDependente);
}

/*
 * Declares the persistence contract for reimbursements tied to a dependant. It covers lookups by
 * dependant and by provider NI, duplicate checks and counts, inserts, updates and deletes. It also
 * covers conversion between the business object and its JPA entity, and reading and writing the
 * pipe-delimited text line.
 */
package serpro.dmed.dao.reembolsodependente;

import java.util.List;

import serpro.dmed.dominio.DependenteDominio;
import serpro.dmed.dominio.ReembolsoDependenteDominio;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;

public interface IReembolsoDependenteDAO {

	/**
	 * True when another stored reimbursement has the same dependant and provider.
	 */
	public abstract Boolean jaExiste(IReembolsoDependente reembolsoAtual);
	public abstract int count(IReembolsoDependente reembolsoDependente);
	public abstract Boolean temReembolso();

	public abstract boolean saveToStrings(
			IReembolsoDependente reembolsoDependente, List<String> linhas);
	/**
	 * Takes one raw text line, splits it into fields and fills the given reimbursement, returning
	 * false when the line is rejected.
	 */
	public abstract boolean loadFromString(String strLinha,
			IReembolsoDependente reembolsoDependente);
	public abstract boolean loadFromString(List<String> linhaTxt,
			IReembolsoDependente reembolsoDependente);

	public abstract void apagar(IReembolsoDependente reembolso);

	/**
	 * atualizar and incluir both receive the dependant entity that the stored row is linked to.
	 */
	public abstract void atualizar(IReembolsoDependente reembolso, DependenteDominio dependente);

	public abstract void incluir(IReembolsoDependente reembolso, DependenteDominio dependente);

	public abstract IReembolsoDependente converterEntidadeDominioParaNegocio(
			ReembolsoDependenteDominio reembolsoDominio);

	public abstract ReembolsoDependenteDominio converterEntidadeNegocioParaDominio(
			IReembolsoDependente reembolsoNegocio);

	public abstract List<IReembolsoDependente> buscarPorIdDependente(int idDependente);

	public abstract List<ReembolsoDependenteDominio> listarPorIdDependente(
			int idDependente);

	public abstract IReembolsoDependente buscarPorNiPrestador(String niPrestador,
			Integer idDependente);

}

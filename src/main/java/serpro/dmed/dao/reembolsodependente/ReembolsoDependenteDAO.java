/*
 * Stores dependants' reimbursements through JPA on top of JPACrud, translating between the
 * IReembolsoDependente business object and the ReembolsoDependenteDominio entity in both
 * directions. Writes go through salvar, which converts the object, links the given dependant and
 * chooses insert or update by id. Reads run JPQL or native queries and convert each row back. The
 * same object can be written to and read from a six-field pipe-delimited RDTOP line, and a set of
 * aggregate queries returns counts and sums over every stored reimbursement.
 */
package serpro.dmed.dao.reembolsodependente;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import serpro.dmed.dao.JPACrud;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.dominio.DependenteDominio;
import serpro.dmed.dominio.ReembolsoDependenteDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dependente.Dependente;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.dmed.negocio.reembolsodependente.ReembolsoDependente;
import serpro.dmed.util.UtilitariosString;
import serpro.dmed.util.UtilsNumber;

public class ReembolsoDependenteDAO extends JPACrud<ReembolsoDependenteDominio, Integer>  implements IReembolsoDependenteDAO{

	private static final long serialVersionUID = -833725930691042603L;
	private IObjetoNegocioFactory.EOperacao tipoConstrutor;
	
	public ReembolsoDependenteDAO(IObjetoNegocioFactory.EOperacao tipoConstrutor) {
		
		this.tipoConstrutor = tipoConstrutor;
	}
	
	/**
	 * Returns the first row for this dependant and provider NI, converted to a business object.
	 */
	@Override
	public IReembolsoDependente buscarPorNiPrestador(final String niPrestador,
			final Integer idDependente) {

		String jpql = "Select rdd from ReembolsoDependenteDominio rdd " +
				      "where rdd.dependente.id = :idDependente " +
				      "and rdd.niPrestador = :niPrestador";

		try {
			TypedQuery<ReembolsoDependenteDominio> query = getEntityManager().createQuery(jpql, ReembolsoDependenteDominio.class);

			query.setParameter("niPrestador", niPrestador);
			query.setParameter("idDependente", idDependente);
			
			// An empty result makes get(0) throw IndexOutOfBoundsException; that and any other
			// exception end in the catch, so the caller gets null for no match.
			return converterEntidadeDominioParaNegocio(query.getResultList().get(0));
		}
		catch (Exception e) {
			return null;
		}
	}
	
	@Override
	public int count(IReembolsoDependente reembolso) {

		// Native SQL on the table columns, counting rows that share dependant, provider type and
		// provider NI; unlike jaExiste, the reimbursement's own row is not excluded.
		String sqlQuery = 
		"SELECT COUNT(r.TRED_NR_NI_PRESTADOR) " +
		"FROM TB_REEMBOLSO_DEPENDENTE r " + 
		"WHERE r.TRED_TDEP_ID = :idDependente " +
		"AND r.TRED_IN_PFPJ_PRESTADOR = :tipoPrestador " +
		"AND r.TRED_NR_NI_PRESTADOR = :nrNiPrestador ";
		
		Query query = getEntityManager().createNativeQuery(sqlQuery);

		query.setParameter("idDependente", reembolso.getDependente().getId().asInteger());
		query.setParameter("tipoPrestador", reembolso.getPrestador().getInTipo().asString());
		query.setParameter("nrNiPrestador", reembolso.getPrestador().getNi().asString());

		try {
			Object countObj = query.getSingleResult();
			
			// The native count is cast to BigInteger; any failure, including a different numeric
			// type or a query error, returns 0.
			return ((BigInteger) countObj).intValue();
		}
		catch (Exception e) {
			return 0;
		}
	}

	@Override
	public Boolean jaExiste(IReembolsoDependente reembolso) {

		// Excludes the reimbursement's own id, so an edited record does not match itself. An
		// unsaved one has id 0, which salvar treats as new, so every matching row counts against
		// it.
		TypedQuery<ReembolsoDependenteDominio> query = getEntityManager().createQuery(
				"SELECT rd FROM ReembolsoDependenteDominio rd "
				+ "WHERE rd.dependente.id = :idDependente "
				+ "AND rd.inPrestador = :tipoPrestador "
				+ "AND rd.niPrestador = :nrNiPrestador "
				+ "AND rd.id <> :idReembolso", 
				ReembolsoDependenteDominio.class);
		
		query.setParameter("idDependente", reembolso.getDependente().getId().asInteger());
		query.setParameter("tipoPrestador", reembolso.getPrestador().getInTipo().asString());
		query.setParameter("nrNiPrestador", reembolso.getPrestador().getNi().asString());
		query.setParameter("idReembolso", reembolso.getId().asInteger());

		try {
			// getResultList yields an empty list when nothing matches, so the answer is then
			// false.
			return query.getResultList().size() > 0;
		} catch (NoResultException e) {
			return false;
		}
	}

	@Override
	public Boolean temReembolso() {

		TypedQuery<ReembolsoDependenteDominio> query = getEntityManager().createQuery(
				"SELECT rd FROM ReembolsoDependenteDominio rd", 
				ReembolsoDependenteDominio.class);

		try {
			// Loads every reimbursement row just to test whether any exists.
			return !query.getResultList().isEmpty();
		} catch (NoResultException e) {
			return false;
		}
	}

	/**
	 * Builds one line as RDTOP|NI|name|current|previous| with a trailing pipe, so splitting it
	 * keeps six fields. For example, RDTOP|12345678901|ANA|1500|0| splits into RDTOP, 12345678901,
	 * ANA, 1500, 0 and an empty last field, matching the size check in loadFromString. A null
	 * reimbursement gives an empty string.
	 */
	private String geraLinhaReembolsoDependente(IReembolsoDependente reembolso) {

		StringBuffer linhatxt = new StringBuffer();

		if (reembolso != null) {

			linhatxt = linhatxt.append("RDTOP|");
			linhatxt = linhatxt.append(reembolso.getPrestador().getNi().asString()+"|");
			linhatxt = linhatxt.append(reembolso.getPrestador().getNome().asString()+"|");
			// A value that is not empty is written with asTxt; an empty one whose content equals 0
			// is written as 0; otherwise the field is left blank between the pipes.
			if (!reembolso.getValorAtual().isVazio()) {
				linhatxt.append(reembolso.getValorAtual().asTxt()+"|");
			} else if (reembolso.getValorAtual().getConteudo().compareTo(Long.parseLong("0")) == 0) {
				linhatxt.append("0|");
			} else {
				linhatxt.append("|");
			}

			if (!reembolso.getValorAnterior().isVazio()) {
				linhatxt.append(reembolso.getValorAnterior().asTxt()+"|");
			} else if (reembolso.getValorAnterior().getConteudo().compareTo(Long.parseLong("0")) == 0) {
				linhatxt.append("0|");
			} else {
				linhatxt.append("|");
			}
		}

		return linhatxt.toString();
	}

	@Override
	public boolean loadFromString(String linhaTxt, IReembolsoDependente reembolso) {
	
		if (linhaTxt == null || reembolso == null) {
			return false;
		}

		// The limit of -1 keeps trailing empty fields, so the final pipe produces the sixth
		// element. Wrapping the result in ArrayList gives a list that is not backed by the array.
		final List<String> lista = new ArrayList<String>(Arrays.asList(linhaTxt.split("\\|", -1)));
		
		return loadFromString(lista, reembolso);
	}

	@Override
	public boolean loadFromString(List<String> linhaTxt, IReembolsoDependente reembolso) {

		if (reembolso == null) {
			return false;
		}

		// Any field count other than six rejects the line before anything is written into the
		// reimbursement.
		if ((linhaTxt != null) && (linhaTxt.size() != 6)) {
			return false;
		}

		// The first field must be RDTOP, ignoring case and surrounding spaces.
		if (linhaTxt != null		&&
			linhaTxt.get(0) != null &&
			linhaTxt.get(0).trim().toUpperCase().compareTo("RDTOP".toUpperCase()) != 0) {
			
			return false;
		}

		//		Ni do Prestador
		if (UtilitariosString.formataRemocaoCaracteresEspeciais(linhaTxt.get(1)).length() == 11) {
			// The provider type comes from the digit count once special characters are removed: 11
			// gives "1" and 14 gives "2", e.g. 123.456.789-01 has 11 digits. Any other length
			// leaves the type unchanged, while the NI itself is stored exactly as read.
			reembolso.getPrestador().getInTipo().setConteudo("1");
		}
		else if (UtilitariosString.formataRemocaoCaracteresEspeciais(linhaTxt.get(1)).length() == 14) {
			reembolso.getPrestador().getInTipo().setConteudo("2");
		}
		reembolso.getPrestador().getNi().setConteudo(linhaTxt.get(1));

		//		Nome do Prestador
		reembolso.getPrestador().getNome().setConteudo(UtilitariosString.removerEspacos(linhaTxt.get(2)));

		//		Valor Atual
		if (!linhaTxt.get(3).isEmpty()) {
			// Text of up to nine characters that passes isNumeric is stored as a Long, and the old
			// content as its decimal string, e.g. "0150" becomes 150 and "150". Anything else is
			// kept as raw text in both. An empty field leaves the value untouched.
			if ((linhaTxt.get(3).length() <= 9) && (UtilsNumber.isNumeric(linhaTxt.get(3)))) {
				reembolso.getValorAtual().setConteudo(Long.valueOf(linhaTxt.get(3)));
				reembolso.getValorAtual().setConteudoAntigo(Long.toString(Long.valueOf(linhaTxt.get(3))));
			}
			else {
				reembolso.getValorAtual().setConteudo(linhaTxt.get(3));
				reembolso.getValorAtual().setConteudoAntigo(linhaTxt.get(3));
			}
		}

		//		Valor Anterior
		if (!linhaTxt.get(4).isEmpty()) {
			// Same rule as the current value, applied to the previous-years value in field 4.
			if ((linhaTxt.get(4).length() <= 9) && (UtilsNumber.isNumeric(linhaTxt.get(4)))) {
				reembolso.getValorAnterior().setConteudo(Long.valueOf(linhaTxt.get(4)));
				reembolso.getValorAnterior().setConteudoAntigo(Long.toString(Long.valueOf(linhaTxt.get(4))));
			}
			else {
				reembolso.getValorAnterior().setConteudo(linhaTxt.get(4));
				reembolso.getValorAnterior().setConteudoAntigo(linhaTxt.get(4));
			}
		}
		
		return true;
	}

	@Override
	public boolean saveToStrings(IReembolsoDependente reembolso, List<String> strings) {
		
		if (reembolso == null) {
			return false;
		}
			
		if (strings == null) {
			return false;
		}

		// Appends exactly one line per reimbursement to the caller's list.
		strings.add(geraLinhaReembolsoDependente(reembolso));
		
		return true;
	}

	@Override
	public void apagar(IReembolsoDependente reembolso) {

		// Deletes by the business object's id through JPACrud.
		super.delete(reembolso.getId().asInteger());
	}

	/**
	 * Shared by incluir and atualizar, so the method name does not decide the operation: an id of
	 * 0 inserts and any other id updates.
	 */
	private void salvar(IReembolsoDependente reembolso, DependenteDominio dependente) {
		
		ReembolsoDependenteDominio reembolsoDominio = converterEntidadeNegocioParaDominio(reembolso);
		
		// Replaces the stub dependant built during conversion with the entity passed in.
		reembolsoDominio.setDependente(dependente);
		
		if (reembolso.getId().asInteger() != 0) {
			update(reembolsoDominio);
		}
		else {
			insert(reembolsoDominio);
		}		

		// Copies the entity id back after the write, so a second save of the same object updates
		// instead of inserting again.
		reembolso.getId().setConteudo(reembolsoDominio.getId());
	}

	@Override
	public void atualizar(IReembolsoDependente reembolso, DependenteDominio dependente) {
		
		salvar(reembolso, dependente);
	}

	@Override
	public void incluir(IReembolsoDependente reembolso, DependenteDominio dependente) {
		
		salvar(reembolso, dependente);
	}

	@Override
	public IReembolsoDependente converterEntidadeDominioParaNegocio(ReembolsoDependenteDominio reembolsoDominio) {

		// The dependant is a new Dependente carrying only the id set below.
		IReembolsoDependente reembolsoNegocio = new ReembolsoDependente(new Dependente());
		
		reembolsoNegocio.getId().setConteudo(reembolsoDominio.getId());
		reembolsoNegocio.getPrestador().getInTipo().setConteudo(reembolsoDominio.getInPrestador());
		reembolsoNegocio.getPrestador().getNi().setConteudo(reembolsoDominio.getNiPrestador());
		reembolsoNegocio.getPrestador().getNome().setConteudo(reembolsoDominio.getNome());
		// The entity holds the amounts as doubles and longValue truncates them, e.g. 150.75
		// becomes 150; the entity's valorAnteriores feeds the business valorAnterior.
		reembolsoNegocio.getValorAtual().setConteudo(Long.valueOf(reembolsoDominio.getValorAtual().longValue()));
		reembolsoNegocio.getValorAnterior().setConteudo(Long.valueOf(reembolsoDominio.getValorAnteriores().longValue()));
		reembolsoNegocio.getDependente().getId().setConteudo(reembolsoDominio.getDependente().getId());
		
		return reembolsoNegocio;
	}

	@Override
	public ReembolsoDependenteDominio converterEntidadeNegocioParaDominio(IReembolsoDependente reembolsoNegocio) {

		// The Long amounts are widened to Double in the entity's constructor order: id, type, NI,
		// name, current, previous.
		ReembolsoDependenteDominio reembolsoDominio = new ReembolsoDependenteDominio(
				reembolsoNegocio.getId().asInteger(), 
				reembolsoNegocio.getPrestador().getInTipo().asString(), 
				reembolsoNegocio.getPrestador().getNi().asString(), 
				reembolsoNegocio.getPrestador().getNome().asString(), 
				Double.valueOf(reembolsoNegocio.getValorAtual().getConteudo().doubleValue()), 
				Double.valueOf(reembolsoNegocio.getValorAnterior().getConteudo().doubleValue()));
		
		
		// Only the id is filled in, since the entity just links to the dependant row; salvar swaps
		// in the real entity.
		DependenteDominio dependenteDominio = new DependenteDominio();
		dependenteDominio.setId(reembolsoNegocio.getDependente().getId().asInteger());
		
		reembolsoDominio.setDependente(dependenteDominio);
		
		return reembolsoDominio;
	}

	@Override
	public List<IReembolsoDependente> buscarPorIdDependente(int idDependente) {

		List<IReembolsoDependente> reembolsos = new ArrayList<IReembolsoDependente>();
		
		Iterator<ReembolsoDependenteDominio> reembolsoDominio = listarPorIdDependente(idDependente).iterator();
		
		while (reembolsoDominio.hasNext()) {
			
			// Each entity is converted on its own, so the list keeps the query's order by provider
			// NI.
			reembolsos.add(converterEntidadeDominioParaNegocio(reembolsoDominio.next()));
		}
		
		return reembolsos;
	}

	@Override
	public List<ReembolsoDependenteDominio> listarPorIdDependente(int idDependente) {

		TypedQuery<ReembolsoDependenteDominio> query = getEntityManager().createQuery(
				"SELECT r FROM ReembolsoDependenteDominio r "
				+ "WHERE r.dependente.id = :idDependente "
				+ "ORDER BY r.niPrestador", 
				ReembolsoDependenteDominio.class);
		
		query.setParameter("idDependente", idDependente);

		try {
			return query.getResultList();
		} catch (NoResultException e) {
			return null;
		}
	}

	@Override
	public Integer findRowPosicion(Integer id, Integer fk) {		
		// Returns null for any arguments.
		return null;
	}

	@Override
	public void createEntityManager() {
		// Each instance gets its entity manager from HibernateUtil.createEmDmed.
		setEntityManager(HibernateUtil.createEmDmed());
	}

	public int obterQuantidadeReembolsosDependentes(){

		int quantidade = 0;

		String jpql = "SELECT count(rdd) FROM ReembolsoDependenteDominio rdd";

		Query q = getEntityManager().createQuery(jpql);

		// The JPQL count is read through Number so the exact numeric type the provider returns
		// does not matter.
		quantidade = ((Number)q.getSingleResult()).intValue();

		return quantidade;

	}

	public int obterQuantidadeReembolsosDependentesPrestadoresPF(){

		int quantidade = 0;

		// Counts rows whose provider type is "1", the value loadFromString assigns to an 11-digit
		// NI.
		String jpql = "SELECT count(rdd) FROM ReembolsoDependenteDominio rdd WHERE rdd.inPrestador = '1'";

		Query q = getEntityManager().createQuery(jpql);

		quantidade = ((Number)q.getSingleResult()).intValue();

		return quantidade;

	}

	public int obterQuantidadeReembolsosDependentesPrestadoresPFDistintos(){

		int quantidade = 0;

		// DISTINCT counts each provider NI once, so two reimbursements to the same provider add 1.
		String jpql = "SELECT count(DISTINCT rdd.niPrestador) FROM ReembolsoDependenteDominio rdd WHERE rdd.inPrestador = '1'";

		Query q = getEntityManager().createQuery(jpql);

		quantidade = ((Number)q.getSingleResult()).intValue();

		return quantidade;

	}

	public int obterQuantidadeReembolsosDependentesPrestadoresPJDistintos(){
		
		int quantidade = 0;

		// Same as the type "1" count, for type "2" providers, which loadFromString assigns to a
		// 14-digit NI.
		String jpql = "SELECT count(DISTINCT rdd.niPrestador) FROM ReembolsoDependenteDominio rdd WHERE rdd.inPrestador = '2'";

		Query q = getEntityManager().createQuery(jpql);

		quantidade = ((Number)q.getSingleResult()).intValue();

		return quantidade;

	}


	public double obterValorReembolsadoDependentesAnoCalendario(){

		double valor = 0;

		String jpql = "SELECT sum(rdd.valorAtual) FROM ReembolsoDependenteDominio rdd";

		Query q = getEntityManager().createQuery(jpql);

		Object resultado = q.getSingleResult();

		// SUM over no rows yields null, so an empty table returns 0 instead of failing on the
		// cast.
		if (resultado != null) {
			valor = ((Number)resultado).doubleValue();
		}

		return valor;

	}

	public double obterValorReembolsadoDependentesAnosAnteriores(){

		double valor = 0;

		String jpql = "SELECT sum(rdd.valorAnteriores) FROM ReembolsoDependenteDominio rdd";

		Query q = getEntityManager().createQuery(jpql);

		Object resultado = q.getSingleResult();

		if (resultado != null) {
			valor = ((Number)resultado).doubleValue();
		}

		return valor;

	}

	public double obterValorReembolsadoDependentesSemCpfAnosAnteriores(){

		double valor = 0;

		// COALESCE makes a null CPF and an empty CPF both count as missing.
		String jpql = "SELECT sum(rdd.valorAnteriores) FROM ReembolsoDependenteDominio rdd WHERE COALESCE(rdd.dependente.cpf, '') = ''";

		Query q = getEntityManager().createQuery(jpql);

		Object resultado = q.getSingleResult();

		if (resultado != null) {
			valor = ((Number)resultado).doubleValue();
		}

		return valor;

	}

	public double obterValorReembolsadoDependentesSemCpfAnoCalendario(){

		double valor = 0;

		// Same missing-CPF filter as above, summing the calendar-year values instead of the
		// earlier years.
		String jpql = "SELECT sum(rdd.valorAtual) FROM ReembolsoDependenteDominio rdd WHERE COALESCE(rdd.dependente.cpf, '') = ''";

		Query q = getEntityManager().createQuery(jpql);
		
		Object resultado = q.getSingleResult();
		
		if (resultado != null) {
			valor = ((Number)resultado).doubleValue();
		}
		
		return valor;
		
	}


}

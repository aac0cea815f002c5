/*
 * Moves dependents between three forms: the business object IDependente, the stored
 * DependenteDominio entity, and pipe-separated DTOP text lines. It also runs JPA queries over the
 * stored dependents. Text export writes the dependent's DTOP line first, then hands each
 * reimbursement, sorted by provider, to a ReembolsoDependenteDAO created on first use. Saving
 * converts to the entity, inserts it when the business id is 0 and updates it otherwise, then
 * copies the entity id back. The tipoConstrutor given at construction goes to every factory and
 * nested DAO, so the business objects built here match the current operation.
 */
package serpro.dmed.dao.dependende;

import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import serpro.dmed.dao.JPACrud;
import serpro.dmed.dao.reembolsodependente.ReembolsoDependenteDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.dominio.DependenteDominio;
import serpro.dmed.dominio.ReembolsoDependenteDominio;
import serpro.dmed.dominio.TitularPlanoDominio;
import serpro.dmed.dominio.TotalDependenteDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dependente.DependenteFactory;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.dmed.util.UtilitariosString;
import serpro.dmed.util.UtilsNumber;

public class DependenteDAO extends JPACrud<DependenteDominio, Integer> implements IDependenteDAO {

	private static final long serialVersionUID = -3048809819005134517L;
	/**
	 * Operation kind passed to DependenteFactory and ReembolsoDependenteDAO each time a business
	 * object is built.
	 */
	private IObjetoNegocioFactory.EOperacao tipoConstrutor;
	
	/**
	 * Created on the first call to totalRegistros and reused afterwards.
	 */
	private TotalDependenteDAO totalDAO;
	
	/**
	 * Created by whichever of saveReembolsosToStrings or converterEntidadeDominioParaNegocio runs
	 * first, then shared by both.
	 */
	private ReembolsoDependenteDAO reembolsoDependenteDAO;  

	public DependenteDAO(IObjetoNegocioFactory.EOperacao tipoConstrutor) {
		this.tipoConstrutor = tipoConstrutor;
	}

	/**
	 * Builds the line DTOP|ni|date|name|relation|value|. A null dependent yields an empty string.
	 */
	private String geraLinhaDependente(IDependente dependente) {
		StringBuffer linhatxt = new StringBuffer();
		if (dependente != null) {
			linhatxt = linhatxt.append("DTOP|");
			linhatxt = linhatxt.append(dependente.getPessoa().getNi()
					.asString()
					+ "|");

			// Reorders the formatted date into year, month, day. For example, "15/03/1990" takes
			// positions 6-10, 3-5 and 0-2 and becomes "19900315".
			if (!dependente.getDataNascimento().isVazio()) {
				linhatxt.append(dependente
						.getDataNascimento()
						.getConteudoFormatado()
						.substring(6, 10)
						+ dependente.getDataNascimento().getConteudoFormatado()
								.substring(3, 5)
						+ dependente.getDataNascimento().getConteudoFormatado()
								.substring(0, 2) + "|");
			} else
				linhatxt.append("|");

			linhatxt = linhatxt.append(dependente.getPessoa().getNome()
					.asString()
					+ "|");
			linhatxt = linhatxt.append(dependente.getCdRelacaoDependencia().asString()
					+ "|");
			// When the value is empty, the field is written as "0|" only if its content compares
			// equal to 0, and left blank otherwise.
			if (!dependente.getValorAnual().isVazio())
				linhatxt.append(dependente.getValorAnual().asTxt() + "|");
			else {
				if (dependente.getValorAnual().getConteudo().compareTo(
						Long.parseLong("0")) == 0)
					linhatxt.append("0|");
				else
					linhatxt.append("|");
			}
		}
		return (linhatxt.toString());
	}

	@Override
	public Boolean loadFromString(String linhaTxt, IDependente dependente) {
		// A null line or dependent returns true and changes nothing, while the list overload
		// returns false for a null dependent.
		if (linhaTxt == null || dependente == null)
			return (true);

		// The limit -1 keeps trailing empty strings. A full line ending in "|" therefore splits
		// into 7 elements, the last one empty, which is the size the list overload requires.
		List<String> lista = new ArrayList<String>(Arrays.asList(linhaTxt
				.split("\\|", -1)));
		return loadFromString(lista, dependente);
	}

	@Override
	public Boolean loadFromString(List<String> linhaTxt, IDependente dependente) {
		if (dependente == null)
			return (false);

		// Registro DTOP: tipo|cpf|data nascimento|nome|relacao|valor|
		if ((linhaTxt != null)
				&& (linhaTxt.size() != 7))
			return (false);
		// The record type is compared after trimming and in upper case, so " dtop" is accepted.
		if ((linhaTxt != null)
				&& (linhaTxt.get(0) != null)
				&& (linhaTxt.get(0).trim()
						.toUpperCase()
						.compareTo("DTOP"
								.toUpperCase()) != 0))
			return (false);

		// The person type is always set to "1" for an imported dependent.
		dependente.getPessoa().getInTipo().setConteudo("1");
		dependente.getPessoa().getNi().setConteudo(
				linhaTxt.get(1));
		if (!linhaTxt.get(2).isEmpty()) {

			// An 8-character date in year-month-day order is turned into day/month/year, for
			// example "19900315" becomes "15/03/1990". Any other length is stored as it is, and
			// the raw text is always kept as the unformatted content.
			if (linhaTxt.get(2).length() == 8) {
				dependente
						.getDataNascimento()
						.setConteudo(
								linhaTxt.get(2)
										.substring(6, 8)
										+ "/"
										+ linhaTxt
												.get(2)
												.substring(4, 6)
										+ "/"
										+ linhaTxt
												.get(2)
												.substring(0, 4));
			} else {
				dependente.getDataNascimento().setConteudo(
						linhaTxt.get(2));
			}
			dependente.getDataNascimento()
					.setConteudoSemFormatacao(
							linhaTxt.get(2));
		}

		// The name is passed through UtilitariosString.removerEspacos before it is stored.
		dependente.getPessoa().getNome().setConteudo(
				UtilitariosString.removerEspacos(
						linhaTxt.get(3)));

		dependente.getCdRelacaoDependencia().setConteudo(
				linhaTxt.get(4));

		// An empty value field leaves the dependent's annual value untouched.
		if (!linhaTxt.get(5).isEmpty()) {
			// A numeric text of at most 9 characters fits a Long and is stored as a number, with
			// the old content set to the number's text, so "000150" is kept as "150". Any other
			// text is stored raw in both the content and the old content.
			if (linhaTxt.get(5).length() <= 9
					&& UtilsNumber.isNumeric(linhaTxt
							.get(5))) {
				dependente.getValorAnual().setConteudo(
						Long.valueOf(linhaTxt.get(5)));
				dependente.getValorAnual().setConteudoAntigo(
						Long.toString(
								Long.valueOf(
										linhaTxt.get(5))
										.longValue()));
			} else {
				dependente.getValorAnual().setConteudo(
						linhaTxt.get(5));
				dependente.getValorAnual().setConteudoAntigo(
						linhaTxt.get(5));
			}
		}

		return (true);
	}

	@Override
	public boolean saveReembolsosToStrings(IDependente dependente,
			List<String> strings) {
		// Sorts the dependent's reimbursement list in place. The sort key is "F" plus the provider
		// NI when it has 11 characters and "J" plus the NI otherwise, so 11-character IDs such as
		// "F12345678901" come before all others.
		Collections.sort(dependente.getReembolsos(),
				new Comparator<IReembolsoDependente>() {
					@Override
					public int compare(IReembolsoDependente reembolso1,
							IReembolsoDependente reembolso2) {

						String texto1 = (reembolso1.getPrestador().getNi()
								.asString().length() == 11 ? "F" : "J")
								.concat(reembolso1.getPrestador().getNi()
										.asString());
						String texto2 = (reembolso2.getPrestador().getNi()
								.asString().length() == 11 ? "F" : "J")
								.concat(reembolso2.getPrestador().getNi()
										.asString());

						return texto1.compareTo(texto2);
					}
				});

		if (reembolsoDependenteDAO == null)
			reembolsoDependenteDAO = new ReembolsoDependenteDAO(
					tipoConstrutor);

		Iterator<IReembolsoDependente> iterator = dependente.getReembolsos()
				.iterator();
		while (iterator.hasNext()) {
			// Each reimbursement appends its own lines to the same list, so the output stays
			// ordered as the dependent line followed by the sorted reimbursements.
			reembolsoDependenteDAO.saveToStrings(iterator.next(), strings);
		}
		return true;
	}

	@Override
	public boolean saveToStrings(IDependente dependente, List<String> strings) {
		if (dependente == null)
			return (false);
		if (strings == null)
			strings = new ArrayList<String>();

		// The dependent line must be added before the reimbursement lines that belong to it.
		strings.add(geraLinhaDependente(dependente));
		saveReembolsosToStrings(dependente, strings);
		return true;
	}

	private DependenteDominio salvar(IDependente dependente,
			TitularPlanoDominio titular) {
		DependenteDominio dependenteDominio = converterEntidadeNegocioParaDominio(
				dependente, titular);

		dependenteDominio.setTitularPlano(titular);

		// An id of 0 marks a dependent not yet stored, which is inserted; any other id is updated.
		// Copying the entity id back afterwards makes the next save take the update path.
		if (dependente.getId().asInteger() != 0) {
			update(dependenteDominio);
		} else {
			insert(dependenteDominio);
		}
		dependente.getId().setConteudo(dependenteDominio.getId());

		return dependenteDominio;
	}

	@Override
	public void atualizar(IDependente dependente, TitularPlanoDominio titular) {
		salvar(dependente, titular);
	}

	@Override
	public DependenteDominio incluir(IDependente dependente,
			TitularPlanoDominio titular) {
		return salvar(dependente, titular);
	}

	@Override
	public void apagar(IDependente dependente) {
		super.delete(dependente.getId().asInteger());
	}

	@Override
	public DependenteDominio converterEntidadeNegocioParaDominio(
			IDependente dependenteNegocio,
			TitularPlanoDominio titularDominio) {
		// The annual value is converted from the business Long to the entity's double.
		DependenteDominio dependenteDominio = new DependenteDominio(
				dependenteNegocio.getId().asInteger(),
				dependenteNegocio.getPessoa().getNi().asString(),
				dependenteNegocio.getDataNascimento().asString(),
				dependenteNegocio.getPessoa().getNome().asString(),
				dependenteNegocio.getCdRelacaoDependencia().asString(),
				dependenteNegocio.getValorAnual().getConteudo().doubleValue());
		// Overwrites the id of the titular object passed in with the dependent's titular id,
		// changing the caller's object.
		titularDominio.setId(dependenteNegocio.getTitularPlano().getId()
				.asInteger());
		dependenteDominio.setTitularPlano(titularDominio);

		// An empty relation code is stored as null rather than as an empty string.
		if ((dependenteDominio.getRelacaoDependencia() != null)
				&& (dependenteDominio.getRelacaoDependencia().isEmpty()))
			dependenteDominio.setRelacaoDependencia(null);
		return dependenteDominio;
	}

	@Override
	public IDependente converterEntidadeDominioParaNegocio(
			DependenteDominio dependenteDominio) {
		// Each call builds a fresh business object for the current operation kind.
		IDependente dependente = (IDependente) new DependenteFactory(null).getInstancia(tipoConstrutor);
		dependente.getId().setConteudo(dependenteDominio.getId());
		dependente.getPessoa().getNi().setConteudo(
				dependenteDominio.getCpf());
		dependente.getPessoa().getInTipo().setConteudo(
				"1");
		dependente.getPessoa().getNome().setConteudo(
				dependenteDominio.getNome());
		dependente.getDataNascimento().setConteudo(
				dependenteDominio.getDataNascimento());
		// Rebuilds the unformatted date by taking positions 4-8, 2-4 and 0-2 of the stored text.
		// For example, "15031990" becomes "19900315".
		if (!dependenteDominio.getDataNascimento().isEmpty()) {
			String dataNascimento = dependenteDominio.getDataNascimento()
					.substring(4, 8);
			dataNascimento += dependenteDominio.getDataNascimento().substring(
					2, 4);
			dataNascimento += dependenteDominio.getDataNascimento().substring(
					0, 2);
			dependente.getDataNascimento().setConteudoSemFormatacao(
					dataNascimento);
		}
		// A null relation becomes an empty string in the business object.
		if (dependenteDominio.getRelacaoDependencia() == null)
			dependente.getCdRelacaoDependencia().setConteudo("");
		else
			dependente.getCdRelacaoDependencia().setConteudo(
					dependenteDominio.getRelacaoDependencia());
		dependente.getValorAnual().setConteudo(
				Long.valueOf(dependenteDominio.getValorAnual().longValue()));

		dependente.getTitularPlano().getId().setConteudo(
				dependenteDominio.getTitularPlano().getId());

		// Converts each stored reimbursement and adds it to the dependent under the same operation
		// kind.
		if (dependenteDominio.getReembolsos() != null
				&& !dependenteDominio.getReembolsos().isEmpty()) {
			if (reembolsoDependenteDAO == null)
				reembolsoDependenteDAO = new ReembolsoDependenteDAO(
						tipoConstrutor);
			
			for (ReembolsoDependenteDominio reembolsoDependenteDominio: dependenteDominio.getReembolsos()) {
				IReembolsoDependente reembolso = reembolsoDependenteDAO.converterEntidadeDominioParaNegocio(reembolsoDependenteDominio);
				dependente.addReembolso(reembolso, tipoConstrutor);
			}
		}

		// Copies the titular's id, CPF and name, and sets its person type to "1".
		dependente.getTitularPlano().getId().setConteudo(
				dependenteDominio.getTitularPlano().getId());
		dependente.getTitularPlano().getPessoa().getNi().setConteudo(
				dependenteDominio.getTitularPlano().getCpf());
		dependente.getTitularPlano().getPessoa().getInTipo().setConteudo(
				"1");
		dependente.getTitularPlano().getPessoa().getNome().setConteudo(
				dependenteDominio.getTitularPlano().getNome());

		return dependente;
	}

	@Override
	public Boolean jaExiste(IDependente dependente) {
		// Returns true only when more than one row has this titular and CPF, so a single match,
		// such as the dependent's own stored row, gives false.
		return this.buscarPorCpf(dependente.getTitularPlano().getId().asInteger(),
				dependente.getPessoa().getNi().asString()).size() > 1;
	}

	@Override
	public List<DependenteDominio> buscarPorCpf(int idTitular,
			String cpfDependente) {
		TypedQuery<DependenteDominio> query = getEntityManager()
				.createQuery(
						"SELECT d FROM DependenteDominio d"
								+ " WHERE d.titularPlano.id = :idTitular"
								+ " AND d.cpf = :cpfDependente",
						DependenteDominio.class);
		query.setParameter("idTitular", idTitular);
		query.setParameter("cpfDependente", cpfDependente);

		try {
			return query.getResultList();
		} catch (NoResultException nre) {
			return null;
		}
	}

	@Override
	public List<IDependente> buscarPorIdTitular(int idTitular) {

		List<IDependente> dependentes = new ArrayList<IDependente>();
		// Dependents without a CPF come first, followed by the rest in CPF order.
		TypedQuery<DependenteDominio> query = getEntityManager()
				.createQuery(
						"SELECT d FROM DependenteDominio d"
								+ " WHERE d.titularPlano.id = :idTitular"
								+ " ORDER BY d.cpf NULLS FIRST",
						DependenteDominio.class);
		query.setParameter("idTitular", idTitular);

		try {
			Iterator<DependenteDominio> dependentesDom = query.getResultList().iterator();
			while (dependentesDom.hasNext()) 
				dependentes.add(converterEntidadeDominioParaNegocio(dependentesDom.next()));
			return dependentes;
		} catch (NoResultException nre) {
			return null;
		}
	}

	@Override
	public Integer findRowPosicion(Integer id, Integer fk) {
		return null;
	}

	@Override
	public void createEntityManager() {
		setEntityManager(HibernateUtil.createEmDmed());
	}


	@Override
	public int totalRegistros() {
		// Returns the count held by the first total-dependent row read through TotalDependenteDAO.
		if (totalDAO == null)
			totalDAO = new TotalDependenteDAO();
		TotalDependenteDominio cb = totalDAO.findFirst();
		return cb.getCountRegistro();
		
	}

	@Override
	public void buscarReembolsos(IDependente dependente) {
	}

	@Override
	public List<Object[]> pesquisar(int opcaoCpf, int opcaoNome,
			String cpf, String nome)
					throws IllegalArgumentException, IllegalAccessException,
					InvocationTargetException, SecurityException,
					NoSuchMethodException {

		// Copies the search results into a new list before returning them.
		List<Object[]> resultados = new ArrayList<>();
		resultados.addAll(pesquisarDependentes(opcaoCpf, opcaoNome, cpf, nome));
		return resultados;
	}

	private List<Object[]> pesquisarDependentes (int opcaoCpf, int opcaoNome,
			String cpf, String nome) throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException,
			SecurityException, NoSuchMethodException {

		// Builds native SQL with the inherited obterSqlConsulta from the option flags, then passes
		// the query and the search values to the inherited pesquisar overload.
		String sql = obterSqlConsulta(1, opcaoCpf, opcaoNome);
		Query query = getEntityManager().createNativeQuery(sql);

		return pesquisar(query, opcaoCpf, opcaoNome, cpf, nome);
	}
	
	/**
	 * Returns the dependent with the lowest CPF, or null when the table is empty.
	 */
	@Override
	public IDependente buscarPrimeiro() {
		TypedQuery<DependenteDominio> query = getEntityManager()
				.createQuery(
						"SELECT d FROM DependenteDominio d"
								+ " ORDER BY d.cpf",
						DependenteDominio.class);

		try {
			return converterEntidadeDominioParaNegocio(query
					.setMaxResults(1).getSingleResult());
		} catch (NoResultException nre) {
			return null;
		}
	}

	/**
	 * Returns the first dependent whose CPF is strictly greater than nrNi, so other dependents
	 * with the same CPF are skipped. Null means no dependent remains.
	 */
	@Override
	public IDependente buscarProximo(String nrNi) {
		TypedQuery<DependenteDominio> query = getEntityManager()
				.createQuery(
						"SELECT d FROM DependenteDominio d"
								+ " WHERE d.cpf > :nrNi"
								+ " ORDER BY d.cpf",
						DependenteDominio.class);
		query.setParameter("nrNi", nrNi);

		try {
			return converterEntidadeDominioParaNegocio(query
					.setMaxResults(1).getSingleResult());
		} catch (NoResultException nre) {
			return null;
		}
	}
	

	public int obterQuantidadeDependentes() {
		int quantidade = 0;
		String jpql = "SELECT count(dd) FROM DependenteDominio dd";

		Query q = getEntityManager().createQuery(jpql);

		quantidade = ((Number) q.getSingleResult()).intValue();

		return quantidade;
	}
	
	public int obterQuantidadeDependentesSemCpfInformado() {
		int quantidade = 0;
		// COALESCE counts a null CPF and an empty CPF alike.
		String jpql = "SELECT count(dd) FROM DependenteDominio dd "
					+ "WHERE COALESCE(dd.cpf, '') = ''";

		Query q = getEntityManager().createQuery(jpql);

		quantidade = ((Number) q.getSingleResult()).intValue();

		return quantidade;
	}
	
	public double obterValorAnualPagoDependentes() {
		double valor = 0.0;
		String jpql = "SELECT sum(dd.valorAnual) FROM DependenteDominio dd";

		Query q = getEntityManager().createQuery(jpql);

		// SUM returns null when there are no rows, in which case the result stays 0.0.
		Object resultado = q.getSingleResult();
		if (resultado != null) {
			valor = ((Number) resultado).doubleValue();
		}

		return valor;
	}
	
	public double obterValorAnualPagoDependentesSemCpf() {
		double valor = 0.0;
		// Same total as above, limited to dependents whose CPF is null or empty.
		String jpql = "SELECT sum(dd.valorAnual) FROM DependenteDominio dd "
					+ "WHERE COALESCE(dd.cpf, '') = ''";

		Query q = getEntityManager().createQuery(jpql);

		Object resultado = q.getSingleResult();
		if (resultado != null) {
			valor = ((Number) resultado).doubleValue();
		}

		return valor;
	}
	
	public Integer obterQuantidadeDependentesPorIdTitular(int idTitular) {
		
		// A native count of dependent rows linked to the given titular id.
		String sqlQuery = "SELECT COUNT(d.TDEP_ID) FROM TB_DEPENDENTE d " +
                "WHERE d.TDEP_TTIP_ID = :idTitular";
		
		Query query = getEntityManager().createNativeQuery(sqlQuery);
		query.setParameter("idTitular", idTitular);
		try{
		    Object countObj = query.getSingleResult();
		    // The count is read as a BigInteger, and any exception, including a cast failure,
		    // yields 0.
		    return (((BigInteger) countObj).intValue());
		}catch(Exception e){
		    return 0;
		}
		
	}
	
}

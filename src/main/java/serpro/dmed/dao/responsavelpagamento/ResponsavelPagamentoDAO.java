/*
 * Stores payment-responsible records through JPA and converts them between the persistence entity
 * and the business object built by ResponsavelPagamentoFactory for the operation type given at
 * construction. The first, previous, next, last and position lookups all order by the CPF string,
 * so navigation follows CPF order, not id order. For text export, a record becomes one
 * pipe-delimited RPPSS line followed by its sorted beneficiary lines, and loadFromString parses
 * such a line back into a business object. The beneficiary and total DAOs are created on first use
 * and then reused. The paging methods read and advance the currentPage and pageSize inherited from
 * JPACrud.
 */
package serpro.dmed.dao.responsavelpagamento;

import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import serpro.dmed.dao.JPACrud;
import serpro.dmed.dao.beneficiario.BeneficiarioDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.dominio.BeneficiarioDominio;
import serpro.dmed.dominio.ResponsavelPagamentoDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.dmed.negocio.responsavelpagamento.ResponsavelPagamentoFactory;
import serpro.dmed.util.UtilitariosString;
import serpro.dmed.util.UtilsData;
import serpro.dmed.util.UtilsNumber;

public class ResponsavelPagamentoDAO extends JPACrud<ResponsavelPagamentoDominio, Integer> implements
		IResponsavelPagamentoDAO {

	private static final long serialVersionUID = 5832989907722854762L;

	/**
	 * Created on the first call to totalRegistros.
	 */
	private TotalResponsavelPagamentoDAO totalDAO;
	/**
	 * Created on first use by export or conversion, with the same operation type as this DAO, so
	 * beneficiaries are built for the same operation.
	 */
	private BeneficiarioDAO beneficiarioDAO;
	/**
	 * Operation type passed to every factory and beneficiary DAO this class creates.
	 */
	private IObjetoNegocioFactory.EOperacao tipoConstrutor;

	public ResponsavelPagamentoDAO(IObjetoNegocioFactory.EOperacao tipoConstrutor){
		this.tipoConstrutor = tipoConstrutor;
	}

	/**
	 * Builds "RPPSS|cpf|nome|valor|". A null argument yields an empty string. The value field is
	 * asTxt when isVazio is false. When isVazio is true, the field is "0" if the content equals
	 * zero and empty otherwise. For example, CPF 123 and name ANA with zero content that reports
	 * isVazio true give "RPPSS|123|ANA|0|".
	 */
	private String geraLinhaResponsavelPgto(final IResponsavelPagamento responsavelPgto) {
		StringBuffer linhatxt = new StringBuffer();
		if (responsavelPgto != null) {
			// Gerar a linha EX: RPPSS|cpf|nome|valor|
			linhatxt = linhatxt.append("RPPSS|");
			linhatxt = linhatxt.append(responsavelPgto.getPessoa().getNi().asString() + "|");
			linhatxt = linhatxt.append(responsavelPgto.getPessoa().getNome().asString() + "|");
			if (!responsavelPgto.getValorAtual().isVazio()) {
				linhatxt.append(responsavelPgto.getValorAtual().asTxt() + "|");
			} else {
				if (responsavelPgto.getValorAtual().getConteudo().compareTo(Long.parseLong("0")) == 0) {
					linhatxt.append("0|");
				} else {
					linhatxt.append("|");
				}
			}
		}
		return linhatxt.toString();
	}

	@Override
	public IResponsavelPagamento buscarPrimeiro() {
		TypedQuery<ResponsavelPagamentoDominio> query = getEntityManager().createQuery(
				"SELECT rp FROM ResponsavelPagamentoDominio rp ORDER BY rp.cpf", ResponsavelPagamentoDominio.class);
		try {
			return converterEntidadeDominioParaNegocio(query.setMaxResults(1).getSingleResult());
		} catch (NoResultException e) {
			return null;
		}
	}

	@Override
	public IResponsavelPagamento buscarAnterior(final String nrNi) {
		TypedQuery<ResponsavelPagamentoDominio> query = getEntityManager().createQuery(
				"SELECT rp FROM ResponsavelPagamentoDominio rp WHERE rp.cpf < :nrNi ORDER BY rp.cpf DESC",
				ResponsavelPagamentoDominio.class);
		query.setParameter("nrNi", nrNi);
		try {
			return converterEntidadeDominioParaNegocio(query.setMaxResults(1).getSingleResult());
		} catch (NoResultException e) {
			return null;
		}
	}

	@Override
	public IResponsavelPagamento buscarPorCpf(final String nrNi) {
		TypedQuery<ResponsavelPagamentoDominio> query = getEntityManager().createQuery(
				"SELECT rp FROM ResponsavelPagamentoDominio rp WHERE rp.cpf = :nrNi ", ResponsavelPagamentoDominio.class);
		query.setParameter("nrNi", nrNi);
		try {
			return converterEntidadeDominioParaNegocio(query.getSingleResult());
		} catch (NoResultException e) {
			return null;
		}

	}

	@Override
	public IResponsavelPagamento buscarProximo(final String nrNi) {
		TypedQuery<ResponsavelPagamentoDominio> query = getEntityManager().createQuery(
				"SELECT rp FROM ResponsavelPagamentoDominio rp WHERE rp.cpf > :nrNi ORDER BY rp.cpf",
				ResponsavelPagamentoDominio.class);
		query.setParameter("nrNi", nrNi);
		try {
			return converterEntidadeDominioParaNegocio(query.setMaxResults(1).getSingleResult());
		} catch (NoResultException e) {
			return null;
		}

	}

	@Override
	public IResponsavelPagamento buscarUltimo() {
		TypedQuery<ResponsavelPagamentoDominio> query = getEntityManager().createQuery(
				"SELECT rp FROM ResponsavelPagamentoDominio rp ORDER BY rp.cpf DESC", ResponsavelPagamentoDominio.class);
		try {
			return converterEntidadeDominioParaNegocio(query.setMaxResults(1).getSingleResult());
		} catch (NoResultException e) {
			return null;
		}
	}

	@Override
	public IResponsavelPagamento buscarPorId(final int id) {
		ResponsavelPagamentoDominio responsavelDominio = load(id);
		return converterEntidadeDominioParaNegocio(responsavelDominio);
	}

	@Override
	public int buscarCpfPosicao(final String nrNi) {
		IResponsavelPagamento responsavelPgto = buscarPorCpf(nrNi);
		if (responsavelPgto != null) {
			final String sqlQuery = "SELECT COUNT(rp.trpa_nr_cpf) FROM tb_responsavel_pagamento rp WHERE rp.trpa_nr_cpf <= :nrNi ";
			Query query = getEntityManager().createNativeQuery(sqlQuery);
			query.setParameter("nrNi", responsavelPgto.getPessoa().getNi().asString());
			try {
				Object countObj = query.getSingleResult();
				return ((BigInteger) countObj).intValue();
			} catch (Exception e) {
				return 0;
			}

		}
		return 0;
	}

	@Override
	public boolean jaExiste(String cpf) {
		String jpql = " SELECT COUNT(1) FROM TB_RESPONSAVEL_PAGAMENTO rp  WHERE rp.TRPA_NR_CPF = :cpf ";

		Query q = getEntityManager().createNativeQuery(jpql);
		q.setParameter("cpf", cpf);

		// The cast goes through Number, so any numeric type the driver returns for COUNT works.
		return ((Number) q.getSingleResult()).intValue() > 0;
	}

	@Override
	public List<Object[]> pesquisar(int opcaoCpf, int opcaoNome, String cpf, String nome)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException,
			NoSuchMethodException {

		List<Object[]> resultados = new ArrayList<Object[]>();

		// Copies the results into a new ArrayList owned by the caller.
		resultados.addAll(pesquisarResponsaveis(opcaoCpf, opcaoNome, cpf, nome));

		return resultados;
	}

	@SuppressWarnings("unchecked")
	private List<Object[]> pesquisarResponsaveis(int opcaoCpf, int opcaoNome, String cpf, String nome)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException,
			NoSuchMethodException {
		// The SQL text and the parameter binding both come from the inherited JPACrud helpers,
		// which receive the same option flags.
		String sql = obterSqlConsulta(2, opcaoCpf, opcaoNome);
		Query query = getEntityManager().createNativeQuery(sql);
		return pesquisar(query, opcaoCpf, opcaoNome, cpf, nome);
	}

	@Override
	public boolean loadFromString(final String linhaTxt, final IResponsavelPagamento responsavelPgto) {
		if (linhaTxt != null && responsavelPgto != null) {
			// dividir a linha em campos
			// EX: [RPPSS, cpf, nome, valor, ]
			List<String> lista = new ArrayList<String>(Arrays.asList(linhaTxt.split("\\|", -1)));
			return loadFromString(lista, responsavelPgto);
		} else {
			// A null line or a null target counts as success and changes nothing.
			return true;
		}
	}

	@Override
	public boolean loadFromString(final List<String> linhaTxt, final IResponsavelPagamento responsavelPgto) {
		if (responsavelPgto == null) {
			return false;
		}
		if (linhaTxt != null && linhaTxt.size() != 5) {
			return false;
		}
		if (linhaTxt != null && linhaTxt.get(0) != null
				&& linhaTxt.get(0).trim().toUpperCase().compareTo("RPPSS".toUpperCase()) != 0) {
			return false;
		}
		// The person type is always "1", as in converterEntidadeDominioParaNegocio.
		responsavelPgto.getPessoa().getInTipo().setConteudo("1");
		responsavelPgto.getPessoa().getNi().setConteudo(linhaTxt.get(1));
		responsavelPgto.getPessoa().getNome().setConteudo(UtilitariosString.removerEspacos(linhaTxt.get(2)));
		// An empty value field leaves the current value as it was.
		if (!linhaTxt.get(3).isEmpty()) {
			// Numeric text of at most nine characters is stored as a Long, so "000500" becomes 500
			// with old content "500". Anything else is stored as the raw string in both contents.
			if (linhaTxt.get(3).length() <= 9 && UtilsNumber.isNumeric(linhaTxt.get(3))) {
				responsavelPgto.getValorAtual().setConteudo(Long.valueOf(linhaTxt.get(3)));
				responsavelPgto.getValorAtual().setConteudoAntigo(Long.toString(Long.valueOf(linhaTxt.get(3))));
			} else {
				responsavelPgto.getValorAtual().setConteudo(linhaTxt.get(3));
				responsavelPgto.getValorAtual().setConteudoAntigo(linhaTxt.get(3));
			}
		}
		return true;
	}

	@Override
	public boolean saveBeneficiariosToStrings(final IBeneficiario beneficiario, List<String> strings) {
		if(beneficiarioDAO == null){
			beneficiarioDAO = new BeneficiarioDAO(this.tipoConstrutor);
		}
		// Appends the beneficiary's lines to the same list as the responsible line.
		return beneficiarioDAO.saveToStrings(beneficiario, strings);
	}

	// Método que salva a entidade em linhas de strings
	@Override
	public boolean saveToStrings(final IResponsavelPagamento responsavelPgto, List<String> strings) {
		if (responsavelPgto == null) {
			return false;
		}
		if (strings == null) {
			strings = new ArrayList<String>();
		}
		strings.add(geraLinhaResponsavelPgto(responsavelPgto));
		// Sorts the beneficiary list in place by CPF string, then by birth date when both dates
		// parse, then by ascending id. For example, two beneficiaries with equal CPFs, unparseable
		// dates and ids 7 and 3 sort with id 3 first.
		Collections.sort(responsavelPgto.getBeneficiarios(), new Comparator<IBeneficiario>() {
			@Override
			public int compare(IBeneficiario beneficiario1, IBeneficiario beneficiario2) {
				int ret = beneficiario1.getPessoa().getNi().asString()
						.compareTo(beneficiario2.getPessoa().getNi().asString());
				if (ret == 0) {
					Date data1 = UtilsData.strToDate(beneficiario1.getDataNascimento().asString());
					Date data2 = UtilsData.strToDate(beneficiario2.getDataNascimento().asString());
					if (data1 != null && data2 != null) {
						ret = data1.compareTo(data2);
					} else {
						ret = 0;
					}
				}
				if (ret == 0 && beneficiario1.getId().asInteger() != beneficiario2.getId().asInteger()) {
					return beneficiario1.getId().asInteger() - beneficiario2.getId().asInteger();
				} else {
					return ret;
				}
			}
		});
		// Beneficiary lines follow the RPPSS line in the sorted order.
		for (final Iterator<IBeneficiario> iterator = responsavelPgto.getBeneficiarios().iterator(); iterator.hasNext();) {
			saveBeneficiariosToStrings(iterator.next(), strings);
		}

		return true;
	}

	@Override
	public void apagar(final IResponsavelPagamento responsavelPgto) {
		super.delete(responsavelPgto.getId().asInteger());
	}

	@Override
	public void atualizar(final IResponsavelPagamento responsavelPgto) {
		// Goes through salvar, so an object whose id is 0 is inserted instead of updated.
		salvar(responsavelPgto);
	}

	@Override
	public int totalRegistros() {
		if(totalDAO == null){
			totalDAO = new TotalResponsavelPagamentoDAO();
		}
		// The count comes from the first row of the total entity rather than from counting this
		// table.
		return totalDAO.findFirst().getCountRegistro();
	}

	@Override
	public IResponsavelPagamento converterEntidadeDominioParaNegocio(ResponsavelPagamentoDominio responsavelDominio) {
		IResponsavelPagamento responsavelNegocio = (IResponsavelPagamento) new ResponsavelPagamentoFactory()
				.getInstancia(tipoConstrutor);

		responsavelNegocio.getId().setConteudo(responsavelDominio.getId());
		responsavelNegocio.getPessoa().getNi().setConteudo(responsavelDominio.getCpf());
		responsavelNegocio.getPessoa().getInTipo().setConteudo("1");
		responsavelNegocio.getPessoa().getNome().setConteudo(responsavelDominio.getNome());
		responsavelNegocio.getValorAtual().setConteudo(Long.valueOf(responsavelDominio.getValorAnual().longValue()));
		responsavelNegocio.getValorAtual().setConteudoAntigo(
				String.valueOf(responsavelDominio.getValorAnual().longValue()));

		if (responsavelDominio.getBeneficiarios() != null && !responsavelDominio.getBeneficiarios().isEmpty()) {
			if(beneficiarioDAO == null){
				beneficiarioDAO = new BeneficiarioDAO(this.tipoConstrutor);
			}
			for (BeneficiarioDominio beneficiarioDominio : responsavelDominio.getBeneficiarios()) {
				IBeneficiario beneficiario = beneficiarioDAO.converterEntidadeDominioParaNegocio(beneficiarioDominio);
				responsavelNegocio.addBeneficiario(beneficiario, tipoConstrutor);
			}
		}
		return responsavelNegocio;
	}

	@Override
	public ResponsavelPagamentoDominio converterEntidadeNegocioParaDominio(IResponsavelPagamento responsavelNegocio) {
		ResponsavelPagamentoDominio responsavelDominio = new ResponsavelPagamentoDominio(responsavelNegocio.getId()
				.asInteger(), responsavelNegocio.getPessoa().getNi().asString(), responsavelNegocio.getPessoa()
				.getNome().asString(), Double.valueOf(responsavelNegocio.getValorAtual().getConteudo().doubleValue()));
		if (responsavelDominio.getId() > 0) {
			converterBeneficiariosParaDominio(responsavelNegocio, responsavelDominio);
		}
		return responsavelDominio;
	}

	private void converterBeneficiariosParaDominio(IResponsavelPagamento responsavelNegocio,
			ResponsavelPagamentoDominio responsavelDominio) {
		if(beneficiarioDAO == null){
			beneficiarioDAO = new BeneficiarioDAO(this.tipoConstrutor);
		}
		List<IBeneficiario> beneficiariosNegocio = beneficiarioDAO.buscarPorIdResponsavel(responsavelNegocio.getId()
				.asInteger());
		// When the lookup finds none, the entity's beneficiary list is left as the constructor set
		// it.
		if (beneficiariosNegocio != null && beneficiariosNegocio.size() > 0) {
			List<BeneficiarioDominio> beneficiariosDominio = new ArrayList<BeneficiarioDominio>();
			for (IBeneficiario beneficiario : beneficiariosNegocio) {
				beneficiariosDominio.add(beneficiarioDAO.converterEntidadeNegocioParaDominio(beneficiario));
			}
			responsavelDominio.setBeneficiarios(beneficiariosDominio);
		}
	}

	private ResponsavelPagamentoDominio salvar(IResponsavelPagamento responsavel) {
		ResponsavelPagamentoDominio responsavelDominio = converterEntidadeNegocioParaDominio(responsavel);

		// An id of 0 marks a record that was never stored.
		if (responsavel.getId().asInteger() != 0) {

			this.update(responsavelDominio);

		} else {

			this.insert(responsavelDominio);
			// Copies the entity's id, as it stands after insert, back into the business object, so
			// later saves of the same object can take the update branch.
			responsavel.getId().setConteudo(responsavelDominio.getId());

		}
		return responsavelDominio;

	}

	@Override
	public ResponsavelPagamentoDominio incluir(IResponsavelPagamento responsavelPgto) {
		return salvar(responsavelPgto);
	}

	@Override
	public Integer findRowPosicion(Integer id, Integer fk) {
		// Always returns null.
		return null;
	}

	/**
	 * Create entity manager
	 */
	@Override
	public void createEntityManager() {
		setEntityManager(HibernateUtil.createEmDmed());
	}

	@Override
	public List<ResponsavelPagamentoDominio> listarVerificarPendencia() {

		// Pages by id range, not by row offset: page p covers ids in (p*pageSize, p*pageSize +
		// pageSize]. For example, pageSize 100 and currentPage 2 give ids 201 to 300. Gaps in the
		// ids make pages shorter. DISTINCT removes the duplicate roots that the fetch join
		// produces. initPaginationVerificarPendencia must run first.
		String sql = "SELECT DISTINCT r FROM ResponsavelPagamentoDominio AS r LEFT OUTER JOIN FETCH r.beneficiarios AS b WHERE r.id > :first AND r.id <= :last";
		final int first = currentPage * pageSize;
		final int last = first + pageSize;
		TypedQuery<ResponsavelPagamentoDominio> query = getEntityManager().createQuery(sql, getEntityClass());
		query.setParameter("first", first);
		query.setParameter("last", last);
		// The page advances before the query runs, so each call covers the next id range.
		nextPage();
		return query.getResultList();
	}
	
	/**
	 * Inicializa a paginação para tela de verificar pendencia.
	 * No caso, estou iniciando o 'currentPage' com base do id do responsável e não na sequência.
	 * 
	 * @param pageSize
	 */
	@Override
	public void initPaginationVerificarPendencia(int pageSize){
		Query query = getEntityManager().createQuery("select max(r.id), min(r.id) from ResponsavelPagamentoDominio r") ;

		Object[] values =  (Object[]) query.getSingleResult();
		// Over an empty table, MAX returns null, so both bounds fall back to 0.
		if(values == null || values[0] == null){
			values = new Object[] {0, 0};
		}
		// maxRecords receives the highest id, not the row count, which matches the id-range
		// paging.
		maxRecords = ((Number)values[0]).intValue();
		super.initPagination(pageSize, maxRecords);
		// Sets the starting page so that the first range holds the lowest id. For example, a
		// minimum id of 250 and pageSize 100 give (249)/100 = 2, range 201 to 300. On an empty
		// table, (0-1)/100 truncates to page 0.
		currentPage = (((Number)values[1]).intValue() - 1) /pageSize;
	}

	@Override
	public List<ResponsavelPagamentoDominio> buscarTodosPorCpf(final String nrNi) {
		TypedQuery<ResponsavelPagamentoDominio> query = getEntityManager().createQuery(
				"SELECT r FROM ResponsavelPagamentoDominio r WHERE r.cpf = :nrNi", ResponsavelPagamentoDominio.class);
		query.setParameter("nrNi", nrNi);
		try {
			// getResultList returns an empty list when nothing matches.
			return query.getResultList();
		} catch (NoResultException e) {
			return null;
		}

	}

	/**
	 * Efetua a consulta para obter a quantidade de Responsaveis registrados no DMED.
	 * 
	 * @return A quantidade de Responsaveis.
	 */
	public int obterQuantidadeResponsaveis()
	{
		int quantidade = 0;
		
		String jpql = "SELECT count(rpd) FROM ResponsavelPagamentoDominio rpd";
		Query q = getEntityManager().createQuery(jpql);
	
		quantidade = ((Number) q.getSingleResult()).intValue();
		
		return quantidade;
	}

	/**
	 * Efetua a consulta para obter a quantidade de Responsaveis registrados no DMED com valor > 0,00.
	 * 
	 * @return A quantidade de Responsaveis.
	 */
	public int obterQuantidadeResponsaveisComValor()
	{
		int quantidade = 0;
		
		String jpql = "SELECT count(rpd) FROM ResponsavelPagamentoDominio rpd WHERE rpd.valorAnual > 0";
		Query q = getEntityManager().createQuery(jpql);
	
		quantidade = ((Number) q.getSingleResult()).intValue();
		
		return quantidade;
	}

	/**
	 * Efetua a consulta para obter o valor total anual dos Responsaveis registrados no DMED.
	 * 
	 * @return O valor anual dos Responsaveis.
	 */
	public double obterValorAnualResponsaveis()
	{
		double valor = 0.0;
		
		String jpql = "SELECT sum(rpd.valorAnual) FROM ResponsavelPagamentoDominio rpd";
		Query q = getEntityManager().createQuery(jpql);

		Object resultado = q.getSingleResult(); 
	
		// SUM over no rows yields null, which leaves the result at 0.0.
		if(resultado != null)
		{
			valor = ((Number) resultado).doubleValue();			
		}
		
		return valor;
	}	

	/**
	 * Retorna a lista contendo os IDs de todos os responsaveis ordenados por NI.
	 */
	@SuppressWarnings("unchecked")
	public List<Number> getListaIdResponsaveis()
	{
		// Results are typed as Number because the numeric class of native ids depends on the
		// driver. getResponsaveisSemFiltrarPorNI slices such a list page by page.
		String sql = "SELECT id FROM (SELECT rpd.TRPA_ID AS id FROM TB_RESPONSAVEL_PAGAMENTO rpd ORDER BY rpd.TRPA_NR_CPF)";
		
		return getEntityManager().createNativeQuery(sql).getResultList();	
	}	
	
	/**
	 * Retorna a página atual de responsaveis dentre os IDs informados, ordenados por NI.
	 * 
	 * @param listaId A lista contendo os IDs dos responsaveis.
	 * @return A lista de responsaveis no formato DominioBase.
	 */
	public List<ResponsavelPagamentoDominio> getResponsaveisSemFiltrarPorNI(List<Number> listaId)
	{
		// IN does not keep the order of the id list, so the page is re-sorted by CPF with null
		// CPFs first.
		String jpql = "SELECT rpd FROM ResponsavelPagamentoDominio AS rpd WHERE rpd.id IN (:ids) ORDER BY rpd.cpf ASC NULLS FIRST";
		
		 TypedQuery<ResponsavelPagamentoDominio> listQuery = getEntityManager().createQuery(jpql, getEntityClass());	
		
		// Takes the slice [currentPage*pageSize, min(size, that + pageSize)). For example, 250 ids
		// with pageSize 100 and currentPage 2 give the 50 ids at indexes 200 to 249. A start
		// beyond the list size makes subList throw IndexOutOfBoundsException.
		final int idxAtual = currentPage * pageSize;
		List<Number> ids = listaId.subList(idxAtual, Math.min(listaId.size(), idxAtual + pageSize));
		listQuery.setParameter("ids", ids); 
		
		// The page advances before the query runs, as in listarVerificarPendencia.
		nextPage();
		
		ids = null;
		
		return listQuery.getResultList();
	
	}	
}

/*
 * Persists holder reimbursements through JPA by turning each business object into a
 * ReembolsoTitularDominio entity before writing and back into a business object after reading.
 * Text import and export use one line per reimbursement, produced by geraLinhaReembolsoTitular and
 * read by loadFromString, so the two formats must stay in step. Native SQL drives the duplicate
 * count and the provider search across holder and dependent tables. JPQL aggregates report counts
 * and sums. Every query runs on the entity manager that createEntityManager obtains from
 * HibernateUtil.
 */
package serpro.dmed.dao.reembolsotitular;

import java.lang.reflect.InvocationTargetException;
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
import serpro.dmed.dominio.ReembolsoTitularDominio;
import serpro.dmed.dominio.TitularPlanoDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.dmed.negocio.reembolsotitular.ReembolsoTitular;
import serpro.dmed.negocio.titularplano.TitularPlano;
import serpro.dmed.util.ResultadoPesquisa;
import serpro.dmed.util.UtilitariosString;
import serpro.dmed.util.UtilsNumber;

public class ReembolsoTitularDAO extends JPACrud<ReembolsoTitularDominio, Integer> implements IReembolsoTitularDAO {

	private static final long serialVersionUID = 6759301693716109850L;

	private IObjetoNegocioFactory.EOperacao tipoConstrutor;

	public ReembolsoTitularDAO(IObjetoNegocioFactory.EOperacao tipoConstrutor) {
		this.tipoConstrutor = tipoConstrutor;
	}

	@Override
	public IReembolsoTitular buscarPorNiPrestador(String niPrestador, Integer idTitular) {
		String jpql = "Select rtd from ReembolsoTitularDominio rtd where rtd.titularPlano.id = :idTitular and rtd.niPrestador = :niPrestador";
		try {
			TypedQuery<ReembolsoTitularDominio> query = this.getEntityManager().createQuery(jpql, ReembolsoTitularDominio.class);
			query.setParameter("niPrestador", niPrestador);
			query.setParameter("idTitular", idTitular);
			return converterEntidadeDominioParaNegocio(query.getResultList().get(0));
		}
		catch(Exception e) {
			return null;
		}
	}

	/**
	 * Counts rows for the same holder, provider type and provider identifier, the record itself
	 * included. The native COUNT result is cast to BigInteger, and a failed query or a failed cast
	 * returns 0.
	 */
	public int count(IReembolsoTitular reembolso) {
		String sqlQuery = "SELECT COUNT(r.TRET_NR_NI_PRESTADOR) " +
							"FROM TB_REEMBOLSO_TITULAR r " +
							"WHERE r.TRET_TTIP_ID = :idTitular "  +
							"AND r.TRET_IN_PFPJ_PRESTADOR = :tipoPrestador " +
							"AND r.TRET_NR_NI_PRESTADOR = :nrNiPrestador ";

		Query query = this.getEntityManager().createNativeQuery(sqlQuery);
		query.setParameter("idTitular", reembolso.getTitularPlano().getId().asInteger());
		query.setParameter("tipoPrestador", reembolso.getPrestador().getInTipo().asString());
		query.setParameter("nrNiPrestador", reembolso.getPrestador().getNi().asString());
		try {
			Object countObj = query.getSingleResult();
			return ((BigInteger) countObj).intValue();
		}
		catch(Exception e) {
			return 0;
		}
	}


	/**
	 * Excludes the reembolso's own id, so re-saving an existing record does not match itself; a
	 * true result means another row already has this holder, provider type and identifier.
	 */
	public Boolean jaExiste(IReembolsoTitular reembolso) {

		TypedQuery<ReembolsoTitularDominio> query = this.getEntityManager().createQuery("SELECT rt FROM ReembolsoTitularDominio rt"
				+ " WHERE rt.titularPlano.id = :idTitular"
				+ " AND rt.inPrestador = :tipoPrestador"
				+ " AND rt.niPrestador = :nrNiPrestador"
				+ " AND rt.id <> :idReembolso", ReembolsoTitularDominio.class);

		query.setParameter("idTitular", reembolso.getTitularPlano().getId().asInteger());
		query.setParameter("tipoPrestador", reembolso.getPrestador().getInTipo().asString());
		query.setParameter("nrNiPrestador", reembolso.getPrestador().getNi().asString());
		query.setParameter("idReembolso", reembolso.getId().asInteger());

		try {
			return query.getResultList().size() > 0;
		} catch (NoResultException e) {
			return false;
		}
	}

	public Boolean temReembolso(){

		TypedQuery<ReembolsoTitularDominio> query = this.getEntityManager().createQuery("SELECT rt FROM ReembolsoTitularDominio rt", ReembolsoTitularDominio.class);
		try{
			// Capping the result at one row answers "any row at all?" without loading the whole
			// table.
			return !query.setMaxResults(1).getResultList().isEmpty();

		}catch(NoResultException e){
			return false;
		}
	}

	/**
	 * Builds "RTOP|ni|nome|valorAtual|valorAnterior|", ending in a pipe, and returns an empty
	 * string for null. For an empty value, a content of zero is written as "0" and any other
	 * content leaves the field blank.
	 */
	private String geraLinhaReembolsoTitular(IReembolsoTitular reembolso) {


		StringBuffer linhatxt = new StringBuffer();

		if (reembolso != null) {
			linhatxt = linhatxt.append("RTOP" + "|");
			linhatxt = linhatxt.append(reembolso.getPrestador().getNi().asString() + "|");
			linhatxt = linhatxt.append(reembolso.getPrestador().getNome().asString() + "|");
			if(!( reembolso.getValorAtual().isVazio() ) ){
				linhatxt.append(reembolso.getValorAtual().asTxt() + "|");
			}else{
				if((reembolso.getValorAtual().getConteudo()).compareTo(Long.parseLong("0")) == 0) {
					linhatxt.append("0|");
				} else {
					linhatxt.append("|");
				}
			}
			if(!(reembolso.getValorAnterior().isVazio() ) ){
				linhatxt.append(reembolso.getValorAnterior().asTxt() + "|");
			}else{
				if((reembolso.getValorAnterior().getConteudo()).compareTo(Long.parseLong("0")) == 0) {
					linhatxt.append("0|");
				} else {
					linhatxt.append("|");
				}
			}


		}

		return linhatxt.toString();
	}

	public boolean loadFromString(String linhaTxt, IReembolsoTitular reembolso) {

		if ((linhaTxt != null) && (reembolso != null)) {

			// The -1 limit keeps trailing empty fields, so a line ending in a pipe splits into six
			// items. For example, "RTOP|12345678901|ANA|1500|0|" gives RTOP, 12345678901, ANA,
			// 1500, 0 and a final "".
			String[] array = linhaTxt.split("\\|", -1);
			List<String> lista = new ArrayList<String>(Arrays.asList(array));

			return loadFromString(lista, reembolso);
		}
		return false;
	}



	@Override
	public boolean loadFromString(List<String> linhaTxt, IReembolsoTitular reembolso) {
		if(reembolso==null){
			return false;
		}
		// Six items is what splitting a line written by geraLinhaReembolsoTitular yields, because
		// of its trailing pipe.
		if((linhaTxt!=null)&&(linhaTxt.size() != 6)){
			return false;
		}
		// The first field must be RTOP, compared after trimming and upper-casing, so " rtop" is
		// also accepted.
		if((linhaTxt!=null)&&(linhaTxt.get(0)!=null)&&(linhaTxt.get(0).trim().toUpperCase().compareTo("RTOP".toUpperCase())!=0)){
			return false;
		}
			// The provider type comes from the identifier's length once special characters are
			// removed: 11 sets "1", 14 sets "2", and any other length leaves the type as it was.
			if(UtilitariosString.formataRemocaoCaracteresEspeciais(linhaTxt.get(1)).length() == 11){
				reembolso.getPrestador().getInTipo().setConteudo("1");
			}else{
				if(UtilitariosString.formataRemocaoCaracteresEspeciais(linhaTxt.get(1)).length() == 14){
					reembolso.getPrestador().getInTipo().setConteudo("2");
				}
			}

			reembolso.getPrestador().getNi().setConteudo(linhaTxt.get(1));

			reembolso.getPrestador().getNome().setConteudo(UtilitariosString.removerEspacos(linhaTxt.get(2)));

			// An empty field leaves the current value untouched. Up to nine numeric characters are
			// parsed as a Long, so "0015" becomes 15 and is stored as "15" in the old content.
			// Anything else is stored as raw text in both places.
			if(!linhaTxt.get(3).isEmpty()){
				if((linhaTxt.get(3).length() <= 9) && (UtilsNumber.isNumeric(linhaTxt.get(3))) ){
					reembolso.getValorAtual().setConteudo(Long.valueOf(linhaTxt.get(3)));
					reembolso.getValorAtual().setConteudoAntigo(Long.toString(Long.valueOf(linhaTxt.get(3))));
				}else {
					reembolso.getValorAtual().setConteudo(linhaTxt.get(3));
					reembolso.getValorAtual().setConteudoAntigo(linhaTxt.get(3));
				}
			}

			if(!linhaTxt.get(4).isEmpty()){
				if((linhaTxt.get(4).length() <= 9) && (UtilsNumber.isNumeric(linhaTxt.get(4))) ){
					reembolso.getValorAnterior().setConteudo(Long.valueOf(linhaTxt.get(4)));
					reembolso.getValorAnterior().setConteudoAntigo(Long.toString(Long.valueOf(linhaTxt.get(4))));
				}else{
					reembolso.getValorAnterior().setConteudo(linhaTxt.get(4));
					reembolso.getValorAnterior().setConteudoAntigo(linhaTxt.get(4));
				}
			}

			return true;
	}


	public boolean saveToStrings(IReembolsoTitular reembolso,
			List<String> strings) {
		if (reembolso == null)
			return false;
		if (strings == null)
			return false;

		strings.add(geraLinhaReembolsoTitular(reembolso));
		return true;
	}


	/**
	 * Reembolsos de titulares e de dependentes cujo prestador atende aos critérios (as opções de
	 * IPesquisaDAO.obterSqlConsulta), entregues ao tratador na ordem dos argumentos de
	 * adicionaReembolsoTitularTratador; até 1001 linhas, a milésima marcada como limite.
	 */
	@SuppressWarnings("unchecked")
	public void pesquisar(int opcaoCpf, int opcaoNome, String cpf, String nome, ResultadoPesquisa resultadoTratador) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException{
		// Columns are written with an X_ prefix, which the two replace calls turn into TRET_ for
		// the holder table and TRED_ for the dependent table, so one filter serves both halves of
		// the UNION. Code 1 is an exact match. Code 2 is a prefix match, with "%" appended when
		// the parameter is bound. A name code above 2 uses the given text as the pattern,
		// unchanged.
		String filtro = " WHERE 1 = 1"
				+ (opcaoCpf == 1 ? " AND X_NR_NI_PRESTADOR = :CPF_I" : opcaoCpf == 2 ? " AND X_NR_NI_PRESTADOR LIKE :CPF_I" : "")
				+ (opcaoNome == 1 ? " AND UPPER(X_NM_PRESTADOR) = UPPER(:NOME_I)" : opcaoNome == 2 ? " AND X_NM_PRESTADOR ILIKE :NOME_I" : opcaoNome > 2 ? " AND UPPER(X_NM_PRESTADOR) LIKE UPPER(:NOME_I)" : "");
		// Both halves return the same 14 columns. Holder rows carry 0 for the dependent ids, type
		// 'T' and empty dependent CPF and birth date. Dependent rows carry 0 for the holder ids
		// and type 'D'.
		String sql = "SELECT TRET_TTIP_ID, 0 TRED_TDEP_ID, TRET_ID, 0 TRED_ID, TRET_IN_PFPJ_PRESTADOR, TRET_NR_NI_PRESTADOR, TRET_NM_PRESTADOR, 'T' TIPO, TTIP_ID, 0 TDEP_ID, TTIP_NR_CPF, '' TDEP_NR_CPF, TTIP_NM, '' TDEP_DT_NASCIMENTO "
				+ "FROM TB_REEMBOLSO_TITULAR INNER JOIN TB_TITULAR_PLANO ON (TRET_TTIP_ID = TTIP_ID)" + filtro.replace("X_", "TRET_")
				+ " UNION ALL SELECT 0, TRED_TDEP_ID, 0, TRED_ID, TRED_IN_PFPJ_PRESTADOR, TRED_NR_NI_PRESTADOR, TRED_NM_PRESTADOR, 'D', TTIP_ID, TDEP_ID, TTIP_NR_CPF, TDEP_NR_CPF, TDEP_NM, TDEP_DT_NASCIMENTO "
				+ "FROM TB_REEMBOLSO_DEPENDENTE INNER JOIN TB_DEPENDENTE ON (TRED_TDEP_ID = TDEP_ID) INNER JOIN TB_TITULAR_PLANO ON (TDEP_TTIP_ID = TTIP_ID)" + filtro.replace("X_", "TRED_");
		Query query = getEntityManager().createNativeQuery(sql);
		if (opcaoCpf != 0)
			query.setParameter("CPF_I", opcaoCpf == 2 ? cpf + "%" : cpf);
		if (opcaoNome != 0)
			query.setParameter("NOME_I", opcaoNome == 2 ? nome + "%" : nome);
		List<Object[]> linhas = query.setMaxResults(1001).getResultList();
		for (int i = 0; i < linhas.size(); i++) {
			// Copying into 15 slots adds a fifteenth argument for the flag. Index 999, the 1000th
			// row, is the only one set to true.
			Object[] args = Arrays.copyOf(linhas.get(i), 15);
			args[14] = i == 999;
			resultadoTratador.SetArgs(args);
			resultadoTratador.execute();
		}
	}



	@Override
	public void apagar(IReembolsoTitular reembolso) {
		super.delete(reembolso.getId().asInteger());

	}


	/**
	 * The holder passed in replaces the id-only TitularPlanoDominio that the conversion attaches.
	 * A non-zero id updates and zero inserts. The domain id is then copied back to the business
	 * object, which lets a later call choose update.
	 */
	private void salvar(IReembolsoTitular reembolsoTitular,
			TitularPlanoDominio titular) {

		ReembolsoTitularDominio reembolsoTitularDominio = converterEntidadeNegocioParaDominio(reembolsoTitular);
		reembolsoTitularDominio.setTitularPlano(titular);

		if ( reembolsoTitular.getId().asInteger() != 0 ) {
			update( reembolsoTitularDominio );
		} else {
			insert( reembolsoTitularDominio );
		}

		reembolsoTitular.getId().setConteudo(reembolsoTitularDominio.getId());
	}

	/**
	 * Delegates to salvar, so the choice between insert and update rests on the id, not on which
	 * of the two methods is called.
	 */
	@Override
	public void atualizar(IReembolsoTitular reembolsoTitular,
			TitularPlanoDominio titular) {

		salvar(reembolsoTitular, titular);
	}



	/**
	 * Same path as atualizar; calling this with a non-zero id updates the existing row.
	 */
	public void incluir(IReembolsoTitular reembolsoTitular,
			TitularPlanoDominio titular) {

		salvar(reembolsoTitular, titular);

	}


	@Override
	public IReembolsoTitular converterEntidadeDominioParaNegocio(ReembolsoTitularDominio reembolsoDominio) {

		// The holder is a fresh TitularPlano that receives only its id. The entity values pass
		// through longValue, so any fractional part is dropped, e.g. 150.75 becomes 150.
		IReembolsoTitular reembolsoNegocio = new ReembolsoTitular(new TitularPlano());

		reembolsoNegocio.getId().setConteudo(reembolsoDominio.getId());
		reembolsoNegocio.getPrestador().getInTipo().setConteudo(reembolsoDominio.getInPrestador());
		reembolsoNegocio.getPrestador().getNi().setConteudo(reembolsoDominio.getNiPrestador());
		reembolsoNegocio.getPrestador().getNome().setConteudo(reembolsoDominio.getNome());
		reembolsoNegocio.getValorAtual().setConteudo(Long.valueOf(reembolsoDominio.getValorAtual().longValue()));
		reembolsoNegocio.getValorAnterior().setConteudo(Long.valueOf(reembolsoDominio.getValorAnteriores().longValue()));
		reembolsoNegocio.getTitularPlano().getId().setConteudo(reembolsoDominio.getTitularPlano().getId());

		return reembolsoNegocio;
	}


	@Override
	public ReembolsoTitularDominio converterEntidadeNegocioParaDominio(IReembolsoTitular reembolsoNegocio) {

		// Long amounts become Doubles, and the holder is an id-only TitularPlanoDominio. salvar
		// replaces that holder before writing.
		ReembolsoTitularDominio reembolsoDominio = new ReembolsoTitularDominio(reembolsoNegocio.getId().asInteger(),
																			   reembolsoNegocio.getPrestador().getInTipo().asString(),
																			   reembolsoNegocio.getPrestador().getNi().asString(),
																			   reembolsoNegocio.getPrestador().getNome().asString(),
																			   Double.valueOf(reembolsoNegocio.getValorAtual().getConteudo().doubleValue()),
																			   Double.valueOf(reembolsoNegocio.getValorAnterior().getConteudo().doubleValue()));

		TitularPlanoDominio titularDominio = new TitularPlanoDominio();
		titularDominio.setId(reembolsoNegocio.getTitularPlano().getId().asInteger());
		reembolsoDominio.setTitularPlano(titularDominio);

		return reembolsoDominio;
	}

	@Override
	public List<IReembolsoTitular> buscarPorIdTitular(int idTitular) {

		List<IReembolsoTitular> reembolsos = new ArrayList<IReembolsoTitular>();
		// Results are ordered by provider identifier, and a holder with no reimbursements yields
		// an empty list.
		TypedQuery<ReembolsoTitularDominio> query = this.getEntityManager().createQuery("SELECT r FROM ReembolsoTitularDominio r "
				+ "WHERE r.titularPlano.id = :idTitular ORDER BY r.niPrestador", ReembolsoTitularDominio.class);
		query.setParameter("idTitular", idTitular);

		try {

			Iterator<ReembolsoTitularDominio> reembolsoDominio = query.getResultList().iterator();

			while(reembolsoDominio.hasNext()){
				reembolsos.add(converterEntidadeDominioParaNegocio(reembolsoDominio.next()));
			}

			return reembolsos;

		} catch (NoResultException e) {
			return null;
		}

	}



	@Override
	public void createEntityManager() {
		this.setEntityManager( HibernateUtil.createEmDmed() );
	}

	@Override
	public Integer findRowPosicion(Integer id, Integer fk) {
		return null;
	}

	public int obterQuantidadeReembolsosTitulares() {

		int quantidade = 0;

		String jpql = "SELECT count(rtd) FROM ReembolsoTitularDominio rtd";
		Query q = this.getEntityManager().createQuery(jpql);
		quantidade = ((Number) q.getSingleResult()).intValue();

		return quantidade;
	}

	public int obterQuantidadeReembolsosTitularesPrestadoresPF() {

		int quantidade = 0;

		String jpql = "SELECT count(rtd) FROM ReembolsoTitularDominio rtd WHERE rtd.inPrestador = '1'";
		Query q = this.getEntityManager().createQuery(jpql);
		quantidade = ((Number) q.getSingleResult()).intValue();

		return quantidade;
	}

	public int obterQuantidadeReembolsosTitularesPrestadoresPFDistintos() {

		int quantidade = 0;

		// DISTINCT counts a provider identifier once even when it appears for several holders.
		String jpql = "SELECT count(DISTINCT rtd.niPrestador) FROM ReembolsoTitularDominio rtd WHERE rtd.inPrestador = '1'";
		Query q = this.getEntityManager().createQuery(jpql);
		quantidade = ((Number) q.getSingleResult()).intValue();

		return quantidade;
	}

	public int obterQuantidadeReembolsosTitularesPrestadoresPJDistintos() {

		int quantidade = 0;

		String jpql = "SELECT count(DISTINCT rtd.niPrestador) FROM ReembolsoTitularDominio rtd WHERE rtd.inPrestador = '2'";
		Query q = this.getEntityManager().createQuery(jpql);
		quantidade = ((Number) q.getSingleResult()).intValue();

		return quantidade;
	}

	public double obterValorReembolsadoTitularesAnoCalendario() {

		double valor = 0.0;

		String jpql = "SELECT sum(rtd.valorAtual) FROM ReembolsoTitularDominio rtd";

		Query q = this.getEntityManager().createQuery(jpql);
		Object resultado = q.getSingleResult();

		// SUM yields null when the table is empty, so the 0.0 starting value is returned in that
		// case.
		if (resultado != null){
			valor = ((Number) resultado).doubleValue();
		}

		return valor;
	}

	public double obterValorReembolsadoTitularesAnosAnteriores() {

		double valor = 0.0;

		String jpql = "SELECT sum(rtd.valorAnteriores) FROM ReembolsoTitularDominio rtd";

		Query q = this.getEntityManager().createQuery(jpql);
		Object resultado = q.getSingleResult();

		// As with the current-year total, an empty table gives a null sum and the method returns
		// 0.0.
		if (resultado != null){
			valor = ((Number) resultado).doubleValue();
		}

		return valor;
	}
}

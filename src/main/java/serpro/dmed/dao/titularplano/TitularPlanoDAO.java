/*
 * Stores health plan holders through JPA, turning ITitularPlano business objects built by a
 * factory into TitularPlanoDominio entities and back, and writes and reads the pipe-separated TOP
 * text lines. Saving converts first, then picks insert or update from whether the business id is
 * zero, copying a generated id back after an insert. The navigation methods walk holders in CPF
 * text order, and the reimbursement and dependent DAOs are created on first use and shared by
 * conversion and text output, all with the same operation type. Two paging schemes use the
 * inherited currentPage and pageSize: one over id windows, one over slices of a CPF-ordered id
 * list.
 */
package serpro.dmed.dao.titularplano;

import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import serpro.dmed.dao.JPACrud;
import serpro.dmed.dao.dependende.DependenteDAO;
import serpro.dmed.dao.reembolsotitular.ReembolsoTitularDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.dominio.DependenteDominio;
import serpro.dmed.dominio.ReembolsoTitularDominio;
import serpro.dmed.dominio.TitularPlanoDominio;
import serpro.dmed.dominio.TotalTitularPlanoDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.negocio.titularplano.TitularPlanoFactory;
import serpro.dmed.util.UtilitariosString;
import serpro.dmed.util.UtilsData;
import serpro.dmed.util.UtilsNumber;

/**
 * Generic CRUD base keyed by Integer ids; the entity manager it works with comes from
 * createEntityManager below.
 */
public class TitularPlanoDAO extends JPACrud<TitularPlanoDominio, Integer> implements ITitularPlanoDAO
{
	private static final long serialVersionUID = 5103246416740340038L;
	
	/**
	 * Created on first call to totalRegistros and kept for later calls.
	 */
	private TotalTitularPlanoDAO totalDAO;
	/**
	 * Created on first need by text output or by either conversion direction, then reused, so all
	 * of them share one instance.
	 */
	private ReembolsoTitularDAO reembolsoTitularDAO;
	private DependenteDAO dependenteDAO;

	/**
	 * Passed to TitularPlanoFactory and to both child DAOs, so holders and their children are
	 * built for the same operation type.
	 */
	private IObjetoNegocioFactory.EOperacao tipoConstrutor;
	
	public TitularPlanoDAO( IObjetoNegocioFactory.EOperacao tipoConstrutor )
	{
		this.tipoConstrutor = tipoConstrutor;
	}
	
	/**
	 * Builds four pipe-terminated fields, e.g. "TOP|12345678901|NOME|1500|", which split with
	 * limit -1 into the five elements loadFromString expects; a null holder gives an empty string.
	 */
	private String geraLinhaTitularPlano(ITitularPlano titular) {
		StringBuffer linhatxt = new StringBuffer();
		
		if( titular != null )
		{
			linhatxt = linhatxt.append( "TOP|" );
			linhatxt = linhatxt.append( titular.getPessoa().getNi().asString() + "|" );
			linhatxt = linhatxt.append( titular.getPessoa().getNome().asString() + "|" );
			// An empty value whose content equals zero is written as "0", any other empty value as
			// a blank field, so the field count stays the same either way.
			if (!titular.getValorGastoAnual().isVazio()) {
				linhatxt.append(titular.getValorGastoAnual().asTxt() + "|");
			}else {
				if (titular.getValorGastoAnual().getConteudo().compareTo(Long.parseLong("0")) == 0)
					linhatxt.append("0|");
				else
					linhatxt.append("|");
			}
		}
		
		return linhatxt.toString();
	}
	

	/**
	 * Delegates formatting to the lazily created reimbursement DAO and returns its result
	 * unchanged.
	 */
	public boolean saveReembolsoToStrings( IReembolsoTitular reembolso, List<String> strings ){
		if( reembolsoTitularDAO == null )
			reembolsoTitularDAO = new ReembolsoTitularDAO(tipoConstrutor);
		
		return reembolsoTitularDAO.saveToStrings( reembolso, strings );
	}

	
	/**
	 * Delegates formatting to the lazily created dependent DAO and returns its result unchanged.
	 */
	public boolean saveDependenteToStrings( IDependente dependente, List<String> strings ){
		if( dependenteDAO == null )
			dependenteDAO = new DependenteDAO(tipoConstrutor);
		
		return dependenteDAO.saveToStrings( dependente, strings );
	}


	// Gera a linha TOP do titular, seguida das linhas dos seus reembolsos e dependentes.
	public boolean saveToStrings(ITitularPlano titular, List<String> strings){
		
		// A null holder adds nothing and reports false.
		if (titular == null) return false;
		
		// A null list is replaced by a new local one; the caller then receives only the boolean,
		// not the lines.
		if( strings == null )
			strings = new ArrayList<String>();
		
		// The TOP line is added before any child, so each holder's line precedes its
		// reimbursements and then its dependents.
		strings.add(geraLinhaTitularPlano(titular));
		// Sorts the holder's own list in place by provider NI prefixed with F when it is 11
		// characters long and J otherwise, so "F..." keys always precede "J..." keys whatever
		// their digits.
		Collections.sort(titular.getReembolsos(), new Comparator<IReembolsoTitular>() {
			@Override
			public int compare(IReembolsoTitular reembolso1, IReembolsoTitular reembolso2) {
				String texto1 =  (reembolso1.getPrestador().getNi().asString().length() == 11 ? "F" : "J") + reembolso1.getPrestador().getNi().asString();
				String texto2 =  (reembolso2.getPrestador().getNi().asString().length() == 11 ? "F" : "J") + reembolso2.getPrestador().getNi().asString();
				return texto1.compareTo(texto2);
			}
		});
		
		// Each child's return value is ignored; the method still ends with true.
		for ( IReembolsoTitular reembolso : titular.getReembolsos() )
			saveReembolsoToStrings( reembolso, strings );
		
		// Sorts dependents in place by NI, then by birth date, then by id, giving a fixed output
		// order even for equal NIs.
		Collections.sort(titular.getDependentes(), new Comparator<IDependente>() {
			@Override
			public int compare(IDependente dependente1, IDependente dependente2) {
				
				int ret = dependente1.getPessoa().getNi().asString().compareTo(dependente2.getPessoa().getNi().asString());
				
				if (ret == 0) {
					// If either date text does not parse to a Date, the dates count as equal and
					// the id decides.
					Date data1 = UtilsData.strToDate(dependente1.getDataNascimento().asString());
					Date data2 = UtilsData.strToDate(dependente2.getDataNascimento().asString());
					
					if (data1 != null && data2 != null)
					  ret = data1.compareTo(data2);
					else
						ret = 0;					
				}
				
				// Equal NI and date with ids 7 and 3 returns 4, placing id 3 first.
				if (ret == 0 && dependente1.getId().asInteger() != dependente2.getId().asInteger())
					return dependente1.getId().asInteger() - dependente2.getId().asInteger();
				else
				    return ret;
			}
		});
		
		for ( IDependente dependente : titular.getDependentes() )
			saveDependenteToStrings( dependente, strings );
		
		return true;
	}
	
	// input: String
    // output: ITitularPlano
	public boolean loadFromString( String linhaTxt, ITitularPlano titular ){
		
		// With a null line or holder nothing is loaded, yet true is returned.
		if( linhaTxt == null || titular == null )
		  return true;
		
		// Limit -1 keeps the trailing empty string after the last pipe, and the ArrayList copy
		// makes the list modifiable.
		List<String> lista = new ArrayList<String>(Arrays.asList(linhaTxt.split("\\|", -1)));
		return loadFromString( lista, titular );
		

	}
	
	public boolean loadFromString( List<String> linhaTxt, ITitularPlano titular ){
		
		// Without a target object there is nowhere to load into, so false.
		if( titular == null )
		  return false;
		
		// The fifth element is the empty string after the final separator written by
		// geraLinhaTitularPlano.
		if (linhaTxt != null)
		if( linhaTxt.size() != 5 )	// Verifica se a linha do arquivo txt contem informacoes validas, 
			               		    // uma vez que qualquer um dos campos de arquivo txt esta vazio, 
                                    // entao, a linha vira apenas um separador. 
			return false;
		
		// The tag is trimmed and compared case-insensitively, so " top" is accepted.
		if ( linhaTxt != null && linhaTxt.get(0) != null && linhaTxt.get(0).trim().toUpperCase().compareTo("TOP".toUpperCase()) != 0 )
			return false;
		
		// Type code "1" is set the same way as in converterEntidadeDominioParaNegocio.
		titular.getPessoa().getInTipo().setConteudo("1");
	    titular.getPessoa().getNi().setConteudo(linhaTxt.get(1));
	    titular.getPessoa().getNome().setConteudo( UtilitariosString.removerEspacos( linhaTxt.get(2) ) );
	    // An empty value field leaves valorGastoAnual as it was.
	    if (!linhaTxt.get(3).isEmpty()) {
	    	// Numeric text of at most nine characters is stored as a Long and its normalized text,
	    	// e.g. "00150" gives 150 and "150"; longer or non-numeric text is stored as the raw
	    	// string in both places.
	    	if (linhaTxt.get(3).length() <= 9 && UtilsNumber.isNumeric(linhaTxt.get(3))) {
	    	    titular.getValorGastoAnual().setConteudo( Long.valueOf(linhaTxt.get(3)));
	    	    titular.getValorGastoAnual().setConteudoAntigo(Long.toString(Long.valueOf(linhaTxt.get(3))));
	    	}
			else
		    {
				titular.getValorGastoAnual().setConteudo( linhaTxt.get(3));
				titular.getValorGastoAnual().setConteudoAntigo(linhaTxt.get(3));
		    }
	    	
	    }
	    
	    return true;	
	}	

	@Override
	public List<Object[]> pesquisar(int opcaoCpf, int opcaoNome, String cpf, String nome)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException,
			NoSuchMethodException {
		List<Object[]> resultados = new ArrayList<Object[]>();

		// Results are copied into a new list owned by the caller.
		resultados.addAll(pesquisarTitulares(opcaoCpf, opcaoNome, cpf, nome));	
		return resultados;
	}

	private List<Object[]> pesquisarTitulares(int opcaoCpf, int opcaoNome, String cpf, String nome)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException,
			NoSuchMethodException {

		// The native SQL comes from the inherited obterSqlConsulta with first argument 0, and the
		// inherited pesquisar binds the CPF and name filters to it.
		String sql = obterSqlConsulta(0, opcaoCpf, opcaoNome);
		Query query = this.getEntityManager().createNativeQuery(sql);
		return pesquisar(query, opcaoCpf, opcaoNome, cpf, nome);
	}

	@Override
	public void apagar(ITitularPlano titular) {
		// Deletes by the business object's id only.
		super.delete(titular.getId().asInteger());
	}
	
	@Override
	public TitularPlanoDominio incluir(ITitularPlano titular) 
	{
		return salvar(titular);
	}

	@Override
	public void atualizar(ITitularPlano titular) 
	{
		salvar(titular);
	}

	/**
	 * Conversion runs before the insert-or-update choice; a zero id means the holder is new and
	 * gets no children attached during conversion.
	 */
	private TitularPlanoDominio salvar(ITitularPlano titularPlano) {
		TitularPlanoDominio titularDominio = converterEntidadeNegocioParaDominio(titularPlano);    
		                                            
		if( titularPlano.getId().asInteger() != 0 )
        {
    		super.update( titularDominio );
    	}
    	else
    	{
    		super.insert( titularDominio );
    		// Writing the generated id back makes a later salvar call on the same object update
    		// instead of inserting again.
    		titularPlano.getId().setConteudo( titularDominio.getId() );
    	}
		return titularDominio;
	}

	@Override
	public ITitularPlano buscarPrimeiro()
	{
		// Ascending CPF order limited to one row; an empty table raises NoResultException, which
		// becomes null.
		TypedQuery<TitularPlanoDominio> query = this.getEntityManager()
            .createQuery("SELECT tp FROM TitularPlanoDominio tp ORDER BY tp.cpf", TitularPlanoDominio.class);
		try
		{
			return converterEntidadeDominioParaNegocio(query.setMaxResults( 1 ).getSingleResult());
		}
		catch( NoResultException e )
		{
			return null;
		}
	}
	
	@Override
	public ITitularPlano buscarUltimo()
	{		
		// Descending CPF order limited to one row; an empty table yields null.
		TypedQuery<TitularPlanoDominio> query = this.getEntityManager()
	            .createQuery("SELECT tp FROM TitularPlanoDominio tp ORDER BY tp.cpf DESC", TitularPlanoDominio.class);
	    try
		{
			return converterEntidadeDominioParaNegocio(query.setMaxResults( 1 ).getSingleResult() );
		}
		catch( NoResultException e )
		{
			return null;
		}
	}

	@Override
	public ITitularPlano buscarProximo( String nrNi )
	{		
		// Strictly greater CPF in text order, so calling with the last CPF yields null.
		TypedQuery<TitularPlanoDominio> query = this.getEntityManager()
	            .createQuery("SELECT tp FROM TitularPlanoDominio tp WHERE tp.cpf > :nrNi ORDER BY tp.cpf", TitularPlanoDominio.class);
		
		query.setParameter("nrNi", nrNi);
	    
	    try
		{
			return converterEntidadeDominioParaNegocio(query.setMaxResults( 1 ).getSingleResult());
		}
		catch( NoResultException e )
		{
			return null;
		}
	}
	
	@Override
	public ITitularPlano buscarAnterior( String nrNi )
	{		
		// Strictly smaller CPF in descending order, so calling with the first CPF yields null.
		TypedQuery<TitularPlanoDominio> query = this.getEntityManager()
	            .createQuery("SELECT tp FROM TitularPlanoDominio tp WHERE tp.cpf < :nrNi ORDER BY tp.cpf DESC", TitularPlanoDominio.class);
		
		query.setParameter("nrNi", nrNi);
	    
	    try
		{
			return converterEntidadeDominioParaNegocio(query.setMaxResults( 1 ).getSingleResult());
		}
		catch( NoResultException e )
		{
			return null;
		}
	}
	
	@Override
	public ITitularPlano buscarPorCpf( String nrNi )
	{		
		try
		{
			// Takes the first of any rows sharing the CPF; an empty list throws
			// IndexOutOfBoundsException, which becomes null.
			return converterEntidadeDominioParaNegocio(buscarTodosPorCpf(nrNi).get(0));
		}
		catch( IndexOutOfBoundsException e )
		{
			return null;
		}
	}

	@Override
	public List<TitularPlanoDominio> buscarTodosPorCpf(String nrNi) {
		// Returns every row with exactly this CPF, which may be several.
		TypedQuery<TitularPlanoDominio> query = this.getEntityManager()
	            .createQuery("SELECT tp FROM TitularPlanoDominio tp WHERE tp.cpf = :nrNi", TitularPlanoDominio.class);
		
		query.setParameter("nrNi", nrNi);
	    
	    try
		{
			return query.getResultList();
		}
		catch( NoResultException e )
		{
			return null;
		}
	}

	@Override
	public ITitularPlano buscarPorId( int id )
	{		
		// Loads the entity by primary key and converts it, children included.
		TitularPlanoDominio titularDominio = super.load( id );
		return converterEntidadeDominioParaNegocio( titularDominio );
	}
	
	@Override
	public int totalRegistros() 
	{
		// The total comes from the first row of a separate total entity rather than from counting
		// holder rows.
		if( totalDAO == null )
		{
			totalDAO = new TotalTitularPlanoDAO();
		}

		TotalTitularPlanoDominio cb = totalDAO.findFirst();
		
		return cb.getCountRegistro();
	}

	@Override
	public boolean jaExiste( String cpf )
	{
		// Goes through the full buscarPorCpf path, so a hit also converts the holder's children.
		return ( buscarPorCpf( cpf ) != null );
	}
	

	@Override
	public TitularPlanoDominio converterEntidadeNegocioParaDominio( ITitularPlano titularNegocio )
	{
		// The annual value goes from Long to Double here, and back by truncation in
		// converterEntidadeDominioParaNegocio.
		TitularPlanoDominio titularDominio = new TitularPlanoDominio(titularNegocio.getId().asInteger(),
			titularNegocio.getPessoa().getNi().asString(),
			titularNegocio.getPessoa().getNome().asString(),
			Double.valueOf( titularNegocio.getValorGastoAnual().getConteudo().doubleValue() ) );
		
		// Children of a stored holder are read again from the database by holder id, so the entity
		// carries the stored children, not the business object's in-memory lists.
		if( titularNegocio.getId().asInteger() != 0 )
		{
			converterDependentesParaDominio( titularNegocio, titularDominio );
			converterReembolsosParaDominio( titularNegocio, titularDominio );
		}
		
		return titularDominio;
	}


	private void converterReembolsosParaDominio(ITitularPlano titularNegocio, TitularPlanoDominio titularDominio) {
		
		if( reembolsoTitularDAO == null )
			reembolsoTitularDAO = new ReembolsoTitularDAO(tipoConstrutor);
	    
		// Reimbursements are fetched from storage by holder id, not taken from the business
		// object.
		List<IReembolsoTitular> reembolsosNegocio = reembolsoTitularDAO.buscarPorIdTitular( titularNegocio.getId().asInteger() );
		
		if( reembolsosNegocio != null && reembolsosNegocio.size() > 0 ){
			List<ReembolsoTitularDominio> reembolsosDominio = new ArrayList<ReembolsoTitularDominio>();
			
			for( IReembolsoTitular reembolso : reembolsosNegocio ){
		    	reembolsosDominio.add(reembolsoTitularDAO.converterEntidadeNegocioParaDominio( reembolso ));
		    }

		    // Collected into a HashSet, so entries equal by equals collapse; with none found the
		    // setter is not called.
		    titularDominio.setReembolsos(new HashSet<ReembolsoTitularDominio>(reembolsosDominio));
		}
		
	}

	private void converterDependentesParaDominio(ITitularPlano titularNegocio, TitularPlanoDominio titularDominio) {
	    
		if( dependenteDAO == null )
			dependenteDAO = new DependenteDAO(tipoConstrutor);
		
		List<IDependente> dependentesNegocio = dependenteDAO.buscarPorIdTitular( titularNegocio.getId().asInteger() );
		
		if( dependentesNegocio != null && dependentesNegocio.size() > 0 ){
		    List<DependenteDominio> dependentesDominio = new ArrayList<DependenteDominio>();
		
		    for( IDependente dependente : dependentesNegocio ){
		    	// Each dependent is converted with the holder entity as its parent.
		    	dependentesDominio.add( dependenteDAO.converterEntidadeNegocioParaDominio( dependente, titularDominio ) );
		    }

		    titularDominio.setDependentes(new HashSet<DependenteDominio>(dependentesDominio));
		}
	}

	@Override
	public ITitularPlano converterEntidadeDominioParaNegocio( TitularPlanoDominio titularDominio )
	{
		// A fresh business object from the factory for this DAO's operation type.
		ITitularPlano titularNegocio = (ITitularPlano) new TitularPlanoFactory().getInstancia( tipoConstrutor );
		titularNegocio.getId().setConteudo( titularDominio.getId() );
		titularNegocio.getPessoa().getInTipo().setConteudo("1");
		titularNegocio.getPessoa().getNi().setConteudo( titularDominio.getCpf() );
		titularNegocio.getPessoa().getNome().setConteudo( titularDominio.getNome() );
		// longValue truncates, e.g. 1500.75 becomes 1500.
		titularNegocio.getValorGastoAnual().setConteudo( Long.valueOf(titularDominio.getValorAnual().longValue()) );
		
		converterDependentesParaNegocio( titularDominio, titularNegocio );
		converterReembolsosParaNegocio( titularDominio, titularNegocio );
		
		return titularNegocio;
	}

	private void converterReembolsosParaNegocio(TitularPlanoDominio titularDominio, ITitularPlano titularNegocio) {
	    
		if( reembolsoTitularDAO == null )
			reembolsoTitularDAO = new ReembolsoTitularDAO(tipoConstrutor);
		
		if( titularDominio.getReembolsos() != null && !titularDominio.getReembolsos().isEmpty() ){
		    for ( ReembolsoTitularDominio reembolsoTitularDominio : titularDominio.getReembolsos() ){
		        // Each converted reimbursement is added with the same operation type as the
		        // holder.
		        titularNegocio.addReembolso(reembolsoTitularDAO.converterEntidadeDominioParaNegocio( reembolsoTitularDominio ), tipoConstrutor );
		    }

		}
		
	}

	private void converterDependentesParaNegocio(TitularPlanoDominio titularDominio, ITitularPlano titularNegocio) {
	    
		if( dependenteDAO == null )
			dependenteDAO = new DependenteDAO(tipoConstrutor);
		      
		if( titularDominio.getDependentes() != null && !titularDominio.getDependentes().isEmpty() ){
		    for (DependenteDominio dependenteDominio : titularDominio.getDependentes()) {
		        // Each converted dependent is added with the same operation type as the holder.
		        titularNegocio.addDepentente(   
		        	dependenteDAO.converterEntidadeDominioParaNegocio( dependenteDominio ), tipoConstrutor );
		    }
		}
	}
	
	@Override
	public int buscarCpfPosicao( String nrNi ){
		int resultado = 0;
		// An unknown CPF skips the query and yields 0.
		ITitularPlano titular = buscarPorCpf( nrNi );
		
		if( titular != null ){
			// Counts CPFs less than or equal to this one, a 1-based rank: for stored CPFs A, B, C,
			// CPF B gives 2; duplicates of the CPF are all counted.
			String sqlQuery = "SELECT COUNT(tp.ttip_nr_cpf) FROM tb_titular_plano tp WHERE tp.ttip_nr_cpf <= :nrNi ";

	        Query query = this.getEntityManager().createNativeQuery( sqlQuery );
	        query.setParameter("nrNi", titular.getPessoa().getNi().asString() );
	        
	        try { 
	            Object countObj = query.getSingleResult();
	        	
	            // The native count arrives as BigInteger; any failure here yields 0.
	            resultado = ((BigInteger)countObj).intValue();
	        }
	        catch( Exception e ) { 
	            resultado = 0; 
	        }
		}
		
		return resultado;
	}

	@Override
	public Integer findRowPosicion(Integer id, Integer fk) {
		// Metodos sem uso.
		return null;
	}

	@Override
	public void createEntityManager() {
		// Supplies the base class with its entity manager.
		super.setEntityManager(HibernateUtil.createEmDmed());
	}

	@Override
	public List<TitularPlanoDominio> listarVerificarPendencia() {
		// Selects the id window (first, last]: page 2 with size 100 covers ids 201 to 300; gaps in
		// ids give smaller or empty pages.
		int first = currentPage * pageSize;
		int last = first + pageSize;
		// Fetch joins load reimbursements, dependents and dependents' reimbursements in one query,
		// and DISTINCT drops repeated holders from the joined rows.
		final String sql = "SELECT DISTINCT t FROM TitularPlanoDominio t "
		        + "LEFT OUTER JOIN FETCH t.reembolsos rt "
				+ "LEFT OUTER JOIN FETCH t.dependentes d "
		        + "LEFT OUTER JOIN FETCH d.reembolsos rd "
				+ "WHERE t.id > :first AND t.id <= :last";
	
		TypedQuery<TitularPlanoDominio> query = getEntityManager().createQuery(sql, getEntityClass());
		query.setParameter("first", first);
		query.setParameter("last", last);
		// Hibernate fetch size hint of 500 rows per round trip.
		query.setHint("org.hibernate.fetchSize", 500);
		// Page bounds are already bound as parameters, so moving to the next page before running
		// the query does not change this result.
		nextPage();
		return query.getResultList();
	}

	@Override
	public void initPaginationVerificarPendencia(int pageSize) {
		// Highest and lowest id in one query.
		final Query query = getEntityManager().createQuery("select max(t.id), min(t.id) from TitularPlanoDominio t");
		Object[] values = (Object[]) query.getSingleResult();
		
		// Cria objeto manualmente para vazio.
		if (values == null || values[0] == null) {
			// With no rows the aggregates are null, so both are taken as zero.
			values = new Object[]{0,0};
		}
		// The maximum id, not a row count, is the paging limit because pages are id windows.
		maxRecords = ((Number)values[0]).intValue();
		super.initPagination(pageSize, maxRecords);
		// Starts at the page holding the lowest id: min 201 and size 100 gives 200 / 100 = 2; an
		// empty table gives -1 / 100 = 0. A pageSize of zero throws ArithmeticException here.
		currentPage = (((Number)values[1]).intValue() - 1) / pageSize;		
	}

	public void buscarDependentes(ITitularPlano titularBanco) {
		// Método sem uso.
	}

	public void buscarReembolsos(ITitularPlano titular) {
		// Método sem uso.
	}
	
	/**
	 * Método responsável por obter a quantidade de titulares salvos no banco de dados.
	 * 
	 * @return Retorna a quantidade de titulares salvos no banco de dados.
	 */
	public int obterQuantidadeTitulares() {
		int quantidade = 0;
		
		String jpql = "SELECT count(tpd) FROM TitularPlanoDominio tpd";
		
		Query q = getEntityManager().createQuery(jpql);
		
		// Counts holder rows directly, unlike totalRegistros.
		quantidade = ((Number)q.getSingleResult()).intValue();
		
		return quantidade;
	}
	
	/**
	 * Método responsável por obter o valor anual pago dos titulares salvos no banco de dados.
	 * 
	 * @return Retorna o valor anual pago dos titulares.
	 */
	public double obterValorAnualPagoTitulares() {
		double valor = 0;
		
		String jpql = "SELECT sum(tpd.valorAnual) FROM TitularPlanoDominio tpd";
		
		Query q = getEntityManager().createQuery(jpql);
		
		Object resultado = q.getSingleResult();
		
		// A sum over no rows is null, so the method returns 0.
		if (resultado != null) { 
			valor = ((Number) resultado).doubleValue();
		}
		
		return valor;
	}
	
	/**
	 * Obtém os IDs de todos os titulares, ordenados pelo CPF.
	 * 
	 * @return Retorna os IDs dos titulares já ordenados no banco.
	 */
	public List<Number> getListaIdTitulares() {
		// The outer select keeps the CPF ordering of the inner one and returns raw id values,
		// hence Number.
		String sql = "SELECT id FROM (SELECT tp.TTIP_ID AS id FROM TB_TITULAR_PLANO tp ORDER BY tp.TTIP_NR_CPF)";
		return getEntityManager().createNativeQuery(sql).getResultList();
	}
	
	/**
	 * Método responsável por retornar os titulares da página atual, de acordo com os IDs passados.
	 * 
	 * Os IDs da página são recortados da lista obtida por {@link TitularPlanoDAO#getListaIdTitulares()}, 
	 * utilizando a página atual e o pageSize do JPACrud, e a página é avançada em seguida.
	 * 
	 * @param listaId Lista de IDs que serão usados para realizar o WHERE utilizando o IN.
	 * @return Retorna a lista de titulares da página atual.
	 */
	public List<TitularPlanoDominio> getTitularesSemFiltrarPorNI(List<Number> listaId ) {
		List<Number> ids;
		final String sql = "SELECT t FROM TitularPlanoDominio t "
				+ "WHERE t.id IN (:ids) ORDER BY t.cpf ASC NULLS FIRST";
		
		TypedQuery<TitularPlanoDominio> query = getEntityManager().createQuery(sql, getEntityClass());
		
		// Start index into the id list: page 2 with size 100 starts at 200.
		int idxAtual = currentPage * pageSize;

		// With 250 ids and size 100, page 2 takes indexes 200 to 249; a start past the end of the
		// list throws IndexOutOfBoundsException.
		ids = listaId.subList(idxAtual, Math.min(listaId.size(), idxAtual + pageSize));
		
		query.setParameter("ids", ids);
		nextPage();
		
		ids = null;
		
		// The IN list does not fix row order, so the query orders by CPF again, placing null CPFs
		// first.
		return query.getResultList();
	}
	

}

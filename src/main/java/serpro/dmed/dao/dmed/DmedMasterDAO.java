/*
 * Moves Dmed declarations between the business object IDmed, the master-database row
 * DmedMasterDominio and the per-declarant row DmedDominio, and stores master rows through the
 * inherited JPACrud operations. Each conversion toward a master row first looks up the row that
 * already exists for the declarant type, NI and calendar year. A save therefore overwrites that
 * row instead of adding a second one. salvar(DmedMasterDominio, DmedDominio) chooses one of three
 * paths: insert a new row and create the declarant's own database, update the row when the
 * matching declarant database is connected, or end the program. The NI and year lookups call
 * createEntityManager before querying, so each one runs on a fresh master entity manager.
 */
package serpro.dmed.dao.dmed;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.TypedQuery;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import serpro.dmed.dao.JPACrud;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.dominio.DmedDominio;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dmed.Dmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.Utils;

/**
 * Classe que realiza as operacoes de banco de dados para a Dmed no Banco Master
 * 
 */
public class DmedMasterDAO extends JPACrud<DmedMasterDominio, Integer> implements IDmedMasterDAO {

	private static final long serialVersionUID = -6965471558001307257L;

	/**
	 * Shared by salvar and consultarTodas to log inserts, updates and failures, each with the NI
	 * and calendar year involved.
	 */
	private static final Logger			LOG							= LogManager.getLogger (DmedMasterDAO.class);

	@Override
	public void incluir(IDmed dmed) {
		// Inclusion and update share one path. The converted row already carries the stored row's
		// identity when one exists for the same type, NI and year, so new and existing
		// declarations both reach super.update the same way.
		salvar(dmed);

	}

	@Override
	public void atualizar(IDmed dmed) {
		salvar(dmed);
	}

	private void salvar(IDmed dmed) {
		// The conversion reuses any stored row for the declarant, so the fields copied below
		// overwrite that row instead of describing a separate one.
		DmedMasterDominio dmedMasterDominio = converterEntidadeNegocioParaDominio(dmed);
		super.update(dmedMasterDominio);
	}

	@Override
	public void apagar(IDmed dmed) {
		// Deletes by the business id converted to Integer, so the id must already be filled, for
		// example on an object that consultar built from a stored row.
		super.delete(dmed.getId().asInteger());
	}


	@Override
	public List<IDmed> consultar() {
		List<IDmed> listaDmed = new ArrayList<IDmed>();
		List<DmedMasterDominio> listaDmedDominio = new ArrayList<DmedMasterDominio>();

		// consultarTodas returns null if its query throws, and the null check below then yields an
		// empty list. Results come ordered by NI, then calendar year.
		listaDmedDominio = consultarTodas();

		if (listaDmedDominio != null) {
			for (DmedMasterDominio dmd : listaDmedDominio) {
				IDmed dmed = converterEntidadeDominioParaNegocio(dmd);
				listaDmed.add(dmed);
			}
		}
		return listaDmed;

	}

	@Override
	public String consultarNome(String nrNi) {
		String retornoStr = "";

		return retornoStr;
	}

	/**
	 * Returns the NI of one other declarant whose row has the same CNES code, or null when there
	 * is none. The NI inequality excludes the declarant's own rows, so its declarations for other
	 * years are not reported as duplicates.
	 */
	public String ConsultaCNESDuplicado(IDmed dmed) {
		TypedQuery<String> query = getEntityManager()
				.createQuery(
						"SELECT dm.nrPfPj FROM DmedMasterDominio dm WHERE dm.cdCnes = :cdCnes AND dm.nrPfPj != :nrPfPj",
						String.class);
		
		query.setParameter("cdCnes", dmed.getCdCnes().asString());
		query.setParameter("nrPfPj", dmed.getDeclarante().getNi().asString());
		try {
			// Only one conflicting NI is needed, so the fetch is limited to a single row.
			List<String> list = query.setMaxResults(1).getResultList();
			if (list.size() > 0) {
				return list.get(0);
			}
		} catch (NoResultException e) {
			// nao encontrou nenhum resultado
		}
		return null;
	}

	@Override
	public DmedMasterDominio consultaAnsDuplicado(IDmed dmed) {

		// A blank ANS number, for example "   ", skips the query and returns null, so declarants
		// without an ANS registration are never matched against each other.
		if (!dmed.getNrRegistroAns().asString().trim().isEmpty()) {
			TypedQuery<DmedMasterDominio> query = getEntityManager()
					.createQuery(
							"SELECT dm FROM DmedMasterDominio dm  WHERE dm.nrRegistroAns = :nrRegistroAns AND dm.nrPfPj != :nrPfPj",
							DmedMasterDominio.class);
			
			query.setParameter("nrRegistroAns", dmed.getNrRegistroAns().asString());
			query.setParameter("nrPfPj", dmed.getDeclarante().getNi().asString());
			try {
				// As with CNES, one conflicting row is enough, and the declarant's own NI is
				// excluded.
				List<DmedMasterDominio> list = query.setMaxResults(1).getResultList();
				if (list.size() > 0) {
					return list.get(0);
				}
			} catch (NoResultException e) {
				// nao encontrou nenhum resultado
			}

		}
		return null;
	}


	@Override
	public IDmed converterEntidadeDominioParaNegocio(DmedMasterDominio dmedMasterDominio) {
		// Builds a new business object and copies each stored column into the matching field as
		// its stored string.
		IDmed dmedNegocio = new Dmed();

		dmedNegocio.getId().setConteudoInteiro(dmedMasterDominio.getId());
		dmedNegocio.getDeclarante().getInTipo().setConteudo(dmedMasterDominio.getInPfPj());
		dmedNegocio.getDeclarante().getNi().setConteudo(dmedMasterDominio.getNrPfPj());
		dmedNegocio.getDeclarante().getNome().setConteudo(dmedMasterDominio.getNomeDeclarante());
		dmedNegocio.getAnoCalendario().setConteudo(dmedMasterDominio.getAnoCalendario());
		dmedNegocio.getAnoReferencia().setConteudo("2024");
		dmedNegocio.getInPossuiAns().setConteudo(dmedMasterDominio.getInPossuiAns());
		dmedNegocio.getNrRegistroAns().setConteudo(dmedMasterDominio.getNrRegistroAns());
		dmedNegocio.getCdCnes().setConteudo(dmedMasterDominio.getCdCnes());
		dmedNegocio.getInRetificadora().setConteudo(dmedMasterDominio.getInRetificadora());
		dmedNegocio.getNrRecibo().setConteudo(dmedMasterDominio.getNrRecibo());
		dmedNegocio.getInSituacaoDecl().setConteudo(dmedMasterDominio.getInSituacao());
		dmedNegocio.getDataEvento().setConteudo(dmedMasterDominio.getDataEvento());

		return dmedNegocio;
	}


	@Override
	public DmedMasterDominio converterEntidadeNegocioParaDominio(IDmed dmedNegocio) {
		DmedMasterDominio dmedMasterDominio;

		// The key is declarant type, NI and calendar year. If no stored row matches, an empty
		// entity is returned and the copies below fill it.
		dmedMasterDominio = getDmedMasterDominio(dmedNegocio.getDeclarante().getInTipo().asString(), dmedNegocio.getDeclarante().getNi().asString(), dmedNegocio.getAnoCalendario().asString());

		dmedMasterDominio.setInPfPj(dmedNegocio.getDeclarante().getInTipo().asString());
		dmedMasterDominio.setNrPfPj(dmedNegocio.getDeclarante().getNi().asString());
		dmedMasterDominio.setNomeDeclarante(dmedNegocio.getDeclarante().getNome().asString());
		dmedMasterDominio.setAnoCalendario(dmedNegocio.getAnoCalendario().asString());

		dmedMasterDominio.setInPossuiAns(dmedNegocio.getInPossuiAns().asString());
		dmedMasterDominio.setNrRegistroAns(dmedNegocio.getNrRegistroAns().asString());
		dmedMasterDominio.setCdCnes(dmedNegocio.getCdCnes().asString());

		dmedMasterDominio.setInRetificadora(dmedNegocio.getInRetificadora().asString());
		dmedMasterDominio.setNrRecibo(dmedNegocio.getNrRecibo().asString());
		dmedMasterDominio.setInSituacao(dmedNegocio.getInSituacaoDecl().asString());
		// The event date is stored as the field's unformatted content.
		dmedMasterDominio.setDataEvento(dmedNegocio.getDataEvento().getConteudoSemFormatacao());

		return dmedMasterDominio;
	}

	/**
	 * Returns the stored row for the key, or else a new empty entity, so it never returns null.
	 * Both converters fill fields into the result without checking it.
	 */
	private DmedMasterDominio getDmedMasterDominio(String inPfPj, String niDeclarante, String anoCalendario) {
		DmedMasterDominio dmedMasterDominio;
		dmedMasterDominio = findByNiAnoCalendario(inPfPj, niDeclarante, anoCalendario);
		if (dmedMasterDominio == null) {
			dmedMasterDominio = new DmedMasterDominio();
		}
		return dmedMasterDominio;
	}
	
	@Override
	public void createEntityManager() {
		// Replaces the current entity manager with a new one for the master database taken from
		// HibernateUtil. The find methods below call it before building their queries.
		setEntityManager(HibernateUtil.createEmMaster());
	}

    /**
     * Coleta as informacoes da Dmed para montar o objeto dela no Banco Master
     * @param dmed objeto Dmed com as informacoes para gerar a Dmed no Banco Master
     * @return objeto DmedMasterDominio para ser salvo no Banco Master
     */
    @Override
    public DmedMasterDominio getDmedMasterFromDmed(DmedDominio dmed) {
    	// Reuses any master row that matches the type, NI and year of the declarant-database row,
    	// then copies that row's fields into it.
    	DmedMasterDominio dmedMaster = getDmedMasterDominio(dmed.getInPfPj(),dmed.getNiDeclarante(),dmed.getAnoCalendario());
    	
        return getDmedMasterFromDmed(dmedMaster, dmed);
    }

	private static DmedMasterDominio getDmedMasterFromDmed(DmedMasterDominio dmedMaster, DmedDominio dmed) {
        // Returns null unless both a master row and a declarant row are given.
        if(dmedMaster != null && dmed != null) {
            dmedMaster.setAnoCalendario(dmed.getAnoCalendario());
            dmedMaster.setInPfPj(dmed.getInPfPj());
            dmedMaster.setNrPfPj(dmed.getNiDeclarante());
            dmedMaster.setNomeDeclarante(dmed.getNomeDeclarante());

            dmedMaster.setInPossuiAns(dmed.getInPossuiAns());
            dmedMaster.setNrRegistroAns(dmed.getNrRegistroAns());
            dmedMaster.setCdCnes(dmed.getCdCnes());

            dmedMaster.setNrRegistroAns(dmed.getNrRegistroAns());
            dmedMaster.setCdCnes(dmed.getCdCnes());

            dmedMaster.setInRetificadora(dmed.getInRetificadora());
            dmedMaster.setNrRecibo(dmed.getNrRecibo());
            dmedMaster.setInSituacao(dmed.getInSituacao());
            dmedMaster.setDataEvento(dmed.getDataEvento());

            return dmedMaster;
        } else {
            return null;
        }
    }

	/**
	 * Salva a dmed no Banco Master
	 * @param dmedMaster
	 */
	public void salvar(DmedMasterDominio dmedMaster) {
		// Passing null for the DmedDominio means that, for a new row, criarBancoDeclarante builds
		// the declarant's first DmedDominio from the master fields alone.
		salvar(dmedMaster,null);
	}
	
	/**
	 * Salva a dmed no Banco Master
	 * @param dmedMaster
	 */
	@Override
	public void salvar(DmedMasterDominio dmedMaster, DmedDominio dmed) {
		//Insere a nova declaracao e cria seu novo banco
		if (dmedMaster.getId() == 0) {	
			// A zero id marks a row not yet stored. The row is inserted first, and the declarant
			// database is created after that.
			insert(dmedMaster);
			
			LOG.info("--- Nova Dmed criada no banco Master --- NI: " + dmedMaster.getNrPfPj() 
					+ " --- Ano-calendário: " + dmedMaster.getAnoCalendario());
			
			// The declarant database is created only when no DmedDominio is given or the given one
			// has id 0. A DmedDominio with a nonzero id skips creation.
			if(dmed == null || dmed.getId() == 0) {
				criarBancoDeclarante(dmedMaster, dmed);
				
				LOG.info("--- Novo banco criado para a Dmed --- NI: " + dmedMaster.getNrPfPj() 
						+ " --- Ano-calendário: " + dmedMaster.getAnoCalendario());
			}

			
		//Atualiza a declaracao jah existente no banco, caso esteja conectado no mesmo banco
		} else if (HibernateUtil.isConectadoBancoDeclarante(dmedMaster.getNrPfPj(), dmedMaster.getAnoCalendario())) {
			// An existing row is updated only while the open declarant database belongs to this NI
			// and calendar year, as HibernateUtil.isConectadoBancoDeclarante reports.
			update(dmedMaster);
			
			LOG.info("--- Dmed salva no banco Master --- NI: " + dmedMaster.getNrPfPj() 
					+ " --- Ano-calendário: " + dmedMaster.getAnoCalendario()
					+ " --- no banco: " + HibernateUtil.getArquivoCorrente());
		
		//Encerra o programa, caso nao esteja no banco esperado 
		} else {
			LOG.error("--- Erro ao salvar Dmed no banco Master --- NI: " + dmedMaster.getNrPfPj() 
					+ " --- Ano-calendário: " + dmedMaster.getAnoCalendario()
					+ " --- no banco: " + HibernateUtil.getArquivoCorrente());
			
			// Any other case shows an error to the user, and Utils.sair(1) ends the program
			// without writing the row.
			ExibidorErro.exibirErro("Declaração inconsistente. Feche e abra o PGD novamente para recuperação automática.");
			Utils.sair(1);
		}
	}

	/**
	 * Cria um novo banco para o Declarante
	 * @param dmedMaster dmed que deve ser cadastrada no banco de dados master
	 */
	private void criarBancoDeclarante(DmedMasterDominio dmedMaster, DmedDominio dmed) {
		// The steps run in order: the database is created, HibernateUtil's Dmed factory is set for
		// this calendar year and NI, and only then is the DmedDAO built in creation mode to insert
		// the row.
		Utils.criarBancoDeclarante(dmedMaster.getNrPfPj(), dmedMaster.getAnoCalendario());
		HibernateUtil.setEmfDmed(dmedMaster.getAnoCalendario(), dmedMaster.getNrPfPj());
		DmedDAO dmedDAO = new DmedDAO(IObjetoNegocioFactory.EOperacao.CRIAR);

		if(dmed == null) {
			// The declaration in a newly created declarant database gets id 1. A DmedDominio that
			// was passed in is reused, with its id forced to 1.
			dmed = new DmedDominio(1, dmedMaster.getInPfPj(), dmedMaster.getNrPfPj(), dmedMaster.getAnoCalendario());
		} else {
			dmed.setId(1);
		}
		dmed.setNomeDeclarante(dmedMaster.getNomeDeclarante());
		dmed.setTipoDeclarante(dmedMaster.getTipoDeclarante());
		// The ANS flag and the retificadora flag always start as "N", whatever the master row
		// holds. The other fields are copied from the master row.
		dmed.setInPossuiAns("N");
		dmed.setNrRegistroAns(dmedMaster.getNrRegistroAns());
		dmed.setCdCnes(dmedMaster.getCdCnes());
		dmed.setInRetificadora("N");
		dmed.setNrRecibo(dmedMaster.getNrRecibo());
		dmed.setInSituacao(dmedMaster.getInSituacao());
		dmed.setDataEvento(dmedMaster.getDataEvento());


		dmedDAO.insert(dmed);
	}

	/**
	 * Consulta todas as Dmeds do Banco Master
	 * @return
	 */
	public List<DmedMasterDominio> consultarTodas() {
		// Ordered by NI, then calendar year. Any exception is logged and turned into null, which
		// consultar treats as an empty result.
		String jpql = "Select dm from DmedMasterDominio dm order by dm.nrPfPj, dm.anoCalendario";
		
		try {
			return findByJPQL(jpql);
		} catch (Exception e) {
			LOG.error("Erro ao consultar todas as Dmeds", e);
			return null;
		}
	}

	
	/**
	 * Busca a Dmed pelo NI e ano-calendário
	 * @param nrPfPj NI do declarante
	 * @param anoCalendario ano-calendário da dmed
	 * @return
	 */
	@Override
	public DmedMasterDominio findByNiAnoCalendario(String inPfPj, String nrPfPj, String anoCalendario) {
		createEntityManager();
		
		TypedQuery<DmedMasterDominio> query = getEntityManager().createQuery(
				"SELECT dm FROM DmedMasterDominio dm WHERE (dm.anoCalendario = :anoCalendario AND dm.inPfPj = :inPfPj AND dm.nrPfPj = :nrPfPj)", DmedMasterDominio.class);
		
		query.setParameter("anoCalendario", anoCalendario);
		query.setParameter("inPfPj", inPfPj);
		query.setParameter("nrPfPj", nrPfPj);


		try {
			// No match gives null through the caught NoResultException. A
			// NonUniqueResultException, thrown when more than one row matches, reaches the caller.
			return query.getSingleResult();
		} catch (NoResultException e) {
			return null;
		}
	}
	
	/**
	 * Busca as Dmeds pelo CNPJ basico e ano-calendário
	 * @param anoCalendario ano-calendário da dmed
	 * @param nrPfPj NI do declarante
	 * @return
	 */
	@Override
	public List<DmedMasterDominio> findByCnpjBasicoAnoCalendario(String anoCalendario, String nrPfPj) {
		createEntityManager();
		
		TypedQuery<DmedMasterDominio> query = getEntityManager().createQuery(
				"SELECT dm FROM DmedMasterDominio dm WHERE (dm.anoCalendario = :anoCalendario AND dm.nrPfPj LIKE :nrPfPj)", DmedMasterDominio.class);
		
		query.setParameter("anoCalendario", anoCalendario);
		// Matches on the first eight characters of the NI plus a wildcard. For example,
		// "12345678000190" becomes "12345678%", which returns every row with that CNPJ base in the
		// year. An NI shorter than eight characters is used whole.
		query.setParameter("nrPfPj", StringUtils.substring(nrPfPj, 0, 8).concat("%"));
		
		return query.getResultList();
	}

	@Override
	public Integer findRowPosicion(Integer id, Integer fk) {
		return null;
	}

	@Override
	public void delete(int id) {
	    // Removes the row by primary key through JPACrud. apagar reaches the same removal from a
	    // business object's id.
	    super.delete(id);
	}

}

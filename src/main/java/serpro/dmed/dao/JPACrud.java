package serpro.dmed.dao;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.persistence.EntityExistsException;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.persistence.TransactionRequiredException;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.metamodel.EntityType;
import javax.persistence.metamodel.Metamodel;
import javax.persistence.metamodel.SingularAttribute;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.hibernate.StatelessSession;

import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dao.responsavel.ResponsavelMasterDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.util.Reflections;

public abstract class JPACrud<T, I> implements ICrud<T, I>, Observer {
	private static final Logger LOG = LogManager.getLogger(JPACrud.class);

	private static final long serialVersionUID = 1L;
	private EntityManager entityManager;
	private Class<T> entityClass;
	private Class<I> idClass;
	private String primaryKey;
	/**
	 * When true, a write flushes and clears the manager, but only if a transaction was already
	 * active before that write began.
	 */
	private boolean flushEntity;
	private int total;
	/**
	 * True makes every write begin and commit its own transaction; false lets writes join a
	 * transaction opened through beginTransaction.
	 */
	private boolean isCommit;
	/**
	 * A value of 1 or less turns paging off, because findByJPQL and findByCriteriaQuery only page
	 * when pageSize is greater than 1.
	 */
	protected int pageSize = 1;
	/**
	 * Attribute name; when set, the navigation queries only consider rows whose attribute equals
	 * getIdValueForeign().
	 */
	private String foreignKey;
	private StatelessSession session;
	protected int maxRecords;
	protected int currentPage;

	/**
	 * Registers as an observer before creating the manager, so a later HibernateUtil notification
	 * can discard it.
	 */
	public JPACrud() {
		HibernateUtil.addObserver(this);
		createEntityManager();
		flushEntity = false;
		isCommit = true;
	}

	/**
	 * Uses the supplied manager and does not register with HibernateUtil, so notifications never
	 * reset it.
	 */
	public JPACrud(EntityManager entityManager) {
		this.entityManager = entityManager;
		flushEntity = false;
		isCommit = true;
	}

	protected Class<T> getEntityClass() {
		if (entityClass == null) {
			entityClass = Reflections.getGenericTypeArgument(getClass(), 0);
		}
		return entityClass;
	}

	protected Class<I> getIdClass() {
		if (idClass == null) {
			idClass = Reflections.getGenericTypeArgument(getClass(), 1);
		}
		return idClass;
	}

	public EntityManager getEntityManager() {
		// Also covers the null left by update(Observable, Object), so the next call after a
		// notification rebuilds the manager.
		if (entityManager == null || !entityManager.isOpen()) {
			LOG.info("Recriando o EntityManager do objeto " + this.getClass().getSimpleName());
			createEntityManager();
		}
		return entityManager;
	}

	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}

	/**
	 * getReference may return a proxy without querying, so a missing id can fail only at remove.
	 * EntityNotFoundException is a PersistenceException, so it is printed, rolled back and rethrown.
	 */
	@Override
	public void delete(I id) {
		try {
			T entity = getEntityManager().getReference(getEntityClass(), id);
			// With isCommit false, the removal joins whatever transaction the caller has open and
			// is not committed here.
			if (isCommit) {
				getEntityManager().getTransaction().begin();
			}
			getEntityManager().remove(entity);
			if (isCommit) {
				getEntityManager().getTransaction().commit();
			}
		} catch (EntityExistsException e) {
			getEntityManager().getTransaction().rollback();
			throw e;
		} catch (IllegalArgumentException e) {
			getEntityManager().getTransaction().rollback();
			throw e;
		} catch (TransactionRequiredException e) {
			getEntityManager().getTransaction().rollback();
			throw e;
		} catch (PersistenceException e) {
			e.printStackTrace();
			// This is the only branch in delete that checks for an active transaction before
			// rolling back.
			if (getEntityManager().getTransaction().isActive()) {
				getEntityManager().getTransaction().rollback();
			}
			throw e;
		}
	}

	/**
	 * Ignores isCommit: remove always begins and commits its own transaction.
	 */
	public void remove(T entity) {
		try {
			getEntityManager().getTransaction().begin();
			getEntityManager().remove(entity);
			getEntityManager().getTransaction().commit();
		} catch (EntityExistsException e) {
			getEntityManager().getTransaction().rollback();
			throw e;
		} catch (IllegalArgumentException e) {
			getEntityManager().getTransaction().rollback();
			throw e;
		} catch (TransactionRequiredException e) {
			getEntityManager().getTransaction().rollback();
			throw e;
		} catch (PersistenceException e) {
			getEntityManager().getTransaction().rollback();
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * @return todos os objetos a partir de uma determinada classe.
	 */
	@Override
	public List<T> findAll() {
		try {
			// The entity name in the query is the class's simple name, and the query goes through
			// findByJPQL, so paging applies when pageSize is greater than 1.
			return findByJPQL("select this from " + getEntityClass().getSimpleName() + " this");
		} catch (PersistenceException e) {
			throw e;
		}
	}

	/**
	 * Adiciona um objeto no banco
	 */

	@Override
	public void insert(T entity) {
		try {
			// Read before any begin, so the flush and clear below run only when the caller already
			// had a transaction open.
			boolean isActive = getEntityManager().getTransaction().isActive();
			if (isCommit && !isActive) {
				getEntityManager().getTransaction().begin();
			}
			getEntityManager().persist(entity);
			if (isFlushEntity() && isActive) {
				getEntityManager().flush();
				// Clearing detaches every managed entity, including the one just persisted.
				getEntityManager().clear();
			}
			// With isCommit true and a transaction that was already active, this commit also ends
			// the caller's transaction.
			if (isCommit) {
				getEntityManager().getTransaction().commit();
			}

		} catch (EntityExistsException e) {
			getEntityManager().getTransaction().rollback();
			throw e;
		} catch (IllegalArgumentException e) {
			getEntityManager().getTransaction().rollback();
			throw e;
		} catch (TransactionRequiredException e) {
			getEntityManager().getTransaction().rollback();
			throw e;
		} catch (PersistenceException e) {
			e.printStackTrace();
			getEntityManager().getTransaction().rollback();
			throw e;
		}

	}

	public void save(T entity) throws SQLException {
		try {
			boolean isActive = getEntityManager().getTransaction().isActive();
			if (isCommit && !isActive) {
				getEntityManager().getTransaction().begin();
			}
			getEntityManager().persist(entity);
			if (isFlushEntity() && isActive) {
				getEntityManager().flush();
				getEntityManager().clear();
			}
			if (isCommit) {
				getEntityManager().getTransaction().commit();
			}
		} catch (RuntimeException e) {
			if (getEntityManager().getTransaction().isActive()) {
				getEntityManager().getTransaction().rollback();
			}
			throw e;
		}

	}

	/**
	 * @param id
	 * @return o objeto correspondente ao idClass
	 */
	@Override
	public T load(I id) {
		try {
			// A null id returns null without touching the manager.
			if (id == null) {
				return null;
			}
			if (!getEntityManager().isOpen()) {
				createEntityManager();
			}
			return getEntityManager().find(getEntityClass(), id);
		} catch (PersistenceException e) {
			throw e;
		}
	}

	@Override
	public synchronized void update(T entity) {
		try {
			boolean isActive = getEntityManager().getTransaction().isActive();
			if (isCommit && !isActive) {
				getEntityManager().getTransaction().begin();
			}
			// The managed copy that merge returns is not kept, so the passed entity stays
			// detached.
			getEntityManager().merge(entity);
			if (isFlushEntity() && isActive) {
				getEntityManager().flush();
				getEntityManager().clear();
			}
			if (isCommit) {
				getEntityManager().getTransaction().commit();
			}

		} catch (EntityExistsException e) {
			if (getEntityManager().getTransaction().isActive()) {
				getEntityManager().getTransaction().rollback();
			}
			throw e;
		} catch (IllegalArgumentException e) {
			if (getEntityManager().getTransaction().isActive()) {
				getEntityManager().getTransaction().rollback();
			}
			throw e;
		} catch (TransactionRequiredException e) {
			if (getEntityManager().getTransaction().isActive()) {
				getEntityManager().getTransaction().rollback();
			}
			throw e;
		} catch (PersistenceException e) {
			if (getEntityManager().getTransaction().isActive()) {
				getEntityManager().getTransaction().rollback();
			}
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected List<T> findByJPQL(String jpql) {
		TypedQuery<T> listQuery = getEntityManager().createQuery(jpql, getEntityClass());
		if (pageSize > 1) {
			// Example: pageSize 10 and currentPage 2 give first result 20 and at most 10 rows, and
			// currentPage becomes 3, so repeated calls walk forward one page at a time until
			// initPagination resets the page to 0.
			listQuery.setFirstResult(currentPage * pageSize);
			nextPage();
			listQuery.setMaxResults(pageSize);
		}
		return listQuery.getResultList();
	}

	protected void nextPage() {
		currentPage++;
	}

	protected List<T> findByCriteriaQuery(CriteriaQuery<T> criteriaQuery) {
		TypedQuery<T> listQuery = getEntityManager().createQuery(criteriaQuery);
		if (pageSize > 1) {
			// Same page stepping as findByJPQL: each call both reads the current page and moves to
			// the next one.
			listQuery.setFirstResult(currentPage * pageSize);
			nextPage();
			listQuery.setMaxResults(pageSize);
		}
		return listQuery.getResultList();
	}

	/**
	 * @return o último registro de uma determinada entidade
	 */
	@Override
	public T findLast() {
		try {
			// Selects the row holding the largest key, limited to the foreign-key group when one
			// is set. Example: keys 3, 7 and 9 give the row with key 9, and an empty table gives
			// null.
			String fk = "";
			if (getForeignKey() != null) {
				fk = "where that." + getForeignKey() + " = :fk";
			}
			String jpql = "select this from " + getEntityClass().getSimpleName() + " this "
					+ "where this." + getPrimaryKey() + " in (select max(that." + getPrimaryKey() + ") "
					+ "from " + getEntityClass().getSimpleName() + " that " + fk + ")";
			TypedQuery<T> query = getEntityManager().createQuery(jpql, getEntityClass());
			if (getForeignKey() != null) {
				query.setParameter("fk", getIdValueForeign());
			}

			List<T> list = query.setMaxResults(1).getResultList();
			if (list.size() <= 0) {
				return null;
			}
			return list.get(0);
		} catch (PersistenceException e) {
			throw e;
		}
	}

	@Override
	public T findFirst() {
		try {
			// Mirror of findLast using min. Example: keys 3, 7 and 9 give the row with key 3.
			String fk = "";
			if (getForeignKey() != null) {
				fk = "where that." + getForeignKey() + " = :fk";
			}
			String jpql = "select this from " + getEntityClass().getSimpleName() + " this "
					+ "where this." + getPrimaryKey() + " in (select min(that." + getPrimaryKey() + ") "
					+ "from " + getEntityClass().getSimpleName() + " that " + fk + ")";
			TypedQuery<T> query = getEntityManager().createQuery(jpql, getEntityClass());
			if (getForeignKey() != null) {
				query.setParameter("fk", getIdValueForeign());
			}

			List<T> list = query.setMaxResults(1).getResultList();
			if (list.size() <= 0) {
				return null;
			}
			return list.get(0);
		} catch (PersistenceException e) {
			throw e;
		}
	}

	@Override
	public T findNext(I id) {
		try {
			String fk = "";
			if (getForeignKey() != null) {
				// Returns the lowest key above id. Example: keys 3, 7 and 9 with id 7 give 9, and
				// id 9 gives null.
				fk = " and this." + getForeignKey() + " = :fk";
			}
			String jpql = "select this from " + getEntityClass().getSimpleName() + " this "
					+ "where (this." + getPrimaryKey() + " > :id" + fk + ") order by this." + getPrimaryKey();
			TypedQuery<T> query = getEntityManager().createQuery(jpql, getEntityClass());
			query.setParameter("id", id);
			if (getForeignKey() != null) {
				query.setParameter("fk", getIdValueForeign());
			}

			List<T> list = query.setMaxResults(1).getResultList();
			if (list.size() <= 0) {
				return null;
			}
			return list.get(0);
		} catch (PersistenceException e) {
			throw e;
		}
	}

	@Override
	public T findPrevious(I id) {
		try {
			String fk = "";
			if (getForeignKey() != null) {
				// The filter sits inside the subquery, so the maximum is taken only over keys in
				// the foreign-key group. Example: keys 3, 7 and 9 with id 7 give 3.
				fk = "and that." + getForeignKey() + " = :fk";
			}

			String jpql = "select this from " + getEntityClass().getSimpleName() + " this "
					+ "where " + "this." + getPrimaryKey() + " in " + "(select max(that." + getPrimaryKey() + ") "
					+ "from " + getEntityClass().getSimpleName() + " that " + "\twhere that." + getPrimaryKey()
					+ " < :id " + fk + ")";
			TypedQuery<T> query = getEntityManager().createQuery(jpql, getEntityClass());
			query.setParameter("id", id);
			if (getForeignKey() != null) {
				query.setParameter("fk", getIdValueForeign());
			}

			List<T> list = query.setMaxResults(1).getResultList();
			if (list.size() <= 0) {
				return null;
			}
			return list.get(0);
		} catch (PersistenceException e) {
			throw e;
		}
	}

	/**
	 * @param entityClass
	 * @return o atributo marcado como key na classe Entidade.
	 */
	private String getIdProperty(Class<T> entityClass) {
		String idProperty = null;
		Metamodel metamodel = null;
		if (getEntityManager() != null) {
			metamodel = getEntityManager().getMetamodel();
		}
		if (metamodel != null) {
			// Returns the first attribute marked as id that is found in the singular-attribute
			// set.
			EntityType entity = metamodel.entity(entityClass);
			Set<SingularAttribute> singularAttributes = entity.getSingularAttributes();
			for (SingularAttribute singularAttribute : singularAttributes) {
				if (singularAttribute.isId()) {
					idProperty = singularAttribute.getName();
					break;
				}
			}
		}
		// No metamodel, or no id attribute, ends in this RuntimeException.
		if (idProperty == null) {
			throw new RuntimeException("id field not found");
		}
		return idProperty;
	}

	/**
	 *
	 * @return o nome do atributo que corresponde a chave primária da tabela.
	 */
	@Override
	public String getPrimaryKey() {
		// The metamodel lookup happens once; after that, the cached name (or one set through
		// setPrimaryKey) is used by every navigation query.
		if (primaryKey == null) {
			primaryKey = getIdProperty(getEntityClass());
		}
		return primaryKey;
	}

	/**
	 * @param primaryKey
	 *            the primaryKey to set
	 */
	@Override
	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	/**
	 * @return the total
	 */
	@Override
	public int getTotal() {
		return total;
	}

	/**
	 * @param total
	 *            the total to set
	 */
	@Override
	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public I getIdValue(T entity) {
		// PersistenceUnitUtil reads the entity's identifier, and the unchecked cast assumes it has
		// type I.
		I id = (I) getEntityManager().getEntityManagerFactory().getPersistenceUnitUtil().getIdentifier(entity);
		return id;
	}

	/**
	 * Implementations must leave a usable manager in the field, for example through
	 * setEntityManager, since the default constructor and getEntityManager rely on it right after
	 * the call.
	 */
	public abstract void createEntityManager();

	/**
	 * @return the flushEntity
	 */
	public boolean isFlushEntity() {
		return flushEntity;
	}

	/**
	 * Quando flushEntity estiver marcado, uma chamada ao entityManager.flush
	 * será efetuada.
	 *
	 * @param flushEntity
	 *            the flushEntity to set
	 */
	public void setFlushEntity(boolean flushEntity) {
		this.flushEntity = flushEntity;
	}

	@Override
	public String getForeignKey() {
		return foreignKey;
	}

	@Override
	public void setForeignKey(String foreignKey) {
		this.foreignKey = foreignKey;
	}

	@Override
	public int getIdValueForeign() {
		// Unless a subclass overrides it, the :fk parameter in the navigation queries is bound to
		// 0.
		return 0;
	}

	public void beginTransaction() {
		// Acts only when isCommit is false and no transaction is active; commitTransaction
		// likewise commits only when isCommit is false.
		if (!getEntityManager().getTransaction().isActive() && !isCommit) {
			getEntityManager().getTransaction().begin();
		}
	}

	public void commitTransaction() {
		if (getEntityManager().getTransaction().isActive() && !isCommit) {
			getEntityManager().getTransaction().commit();
		}
	}

	public void setCommit(boolean commit) {
		isCommit = commit;
	}

	@Override
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Verifica se a pesquisa possui mais registros.
	 */
	@Override
	public boolean hasPages() {
		// Example: after initPagination(10, 25), three page fetches take currentPage from 0 to 3,
		// and then this returns false.
		return currentPage < getMaxPages() && maxRecords > 0;
	}

	@Override
	public void initPagination(int pageSize, int maxRecords) {
		this.pageSize = pageSize;
		this.maxRecords = maxRecords;
		currentPage = 0;
	}

	/**
	 * Calcula o número máximo de Paginas para a consulta.
	 */
	@Override
	public int getMaxPages() {
		// Ceiling division. Example: 25 records with pageSize 10 give 3 pages, 30 records give 3,
		// and 0 records give 0. A pageSize of 0 throws ArithmeticException.
		int maxPages = (maxRecords / pageSize) + 1;
		if (maxRecords % pageSize == 0) {
			maxPages--;
		}
		return maxPages;
	}

	@Override
	public void update(Observable o, Object arg) {
		if (this instanceof DmedMasterDAO || this instanceof ResponsavelMasterDAO) {
			// os DAOs mestres mantêm o EntityManager e continuam observando
			return;
		}
		// Nulling the field makes getEntityManager recreate the manager on next use, and removing
		// the observer means each DAO reacts to only one notification.
		entityManager = null;
		o.deleteObserver(this);
	}

}

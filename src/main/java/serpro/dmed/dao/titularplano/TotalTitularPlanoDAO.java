/*
 * JPA CRUD access to TotalTitularPlanoDominio rows keyed by Integer, bound to the declarant
 * database's shared EntityManager from HibernateUtil.
 */
package serpro.dmed.dao.titularplano;

import serpro.dmed.dao.JPACrud;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.dominio.TotalTitularPlanoDominio;

public class TotalTitularPlanoDAO extends JPACrud<TotalTitularPlanoDominio, Integer> {
	private static final long serialVersionUID = 1L;

	public TotalTitularPlanoDAO() {}

	@Override
	public void createEntityManager() {
		this.setEntityManager(HibernateUtil.createEmDmed());
	}

	@Override
	public Integer findRowPosicion(Integer id, Integer fk) {
		// Returns null for any id and fk.
		return null;
	}

}

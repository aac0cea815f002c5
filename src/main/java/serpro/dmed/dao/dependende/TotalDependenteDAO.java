/*
 * Reads the total-dependent entity through JPA, using the same HibernateUtil entity manager source
 * as DependenteDAO, and supplies DependenteDAO.totalRegistros with its count.
 */
package serpro.dmed.dao.dependende;

import serpro.dmed.dao.JPACrud;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.dominio.TotalDependenteDominio;

public class TotalDependenteDAO extends JPACrud<TotalDependenteDominio, Integer> {

	private static final long serialVersionUID = 1L;

	@Override
	public void createEntityManager() {
		setEntityManager(HibernateUtil.createEmDmed());

	}

	@Override
	public Integer findRowPosicion(Integer id, Integer fk) {
		return null;
	}

}

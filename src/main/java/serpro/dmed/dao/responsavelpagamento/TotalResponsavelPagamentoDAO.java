/*
 * Reads the total-count entity behind ResponsavelPagamentoDAO.totalRegistros, using the same
 * entity manager factory as the main DAO. The row-position lookup always returns null.
 */
package serpro.dmed.dao.responsavelpagamento;

import serpro.dmed.dao.JPACrud;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.dominio.TotalResponsavelPagamentoDominio;

public class TotalResponsavelPagamentoDAO extends JPACrud<TotalResponsavelPagamentoDominio, Integer> {
	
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

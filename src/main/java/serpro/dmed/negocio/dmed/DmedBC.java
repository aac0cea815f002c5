/*
 * Caches one open IDmed in a static field, loading it from the first DAO record on demand;
 * setDmedAberta replaces or clears it.
 */
package serpro.dmed.negocio.dmed;

import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.negocio.IObjetoNegocioFactory;

public class DmedBC {
	
	private static IDmed aberta;

	public DmedBC() {}

    /**
     * tipoOperacao only matters on the call that performs the load.
     */
    public static IDmed getDmedAberta(IObjetoNegocioFactory.EOperacao tipoOperacao) {
        if (aberta == null) {
            DmedDAO dao = new DmedDAO(tipoOperacao);
            aberta = dao.converterEntidadeDominioParaNegocio(dao.findFirst());
        }
        return aberta;
    }
    
	public static boolean isDmedAberta() {
		return (aberta != null);
	}
	
	public static void setDmedAberta(IDmed dmedAberta){
		aberta = dmedAberta;
	}
    
}

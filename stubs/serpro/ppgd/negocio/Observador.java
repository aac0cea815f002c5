/* Stand-in for the maker's serpro.ppgd.negocio.Observador (not served): written from the DMED program's callers. */
package serpro.ppgd.negocio;

public interface Observador {

	void notifica(Object origem, String evento, Object dado, Object complemento);
}

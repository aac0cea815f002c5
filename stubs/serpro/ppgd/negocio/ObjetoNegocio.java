/* Stand-in for the maker's serpro.ppgd.negocio.ObjetoNegocio (not served): written from the DMED program's callers. */
package serpro.ppgd.negocio;

/** Base dos objetos de negocio; vazia, as subclasses trazem validar()/isValido(). */
public class ObjetoNegocio {
}

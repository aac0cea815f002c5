/* Stand-in for the maker's serpro.ppgd.negocio.CNPJ (not served): written from the DMED program's callers. */
package serpro.ppgd.negocio;

public class CNPJ extends NI {
}

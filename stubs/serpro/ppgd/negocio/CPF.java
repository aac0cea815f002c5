/* Stand-in for the maker's serpro.ppgd.negocio.CPF (not served): written from the DMED program's callers. */
package serpro.ppgd.negocio;

public class CPF extends NI {
}

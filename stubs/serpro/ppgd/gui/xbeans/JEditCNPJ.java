/* Stand-in for the maker's serpro.ppgd.gui.xbeans.JEditCNPJ (not served): written from the DMED program's callers. */
package serpro.ppgd.gui.xbeans;

import serpro.ppgd.negocio.CNPJ;

/** Editor de CNPJ. */
public class JEditCNPJ extends JEditMascara {

	public JEditCNPJ() {
		super(new CNPJ(), "##.###.###/####-##");
	}
}

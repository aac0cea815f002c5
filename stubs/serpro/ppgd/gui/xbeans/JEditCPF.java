/* Stand-in for the maker's serpro.ppgd.gui.xbeans.JEditCPF (not served): written from the DMED program's callers. */
package serpro.ppgd.gui.xbeans;

import serpro.ppgd.negocio.CPF;

/** Editor de CPF. */
public class JEditCPF extends JEditMascara {

	public JEditCPF() {
		super(new CPF(), "###.###.###-##");
	}
}

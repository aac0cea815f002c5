/* Stand-in for the maker's serpro.ppgd.gui.xbeans.JEditNI (not served): written from the DMED program's callers. */
package serpro.ppgd.gui.xbeans;

import serpro.ppgd.negocio.NI;

/** Editor de NI (CPF ou CNPJ, só dígitos). */
public class JEditNI extends JEditMascara {

	public JEditNI() {
		super(new NI(), "##############");
	}
}

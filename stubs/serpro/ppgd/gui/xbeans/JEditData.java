/* Stand-in for the maker's serpro.ppgd.gui.xbeans.JEditData (not served): written from the DMED program's callers. */
package serpro.ppgd.gui.xbeans;

import serpro.ppgd.negocio.Data;

/** Editor de data (dd/MM/aaaa). */
public class JEditData extends JEditMascara {

	public JEditData() {
		super(new Data(), "##/##/####");
	}
}

/*
 * Label preset with the Utils PADRAO_11 font, so callers skip styling.
 */
package serpro.dmed.visao;

import org.jdesktop.swingx.JXLabel;

import serpro.dmed.util.Utils;

public class JXDmedLabel extends JXLabel {

	public JXDmedLabel() {
		setFont(Utils.getFonte(Utils.Fontes.PADRAO_11));
	}
}

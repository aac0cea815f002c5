/*
 * Date field that, when committed, trims overflow text to the mask length, strips the mask and
 * stores the result in the field's information object.
 */
package serpro.dmed.visao.componentes;

import javax.swing.JFormattedTextField;

import serpro.ppgd.gui.xbeans.JEditData;
import serpro.ppgd.negocio.util.UtilitariosString;

public class JEditDataExt extends JEditData {
	/**
	 * Cuts the raw text to the mask length before removing the mask. With a 10-character mask
	 * and 12 characters typed, only the first 10 are kept.
	 */
	public void setarCampo() {
		String valor = ((JFormattedTextField) getComponenteEditor()).getText();
		int tamMax = getMascara().length();
		if (valor.length() > tamMax) {
			valor = valor.substring(0, tamMax);
		}
	// The mask is removed only after trimming, so the cut follows the masked layout the user saw.
	valor = UtilitariosString.retiraMascara(valor);
	getInformacao().setConteudo(valor);
	}
}

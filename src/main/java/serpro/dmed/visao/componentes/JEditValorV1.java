package serpro.dmed.visao.componentes;

import serpro.ppgd.gui.xbeans.JEditValor;
import serpro.ppgd.negocio.Valor;

class JEditValorV1 extends JEditValor {

	/**
	 * Values are limited to 7 integer digits and 2 decimals, so 9999999.99 at most.
	 */
	public JEditValorV1() {
		((Valor) getInformacao()).setMaximoDigitosParteInteira(7);
		((Valor) getInformacao()).setCasasDecimais(2);
	}

}

/*
 * Value field whose integer-digit limit and decimal places come from the VALOR1 constants;
 * ValorEditor builds its cell editor from it.
 */
package serpro.dmed.visao.componentes;

import serpro.dmed.util.Constantes;
import serpro.ppgd.gui.xbeans.JEditValor;
import serpro.ppgd.negocio.Valor;

class JEditValorV1 extends JEditValor {

	public JEditValorV1() {
		((Valor) getInformacao()).setMaximoDigitosParteInteira(Constantes.VALOR1_INT);
		((Valor) getInformacao()).setCasasDecimais(Constantes.VALOR1_DEC);
	}

}

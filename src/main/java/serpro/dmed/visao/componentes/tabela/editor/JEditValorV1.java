/*
 * Configures a JEditValor whose Valor allows Constantes.VALOR1_INT integer digits and
 * Constantes.VALOR1_DEC decimal places, for use by DmedValorEditor.
 */
package serpro.dmed.visao.componentes.tabela.editor;

import serpro.dmed.util.Constantes;
import serpro.ppgd.gui.xbeans.JEditValor;
import serpro.ppgd.negocio.Valor;

@SuppressWarnings("serial")
class JEditValorV1 extends JEditValor {
	public JEditValorV1() {
		super();
		((Valor)getInformacao()).setMaximoDigitosParteInteira(Constantes.VALOR1_INT);
		((Valor)getInformacao()).setCasasDecimais(Constantes.VALOR1_DEC);
	}
}

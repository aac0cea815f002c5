package serpro.dmed.visao.componentes.tabela.editor;

import serpro.ppgd.gui.xbeans.JEditValor;
import serpro.ppgd.negocio.Valor;

@SuppressWarnings("serial")
class JEditValorV1 extends JEditValor {
	public JEditValorV1() {
		super();
		((Valor)getInformacao()).setMaximoDigitosParteInteira(7);
		((Valor)getInformacao()).setCasasDecimais(2);
	}
}

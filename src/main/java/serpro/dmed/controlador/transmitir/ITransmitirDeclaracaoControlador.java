/*
 * Contract for the transmission wizard controller: it holds the view and the business object, and
 * says whether the view may close.
 */
package serpro.dmed.controlador.transmitir;

import serpro.dmed.visao.IVisao;
import serpro.ppgd.negocio.ObjetoNegocio;

public interface ITransmitirDeclaracaoControlador {

	void setVisao(serpro.dmed.visao.IVisao visao);

	void setObjetoNegocio(serpro.ppgd.negocio.ObjetoNegocio objetoNegocio);

	IVisao getVisao();

	ObjetoNegocio getObjetoNegocio();

	/**
	 * Informa se pode fechar a visao.
	 */
	boolean podeFecharVisao();


}

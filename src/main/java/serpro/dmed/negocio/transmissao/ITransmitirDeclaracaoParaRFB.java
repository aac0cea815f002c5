/*
 * Contract for sending a saved declaration to the Receita Federal: the declaration field to
 * validate, the error code and message left by the last step, and operations that list saved
 * declarations without receipt, load the transmission component and transmit a file.
 */
package serpro.dmed.negocio.transmissao;

import java.util.List;

import javax.swing.JFrame;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.declaracaogravada.IDeclaracaoGravada;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.ppgd.negocio.Informacao;

public interface ITransmitirDeclaracaoParaRFB{

	Informacao getDecTransmitir();

	String getMsgErroAviso();

	IDmed getDmedGravada();

	void setDecTransmitir(Informacao value);

	int getCodigoErro();

	void setCodigoErro(int value);

	void validar();

	void validar(IObjetoNegocio.EAtributos atributo);

	List<IDeclaracaoGravada> recuperarDeclGravadasParaTransmissao(String path);

	boolean carregaComponenteTransimissaoRecNet();

	boolean transmitirDeclGravada(JFrame formHandle, boolean liberamodulotransmissao, boolean certificadoDigital, String arquivoDeclaracao);
	
}

/*
 * Accessor contract for a saved declaration's metadata, with one getter and one setter per value,
 * so implementations can be filled and read as a plain record.
 */
package serpro.dmed.negocio.declaracaogravada;

import serpro.dmed.negocio.DataDmed;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.ppgd.negocio.NI;

public interface IDeclaracaoGravada extends IObjetoNegocio
{
	NI getNi();
	String getAnoCalendario();
	DataDmed getDataGravacao();
	String getTipoDeclaracao();
	String getNomeArquivo();
	String getCaminhoArquivo();
	String getNomeDeclarante();
	String getHash();
	
	/**
	 * Setters take values as given; the implementation in DeclaracaoGravada stores them unchanged.
	 */
	void setNi(NI ni);
	void setAnoCalendario(String anoCalendario);
	void setDataGravacao(DataDmed dataGravacao);
	void setTipoDeclaracao(String tipoDeclaracao);
	void setNomeArquivo(String nomeArquivo);
	void setCaminhoArquivo(String caminhoArquivo);
	void setNomeDeclarante(String nomeDeclarante);
	void setHash(String hash);
}

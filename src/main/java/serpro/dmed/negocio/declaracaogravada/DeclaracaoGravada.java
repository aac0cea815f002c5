/*
 * Holds the metadata of a saved declaration: the declarant's NI and name, calendar year, save
 * date, declaration type, file name and path, and a hash. Every value is set and read through
 * plain accessors with no checks. The validation methods do nothing, so such an object always
 * reports itself as valid.
 */
package serpro.dmed.negocio.declaracaogravada;

import serpro.dmed.negocio.DataDmed;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.ppgd.negocio.NI;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.RetornosValidacoes;

public class DeclaracaoGravada extends ObjetoNegocio implements IDeclaracaoGravada
{
	// atribuidos pelo código
	private NI ni;
	private String anoCalendario;
	private DataDmed dataGravacao;
	private String tipoDeclaracao;
	private String nomeArquivo;
	private String caminhoArquivo;
	private String nomeDeclarante;
	private String hash;
	
	// métodos da interface
	@Override
	public NI getNi(){ return ni; }

	@Override
	public String getAnoCalendario(){ return anoCalendario; }

	@Override
	public DataDmed getDataGravacao(){ return dataGravacao; }

	@Override
	public String getTipoDeclaracao(){ return tipoDeclaracao; }

	@Override
	public String getNomeArquivo(){ return nomeArquivo; }
	
	@Override
	public String getCaminhoArquivo(){ return caminhoArquivo; }

	@Override
	public String getNomeDeclarante(){ return nomeDeclarante; }

	@Override
	public String getHash(){ return hash;}

	@Override
	public void setNi(NI ni){ this.ni = ni; }

	@Override
	public void setAnoCalendario(String anoCalendario){ this.anoCalendario = anoCalendario; }

	@Override
	public void setDataGravacao(DataDmed dataGravacao){ this.dataGravacao = dataGravacao; }

	@Override
	public void setTipoDeclaracao(String tipoDeclaracao){ this.tipoDeclaracao = tipoDeclaracao; }

	@Override
	public void setNomeArquivo(String nomeArquivo){ this.nomeArquivo = nomeArquivo; }

	@Override
	public void setCaminhoArquivo(String caminhoArquivo){ this.caminhoArquivo = caminhoArquivo; }

	@Override
	public void setNomeDeclarante(String nomeDeclarante){ this.nomeDeclarante = nomeDeclarante; }

	/**
	 * The hash is stored as given; nothing here computes or checks it.
	 */
	@Override
	public void setHash(String hash){ this.hash = hash; }

	/**
	 * No validation results are kept, and callers receive null rather than an empty collection.
	 */
	@Override
	public RetornosValidacoes getRetornoValidacoes() { return null; }

	@Override
	public boolean isValido() { return true; }

	/**
	 * Both validar overloads return immediately, so validating any attribute has no effect and
	 * leaves isValido true.
	 */
	@Override
	public void validar(IObjetoNegocio.EAtributos atributo) { return; }

	@Override
	public void validar() { return; }
}

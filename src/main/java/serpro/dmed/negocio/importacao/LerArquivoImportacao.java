/*
 * Reads a pipe-delimited import file one line at a time and keeps the state of the current
 * position (line, column, record type, field content and pending message) that LogImportacao reads
 * to write each log line. Callers open the file, call a lerProximaLinha variant until the end
 * marker, then close it; setAtributo and setMensagemErro update the logged field and message
 * between reads.
 */
package serpro.dmed.negocio.importacao;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import serpro.dmed.negocio.DataDmed;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.ppgd.negocio.Informacao;

public class LerArquivoImportacao {

	private String fileName;
	private BufferedReader arqTexto;
	private RegImportacao registroAtual;
	private int numlinhaAtual;
	private int numColunaAtual;
	private String conteudoAtual;
	private String msgErroAtual;
	private byte severityMsg;
	private int numLinhaErro;

	/**
	 * Records the field text to log: the plain string by default, the unformatted date for
	 * DataDmed fields whose name contains DATA, and the previous content for the value fields
	 * listed in lstValores.
	 */
	public void setAtributo(Informacao atributo){
		setConteudoAtual(atributo.asString());
		if(atributo instanceof DataDmed && (atributo.getNomeCampo()).contains("DATA"))
			setConteudoAtual((((DataDmed)atributo).getConteudoSemFormatacao()));
		else if((Arrays.asList(lstValores)).contains(atributo.getNomeCampo()))
			setConteudoAtual(atributo.getConteudoAntigo());
	}

	/**
	 * Splits the line on pipes with limit -1, so trailing empty fields are kept ("TOP|123||" gives
	 * "TOP", "123", "", "") and appended to the caller's list, which is not cleared first.
	 */
	private RegImportacao verificaTipoRegistro(String linhaTexto, List<String> registrosLinhaTxt){

		List<String> registros = Arrays.asList(linhaTexto.split("\\|", -1));
        if(registrosLinhaTxt == null)
            registrosLinhaTxt = new ArrayList<>();

        for (String str:
             registros) {
            registrosLinhaTxt.add(str);
        }

		// The identifier is element 0 of the accumulated list, so the caller must pass an empty
		// list for each line for it to come from this line; unknown identifiers map to RNI.
		String identifRegistro = registrosLinhaTxt.get(0).toUpperCase();
		registroAtual = RegImportacao.stringToRegImportacao(identifRegistro);
		conteudoAtual = identifRegistro;
		// Column 1 and the identifier as content make a log written right after a read point at
		// the record type field.
		numColunaAtual = 1;
		
		return registroAtual;
	}
	
	public LerArquivoImportacao(String nomeArquivoImportar){

		fileName = nomeArquivoImportar;
		
	}

	/**
	 * Resets the line counters; if opening fails the trace is printed and the reader keeps its
	 * earlier value, null on a first call.
	 */
	public void abrirArquivo(){
		numlinhaAtual = 0;
		setNumlinhaErro(0);
		try{
			arqTexto = new BufferedReader(new FileReader(fileName));
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	

	/**
	 * Returns the parsed record type, EOF at the end of the file, or null when no file is open or
	 * reading fails.
	 */
	public RegImportacao lerProximaLinha(List<String> registrosLinhaTxt,IImportaDmed classe) {
		if (arqTexto == null) {
			registroAtual = RegImportacao.EOF;
			return null;
		}
		try {
			String linhaTexto =	arqTexto.readLine();

			if(linhaTexto!=null){
				numlinhaAtual++;
				if (classe!=null)
					classe.setTotalLinhasArq(numlinhaAtual);
				// Clears the previous line's message, leaving severity 2 with empty text, which
				// LogImportacao writes without a warning part.
				setMensagemErro("",(byte) 2);
				RegImportacao registro = verificaTipoRegistro(linhaTexto,registrosLinhaTxt);
				return registro;
			} else {
				registroAtual = RegImportacao.EOF;
				return registroAtual;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Raw read that does not touch the counters or record state; the end of the file comes back as
	 * the string "EOF", and null means no open file or a read failure.
	 */
	public String lerProximaLinha(){
		if (arqTexto == null)
			return null;
		try {
			String linhaTexto =	arqTexto.readLine();
			
			if(linhaTexto!=null)
				return linhaTexto;
			else return "EOF";
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Does nothing when the file was never opened.
	 */
	public void fecharArquivo(){
		if (arqTexto == null)
			return;
		try {
			arqTexto.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * LogImportacao writes the text as a warning for severity 2 and as an error for severity 3.
	 */
	public void setMensagemErro(String msgErro, byte severidade){
		msgErroAtual = msgErro;
		severityMsg = severidade;
	}

	public RegImportacao getRegistroAtual() {
		return registroAtual;
	}

	public void setRegistroAtual(RegImportacao registroAtual) {
		this.registroAtual = registroAtual;
	}

	public int getNumlinhaAtual() {
		return numlinhaAtual;
	}

	public void setNumlinhaAtual(int numlinhaAtual) {
		this.numlinhaAtual = numlinhaAtual;
	}

	public int getNumColunaAtual() {
		return numColunaAtual;
	}

	public void setNumColunaAtual(int numColunaAtual) {
		this.numColunaAtual = numColunaAtual;
	}

	public String getConteudoAtual() {
		return conteudoAtual;
	}

	public void setConteudoAtual(String conteudoAtual) {
		this.conteudoAtual = conteudoAtual;
	}

	public String getMsgErroAtual() {
		return msgErroAtual;
	}

	public byte getSeverityMsg() {
		return severityMsg;
	}

	public int getNumlinhaErro() {
		return numLinhaErro;
	}

	public void setNumlinhaErro(int numlinhaErro) {
		this.numLinhaErro = numlinhaErro;
	}

    /**
     * Names of the monetary value fields for which setAtributo logs the previous content instead
     * of the current one.
     */
    private String [] lstValores ={
            IObjetoNegocio.EAtributos.BENEFICIARIO_VALOR.toString(),
            IObjetoNegocio.EAtributos.TITULAR_VALOR.toString(),
            IObjetoNegocio.EAtributos.RESP_PGTO_VALOR.toString(),
            IObjetoNegocio.EAtributos.DEPENDENTE_VALOR.toString(),
            IObjetoNegocio.EAtributos.REEMBOLSO_DEP_VALOR_ATUAL.toString(),
            IObjetoNegocio.EAtributos.REEMBOLSO_DEP_VALOR_ANTERIOR.toString(),
            IObjetoNegocio.EAtributos.REEMBOLSO_TIT_VALOR_ATUAL.toString(),
            IObjetoNegocio.EAtributos.REEMBOLSO_TIT_VALOR_ANTERIOR.toString()
    };
	
}

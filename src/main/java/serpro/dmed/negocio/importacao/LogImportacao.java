/*
 * Writes one text line per import event to a log file, built from the current state of a
 * LerArquivoImportacao, and keeps the last line written.
 */
package serpro.dmed.negocio.importacao;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class LogImportacao {

	private String fileName;
	private BufferedWriter arqTexto;
	private String ultimaLinhaLog;

	public LogImportacao(String nomeArquivoLog){
		
		fileName = nomeArquivoLog;
	}
	
	/**
	 * FileWriter without append mode replaces any existing log with the same name.
	 */
	public void abrirArquivo(){
		try {
			arqTexto = new BufferedWriter(new FileWriter(fileName));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public void fecharArquivo(){
		try {
			arqTexto.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Builds a line such as "Linha: 5|Registro: TOP|Campo: 1|Valor: TOP|", adding "Aviso: " or
	 * "Erro: " with the message only for severity 2 or 3 and non-empty text; unrecognised records
	 * show five spaces instead of RNI, and write errors are printed while true is still returned.
	 */
	public boolean gravaLinhaLog(LerArquivoImportacao arqImportacao){
		
		ultimaLinhaLog = "Linha: "+String.valueOf(arqImportacao.getNumlinhaAtual());
		ultimaLinhaLog += "|";
		ultimaLinhaLog += "Registro: ";
		if(arqImportacao.getRegistroAtual() != RegImportacao.RNI)
			ultimaLinhaLog += arqImportacao.getRegistroAtual().toString();
		else
			ultimaLinhaLog += "     ";
		ultimaLinhaLog += "|";
		ultimaLinhaLog += "Campo: ";
		ultimaLinhaLog += String.valueOf(arqImportacao.getNumColunaAtual());
		ultimaLinhaLog += "|";
		ultimaLinhaLog += "Valor: ";
		ultimaLinhaLog += arqImportacao.getConteudoAtual();
		ultimaLinhaLog += "|";
		if(arqImportacao.getSeverityMsg() == 2 && arqImportacao.getMsgErroAtual().compareTo("")!=0){
			ultimaLinhaLog += "Aviso: ";
			ultimaLinhaLog += arqImportacao.getMsgErroAtual();
			ultimaLinhaLog += "|";
		} else if(arqImportacao.getSeverityMsg() == 3 && arqImportacao.getMsgErroAtual().compareTo("")!=0){
			ultimaLinhaLog += "Erro: ";
			ultimaLinhaLog += arqImportacao.getMsgErroAtual();
			ultimaLinhaLog += "|";
		}
		
		try {
			arqTexto.write(ultimaLinhaLog);
			arqTexto.newLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	public String getUltimaLinhaLog() {
		return ultimaLinhaLog;
	}

}

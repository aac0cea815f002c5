/*
 * Date field for the declaration, extending Data with a raw text copy and a time of day. The raw
 * text is stored apart from the Data content and is never derived from it, so callers set both, as
 * the controllers do with setConteudo and setConteudoSemFormatacao. The time parts start at "00"
 * and change only through their setters or setConteudo(Date).
 */
package serpro.dmed.negocio;

import java.text.SimpleDateFormat;
import java.util.Date;

import serpro.ppgd.negocio.Data;
import serpro.ppgd.negocio.ObjetoNegocio;

/**
 * Data da Dmed. Além do conteúdo de Data ("ddMMyyyy"), guarda à parte o texto sem formatação
 * ("AAAAMMDD", como veio do arquivo ou da tela) e a hora.
 */
public class DataDmed extends Data {

	private String conteudoSemFormatacao = "";
	private String horas = "00";
	private String minutos = "00";
	private String segundos = "00";

	public DataDmed() {
	}

	public DataDmed(ObjetoNegocio owner, String nomeCampo) {
		super(owner, nomeCampo);
	}

	/** Data e hora de d. */
	public void setConteudo(Date d) {
		// Formats in the default time zone. Spaces are the only separators in the pattern, so
		// split yields four parts: the dd/MM/yyyy date text, then hours, minutes and seconds, each
		// with two digits.
		String[] partes = new SimpleDateFormat("dd/MM/yyyy HH mm ss").format(d).split(" ");
		setConteudo(partes[0]);
		setHoras(partes[1]);
		setMinutos(partes[2]);
		setSegundos(partes[3]);
	}

	public String getConteudoSemFormatacao() {
		return conteudoSemFormatacao;
	}

	public void setConteudoSemFormatacao(String conteudo) {
		// null is stored as an empty string, so neither getter for the raw text ever returns null.
		conteudoSemFormatacao = conteudo == null ? "" : conteudo;
	}

	/** O texto recebido por setConteudoSemFormatacao, sem conversão (os validadores medem o tamanho). */
	public String getConteudoOriginal() {
		return conteudoSemFormatacao;
	}

	public void setHoras(String horas) {
		this.horas = horas;
	}

	public void setMinutos(String minutos) {
		this.minutos = minutos;
	}

	public void setSegundos(String segundos) {
		this.segundos = segundos;
	}

	/** "HH:mm:ss" */
	public String getHoraMinutoSegundoFormatado() {
		return horas + ":" + minutos + ":" + segundos;
	}

	/** "dd/MM/yyyy HH:mm:ss" */
	public String getConteudoCompletoFormatado() {
		return getConteudoFormatado() + " " + getHoraMinutoSegundoFormatado();
	}
}

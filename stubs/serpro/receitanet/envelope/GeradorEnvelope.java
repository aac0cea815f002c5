/* Stand-in for the maker's serpro.receitanet.envelope.GeradorEnvelope (not served): written from the DMED program's callers. */
package serpro.receitanet.envelope;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/*
 * Anexa ao fim da declaração o envelope <receitanet ...> ... </receitanet>, uma marca por linha. Quem o lê
 * de volta (ComplementoRecibo, o Receitanet) corta o arquivo em "<receitanet" e toma o valor entre aspas de
 * <id valor="..."/> (o texto do hash, em Base64) e de <controle_rfb valor="..."/> (o controle, em decimal).
 */
public class GeradorEnvelope {
	private boolean certificavel;
	private int mesCompetencia;
	private int anoCompetencia;
	private int retificadora;
	private String sistema = "";
	private int codigoTipoArquivo;
	private String exercicioPGD = "";
	private String exercicioArquivo = "";
	private String nome = "";
	private String rotuloNome = "";
	private String ni = "";
	private String tipoNI = "";
	private byte[] areaReservada = new byte[0];
	private int versaoPGD;
	private String uf = "";
	private byte[] hashArquivo;
	private long controleRFB;

	public void setCertificavel(boolean certificavel) {
		this.certificavel = certificavel;
	}

	public void setCompetencia(int mes, int ano) {
		this.mesCompetencia = mes;
		this.anoCompetencia = ano;
	}

	public void setRetificadora(int retificadora) {
		this.retificadora = retificadora;
	}

	public void setSistema(String sistema) {
		this.sistema = sistema;
	}

	public void setCodigoTipoArquivo(int codigo) {
		this.codigoTipoArquivo = codigo;
	}

	public void setExercicioPGD(String exercicio) {
		this.exercicioPGD = exercicio;
	}

	public void setExercicioArquivo(String exercicio) {
		this.exercicioArquivo = exercicio;
	}

	public void setNome(String nome, String rotulo) {
		this.nome = nome;
		this.rotuloNome = rotulo;
	}

	public void setNI(String ni, String tipo) {
		this.ni = ni;
		this.tipoNI = tipo;
	}

	public void setAreaReservada(byte[] area) {
		this.areaReservada = area;
	}

	public void setVersaoPGD(int versao) {
		this.versaoPGD = versao;
	}

	public void setUF(String uf) {
		this.uf = uf;
	}

	/** Hash do arquivo sem o envelope (texto do MD5). */
	public void setHashArquivo(byte[] hash) {
		this.hashArquivo = hash;
	}

	/** Controle (CRC32) do arquivo sem o envelope. */
	public void setControleRFB(long controle) {
		this.controleRFB = controle;
	}

	/** Acrescenta o envelope ao arquivo; cada linha termina no line.separator corrente. */
	public void anexarEnvelope(File arquivo) throws ExcecaoEnvelope {
		Base64.Encoder base64 = Base64.getEncoder();
		try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(arquivo, true), StandardCharsets.ISO_8859_1))) {
			out.println("<receitanet sistema=\"" + sistema + "\" versao_pgd=\"" + versaoPGD + "\">");
			out.println("<tipo_arquivo valor=\"" + codigoTipoArquivo + "\"/>");
			out.println("<exercicio_pgd valor=\"" + exercicioPGD + "\"/>");
			out.println("<exercicio_arquivo valor=\"" + exercicioArquivo + "\"/>");
			out.println("<competencia valor=\"" + mesCompetencia + "/" + anoCompetencia + "\"/>");
			out.println("<retificadora valor=\"" + retificadora + "\"/>");
			out.println("<certificavel valor=\"" + (certificavel ? "S" : "N") + "\"/>");
			out.println("<ni valor=\"" + ni + "\" tipo=\"" + tipoNI + "\"/>");
			out.println("<nome valor=\"" + nome + "\" rotulo=\"" + rotuloNome + "\"/>");
			out.println("<uf valor=\"" + uf + "\"/>");
			out.println("<area_reservada valor=\"" + base64.encodeToString(areaReservada) + "\"/>");
			out.println("<id valor=\"" + base64.encodeToString(hashArquivo) + "\"/>");
			out.println("<controle_rfb valor=\"" + controleRFB + "\"/>");
			out.println("</receitanet>");
			if (out.checkError()) {
				throw new ExcecaoEnvelope("Não foi possível anexar o envelope a " + arquivo);
			}
		} catch (IOException e) {
			throw new ExcecaoEnvelope("Não foi possível anexar o envelope a " + arquivo + ": " + e.getMessage());
		}
	}
}

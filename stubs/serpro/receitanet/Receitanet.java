/*
 * Stand-in for the maker's serpro.receitanet.Receitanet (not served): written from the DMED program's callers.
 * The real Receitanet is a separate program that sends the declaration to the tax authority. This one sends
 * nothing (no network): it checks the envelope of the file and writes the delivery receipt (.REC) beside it.
 */
package serpro.receitanet;

import java.io.File;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;

import serpro.hash.Crc32;
import serpro.ppgd.negocio.util.Validador;
import serpro.util.PLong;

/**
 * Substituto do Receitanet. O recibo tem as linhas HC (NI), RC (recepção), NC (multa por atraso, só se a
 * entrega passou do prazo), VC (número do recibo, que é o controle_rfb do envelope) e TC, cada uma seguida
 * do CRC de todas até ela, nas posições que ComplementoRecibo lê.
 */
public class Receitanet {
	private static final int OK = 0;
	// 1 é "não instalado" e 2, 1004, 4896 e 6200 são avisos para o programa: qualquer outro é erro.
	private static final int ERRO = 3;
	// R$ 5.000,00 por mês-calendário ou fração de atraso, em centavos.
	private static final long MULTA_MES = 500000;
	private static final String SUBSTITUTO = "SUBSTITUTO DO RECEITANET (SEM VALOR LEGAL)";

	/** Confere o envelope (hash e controle do arquivo sem ele) e grava o .REC; 0 = recebida. */
	public int enviarDeclaracao(JFrame pai, File arquivoDeclaracao, boolean certificadoDigital, StringBuffer msg) {
		try {
			String texto = new String(Files.readAllBytes(arquivoDeclaracao.toPath()), StandardCharsets.ISO_8859_1);
			int fim = texto.indexOf("<receitanet");
			if (fim < 0) {
				msg.append("O arquivo não contém o envelope do Receitanet. Grave a declaração novamente.");
				return ERRO;
			}
			Map<String, String> envelope = new HashMap<String, String>();
			Matcher m = Pattern.compile("<(\\w+) valor=\"([^\"]*)\"").matcher(texto.substring(fim));
			while (m.find()) {
				envelope.put(m.group(1), m.group(2));
			}
			String declaracao = texto.substring(0, fim);
			String hash = String.format("%032x", new BigInteger(1,
					MessageDigest.getInstance("MD5").digest(declaracao.getBytes(StandardCharsets.ISO_8859_1))));
			String controle = String.valueOf(crc(declaracao));
			if (!Base64.getEncoder().encodeToString(hash.getBytes(StandardCharsets.ISO_8859_1)).equals(envelope.get("id"))
					|| !controle.equals(envelope.get("controle_rfb"))) {
				msg.append("A declaração foi alterada depois de gravada e não foi recebida. Grave-a novamente.");
				return ERRO;
			}

			String[] linhas = declaracao.split("\r?\n");
			String[] dmed = linhas[0].split("\\|", -1);
			String[] decpj = linhas[2].split("\\|", -1);
			String ni = decpj[1];
			LocalDateTime entrega = LocalDateTime.now();
			LocalDate prazo = "N".equals(decpj[7]) ? LocalDate.of(Integer.parseInt(dmed[2]) + 1, 2, 1)
					: LocalDate.parse(decpj[8], DateTimeFormatter.BASIC_ISO_DATE).plusMonths(1);
			prazo = prazo.with(TemporalAdjusters.lastDayOfMonth());
			while (prazo.getDayOfWeek().getValue() > 5) {
				prazo = prazo.minusDays(1);
			}
			String recibo = num(Long.parseLong(controle), 10);
			int dv = Validador.calcularModulo11(recibo, null, 2);
			String reciboDv = recibo + dv + Validador.calcularModulo11(recibo + dv, null, 2);

			StringBuilder soma = new StringBuilder();
			String hc = comCrc(soma, "HC" + campo(ni, 14));
			// Data e hora da recepção, UF, remessa, assinatura (CRC do hash); tipo, meio e aplicação são do substituto.
			String rc = campo(comCrc(soma, campo("RC" + campo(ni, 14) + entrega.format(DateTimeFormatter.ofPattern("ddMMyyyyHHmmss"))
					+ campo(envelope.get("uf"), 25) + "0001" + num(crc(hash), 10) + " 10SU", 121)), 220);
			String nc = "";
			if (entrega.toLocalDate().isAfter(prazo)) {
				long meses = Math.min(99, Math.max(1, ChronoUnit.MONTHS.between(YearMonth.from(prazo), YearMonth.from(entrega))));
				String hoje = data(entrega.toLocalDate());
				// Unidade, matrícula, nome, cargo e função do delegado são do substituto.
				nc = comCrc(soma, campo("NC0000000" + num(meses, 2) + campo(meses + " MES(ES) DE ATRASO X R$ 5.000,00", 50)
						+ num(meses * MULTA_MES, 15) + "00000000" + campo(SUBSTITUTO, 60) + "11" + reciboDv
						+ data(entrega.toLocalDate().plusDays(30)) + hoje + data(prazo) + entrega.getYear() + recibo
						+ hoje + hoje, 252));
			}
			String vc = comCrc(soma, "VC" + recibo);
			String tc = comCrc(soma, campo("TC" + num(linhas.length, 10) + num(fim, 12), 48));

			try (PrintWriter out = new PrintWriter(arquivoDeclaracao.getPath().replaceAll("(?i)\\.DEC$", ".REC"), "ISO-8859-1")) {
				out.println(hc);
				out.println(rc);
				if (!nc.isEmpty()) {
					out.println(nc);
				}
				out.println(vc);
				out.println(tc);
			}
			msg.append("Declaração recebida. Número do recibo: " + reciboDv.substring(0, 10) + "-" + reciboDv.substring(10) + ".");
			if (!nc.isEmpty()) {
				msg.append(" Entregue após o prazo (" + prazo.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
						+ "): imprima com o recibo a notificação da multa e o DARF.");
			}
			return OK;
		} catch (Exception e) {
			msg.append("Erro ao enviar a declaração: " + e);
			return ERRO;
		}
	}

	private static long crc(String texto) {
		return new Crc32().CalcCrc32(texto, texto.length(), new PLong());
	}

	/** A linha seguida do CRC (10 dígitos) de todas as linhas do recibo até ela. */
	private static String comCrc(StringBuilder soma, String linha) {
		soma.append(linha);
		return linha + num(crc(soma.toString()), 10);
	}

	private static String campo(String texto, int tamanho) {
		return String.format("%-" + tamanho + "." + tamanho + "s", texto == null ? "" : texto);
	}

	private static String num(long numero, int tamanho) {
		return String.format("%0" + tamanho + "d", numero);
	}

	private static String data(LocalDate dia) {
		return dia.format(DateTimeFormatter.BASIC_ISO_DATE);
	}
}

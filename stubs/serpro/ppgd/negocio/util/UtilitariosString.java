/* Stand-in for the maker's serpro.ppgd.negocio.util.UtilitariosString (not served): written from the DMED program's callers. */
package serpro.ppgd.negocio.util;

public class UtilitariosString {

	/** Tira ". - / ( )" e espacos: "  .   .   -  " da "". */
	public static String retiraMascara(String s) {
		return s.replaceAll("[.\\-/() ]", "");
	}

	/** So digitos (e ao menos um). */
	public static boolean isNumeric(String s) {
		return s.matches("[0-9]+");
	}

	/** "12345678901" -> "123.456.789-01"; outro texto volta como veio. */
	public static String formataCPF(String s) {
		if (s.length() != 11) {
			return s;
		}
		return s.substring(0, 3) + "." + s.substring(3, 6) + "." + s.substring(6, 9) + "-" + s.substring(9);
	}

	/** "11222333000181" -> "11.222.333/0001-81"; outro texto volta como veio. */
	public static String formataCNPJ(String s) {
		if (s.length() != 14) {
			return s;
		}
		return s.substring(0, 2) + "." + s.substring(2, 5) + "." + s.substring(5, 8) + "/" + s.substring(8, 12) + "-"
				+ s.substring(12);
	}

	/** Mascara de CPF ou CNPJ pelo tamanho. */
	public static String formataNI(String s) {
		return s.length() == 14 ? formataCNPJ(s) : formataCPF(s);
	}

	/** "ddMMyyyy" -> "dd/MM/yyyy". */
	public static String formataData(String s) {
		if (s.length() != 8) {
			return s;
		}
		return s.substring(0, 2) + "/" + s.substring(2, 4) + "/" + s.substring(4);
	}

	/** Base do NI: os 8 primeiros digitos do CNPJ, os 9 do CPF. */
	public static String obtemBaseNI(String s) {
		String ni = retiraMascara(s);
		if (ni.length() == 14) {
			return ni.substring(0, 8);
		}
		return ni.length() == 11 ? ni.substring(0, 9) : ni;
	}
}

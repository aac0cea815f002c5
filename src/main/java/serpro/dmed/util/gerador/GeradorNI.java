/*
 * Issues sequential CPF, CNPJ and ANS-style identifiers with mod-11 check digits, using static
 * counters shared across the JVM. Each proximo method pre-increments its counter, zero-pads it and
 * appends digits from the matching gerarDV method. reset sets every counter back to 1, so the
 * first value afterwards is built from 2.
 */
package serpro.dmed.util.gerador;

public class GeradorNI {

	private static long ultimoCpfSemDV = 1;
	private static long ultimoCnpjSemDV = 1;
	private static long ultimoAnsSemDV = 1;

	public static void reset() {
		ultimoCpfSemDV = 1;
		ultimoCnpjSemDV = 1;
		ultimoAnsSemDV = 1;
	}

	public static String proximoAns() {

		String base = String.format("%05d", ++ultimoAnsSemDV);

		return base + gerarDVANS(base);
	}

	public static String proximoCpf() {

		// After reset, the first CPF is 000000002 followed by the check digits 72. soma1 = 2×2 =
		// 4, so d1 = 11 − 4 = 7. soma2 = 2×3 + 7×2 = 20, and 20 % 11 = 9, so d2 = 2.
		String base = String.format("%09d", ++ultimoCpfSemDV);

		return base + gerarDVCPF(base);
	}

	public static String proximoCnpj() {

		// The fixed suffix 0001 makes a 12-digit base. gerarDVCNPJ weights it with pesos[1..12]
		// for d1, and with pesos[0..11] plus d1×2 for d2.
		String base = String.format("%08d", ++ultimoCnpjSemDV) + "0001";

		return base + gerarDVCNPJ(base);
	}

	public static String cnpjAleatorio() {

		// Gives a base from 0 to 86 and leaves the sequential counter untouched.
		int ranNum = (int) (Math.random() * 87);

		String base = String.format("%08d", ranNum) + "0001";
		base = base.replaceAll("-", "");

		return base + gerarDVCNPJ(base);
	}

	private static String gerarDVANS(String base) {

		char[] chars = base.toCharArray();

		int soma1 = Character.getNumericValue(chars[4]) * 2 +
				    Character.getNumericValue(chars[3]) * 3 +
					Character.getNumericValue(chars[2]) * 4 +
					Character.getNumericValue(chars[1]) * 5 +
					Character.getNumericValue(chars[0]) * 6;

		int resto = soma1 % 11;
		int d1 = (resto > 1) ? 11 - resto : resto == 0 ? 1 : 0;

		return Integer.toString(d1);
	}

	private static String gerarDVCPF(String base) {

		char[] chars = base.toCharArray();

		int peso = chars.length + 1;
		int soma1 = 0, soma2 = 0;

		for (char c : chars) {

			soma1 += Character.getNumericValue(c) * peso;
			soma2 += Character.getNumericValue(c) * (peso + 1);

			peso--;
		}

		int d1 = soma1 % 11 < 2 ? 0 : 11 - soma1 % 11;

		soma2 += d1 * (peso + 1);

		int d2 = soma2 % 11 < 2 ? 0 : 11 - soma2 % 11;

		return Integer.toString(d1) + Integer.toString(d2);
	}

	private static String gerarDVCNPJ(String base) {

		char[] chars = base.toCharArray();
		int[] pesos = new int[] { 6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2 };

		int p = 1;
		int soma1 = 0, soma2 = 0;

		for (char c : chars) {
			soma1 += Character.getNumericValue(c) * pesos[p];
			soma2 += Character.getNumericValue(c) * pesos[p - 1];

			p++;
		}

		int d1 = soma1 % 11 < 2 ? 0 : 11 - soma1 % 11;

		soma2 += d1 * 2;

		int d2 = soma2 % 11 < 2 ? 0 : 11 - soma2 % 11;

		return Integer.toString(d1) + Integer.toString(d2);
	}
}

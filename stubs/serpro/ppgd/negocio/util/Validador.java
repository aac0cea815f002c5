/* Stand-in for the maker's serpro.ppgd.negocio.util.Validador (not served): written from the DMED program's callers. */
package serpro.ppgd.negocio.util;

import serpro.ppgd.negocio.RetornoValidacao;

public class Validador {

	/** null se os digitos verificadores do CNPJ conferem. */
	public static RetornoValidacao validarCNPJ(String cnpj) {
		cnpj = UtilitariosString.retiraMascara(cnpj);
		if (cnpj.length() != 14 || !UtilitariosString.isNumeric(cnpj)
				|| modulo11(cnpj.substring(0, 12), 2, 9) != cnpj.charAt(12) - '0'
				|| modulo11(cnpj.substring(0, 13), 2, 9) != cnpj.charAt(13) - '0') {
			return new RetornoValidacao("CNPJ inválido.", (byte) 3);
		}
		return null;
	}

	/** null se os digitos verificadores do CPF conferem. */
	public static RetornoValidacao validarCPF(String cpf) {
		cpf = UtilitariosString.retiraMascara(cpf);
		if (cpf.length() != 11 || !UtilitariosString.isNumeric(cpf)
				|| modulo11(cpf.substring(0, 9), 2, 11) != cpf.charAt(9) - '0'
				|| modulo11(cpf.substring(0, 10), 2, 11) != cpf.charAt(10) - '0') {
			return new RetornoValidacao("CPF inválido.", (byte) 3);
		}
		return null;
	}

	/** Um digito modulo 11, pesos crescentes de pesoInicial, da direita (o programa passa sempre pesos null). */
	public static int calcularModulo11(String numero, int[] pesos, int pesoInicial) {
		return modulo11(numero, pesoInicial, Integer.MAX_VALUE);
	}

	/** Pesos de peso a pesoMaximo, em ciclo, da direita; resto 0 ou 1 da 0. */
	private static int modulo11(String numero, int peso, int pesoMaximo) {
		int soma = 0;
		for (int i = numero.length() - 1, p = peso; i >= 0; i--, p = p == pesoMaximo ? peso : p + 1) {
			soma += (numero.charAt(i) - '0') * p;
		}
		return soma % 11 < 2 ? 0 : 11 - soma % 11;
	}
}

/* Stand-in for the maker's serpro.ppgd.formatosexternos.barcode.BarcodeEncoder (not served): written from the DMED program's callers. */
package serpro.ppgd.formatosexternos.barcode;

import org.apache.commons.lang3.StringUtils;

import serpro.ppgd.formatosexternos.barcode.util.DarfAdaptor;

/**
 * Número do código de barras do DARF (44 dígitos, leiaute de arrecadação: 8, segmento 5, valor
 * efetivo 6, DV geral, valor em 11 dígitos, empresa em 4, campo livre em 25) e seus quatro grupos
 * de 11 dígitos com DV (linha digitável). Campo livre: código da receita, CPF/CNPJ em 15 dígitos e
 * vencimento aaMMdd.
 */
public class BarcodeEncoder {
	private String numero;
	private String[] grupos;

	public static BarcodeEncoder gerarCodigo(DarfAdaptor dados) {
		String vencimento = StringUtils.rightPad(dados.getDataVencimento().asString(), 8, '0');
		String semDv = "856" + StringUtils.leftPad(dados.getValorPrincipal().replaceAll("\\D", ""), 11, '0')
				+ dados.getCodigoEmpresa() + dados.getCodigoReceita()
				+ StringUtils.leftPad(dados.getCpfCnpj().asString(), 15, '0')
				+ vencimento.substring(6, 8) + vencimento.substring(2, 4) + vencimento.substring(0, 2);
		BarcodeEncoder encoder = new BarcodeEncoder();
		encoder.numero = semDv.substring(0, 3) + modulo10(semDv) + semDv.substring(3);
		encoder.grupos = new String[4];
		for (int i = 0; i < 4; i++) {
			String grupo = encoder.numero.substring(i * 11, i * 11 + 11);
			encoder.grupos[i] = grupo + "-" + modulo10(grupo);
		}
		return encoder;
	}

	/** DV módulo 10: pesos 2 e 1 da direita para a esquerda, somando os dígitos dos produtos. */
	private static int modulo10(String digitos) {
		int soma = 0;
		for (int i = digitos.length() - 1, peso = 2; i >= 0; i--, peso = 3 - peso) {
			int produto = (digitos.charAt(i) - '0') * peso;
			soma += produto / 10 + produto % 10;
		}
		return (10 - soma % 10) % 10;
	}

	public String getNumero() {
		return numero;
	}

	public String[] getGrupos() {
		return grupos;
	}
}

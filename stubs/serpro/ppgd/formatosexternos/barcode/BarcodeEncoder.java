/* Stand-in for the maker's serpro.ppgd.formatosexternos.barcode.BarcodeEncoder (not served): written from the DMED program's callers. */
package serpro.ppgd.formatosexternos.barcode;

import serpro.ppgd.formatosexternos.barcode.util.DarfAdaptor;

/** Número do código de barras do DARF e seus grupos (linha digitável). */
public class BarcodeEncoder {
	private String numero;
	private String[] grupos;

	public static BarcodeEncoder gerarCodigo(DarfAdaptor dados) {
		throw new UnsupportedOperationException("Código de barras do DARF ainda não implementado.");
	}

	public String getNumero() {
		return numero;
	}

	public String[] getGrupos() {
		return grupos;
	}
}

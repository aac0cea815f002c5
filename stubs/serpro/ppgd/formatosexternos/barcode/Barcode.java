/* Stand-in for the maker's serpro.ppgd.formatosexternos.barcode.Barcode (not served): written from the DMED program's callers. */
package serpro.ppgd.formatosexternos.barcode;

public class Barcode {
	/** Grava em arquivo (JPEG) a imagem do código de barras de numero. */
	public static void gerarBarcode(String numero, String arquivo) {
		throw new UnsupportedOperationException("Código de barras do DARF ainda não implementado.");
	}
}

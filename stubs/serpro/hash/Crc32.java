/* Stand-in for the maker's serpro.hash.Crc32 (not served): written from the DMED program's callers. */
package serpro.hash;

import serpro.util.PLong;

/** CRC-32 (polinômio 0xEDB88320, o do zip) continuado a partir do valor em PLong. */
public class Crc32 {
	private static final long[] TABELA = new long[256];

	static {
		for (int n = 0; n < 256; n++) {
			long c = n;
			for (int k = 0; k < 8; k++) {
				c = (c & 1) != 0 ? 0xEDB88320L ^ (c >>> 1) : c >>> 1;
			}
			TABELA[n] = c;
		}
	}

	/** CRC dos primeiros tamanho caracteres (um byte cada); o resultado também fica em crc. */
	public long CalcCrc32(String dados, int tamanho, PLong crc) {
		long c = crc.getValue() ^ 0xFFFFFFFFL;
		for (int i = 0; i < tamanho; i++) {
			c = TABELA[(int) ((c ^ dados.charAt(i)) & 0xFF)] ^ (c >>> 8);
		}
		c ^= 0xFFFFFFFFL;
		crc.setValue(c);
		return c;
	}
}

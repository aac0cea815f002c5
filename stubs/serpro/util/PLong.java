/* Stand-in for the maker's serpro.util.PLong (not served): written from the DMED program's callers. */
package serpro.util;

/** Long mutável, passado por referência (semente/acumulador do Crc32). */
public class PLong {
	private long valor;

	public long getValue() {
		return valor;
	}

	public void setValue(long valor) {
		this.valor = valor;
	}
}

/* Stand-in for the maker's serpro.receitanet.carregador.Carregador (not served): written from the DMED program's callers. */
package serpro.receitanet.carregador;

import serpro.receitanet.Receitanet;

public class Carregador {
	/** O Receitanet instalado; null = não instalado (ainda não há substituto). */
	public static Receitanet carregar() {
		return null;
	}
}

/* Stand-in for the maker's serpro.receitanet.carregador.Carregador (not served): written from the DMED program's callers. */
package serpro.receitanet.carregador;

import serpro.receitanet.Receitanet;

public class Carregador {
	/** O Receitanet "instalado": aqui, o substituto de serpro.receitanet.Receitanet. */
	public static Receitanet carregar() {
		return new Receitanet();
	}
}

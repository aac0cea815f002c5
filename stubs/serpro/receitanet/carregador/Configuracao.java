/* Stand-in for the maker's serpro.receitanet.carregador.Configuracao (not served): written from the DMED program's callers. */
package serpro.receitanet.carregador;

public class Configuracao {
	/** Versão (aaaamm) do Receitanet instalado; 0 = nenhum. */
	public int obterVersao() {
		return 0;
	}
}

/* Stand-in for the maker's serpro.receitanet.carregador.Configuracao (not served): written from the DMED program's callers. */
package serpro.receitanet.carregador;

public class Configuracao {
	/** Versão (aaaamm) do Receitanet instalado: a do substituto, que o programa aceita (>= 200801). */
	public int obterVersao() {
		return 202401;
	}
}

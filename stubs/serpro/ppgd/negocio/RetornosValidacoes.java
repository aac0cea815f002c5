/* Stand-in for the maker's serpro.ppgd.negocio.RetornosValidacoes (not served): written from the DMED program's callers. */
package serpro.ppgd.negocio;

import java.util.ArrayList;
import java.util.List;

public class RetornosValidacoes {

	private final List<RetornoValidacao> lista = new ArrayList<RetornoValidacao>();

	public void add(RetornoValidacao retorno) {
		lista.add(retorno);
	}

	public void clear() {
		lista.clear();
	}

	public List<RetornoValidacao> getLista() {
		return lista;
	}

	/** O primeiro dos de maior severidade; vazia, um "ok" de severidade 0. */
	public RetornoValidacao getPrimeiroRetornoValidacaoMaisSevero() {
		RetornoValidacao maisSevero = null;
		for (RetornoValidacao r : lista) {
			if (maisSevero == null || r.getSeveridade() > maisSevero.getSeveridade()) {
				maisSevero = r;
			}
		}
		return maisSevero != null ? maisSevero : new RetornoValidacao("ok", (byte) 0);
	}
}

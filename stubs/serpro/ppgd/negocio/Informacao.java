/* Stand-in for the maker's serpro.ppgd.negocio.Informacao (not served): written from the DMED program's callers. */
package serpro.ppgd.negocio;

import java.util.ArrayList;
import java.util.List;

public abstract class Informacao {

	private ObjetoNegocio owner;
	private String nomeCampo = "";
	protected String conteudo = "";
	private String conteudoAntigo = "";
	private final List<ValidadorIf> validadores = new ArrayList<ValidadorIf>();
	private final List<Observador> observadores = new ArrayList<Observador>();
	private boolean valido = true;

	public Informacao() {
	}

	public Informacao(ObjetoNegocio owner, String nomeCampo) {
		this.owner = owner;
		this.nomeCampo = nomeCampo;
	}

	public ObjetoNegocio getOwner() {
		return owner;
	}

	public String getNomeCampo() {
		return nomeCampo;
	}

	public void setNomeCampo(String nomeCampo) {
		this.nomeCampo = nomeCampo;
	}

	/** Conteudo normalizado, nunca null. */
	public String asString() {
		return conteudo;
	}

	public String getConteudoFormatado() {
		return asString();
	}

	@Override
	public String toString() {
		return asString();
	}

	/** Guarda o conteudo e avisa os observadores quando ele muda. */
	public void setConteudo(String s) {
		if (s == null) {
			s = "";
		}
		if (!s.equals(conteudo)) {
			conteudo = s;
			disparaObservadores();
		}
	}

	public void clear() {
		setConteudo("");
	}

	public boolean isVazio() {
		return conteudo.trim().isEmpty();
	}

	/** Texto bruto como foi lido ou digitado. */
	public String getConteudoAntigo() {
		return conteudoAntigo;
	}

	public void setConteudoAntigo(String s) {
		conteudoAntigo = s == null ? "" : s;
	}

	public void addValidador(ValidadorIf validador) {
		validador.setInformacao(this);
		validadores.add(validador);
	}

	public List<ValidadorIf> getListaValidadores() {
		return validadores;
	}

	/** Roda, na ordem, todo validador ativo, mesmo com o campo vazio. */
	public RetornosValidacoes validar() {
		RetornosValidacoes retornos = new RetornosValidacoes();
		valido = true;
		for (ValidadorIf v : new ArrayList<ValidadorIf>(validadores)) {
			if (v.isValidadorAtivo()) {
				RetornoValidacao r = v.validar();
				if (r != null) {
					retornos.add(r);
					// Aviso (severidade 2) nao invalida o campo: os chamadores o procuram a parte.
					valido &= r.getSeveridade() < 3;
				}
			}
		}
		return retornos;
	}

	/** Resultado da ultima validacao: falso so com erro (severidade 3 ou mais). */
	public boolean isValido() {
		return valido;
	}

	public void addObservador(Observador observador) {
		observadores.add(observador);
	}

	public void disparaObservadores() {
		for (Observador o : new ArrayList<Observador>(observadores)) {
			o.notifica(this, nomeCampo, conteudo, null);
		}
	}
}

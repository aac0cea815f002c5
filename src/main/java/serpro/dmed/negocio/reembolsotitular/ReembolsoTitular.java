/*
 * Holds a plan holder's reimbursement: a provider person plus current and previous amounts, each
 * an Informacao owned by this object. The constructor builds these fields and registers four of
 * them in an ordered map keyed by EAtributos. It also adds the object to the holder's
 * reimbursement list. Validation walks the map and asks each field to run its own validators. For
 * each failing field it keeps the most severe Dmed return, and it keeps one overall validity flag.
 */
package serpro.dmed.negocio.reembolsotitular;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.pessoa.Pessoa;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.Inteiro;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.RetornosValidacoes;
import serpro.ppgd.negocio.Valor;

public class ReembolsoTitular extends ObjetoNegocio implements IReembolsoTitular {

	private Inteiro id;
	private Valor valorAtual;
	private Valor valorAnterior;
	private ITitularPlano titularPlano;
	private IPessoa prestador;
	private boolean isValido;
	private RetornosValidacoes retornosValidacoes;
	/**
	 * Insertion order fixes the validation order: NI, name, current value, previous value. The id
	 * is never registered, so validar does not check it.
	 */
	private LinkedHashMap<EAtributos, Informacao> atributos = new LinkedHashMap<EAtributos, Informacao>();

	public ReembolsoTitular(ITitularPlano titular) {
		this.retornosValidacoes = new RetornosValidacoes();
		this.instanciarAtributos();

		// A null holder leaves titularPlano unset and the object in no list. A later
		// setTitularPlano call does not add it to the holder's list either.
		if (titular != null) {
			this.titularPlano = titular;
			this.titularPlano.getReembolsos().add(this);
		}
	}

	private void instanciarAtributos() {
		this.id = new Inteiro(this, EAtributos.REEMBOLSO_TIT_ID.toString());
		this.prestador = new Pessoa(this);
		this.prestador.getNi().setNomeCampo(
				EAtributos.REEMBOLSO_TIT_NI.toString());
		this.prestador.getNome().setNomeCampo(
				EAtributos.REEMBOLSO_TIT_NOME.toString());
		this.valorAtual = new Valor(this, EAtributos.REEMBOLSO_TIT_VALOR_ATUAL
				.toString());
		this.valorAnterior = new Valor(this,
				EAtributos.REEMBOLSO_TIT_VALOR_ANTERIOR.toString());

		// Keys come from EAtributos.valueOf on each field's name, so the names set above must
		// match enum constants exactly or valueOf throws IllegalArgumentException.
		this.atributos.put(EAtributos.valueOf(this.prestador.getNi()
				.getNomeCampo()), this.prestador.getNi());
		this.atributos.put(EAtributos.valueOf(this.prestador.getNome()
				.getNomeCampo()), this.prestador.getNome());
		this.atributos.put(EAtributos.valueOf(this.valorAtual.getNomeCampo()),
				this.valorAtual);
		this.atributos.put(EAtributos.valueOf(this.valorAnterior
				.getNomeCampo()), this.valorAnterior);
	}

	@Override
	public Inteiro getId() {
		return this.id;
	}

	@Override
	public Valor getValorAtual() {
		return this.valorAtual;
	}

	@Override
	public Valor getValorAnterior() {
		return this.valorAnterior;
	}

	@Override
	public ITitularPlano getTitularPlano() {
		return this.titularPlano;
	}

	@Override
	public void setTitularPlano(ITitularPlano titularPlano) {
		this.titularPlano = titularPlano;
	}

	@Override
	public IPessoa getPrestador() {
		return this.prestador;
	}

	@Override
	public boolean isValido() {
		return this.isValido;
	}

	@Override
	public void validar(EAtributos atributo) {
		this.isValido = true;
		// Clearing first means that after this call the returns describe only the given attribute.
		this.retornosValidacoes.clear();

		if (!this.isValido(this.atributos.get(atributo))) {
			this.isValido = false;
		}
	}

	@Override
	public void validar() {
		this.isValido = true;
		this.retornosValidacoes.clear();

		Set<EAtributos> set = atributos.keySet();
		Iterator<EAtributos> iterator = set.iterator();
		while (iterator.hasNext()) {
			if (!this.isValido(this.atributos.get(iterator.next()))) {
				this.isValido = false;
			}
		}
	}

	private boolean isValido(Informacao info) {
		RetornosValidacoes rv = info.validar();
		// A field counts as valid only if it passed and possuiAvisos finds nothing in its returns,
		// so a warning alone makes the object invalid.
		if (info.isValido() && !RetornoValidacaoDmed.possuiAvisos(rv)) {
			return true;
		}
		RetornoValidacao r = rv.getPrimeiroRetornoValidacaoMaisSevero();
		// Only a Dmed return is tagged with the field's attribute and kept. Any other return type
		// still marks the object invalid but adds nothing to the list.
		if (r instanceof RetornoValidacaoDmed) {
			((RetornoValidacaoDmed) r).setIdAtributo(EAtributos.valueOf(info
					.getNomeCampo()));
			this.retornosValidacoes.add(r);
		}
		return false;
	}

	@Override
	public RetornosValidacoes getRetornoValidacoes() {
		return this.retornosValidacoes;
	}
}

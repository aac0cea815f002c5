/*
 * Keeps a health-plan holder's data: an id, a person with NI and name, an annual amount spent, and
 * lists of dependents and reimbursements. The constructor builds the fields and puts NI, name and
 * annual value into an ordered map. Both validar methods read that map, and the result of the last
 * call is read back through isValido and getRetornoValidacoes. Dependents are found, overwritten
 * or removed by id. addDepentente and addReembolso copy a source object into a new instance made
 * by a factory that receives this holder.
 */
package serpro.dmed.negocio.titularplano;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dependente.DependenteFactory;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.pessoa.Pessoa;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.dmed.negocio.reembolsotitular.ReembolsoTitularFactory;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.Inteiro;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.RetornosValidacoes;
import serpro.ppgd.negocio.Valor;

public class TitularPlano extends ObjetoNegocio implements ITitularPlano {		

	/**
	 * Not in the attribute map, so neither validar method checks it.
	 */
	private Inteiro id;
	private IPessoa pessoa;
	private Valor valorGastoAnual;
	private List<IDependente> dependentes;
	private List<IReembolsoTitular> reembolsos;
	private IDmed dmed;
	/**
	 * Result of the last validar call; false until one runs.
	 */
	private boolean isValido;
	/**
	 * Shared by both validar methods and cleared at the start of each call, so it only holds
	 * results from the latest call.
	 */
	private RetornosValidacoes retornosValidacoes = new RetornosValidacoes();
	/**
	 * Insertion order (NI, name, annual value) sets the order in which fields are validated and
	 * their results are added.
	 */
	private LinkedHashMap<IObjetoNegocio.EAtributos, Informacao> atributos = new LinkedHashMap<IObjetoNegocio.EAtributos, Informacao>();
	
	public TitularPlano(){
		instanciarAtributos();
		dependentes = new ArrayList<IDependente>();
		reembolsos = new ArrayList<IReembolsoTitular>();
	}
	
	/**
	 * The setNomeCampo calls must come before the puts, because each map key comes from
	 * EAtributos.valueOf on the field name. A name with no matching constant would make valueOf
	 * throw IllegalArgumentException.
	 */
	private void instanciarAtributos(){
		id = new Inteiro(this, EAtributos.TITULAR_ID.toString());
		pessoa = new Pessoa(this);
		pessoa.getNi().setNomeCampo(EAtributos.TITULAR_NI.toString());
		pessoa.getNome().setNomeCampo(EAtributos.TITULAR_NOME.toString());
		valorGastoAnual = new Valor(this, EAtributos.TITULAR_VALOR.toString());
		atributos.put(EAtributos.valueOf(pessoa.getNi().getNomeCampo()), pessoa.getNi());
		atributos.put(EAtributos.valueOf(pessoa.getNome().getNomeCampo()), pessoa.getNome());
		atributos.put(EAtributos.valueOf(valorGastoAnual.getNomeCampo()), valorGastoAnual);
	}
	
	public Inteiro getId() {
		return id;
	}

	public IPessoa getPessoa() {
		return pessoa;
	}

	public Valor getValorGastoAnual() {
		return valorGastoAnual;
	}

	public List<IDependente> getDependentes() {
		return dependentes;
	}

	public List<IReembolsoTitular> getReembolsos() {
		return reembolsos;
	}

	public IDmed getDmed() {
		return dmed;
	}

	public boolean isValido() {
		return isValido;
	}
	
	/**
	 * Validates a single field. The attribute must be one of the three mapped keys, because
	 * whatever the lookup returns is passed straight to isValido(Informacao).
	 */
	public void validar(EAtributos atributo) {
		isValido = true;
		retornosValidacoes.clear();			
		
		if (!isValido(atributos.get(atributo)))
			isValido = false;			
	}

	/**
	 * The loop does not stop at the first failure, so every field is checked and each failing
	 * field can add one result. For example, a bad NI and a bad value give false with two entries,
	 * NI first.
	 */
	public void validar() {
		isValido = true;
		retornosValidacoes.clear();
		
		Set<EAtributos> set = atributos.keySet();
		Iterator<EAtributos> iterator = set.iterator();
				
		while (iterator.hasNext()){
			if (!isValido(atributos.get(iterator.next())))
				isValido = false;
		}
	}
	
	/**
	 * A field passes only if it is valid and its results carry no warnings, so a warning alone
	 * also fails it. On failure only the first most severe result is kept and tagged with the
	 * field's attribute. Results of other types are dropped, but the method still returns false.
	 */
	private boolean isValido(Informacao info){
		RetornosValidacoes rv = info.validar();
		if (info.isValido() && !RetornoValidacaoDmed.possuiAvisos(rv)) {
			return true;			
		} else {
			RetornoValidacao r = rv.getPrimeiroRetornoValidacaoMaisSevero();
			if (r instanceof RetornoValidacaoDmed){
				((RetornoValidacaoDmed) r).setIdAtributo(EAtributos.valueOf(info.getNomeCampo()));
				retornosValidacoes.add(r);
			}
			return false;						
		}
	}

	public RetornosValidacoes getRetornoValidacoes() {
		return retornosValidacoes;
	}

	/**
	 * Compares the given id as a string with each stored dependent's formatted id and overwrites
	 * the first match. An empty or "0" id matches nothing, and no match leaves the list unchanged.
	 * After the copy, every field's old content is reset to "". The dependent's reimbursements are
	 * not copied.
	 */
	@Override
	public void setDependente(IDependente dependente) {
		String id = dependente.getId().asString();
		Iterator<IDependente> lst = getDependentes().iterator();
		while (lst.hasNext()){
			IDependente dep = lst.next();
			if (!id.equals("") && !id.equals("0"))
			if (dep.getId().getConteudoFormatado().equals(id)){
				dep.getPessoa().getNi().setConteudo(dependente.getPessoa().getNi().asString());
				dep.getPessoa().getNome().setConteudo(dependente.getPessoa().getNome().getConteudoFormatado());
				dep.getDataNascimento().setConteudo(dependente.getDataNascimento().getConteudoFormatado());
				dep.getDataNascimento().setConteudoSemFormatacao(dependente.getDataNascimento().getConteudoSemFormatacao());
				dep.getCdRelacaoDependencia().setConteudo(dependente.getCdRelacaoDependencia().getConteudoFormatado());
				dep.getValorAnual().setConteudo(dependente.getValorAnual().getConteudoFormatado());
				dep.getId().setConteudoAntigo("");
				dep.getPessoa().getNi().setConteudoAntigo("");
				dep.getPessoa().getNome().setConteudoAntigo("");
				dep.getDataNascimento().setConteudoAntigo("");
				dep.getCdRelacaoDependencia().setConteudoAntigo("");
				dep.getValorAnual().setConteudoAntigo("");
				break;
			}
		}
	}
	
	/**
	 * Ids equal to 0 are skipped. Removing through the iterator avoids a
	 * ConcurrentModificationException while looping.
	 */
	@Override
	public void delDependente(IDependente dependente) {
		if (dependente.getId().asInteger() != 0){
			Iterator<IDependente> lst = getDependentes().iterator();
			while (lst.hasNext()){
				IDependente dep = lst.next();
				if (dependente.getId().asInteger() == dep.getId().asInteger()){
					lst.remove();
					break;
				}
			}	
		}		
	}
	
	/**
	 * The flag is needed because dep still holds the last visited element when the loop ends
	 * without a match. An empty list or an unknown id returns null.
	 */
	@Override
	public IDependente getDependente(int id) {
		boolean encontrou = false;
		IDependente dep = null;
		Iterator<IDependente> lst = getDependentes().iterator();
		while (lst.hasNext()){
			dep = lst.next();
			if (dep.getId().asInteger() == id){
				encontrou = true;
				break;
			}				
		}
		if (!encontrou)
			return null;
		return dep;
	}
	
	/**
	 * The operation picks which factory setup the new dependent gets. Fields are copied in the
	 * same way as in setDependente, except that the relationship code is read with asString. Each
	 * of the source's reimbursements is then passed on with the same operation.
	 */
	@Override
	public void addDepentente(IDependente dependente, IObjetoNegocioFactory.EOperacao tipoOperacao) {
		IDependente depen = (IDependente) new DependenteFactory(this).getInstancia(tipoOperacao);
		depen.getId().setConteudo(dependente.getId().asString());
		depen.getPessoa().getNi().setConteudo(dependente.getPessoa().getNi().getConteudoFormatado());
		depen.getPessoa().getNome().setConteudo(dependente.getPessoa().getNome().getConteudoFormatado());
		depen.getDataNascimento().setConteudo(dependente.getDataNascimento().getConteudoFormatado());
		depen.getDataNascimento().setConteudoSemFormatacao(dependente.getDataNascimento().getConteudoSemFormatacao());
		depen.getValorAnual().setConteudo(dependente.getValorAnual().getConteudoFormatado());
		depen.getCdRelacaoDependencia().setConteudo(dependente.getCdRelacaoDependencia().asString());
		Iterator<IReembolsoDependente> lst = dependente.getReembolsos().iterator();
		while(lst.hasNext()){
			IReembolsoDependente reembolso = lst.next();
			depen.addReembolso(reembolso, tipoOperacao);
		}
	}

	/**
	 * Builds the copy through ReembolsoTitularFactory with this holder and copies the id, the
	 * provider's NI, type and name, and the current and previous values.
	 */
	@Override
	public void addReembolso(IReembolsoTitular reembolsoTitular, IObjetoNegocioFactory.EOperacao tipoOperacao) {
		IReembolsoTitular reembolso = (IReembolsoTitular) new ReembolsoTitularFactory(this).getInstancia(tipoOperacao);
		reembolso.getId().setConteudo(reembolsoTitular.getId().asString());
		reembolso.getPrestador().getNi().setConteudo(reembolsoTitular.getPrestador().getNi().getConteudoFormatado());
		reembolso.getPrestador().getInTipo().setConteudo(reembolsoTitular.getPrestador().getInTipo().asString());
		reembolso.getPrestador().getNome().setConteudo(reembolsoTitular.getPrestador().getNome().getConteudoFormatado());
		reembolso.getValorAtual().setConteudo(reembolsoTitular.getValorAtual().getConteudoFormatado());
		reembolso.getValorAnterior().setConteudo(reembolsoTitular.getValorAnterior().getConteudoFormatado());
	}
}

/*
 * Holds one record made of a person fixed to type "1", an id, a current value and a beneficiary
 * list. The NI, name and value fields are registered in an ordered map keyed by EAtributos. Both
 * validar methods walk that map, run each field's own validators and gather tagged results into a
 * shared RetornosValidacoes. Beneficiaries are found, updated and removed by matching id.
 */
package serpro.dmed.negocio.responsavelpagamento;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.beneficiario.BeneficiarioFactory;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.pessoa.Pessoa;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.Inteiro;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.RetornosValidacoes;
import serpro.ppgd.negocio.Valor;

public class ResponsavelPagamento extends ObjetoNegocio implements IResponsavelPagamento{

	private Valor valorAtual;
	private IPessoa pessoa;
	private Inteiro id;
	private List<IBeneficiario> beneficiarios;
	private boolean isValido;

	/**
	 * Cleared at the start of each validar call, so it holds only the latest run's results;
	 * getRetornoValidacoes hands out this same instance.
	 */
	private RetornosValidacoes retornosValidacoes = new RetornosValidacoes();
	/**
	 * The order of insertion (NI, name, value) is the order validar() visits the fields. The id is
	 * not registered here, so it is never validated by this class.
	 */
	private LinkedHashMap<IObjetoNegocio.EAtributos, Informacao> atributos = new LinkedHashMap<IObjetoNegocio.EAtributos, Informacao>();
	
	public ResponsavelPagamento() {
		instanciarAtributos();
		beneficiarios = new ArrayList<IBeneficiario>();
	}

	private void instanciarAtributos() {
		
		id = new Inteiro(this, EAtributos.RESP_PGTO_ID.toString());

		pessoa = new Pessoa(this);
		pessoa.getInTipo().setConteudo("1");		
		pessoa.getNi().setNomeCampo(EAtributos.RESP_PGTO_NI.toString());
		pessoa.getNome().setNomeCampo(EAtributos.RESP_PGTO_NOME.toString());
		
		valorAtual = new Valor(this, EAtributos.RESP_PGTO_VALOR.toString());
		
		// Keys come from EAtributos.valueOf on the field names set just above, so those names must
		// match enum constants or valueOf throws IllegalArgumentException.
		atributos.put(EAtributos.valueOf(pessoa.getNi().getNomeCampo()), pessoa.getNi());		
		atributos.put(EAtributos.valueOf(pessoa.getNome().getNomeCampo()), pessoa.getNome());		
		atributos.put(EAtributos.valueOf(valorAtual.getNomeCampo()), valorAtual);
		
	}

	public List<IBeneficiario> getBeneficiarios() {
		return beneficiarios;
	}

	public Valor getValorAtual() {
		return valorAtual;
	}

	public IPessoa getPessoa() {
		return pessoa;
	}

	public Inteiro getId() {
		return id;
	}

	@Override
	public boolean isValido() {
		return isValido;
	}

	@Override
	public void validar(EAtributos atributo) {
		
		isValido = true;
		
		// Clearing also drops earlier results of other attributes. The atributo must be one of the
		// three registered keys, since any other makes atributos.get return null.
		retornosValidacoes.clear();
		
		if (!isValido(atributos.get(atributo))){
			isValido = false;
		}
				
	}
	
	@Override
	public void validar() {
		
		isValido = true;
		
		retornosValidacoes.clear();
		
		//Get todos atributos
		Set<EAtributos> set = atributos.keySet();
		
		//PErcorrer
		Iterator<EAtributos> iterator = set.iterator();
		while (iterator.hasNext()) {
			// There is no early exit: every field is validated, so the results of all failing
			// fields are gathered in one pass.
			if (!isValido(atributos.get(iterator.next()))){
				isValido = false;
			}
		}
	}
	
	private boolean isValido(Informacao info){
		
		RetornosValidacoes rv = info.validar();
		
		// A field counts as failed when it is invalid or when its results include warnings, so a
		// warning alone also sets isValido to false.
		if (!info.isValido() || RetornoValidacaoDmed.possuiAvisos(rv)){		
			
			for (RetornoValidacao r : rv.getLista()) {
				
				// Only RetornoValidacaoDmed entries are tagged with the attribute, which is
				// derived from the field name, and kept; other result types are left out of the
				// list.
				if (r instanceof RetornoValidacaoDmed){
					((RetornoValidacaoDmed)r).setIdAtributo(EAtributos.valueOf(info.getNomeCampo()));
					retornosValidacoes.add(r);
				}
				
			}
			
			return false;
		}
		
		return true;
	}

	
	public RetornosValidacoes getRetornoValidacoes() {
		return retornosValidacoes;
	}

	public void setBeneficiario(IBeneficiario beneficiario) {
		// The match compares the id text with each beneficiary's formatted id. An id of "" or "0"
		// never matches, so nothing is updated, and only the first match is changed.
		String id = beneficiario.getId().asString();
		
		Iterator<IBeneficiario> lst = getBeneficiarios().iterator();
		while(lst.hasNext()){
			IBeneficiario bnf = lst.next();
			if (!id.equals("") && !id.equals("0") && bnf.getId().getConteudoFormatado().equals(id)){				
				bnf.getPessoa().getNi().setConteudo(beneficiario.getPessoa().getNi().asString());
				bnf.getPessoa().getNome().setConteudo(beneficiario.getPessoa().getNome().getConteudoFormatado());
				bnf.getDataNascimento().setConteudo(beneficiario.getDataNascimento().getConteudoFormatado());
				bnf.getDataNascimento().setConteudoSemFormatacao(beneficiario.getDataNascimento().getConteudoSemFormatacao());
				bnf.getValorAnual().setConteudo(beneficiario.getValorAnual().getConteudoFormatado());
				
				bnf.getId().setConteudoAntigo("");
				bnf.getPessoa().getNi().setConteudoAntigo("");
				bnf.getPessoa().getNome().setConteudoAntigo("");
				bnf.getDataNascimento().setConteudoAntigo("");
				bnf.getValorAnual().setConteudoAntigo("");
				
				break;
			}
		}
	}

	public void delBeneficiario(IBeneficiario beneficiario) {
		
		// An id of 0 is ignored; otherwise the first beneficiary with the same integer id is
		// removed through the iterator, which avoids a ConcurrentModificationException.
		if (beneficiario.getId().asInteger() != 0){
			Iterator<IBeneficiario> lst = getBeneficiarios().iterator();
			while (lst.hasNext()){
				IBeneficiario bnf = lst.next();			
				if (beneficiario.getId().asInteger() == bnf.getId().asInteger()){
					lst.remove();
					break;
				}
			}					
		}
	}
	
	public IBeneficiario getBeneficiario(int id){
		
		// The flag is needed because bnf still holds the last element after a loop without a
		// match. For example, with ids 1 and 2 a search for 5 returns null, not beneficiary 2.
		boolean encontrou = false;
		IBeneficiario bnf = null;
				
		Iterator<IBeneficiario> lst = getBeneficiarios().iterator();		
		while (lst.hasNext()){
			bnf = lst.next();			
			if (bnf.getId().asInteger() == id){
				encontrou = true;				
				break;
			}
		}					
		
		if (!encontrou){
			return null;
		} else {
			return bnf;
		}		
	}
	
	public void addBeneficiario(IBeneficiario beneficiario, IObjetoNegocioFactory.EOperacao tipoOperacao) {
		
		// The new beneficiary comes from BeneficiarioFactory with this object as owner, and
		// tipoOperacao picks how it is set up. Its fields are then filled from the argument, with
		// the birth date copied both formatted and unformatted.
		IBeneficiario benef = (IBeneficiario) new BeneficiarioFactory(
				this).getInstancia(tipoOperacao);
		
		benef.getId().setConteudo(beneficiario.getId().asString());
		benef.getPessoa().getNi().setConteudo(beneficiario.getPessoa().getNi().getConteudoFormatado());
		benef.getPessoa().getNome().setConteudo(beneficiario.getPessoa().getNome().getConteudoFormatado());
		benef.getDataNascimento().setConteudo(beneficiario.getDataNascimento().getConteudoFormatado());
		benef.getDataNascimento().setConteudoSemFormatacao(beneficiario.getDataNascimento().getConteudoSemFormatacao());
		benef.getValorAnual().setConteudo(beneficiario.getValorAnual().getConteudoFormatado());
	}	
}

/*
 * Holds one dependent of a plan holder as validatable fields (NI, name, birth date, relation code,
 * annual value), plus an id, the owning holder and a list of reimbursements. The constructor
 * builds the fields and registers five of them in an attribute map. validar walks that map, runs
 * each field's own validators and records the first most severe return of every failing field. The
 * validators themselves are attached afterwards by DependenteFactory; those it marks are kept here
 * so HabilitarDesabilitarValidadores can switch them together.
 */
package serpro.dmed.negocio.dependente;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import serpro.dmed.negocio.DataDmed;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.pessoa.Pessoa;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.dmed.negocio.reembolsodependente.ReembolsoDependenteFactory;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.negocio.titularplano.TitularPlano;
import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.Inteiro;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.RetornosValidacoes;
import serpro.ppgd.negocio.ValidadorIf;
import serpro.ppgd.negocio.Valor;

public class Dependente extends ObjetoNegocio implements IDependente
{
    private ITitularPlano titularPlano;
    private List<IReembolsoDependente> reembolsos;

    private Inteiro id;
    private IPessoa pessoa;
    private DataDmed dataNascimento;
    private Alfa cdRelacaoDependencia;
    private Valor valorAnual;
    /**
     * False until the first validar call; each validar resets it to true before checking.
     */
    private boolean isValido;
    /**
     * Cleared at the start of each validar, so it only holds the returns of the latest run.
     */
    private RetornosValidacoes retornosValidacoes;
    /**
     * Insertion order fixes the order validar visits fields: NI, name, birth date, relation code,
     * annual value. The id is not a key, so it is never validated here.
     */
    private LinkedHashMap<EAtributos, Informacao> atributos;
    private Dependente infoDependente;
    private List<ValidadorIf> validadoresIgnorados;

    


	public Dependente getInfoDependente() {
		return infoDependente;
	}
	public void setInfoDependente(Dependente infoDependente) {
		this.infoDependente = infoDependente;
	}

    /**
     * Appends this dependent to the given holder's dependents list, so the holder must be non-null
     * and that list modifiable.
     */
    public Dependente(ITitularPlano titular)
    {
    	atributos = new LinkedHashMap<IObjetoNegocio.EAtributos, Informacao>();
        retornosValidacoes = new RetornosValidacoes();
        instanciarAtributos();
        reembolsos = new ArrayList<IReembolsoDependente>();
        titularPlano = titular;
        titularPlano.getDependentes().add(this);
        validadoresIgnorados = new ArrayList<ValidadorIf>();
    }


    /**
     * A fresh TitularPlano is created, and this dependent is not added to its dependents list.
     */
    public Dependente() {
    	atributos = new LinkedHashMap<IObjetoNegocio.EAtributos, Informacao>();
        retornosValidacoes = new RetornosValidacoes();
        instanciarAtributos();
        reembolsos = new ArrayList<IReembolsoDependente>();
        titularPlano = new TitularPlano();
        validadoresIgnorados = new ArrayList<ValidadorIf>();
	}


	/**
	 * Map keys are read back through EAtributos.valueOf of each field name, so every name set here
	 * must match a constant name exactly or valueOf throws IllegalArgumentException.
	 */
	private void instanciarAtributos()
    {
        id = new Inteiro(this,EAtributos.DEPENDENTE_ID.toString());
        pessoa = new Pessoa(this);
        pessoa.getInTipo().setConteudo("1");
        pessoa.getNi().setNomeCampo(EAtributos.DEPENDENTE_NI.toString());
        pessoa.getNome().setNomeCampo(EAtributos.DEPENDENTE_NOME.toString());
        dataNascimento = new DataDmed(this,EAtributos.DEPENDENTE_DATA_NASCIMENTO.toString() );
        cdRelacaoDependencia = new Alfa(this,EAtributos.DEPENDENTE_CD_RELACAO_DEPENDENCIA.toString() );
        valorAnual = new Valor(this,EAtributos.DEPENDENTE_VALOR.toString()  );

        atributos.put(EAtributos.valueOf(pessoa.getNi().getNomeCampo()), pessoa.getNi());
        atributos.put(EAtributos.valueOf(pessoa.getNome().getNomeCampo()), pessoa.getNome());
        atributos.put(EAtributos.valueOf(dataNascimento.getNomeCampo()), dataNascimento);
        atributos.put(EAtributos.valueOf(cdRelacaoDependencia.getNomeCampo()), cdRelacaoDependencia);
        atributos.put(EAtributos.valueOf(valorAnual.getNomeCampo()), valorAnual);
    }

    
    
	@Override
	public ITitularPlano getTitularPlano() {
		return titularPlano;
	}

	@Override
	public List<IReembolsoDependente> getReembolsos() {
		return  reembolsos;
	}

	@Override
	public Inteiro getId() {
		return id;
	}

	@Override
	public IPessoa getPessoa() {
		return pessoa;
	}

	@Override
	public DataDmed getDataNascimento() {
		return dataNascimento;
	}

	@Override
	public Alfa getCdRelacaoDependencia() {
		return cdRelacaoDependencia;
	}

	@Override
	public Valor getValorAnual() {
		return valorAnual;
	}
	
	@Override
    public boolean isValido()
    {
        return isValido;
    }

    /**
     * The attribute must be one of the five keys put in instanciarAtributos. The clear discards
     * returns earlier runs gathered for other fields.
     */
    @Override
    public void validar(EAtributos atributo)
    {
        isValido = true;
        retornosValidacoes.clear();

        if (!isValido(atributos.get(atributo)))
            isValido = false;
    }

    /**
     * Does not stop at the first failure, so each failing field contributes its own return; the
     * result is true only if all five pass.
     */
    @Override
    public void validar()
    {
        isValido = true;
        retornosValidacoes.clear();

        Set<EAtributos> set = atributos.keySet();
        Iterator<EAtributos> iterator = set.iterator();
        while (iterator.hasNext())
            if (!isValido(atributos.get(iterator.next())))
                isValido = false;
    }

    /**
     * True when the field is valid and its returns carry no warnings. Otherwise the first most
     * severe return is taken, tagged with the field's attribute and recorded if it is a
     * RetornoValidacaoDmed. A birth-date confirmation return counts as valid when confirmar()
     * returns true, yet stays recorded. Returns of other types are not recorded and still make the
     * field invalid.
     */
    private boolean isValido(Informacao info)
    {
        RetornosValidacoes rv = info.validar();

        if (info.isValido() && !RetornoValidacaoDmed.possuiAvisos(rv))
        	return true;

        RetornoValidacao r = rv.getPrimeiroRetornoValidacaoMaisSevero();

        if (r instanceof RetornoValidacaoDmed)
        {
            ((RetornoValidacaoDmed) r).setIdAtributo(EAtributos.valueOf(info.getNomeCampo()));

            retornosValidacoes.add(r);
            if (((RetornoValidacaoDmed) r).getIdErro() == Erro.EIdErro.DATA_NASCIMENTO_CONFIRMACAO)
            	if (((RetornoValidacaoDmed) r).confirmar())
            		return true;
        }
        
        return false;
    }

    @Override
    public RetornosValidacoes getRetornoValidacoes()
    {
        return retornosValidacoes;
    }

    /**
     * A non-IDependente argument gives false, as does any exception while reading either NI, such
     * as a null NI text on this side.
     */
    @Override
    public boolean equals(Object dependente)
    {
        if (!(dependente instanceof IDependente))
            return false;

        try
        {
            return this.getPessoa().getNi().asString().equals(((IDependente) dependente).getPessoa().getNi().asString());
        }
        catch (Exception e)
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        // Uses only the NI text, matching equals.
        try
        {
            String ni = this.getPessoa().getNi().asString();
            return (ni == null) ? 0 : ni.hashCode();
        }
        catch (Exception e)
        {
            return 0;
        }
    }



	/**
	 * Only validators stored through setValidadoresIgnorados are affected; with none stored,
	 * nothing changes.
	 */
	@Override
	public void HabilitarDesabilitarValidadores(boolean ativo) {
		Iterator iterador = validadoresIgnorados.iterator();
		while (iterador.hasNext()) {
			ValidadorIf validador = (ValidadorIf) iterador.next();
			validador.setValidadorAtivo(ativo);
		}
	}
	
	public void setValidadoresIgnorados(ValidadorIf validador) {
		validadoresIgnorados.add(validador);
	}
    
	/**
	 * The argument is not kept: a new reimbursement from ReembolsoDependenteFactory bound to this
	 * dependent receives its values. Id and person type are copied with asString, the other fields
	 * with their formatted content. This method itself adds nothing to reembolsos.
	 */
	@Override
	public void addReembolso(IReembolsoDependente reembolsoDependente, IObjetoNegocioFactory.EOperacao tipoOperacao) {
		IReembolsoDependente reembolso = (IReembolsoDependente) new ReembolsoDependenteFactory(this).getInstancia(tipoOperacao);
		reembolso.getId().setConteudo(reembolsoDependente.getId().asString());
        reembolso.getPrestador().getNi().setConteudo(reembolsoDependente.getPrestador().getNi().getConteudoFormatado());
        reembolso.getPrestador().getInTipo().setConteudo(reembolsoDependente.getPrestador().getInTipo().asString());
        reembolso.getPrestador().getNome().setConteudo(reembolsoDependente.getPrestador().getNome().getConteudoFormatado());
        reembolso.getValorAtual().setConteudo(reembolsoDependente.getValorAtual().getConteudoFormatado());
        reembolso.getValorAnterior().setConteudo(reembolsoDependente.getValorAnterior().getConteudoFormatado());
		
	}
	

	
}

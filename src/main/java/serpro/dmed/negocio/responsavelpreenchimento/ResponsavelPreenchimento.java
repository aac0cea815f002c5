/*
 * Holds the data of the responsible for filling in: an IPessoa for CPF and name, plus DDD, phone,
 * extension, fax and e-mail fields, all created with this object as owner. The constructor indexes
 * these seven fields by EAtributos in atributos. validar() walks that map, and validar(atributo)
 * checks one entry. Each run resets isValido and retornosValidacoes, so both reflect only the most
 * recent validation.
 */
package serpro.dmed.negocio.responsavelpreenchimento;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.pessoa.Pessoa;
import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.RetornosValidacoes;

/**
 * Classe com sobreescrita do Objeto Negocio para caso de uso do preenchimento do responsavel pela declaracao.
 */
public class ResponsavelPreenchimento extends ObjetoNegocio implements IResponsavelPreenchimento {
    private IPessoa pessoa;

    private Alfa ddd;

    private Alfa telefone;

    private Alfa ramal;

    private Alfa fax;

    private Alfa email;

    /**
     * False until the first validar call, then the outcome of the last call.
     */
    private boolean isValido;

    /**
     * Holds at most one entry per failing field: its most severe RetornoValidacaoDmed, tagged with
     * the field's attribute.
     */
    private RetornosValidacoes retornosValidacoes = new RetornosValidacoes();

    /**
     * The insertion order (CPF, name, DDD, phone, extension, fax, e-mail) fixes the order in which
     * validar() checks the fields and adds returns.
     */
    private LinkedHashMap<IObjetoNegocio.EAtributos, Informacao> atributos = new LinkedHashMap<IObjetoNegocio.EAtributos, Informacao>();

    public ResponsavelPreenchimento() {
        instanciarAtributos();
    }

    private void instanciarAtributos() {
        this.pessoa = new Pessoa(this);
        // The person's type is set to "1" before its CPF and name receive the RESP_ field names.
        this.pessoa.getInTipo().setConteudo("1");
        this.pessoa.getNi().setNomeCampo(IObjetoNegocio.EAtributos.RESP_CPF.toString());
        this.pessoa.getNome().setNomeCampo(IObjetoNegocio.EAtributos.RESP_NOME.toString());
        this.ddd = new Alfa(this, IObjetoNegocio.EAtributos.RESP_DDD.toString());
        this.telefone = new Alfa(this, IObjetoNegocio.EAtributos.RESP_TELEFONE.toString());
        this.ramal = new Alfa(this, IObjetoNegocio.EAtributos.RESP_RAMAL.toString());
        this.fax = new Alfa(this, IObjetoNegocio.EAtributos.RESP_FAX.toString());
        this.email = new Alfa(this, IObjetoNegocio.EAtributos.RESP_EMAIL.toString());

        // Keys are rebuilt from getNomeCampo through EAtributos.valueOf, so each field name must
        // equal an enum constant name; this holds while EAtributos.toString returns the constant
        // name.
        this.atributos.put(IObjetoNegocio.EAtributos.valueOf(this.pessoa.getNi().getNomeCampo()), this.pessoa.getNi());
        this.atributos.put(IObjetoNegocio.EAtributos.valueOf(this.pessoa.getNome().getNomeCampo()), this.pessoa.getNome());
        this.atributos.put(IObjetoNegocio.EAtributos.valueOf(this.ddd.getNomeCampo()), this.ddd);
        this.atributos.put(IObjetoNegocio.EAtributos.valueOf(this.telefone.getNomeCampo()), this.telefone);
        this.atributos.put(IObjetoNegocio.EAtributos.valueOf(this.ramal.getNomeCampo()), this.ramal);
        this.atributos.put(IObjetoNegocio.EAtributos.valueOf(this.fax.getNomeCampo()), this.fax);
        this.atributos.put(IObjetoNegocio.EAtributos.valueOf(this.email.getNomeCampo()), this.email);
    }

    @Override
    public Alfa getDdd() {
        return ddd;
    }

    @Override
    public Alfa getTelefone() {
        return telefone;
    }

    @Override
    public Alfa getRamal() {
        return ramal;
    }

    @Override
    public Alfa getFax() {
        return fax;
    }

    @Override
    public Alfa getEmail() {
        return email;
    }

    @Override
    public IPessoa getPessoa() {
        return pessoa;
    }

    @Override
    public boolean isValido() {
        return this.isValido;
    }

    @Override
    public void validar(IObjetoNegocio.EAtributos atributo) {
        // atributo must be a key of atributos, because isValido calls validar on the Informacao it
        // looks up.
        this.isValido = true;
        this.retornosValidacoes.clear();
        if (!isValido(this.atributos.get(atributo)))
            this.isValido = false;
    }

    @Override
    public void validar() {
        this.isValido = true;
        this.retornosValidacoes.clear();
        final Set<IObjetoNegocio.EAtributos> set = this.atributos.keySet();
        final Iterator<IObjetoNegocio.EAtributos> iterator = set.iterator();
        while (iterator.hasNext()) {
            // Every field is validated even after one fails, so a single run can record a return
            // for each failing field.
            if (!isValido(this.atributos.get(iterator.next()))) {
                this.isValido = false;
            }
        }
    }

    private boolean isValido(Informacao info) {
        final RetornosValidacoes rv = info.validar();
        final RetornoValidacao r;
        // A field counts as valid only when it reports valid and RetornoValidacaoDmed.possuiAvisos
        // finds no warnings among its returns.
        if (info.isValido() && !RetornoValidacaoDmed.possuiAvisos(rv))
            return true;

        r = rv.getPrimeiroRetornoValidacaoMaisSevero();

        // Only DMED returns are tagged and stored; a return of another kind still marks the field
        // invalid but leaves no entry.
        if (r instanceof RetornoValidacaoDmed) {
            ((RetornoValidacaoDmed) r).setIdAtributo(IObjetoNegocio.EAtributos.valueOf(info.getNomeCampo()));
            retornosValidacoes.add(r);
        }

        return false;
    }

    @Override
    public RetornosValidacoes getRetornoValidacoes() {
        return retornosValidacoes;
    }
}

/*
 * Holds one beneficiary of a payment responsible: a person whose type is set to "1", with NI,
 * name, birth date, annual value and an id, each a framework field bound to this object. The NI,
 * name, birth-date and value fields are also indexed by attribute in an insertion-ordered map,
 * which both validar methods walk. Each failing field adds its most severe validation return to a
 * shared list that getRetornoValidacoes exposes and that every validar call clears first. Two
 * beneficiaries are equal when their NI text matches.
 */
package serpro.dmed.negocio.beneficiario;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import serpro.dmed.negocio.DataDmed;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.pessoa.Pessoa;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.dmed.negocio.responsavelpagamento.ResponsavelPagamento;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.Inteiro;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.RetornosValidacoes;
import serpro.ppgd.negocio.Valor;

public class Beneficiario extends ObjetoNegocio implements IBeneficiario{
    private IResponsavelPagamento responsavelPagamento = null;
    private Inteiro id;
    private IPessoa pessoa;
    private DataDmed dataNascimento;
    private Valor valorAnual;
    /**
     * Result of the last validar call; it is false until validar runs, since a new object starts
     * with the boolean default.
     */
    private boolean isValido;
    /**
     * Collected returns, at most one per field checked, emptied at the start of every validar
     * call.
     */
    private RetornosValidacoes retornosValidacoes;

    /**
     * Keyed by EAtributos; the id field is never put here, so validar() does not check it.
     */
    private LinkedHashMap<IObjetoNegocio.EAtributos, Informacao> atributos = new LinkedHashMap<IObjetoNegocio.EAtributos, Informacao>();
    
    public Beneficiario(){
        this.retornosValidacoes = new RetornosValidacoes();
        instanciarAtributos();
        // This owner is freshly created and does not list this beneficiary, unlike with the other
        // constructor.
        this.responsavelPagamento = new ResponsavelPagamento();        
    }
    
    public Beneficiario(IResponsavelPagamento resppagamento){
        this.retornosValidacoes = new RetornosValidacoes();
        instanciarAtributos();
        this.responsavelPagamento = resppagamento;
        // Registers itself in the owner's list, so creating one through this constructor is enough
        // to attach it; the owner must not be null.
        this.responsavelPagamento.getBeneficiarios().add(this);
    }
    
    private void instanciarAtributos(){
        this.id = new Inteiro(this, EAtributos.BENEFICIARIO_ID.toString());
        this.pessoa = new Pessoa(this);
        this.pessoa.getInTipo().setConteudo("1");
        // These field names must be EAtributos constant names, since the map keys below are
        // rebuilt from them with valueOf, which throws on any other name.
        this.pessoa.getNi().setNomeCampo(EAtributos.BENEFICIARIO_NI.toString());
        this.pessoa.getNome().setNomeCampo(EAtributos.BENEFICIARIO_NOME.toString());
        this.dataNascimento = new DataDmed(this, EAtributos.BENEFICIARIO_DATA_NASCIMENTO.toString());
        this.valorAnual = new Valor(this, EAtributos.BENEFICIARIO_VALOR.toString());
        
        // Insertion order NI, name, birth date, value sets the order in which validar() checks
        // fields and records returns.
        atributos.put(EAtributos.valueOf(this.pessoa.getNi().getNomeCampo()), this.pessoa.getNi());
        atributos.put(EAtributos.valueOf(this.pessoa.getNome().getNomeCampo()), this.pessoa.getNome());
        atributos.put(EAtributos.valueOf(this.dataNascimento.getNomeCampo()), dataNascimento);
        atributos.put(EAtributos.valueOf(this.valorAnual.getNomeCampo()), valorAnual);
    }

    public IResponsavelPagamento getResponsavelPagamento() {
        return responsavelPagamento;
    }

    public DataDmed getDataNascimento() {
        return dataNascimento;
    }

    public Valor getValorAnual() {
        return valorAnual;
    }

    public Inteiro getId() {
        return id;
    }

    public IPessoa getPessoa() {
        return pessoa;
    }

    public boolean isValido() {
        return this.isValido;
    }
    
    public void validar(EAtributos atributo){
        // Starts optimistic and clears earlier returns, so the flag and the list reflect only this
        // attribute.
        isValido = true;
        this.retornosValidacoes.clear();
        if(!isValido(this.atributos.get(atributo)))
         isValido = false;
    }

    public void validar() {
        isValido = true;
        this.retornosValidacoes.clear();
        Set<EAtributos> set = atributos.keySet();
        Iterator<EAtributos> iterator = set.iterator();
        
        // Does not stop at the first failure, so every field is validated; if name and value both
        // fail, two returns are collected and isValido ends false.
        while(iterator.hasNext()){
            if(!isValido(this.atributos.get(iterator.next())))
             isValido = false;
        };        
    }
    
    private boolean ehVazio() {
        if( ((getPessoa() != null && getPessoa().getNi() != null && !getPessoa().getNi().isVazio()) 
                || (getPessoa() != null && getPessoa().getNome() != null && !getPessoa().getNome().isVazio())
                || (getDataNascimento() != null && !getDataNascimento().isVazio()))
                || (getValorAnual() != null && !getValorAnual().isVazio()) ){
            return false;
        }
        else{
            return true;
        }
    }
    
    private boolean isValido(Informacao info){
        
        RetornosValidacoes rv = info.validar();
        // A field passes only when valid and with no warnings among its returns, so a warning
        // alone makes it count as failing.
        if(info.isValido() && !RetornoValidacaoDmed.possuiAvisos(rv)){
            return true;
        }
        else{
            // Only the single most severe return is kept per field, tagged with the field's
            // attribute so callers can tell which field it belongs to; a return not of the DMED
            // type is dropped and the field counts as failing.
            RetornoValidacao r = rv.getPrimeiroRetornoValidacaoMaisSevero();
            if(r instanceof RetornoValidacaoDmed){
                ((RetornoValidacaoDmed)r).setIdAtributo(EAtributos.valueOf(info.getNomeCampo()));
                this.retornosValidacoes.add(r);
                // a confirmação da data de nascimento pelo usuário torna o campo válido
                if((((RetornoValidacaoDmed)r).getIdErro() == Erro.EIdErro.DATA_NASCIMENTO_CONFIRMACAO)
                        && ((RetornoValidacaoDmed)r).confirmar()){
                    // The return stays in the list even when the confirmation makes the field
                    // pass.
                    return true;
                }
            }
        }        
        return false;
    }

    public RetornosValidacoes getRetornoValidacoes() {
        return this.retornosValidacoes;
    }

    public boolean equals(Object beneficiario) {
        if(!(beneficiario instanceof IBeneficiario)){
            return false;
        }
        else{
            try{
                // Any exception while reading either NI, such as a missing person, makes the
                // objects unequal rather than propagating.
                return this.getPessoa().getNi().asString().equals(((IBeneficiario)beneficiario).getPessoa().getNi().asString());
            }
            catch (Exception e) {
                return false;
            }
        }
    };
    
    @Override
    public int hashCode() {
        // Uses only the NI text, matching equals.
        try{
            String ni = this.getPessoa().getNi().asString();
            // A null NI text hashes to 0, the same value used when reading it throws.
            return (ni == null) ? 0 : ni.hashCode();
        }
        catch (Exception e) {
            return 0;
        }
    }




}

/*
 * Holds one reimbursement record tied to a dependent: an id, a provider person with NI and name,
 * and current and previous values, each an Informacao bound to this object by a field name. The
 * constructor builds the fields, registers the NI, name and two values in a LinkedHashMap whose
 * insertion order sets validation order, and links the record into the dependent's reimbursement
 * list. Both validar methods reset the shared isValido flag and retornosValidacoes list, then pass
 * each chosen field through isValido, which records at most one tagged result per failing field.
 */
package serpro.dmed.negocio.reembolsodependente;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.pessoa.Pessoa;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.Inteiro;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.RetornosValidacoes;
import serpro.ppgd.negocio.Valor;

/**
 * Reembolso efetuado pelos dependentes.
 *
 */
public class ReembolsoDependente extends ObjetoNegocio implements IReembolsoDependente {

    private Inteiro id;

    private Valor valorAtual;

    private Valor valorAnterior;

    private IDependente dependente;

    private IPessoa prestador;

    /**
     * The key order (NI, name, current value, previous value) is the order validar() checks fields
     * and adds results; the id is never put here, so no validar call checks it.
     */
    private LinkedHashMap<IObjetoNegocio.EAtributos, Informacao> atributos = new LinkedHashMap<IObjetoNegocio.EAtributos, Informacao>();

    private boolean isValido;

    /**
     * Cleared at the start of each validar call, so it and isValido describe only the latest run.
     */
    private RetornosValidacoes retornosValidacoes;

    public ReembolsoDependente(final IDependente dependente) {
        super();
        retornosValidacoes = new RetornosValidacoes();
        instanciarAtributos();
        // With null the record stays unlinked; otherwise it points to the dependent and adds
        // itself to that dependent's reembolsos list.
        if (dependente != null) {
            this.dependente = dependente;
            this.dependente.getReembolsos().add(this);
        }
    }

    /**
     * Método que instancia todos os atributos da classe no LinkedHashMap atributos,
     * para ser possível determinar a ordem de validação do objeto.
     */
    private void instanciarAtributos() {
        id = new Inteiro(this, IObjetoNegocio.EAtributos.REEMBOLSO_DEP_ID.toString());
        prestador =  new Pessoa(this);
        // Renaming the provider's fields makes results tagged from them name the reimbursement
        // attributes.
        prestador.getNi().setNomeCampo(IObjetoNegocio.EAtributos.REEMBOLSO_DEP_NI.toString());
        prestador.getNome().setNomeCampo(IObjetoNegocio.EAtributos.REEMBOLSO_DEP_NOME.toString());
        valorAtual = new Valor(this, IObjetoNegocio.EAtributos.REEMBOLSO_DEP_VALOR_ATUAL.toString());
        valorAnterior = new Valor(this, IObjetoNegocio.EAtributos.REEMBOLSO_DEP_VALOR_ANTERIOR.toString());

        // Each key is read back from the field name just set; valueOf throws
        // IllegalArgumentException if that name is not an EAtributos constant.
        atributos.put(IObjetoNegocio.EAtributos.valueOf(prestador.getNi().getNomeCampo()), prestador.getNi());
        atributos.put(IObjetoNegocio.EAtributos.valueOf(prestador.getNome().getNomeCampo()), prestador.getNome());
        atributos.put(IObjetoNegocio.EAtributos.valueOf(valorAtual.getNomeCampo()), valorAtual);
        atributos.put(IObjetoNegocio.EAtributos.valueOf(valorAnterior.getNomeCampo()), valorAnterior);
    }

    /**
     * ID do reembolso do dependente
     */
    public Inteiro getId() {
        return id;
    }

    public Valor getValorAtual() {
        return valorAtual;
    }

    public Valor getValorAnterior() {
        return valorAnterior;
    }

    public IDependente getDependente() {
        return dependente;
    }

    public IPessoa getPrestador() {
        return prestador;
    }

    public boolean isValido() {
        return isValido;
    }

    /**
     * Valida o atributo passado como parâmetro e, se não for válido, adiciona o
     * retorno de validação mais severo na lista de retornosValidacoes.
     *
     * @param atributo EAtributos
     */
    public void validar(final IObjetoNegocio.EAtributos atributo) {
        isValido = true;
        retornosValidacoes.clear();
        if (!isValido(atributos.get(atributo))) {
            isValido = false;
        }
    }

    /**
     * Valida todos os atributos do objeto.
     */
    public void validar() {
        isValido = true;
        retornosValidacoes.clear();
        Set<IObjetoNegocio.EAtributos> set = atributos.keySet();
        Iterator<IObjetoNegocio.EAtributos> iterator = set.iterator();
        while (iterator.hasNext()) {
            // The loop does not stop at the first failure, so an empty NI and an empty name give
            // two entries.
            if (!isValido(atributos.get(iterator.next()))) {
                isValido = false;
            }
        }
    }

    /**
     * Valida a informação passada como parâmetro e se não for válida configura o
     * RetornoValidacaoDmed com o identificador do atributo.
     *
     * @param info Informacao
     * @return boolean
     */
    private boolean isValido(final Informacao info) {
        RetornosValidacoes rv = info.validar();
        // Warnings also count as failure, even when info.isValido() is true.
        if (!info.isValido() || RetornoValidacaoDmed.possuiAvisos(rv)) {
            RetornoValidacao r = rv.getPrimeiroRetornoValidacaoMaisSevero();
            // Only RetornoValidacaoDmed results are tagged and kept; any other kind still fails
            // the field but leaves no entry.
            if (r instanceof RetornoValidacaoDmed) {
                ((RetornoValidacaoDmed) r).setIdAtributo(IObjetoNegocio.EAtributos.valueOf(info.getNomeCampo()));
                retornosValidacoes.add(r);
            }
            return false;
        }
        return true;
    }

    public RetornosValidacoes getRetornoValidacoes() {
        return retornosValidacoes;
    }

    public void setDependente(final IDependente dependente) {
        // Unlike the constructor, this only swaps the reference and does not touch either
        // dependent's reembolsos list.
        this.dependente = dependente;
    }
}

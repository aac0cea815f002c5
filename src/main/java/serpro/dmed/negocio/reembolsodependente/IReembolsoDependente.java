package serpro.dmed.negocio.reembolsodependente;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.ppgd.negocio.Inteiro;
import serpro.ppgd.negocio.Valor;

/**
 * Interface do objeto reembolso efetuado pelos dependentes.
 */
public interface IReembolsoDependente extends IObjetoNegocio {

    /**
     * Identifier of the reembolso. ReembolsoDependente never puts it in the map of validated
     * attributes, so its validar methods never check the id or report errors for it.
     */
    public Inteiro getId();

    /**
     * Metodo get do valorAtual.
     * 
     * @return O valorAtual.
     */
    public Valor getValorAtual();

    /**
     * Metodo get do valorAnterior.
     * 
     * @return O valorAnterior.
     */
    public Valor getValorAnterior();

    /**
     * Metodo get do prestador.
     * 
     * @return O prestador.
     */
    public IPessoa getPrestador();

    /**
     * Metodo get do dependente.
     * 
     * @return O dependente.
     */
    public IDependente getDependente();

    /**
     * Altera o dependente ao qual o reembolso está associado.
     * 
     * @param dependente
     */
    public void setDependente(IDependente dependente);
}

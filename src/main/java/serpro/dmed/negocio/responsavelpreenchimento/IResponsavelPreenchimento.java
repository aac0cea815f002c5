package serpro.dmed.negocio.responsavelpreenchimento;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.ppgd.negocio.Alfa;

/**
 * Interface de Dados da Pessoa já elaborados para o negocio
 */
public interface IResponsavelPreenchimento extends IObjetoNegocio {

    /**
     * Contact data is kept as Alfa fields. CPF and name are reached through getPessoa.
     */
    public Alfa getDdd();

    public Alfa getTelefone();

    public Alfa getRamal();

    public Alfa getFax();

    public Alfa getEmail();

    public IPessoa getPessoa();

}

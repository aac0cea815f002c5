/*
 * Declares the read accessors of a beneficiary: its payment responsible, person, birth date,
 * annual value and id, as Beneficiario implements them.
 */
package serpro.dmed.negocio.beneficiario;

import serpro.dmed.negocio.DataDmed;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.ppgd.negocio.Inteiro;
import serpro.ppgd.negocio.Valor;

public interface IBeneficiario extends IObjetoNegocio{
    
    public IResponsavelPagamento getResponsavelPagamento();
    
    public DataDmed getDataNascimento();
    
    public Valor getValorAnual();
    
    public Inteiro getId();
    
    public IPessoa getPessoa();
}

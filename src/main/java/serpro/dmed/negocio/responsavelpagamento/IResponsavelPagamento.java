/*
 * Contract implemented by ResponsavelPagamento: access to its person, current value and id, plus a
 * beneficiary list with lookup by id, update, removal and addition. Addition takes an operation
 * that selects how the new beneficiary is built.
 */
package serpro.dmed.negocio.responsavelpagamento;

import java.util.List;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.ppgd.negocio.Inteiro;
import serpro.ppgd.negocio.Valor;

public interface IResponsavelPagamento extends IObjetoNegocio{
	List<IBeneficiario> getBeneficiarios();
	Valor getValorAtual();
	IPessoa getPessoa();
	Inteiro getId();
	void setBeneficiario(IBeneficiario beneficiario);
	void delBeneficiario(IBeneficiario beneficiario);
	IBeneficiario getBeneficiario(int id);
	void addBeneficiario(IBeneficiario beneficiario, IObjetoNegocioFactory.EOperacao tipoOperacao);
}

/*
 * Contract for beneficiary persistence: checking for a duplicate CPF under a responsible, reading
 * and writing the text line, inserting or updating under a payment responsible, converting between
 * business and domain forms, listing by responsible id, and deleting. The search operations come
 * from IPesquisaDAO.
 */
package serpro.dmed.dao.beneficiario;

import java.util.List;

import serpro.dmed.dao.IPesquisaDAO;
import serpro.dmed.dominio.BeneficiarioDominio;
import serpro.dmed.dominio.ResponsavelPagamentoDominio;
import serpro.dmed.negocio.beneficiario.IBeneficiario;

public interface IBeneficiarioDAO extends IPesquisaDAO {

	Boolean jaExiste(IBeneficiario beneficiario);

	Boolean saveToStrings(IBeneficiario beneficiario, List<String> strings);

	Boolean loadFromString(String linhaTxt, IBeneficiario beneficiario);

	Boolean loadFromString(List<String> linhaTxt, IBeneficiario beneficiario);

	void atualizar(IBeneficiario beneficiario, ResponsavelPagamentoDominio responsavel);

	void incluir(IBeneficiario beneficiario, ResponsavelPagamentoDominio responsavel);

	IBeneficiario converterEntidadeDominioParaNegocio(BeneficiarioDominio beneficiarioDominio);

	BeneficiarioDominio converterEntidadeNegocioParaDominio(IBeneficiario beneficiarioNegocio);

	List<IBeneficiario> buscarPorIdResponsavel(int idResponsavel);

	void apagar(IBeneficiario beneficiario);

}

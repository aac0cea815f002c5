/*
 * Declares data access for payment responsibles identified by CPF. It covers inserting, updating
 * and deleting them, fetching one by CPF or numeric id, and stepping to the first, last, next or
 * previous record relative to a CPF. It also counts records, finds a CPF's position, converts
 * between business object and domain entity, and reads or writes text lines for responsibles and
 * their beneficiaries. It extends IPesquisaDAO and adds a paged listing used for pending-issue
 * checks.
 */
package serpro.dmed.dao.responsavelpagamento;

import java.util.List;

import serpro.dmed.dao.IPesquisaDAO;
import serpro.dmed.dominio.ResponsavelPagamentoDominio;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;

public interface IResponsavelPagamentoDAO extends IPesquisaDAO {

	/**
	 * Insertion returns the domain entity rather than the business object.
	 */
	public ResponsavelPagamentoDominio incluir(IResponsavelPagamento ipag);

	public void atualizar(IResponsavelPagamento ipag);

	public IResponsavelPagamento buscarPrimeiro();

	public IResponsavelPagamento buscarUltimo();

	public IResponsavelPagamento buscarProximo(String cpf);

	public IResponsavelPagamento buscarAnterior(String cpf);

	public IResponsavelPagamento buscarPorCpf(String cpf);

	public IResponsavelPagamento buscarPorId(int id);

	public int totalRegistros();

	public boolean jaExiste(String cpf);

	public ResponsavelPagamentoDominio converterEntidadeNegocioParaDominio(
			IResponsavelPagamento resposavelNegocio);

	public IResponsavelPagamento converterEntidadeDominioParaNegocio(
			ResponsavelPagamentoDominio responsavel);

	public int buscarCpfPosicao(String cpf);

	public boolean saveBeneficiariosToStrings(IBeneficiario beneficiario,
			List<String> arquivoTexto);

	public boolean saveToStrings(IResponsavelPagamento resposavel,
			List<String> strings);

	public boolean loadFromString(String linhatxt, IResponsavelPagamento responsavel);

	boolean loadFromString(List<String> linhaTxt,
			IResponsavelPagamento responsavel);

	public void apagar(IResponsavelPagamento ipag);

	public List<ResponsavelPagamentoDominio> listarVerificarPendencia();

	public void initPaginationVerificarPendencia(int pagina);

	public List<ResponsavelPagamentoDominio> buscarTodosPorCpf(String cpf);

}

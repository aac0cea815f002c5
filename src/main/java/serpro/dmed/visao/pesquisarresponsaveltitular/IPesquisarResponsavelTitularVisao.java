/*
 * Contract a search screen implements. It exposes the CPF and name criteria, each with an int
 * option, and the chosen EOpcaoPesquisa, and it accepts calls to validate, clear results, report
 * errors, add result rows, show limits and return the selected row.
 */
package serpro.dmed.visao.pesquisarresponsaveltitular;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;

/**
 * Interface de visão para pesquisar responsável e titular.
 */
public interface IPesquisarResponsavelTitularVisao {
	
	public String getCpf();
	public int getOpcaoCpf();
	
	public String getNome();
	public int getOpcaoNome();
	
	public EOpcaoPesquisa getOpcaoPesquisa();
	public void validar(IObjetoNegocio.EAtributos atributo);
	public void limparResultadoResponsavel();
	public void limparResultadoTitular();
	public void exibirErro(RetornoValidacaoDmed retornoValidacao);
	/**
	 * Parameters follow the order of ResponsavelTableModel.adicionar; adicionarTitular likewise
	 * matches TitularTableModel.adicionar.
	 */
	public void adicionarResponsavel(String tipo, String cpfResponsavel, String cpfBeneficiario, String nome,
			String dtNascimento, int idResponsavel, int idBeneficiario);
	public void adicionarTitular(String tipo, String cpfTitular, String cpfDependente, String nome, String dtNascimento,
			int idTitular, int idDependente);
	
	public void mostrarLimiteResponsavel();
	public void mostrarLimiteTitular();
	public ResultadoPesquisaResponsavel getResponsavelSelecionado();
	public ResultadoPesquisaTitular getTitularSelecionado();
	
}

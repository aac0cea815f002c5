/*
 * Defines the contract between a provider-list screen and its controller. The controller pushes
 * rows in with adicionar and removerTodos and reports errors with exibirErro. It reads the current
 * row's fields back through the getters and drives inclusion, deletion, cancelling and the total
 * display through the action methods.
 */
package serpro.dmed.visao.prestadores;

import serpro.dmed.negocio.RetornoValidacaoDmed;

public interface IPrestadoresVisao {

	/**
	 * Takes every row field as a string, plus two flags: saindo, which the view also exposes
	 * through getSaindo and setSaindo, and isLimpar.
	 */
	public void adicionar(String idCausadorReembolso, String id, String ni, String nome, String valorAnoAnterior,
			String valorAnoCalendario, boolean saindo, boolean isLimpar);

	public void removerTodos();

	public void exibirErro(RetornoValidacaoDmed retorno);

	public String getIdCausadorReembolso();

	public void setIdCausadorReembolso(String s);

	public String getId();

	public void setId(String s);

	public String getNi();

	public String getNome();

	public String getValorAnoCalendario();

	public String getValorAnoAnterior();

	public boolean getSaindo();

	public void setSaindo(boolean saindo);

	public boolean confirmarExclusao();

	public void excluir();

	public void setHabilitar(boolean habilitar);

	public void cancelar();

	public void incluir();

	public void atualizarTotal(float valorTotal);

	public ECausadoresReembolso getCausadorReembolso();

	/**
	 * Lists the two kinds of reimbursement cause the screen can be working for, a holder or a
	 * dependent.
	 */
	public enum ECausadoresReembolso {

		CR_TITULAR, CR_DEPENDENTE

	}

}

/*
 * Declares the view contract for the dependents screen. Rows are added or cleared, and the current
 * entry's fields are read and written through the getters and setters. The view also handles
 * navigation, positioning on a row and field, inclusion, deletion after confirmation, cancellation
 * and updating the running total.
 */
package serpro.dmed.visao.dependentes;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.visao.componentes.INavegadorVisao;

public interface IDependentesVisao {
	
	/**
	 * Each added row carries the same six values that DependentesTableModel.inserir takes, plus
	 * the habilitar and novaLinha flags.
	 */
	public void adicionar(String id, String cpf, String nome, String dataNscimento, String cdRelacaoDependencia, String valor, boolean habilitar, boolean novaLinha);
	public void removerTodos();
	
	
	public void exibirErro(RetornoValidacaoDmed retornoValidacao);
	
	public String getId();
	public void setId(String id);
		
	public String getCpf();
	public String getNome();
	public String getDtNascimento();
	public String getCdRelacaoDependencia();
	public String getValor();
	
	public boolean getSaindo();
	public void setSaindo(boolean saindo);
	
	public boolean confirmarExclusao();
	public void excluir();
	
	public void setHabilitar(boolean habilitar);
	
	public void cancelar();
	public void incluir();
	
	public void atualizarTotal(double total);
	
	public void setCarregando(boolean carregando);
	public void navegar(INavegadorVisao.EComandos comando);
	
	public int getTotal();
	public int getPosicao();
	public void posicionar(int posicao, IObjetoNegocio.EAtributos campo);
	
	public void setCpf(String cpf);
	public void setNome(String nome);
	public void setDtNascimento(String dtNasc);
	public void setRelacaoDependencia(String cdRelacaoDependencia);
	public void setValor(String valor);

	public boolean hasLostFocus();
	
}

/*
 * Contract of the beneficiaries screen as its controller uses it. The controller adds and clears
 * rows and reads or writes the current row's id, CPF, name, birth date and amount. It also
 * confirms and performs deletion, navigates with INavegadorVisao commands, positions on an index
 * and attribute, and updates the total. The view reports loading, leaving and whether it may
 * close.
 */
package serpro.dmed.visao.beneficiarios;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.visao.componentes.INavegadorVisao;

public interface IBeneficiariosVisao {

	public void adicionar(String id, String cpf, String nome,
			String dataNascimento, String valor, boolean isNew);
	 
	public void removerTodos();

	public void exibirErro(RetornoValidacaoDmed retorno);

	public String getId();

	public void setId(String string);


	public String getCpf();

	public void setCpf(String cpf);

	public String getNome();

	public void setNome(String trim);

	public String getDtNascimento();

	public void setDtNascimento(String trim);

	public String getValor();

	public void setValor(String trim);

	public boolean hasLostFocus();

	public boolean confirmarExclusao();

	public void excluir();

	public void setHabilitar(boolean b);

	public void cancelar();

	public void incluir();

	public void atualizarTotal(double totalValor);

	public int getTotal();

	public int getPosicao();

	public void setCarregando(boolean b);

	public void navegar(INavegadorVisao.EComandos comando);

	public boolean getSaindo();

	public void setSaindo(boolean b);

	public void posicionar(int indiceAtual, IObjetoNegocio.EAtributos atributo);

	public boolean podeFechar();

}

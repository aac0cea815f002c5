/*
 * Contract a controller uses to fill the dependent-reimbursement screen: titular and dependent
 * text, the controller and counter of the dependent navigator, and access to the prestadores view
 * with its positioning and exit calls.
 */
package serpro.dmed.visao.reembolsodependente;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.visao.componentes.INavegadorControlador;
import serpro.dmed.visao.prestadores.IPrestadoresVisao;

public interface IReembolsoDependenteVisao {
	public void setCpfTitular(String cpf);
	public void setNomeTitular(String nome);
	public void setCpDependente(String cpf);
	public void setNomeDependente(String nome);
	public void setDtNascimentoDependente(String dtNascimento);
	public IPrestadoresVisao getIPrestadoresVisao();
	public void setNavegadorDependentesControlador(INavegadorControlador controlador);
	public void atualizarNavegador(int posicao, int total);
	public void posicionar(int idReembolsoDependente, IObjetoNegocio.EAtributos atributo);
	public void setSaindo(boolean saindo);
}

/*
 * Operations a controller calls on the payment-responsible screen: field getters and setters,
 * showing errors, confirming deletion, moving focus and embedding the beneficiaries view.
 */
package serpro.dmed.visao.responsavelpagamento;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.visao.IVisao;

public interface IResponsavelPagamentoVisao {

	public void exibirErro(RetornoValidacaoDmed retornoValidacao);
	public boolean confirmarExclusao();
	public void anexarBeneficiarios(IVisao visao);
	public String getCpf();
	public String getNome();
	public String getValor();
	public void setCpf(String cpf);
	public void setNome(String nome);
	public void setValor(String valor);
	public void setFocus(IObjetoNegocio.EAtributos atributo);
	/**
	 * Paired with atualizarOld, which records the current field values that desfazer later writes
	 * back.
	 */
	public void desfazer();
	public void atualizarOld();
}

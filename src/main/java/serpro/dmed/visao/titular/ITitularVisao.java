package serpro.dmed.visao.titular;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.visao.IVisao;

/**
 * The view side of the titular screen. Field values cross this interface as text, and the CPF
 * comes back without its mask.
 */
public interface ITitularVisao
{

  void exibirErro(RetornoValidacaoDmed retornoValidacao);

  boolean confirmarExclusao();

  /**
   * @return the cpf
   */
  public String getCpf();

  /**
   * @return the nome
   */
  public String getNome();

  /**
   * @return the valor
   */
  public String getValor();

  /**
   * @param cpf the cpf to set
   */
  public void setCpf(String cpf);

  /**
   * @param nome the nome to set
   */
  public void setNome(String nome);

  /**
   * @param valor the valor to set
   */
  public void setValor(String valor);

  void anexarDependentes(IVisao dependentesVisao);

  void setFocus(IObjetoNegocio.EAtributos titularNi);

  /**
   * Puts back the field values from the last setter call or the last atualizarOld call.
   */
  void desfazer();

  /**
   * Records the current field values as the point that desfazer returns to.
   */
  void atualizarOld();
}

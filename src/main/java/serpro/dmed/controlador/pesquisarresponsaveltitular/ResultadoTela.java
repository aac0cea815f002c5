/*
 * Holds one search result row (its type letter, two ids, two CPFs, name and birth date) as a
 * constructor-filled object with getters only, which the controller reads to build the handler
 * arguments.
 */
package serpro.dmed.controlador.pesquisarresponsaveltitular;

public class ResultadoTela {

  private String tipoEntidade;

  private Integer id;
  private Integer idEntidadeReferenciada;

  private String cpf;
  private String cpfEntidadeReferenciada;
  private String nome;
  private String dataNascimento;

  /**
   * The arguments are stored strictly by position, so a caller must pass the two ids and the two
   * CPFs in this parameter order.
   */
  public ResultadoTela(final String tipoEntidade, final Integer id, final Integer idEntidadeReferenciada, final String cpf, final String cpfEntidadeReferenciada, final String nome, final String dataNascimento) {
    this.tipoEntidade = tipoEntidade;
    this.id = id;
    this.idEntidadeReferenciada = idEntidadeReferenciada;
    this.cpf = cpf;
    this.cpfEntidadeReferenciada = cpfEntidadeReferenciada;
    this.nome = nome;
    this.dataNascimento = dataNascimento;
  }

  public String getTipoEntidade() {
    return tipoEntidade;
  }

  public Integer getId() {
    return id;
  }

  public Integer getIdEntidadeReferenciada() {
    return idEntidadeReferenciada;
  }

  public String getCpf() {
    return cpf;
  }

  public String getCpfEntidadeReferenciada() {
    return cpfEntidadeReferenciada;
  }

  public String getNome() {
    return nome;
  }

  public String getDataNascimento() {
    return dataNascimento;
  }
}

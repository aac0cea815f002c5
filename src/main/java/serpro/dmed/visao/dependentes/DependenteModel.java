/*
 * Plain mutable holder for one dependent row, with every column as a string.
 */
package serpro.dmed.visao.dependentes;

/**
 * Uma linha da tabela de dependentes, com todos os campos em texto. cdRelacaoDependencia guarda a descrição da relação, não o código.
 */
public class DependenteModel {

	private String id;
	private String cpf;
	private String nome;
	private String dataNascimento;
	private String cdRelacaoDependencia;
	private String valor;

	/**
	 * Stores the values as given, null included, with no validation or conversion.
	 */
	public DependenteModel(String id, String cpf, String nome, String dataNascimento, String cdRelacaoDependencia, String valor) {
		this.id = id;
		this.cpf = cpf;
		this.nome = nome;
		this.dataNascimento = dataNascimento;
		this.cdRelacaoDependencia = cdRelacaoDependencia;
		this.valor = valor;
	}

	public String getId() {
		return id;
	}

	public String getCpf() {
		return cpf;
	}

	public String getNome() {
		return nome;
	}

	public String getDataNascimento() {
		return dataNascimento;
	}

	public String getCdRelacaoDependencia() {
		return cdRelacaoDependencia;
	}

	public String getValor() {
		return valor;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setDataNascimento(String dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	public void setCdRelacaoDependencia(String cdRelacaoDependencia) {
		this.cdRelacaoDependencia = cdRelacaoDependencia;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

}

/*
 * Plain mutable holder for one beneficiary row, used to carry the table's values as strings.
 */
package serpro.dmed.visao.beneficiarios;

/**
 * Uma linha da tabela de beneficiários, com todos os campos em texto; id vazio marca linha ainda não gravada.
 */
public class BeneficiarioModel {

	private String id;
	private String cpf;
	private String nome;
	private String dataNascimento;
	private String valor;

	/**
	 * Stores the values as given, null included, with no validation or conversion. Formatting and
	 * checking happen wherever the rows are built or read.
	 */
	public BeneficiarioModel(String id, String cpf, String nome, String dataNascimento, String valor) {
		this.id = id;
		this.cpf = cpf;
		this.nome = nome;
		this.dataNascimento = dataNascimento;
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

	public void setValor(String valor) {
		this.valor = valor;
	}

}

/*
 * Mutable holder for one responsible-person result row: a type, the responsible and beneficiary
 * CPFs, the name, the birth date as text, and two integer ids. ResponsavelTableModel shows the
 * five strings in columns 0 to 4 and keeps the ids only on the object.
 */
package serpro.dmed.visao.pesquisarresponsaveltitular;

public class ResultadoPesquisaResponsavel {

    private String tipo;
    private String cpfResponsavel;
    private String cpfBeneficiario;
    private String nome;
    private String dtNascimento;
    private int idResponsavel;
    private int idBeneficiario;
    
    /**
     * Arguments are positional and assigned out of declared order, but each one lands in its
     * same-named field. cpfResponsavel precedes cpfBeneficiario and idResponsavel precedes
     * idBeneficiario, the order ResponsavelTableModel.adicionar passes them in.
     */
    public ResultadoPesquisaResponsavel(String tipo, String cpfResponsavel, String cpfBeneficiario, String nome,
			String dtNascimento, int idResponsavel, int idBeneficiario) {
		this.cpfResponsavel = cpfResponsavel;
		this.cpfBeneficiario = cpfBeneficiario;
		this.nome = nome;
		this.dtNascimento = dtNascimento;
		this.idResponsavel = idResponsavel;
		this.idBeneficiario = idBeneficiario;
		this.tipo = tipo;
	}
    
    public int getIdResponsavel() {
		return idResponsavel;
	}
	public int getIdBeneficiario() {
		return idBeneficiario;
	}

	public void setIdResponsavel(int idResponsavel) {
		this.idResponsavel = idResponsavel;
	}

	public void setIdBeneficiario(int idBeneficiario) {
		this.idBeneficiario = idBeneficiario;
	}

	public String getTipo() {
		return tipo;
	}
	public String getCpfResponsavel() {
		return cpfResponsavel;
	}
	public String getCpfBeneficiario() {
		return cpfBeneficiario;
	}
	public String getNome() {
		return nome;
	}
	public String getDtNascimento() {
		return dtNascimento;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	public void setCpfResponsavel(String cpfResponsavel) {
		this.cpfResponsavel = cpfResponsavel;
	}
	public void setCpfBeneficiario(String cpfBeneficiario) {
		this.cpfBeneficiario = cpfBeneficiario;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public void setDtNascimento(String dtNascimento) {
		this.dtNascimento = dtNascimento;
	}
    
}

/*
 * Mutable holder for one holder search result row: a type, the holder and dependant CPFs, the
 * name, the birth date kept as text, and two integer ids. TitularTableModel shows the five strings
 * in columns 0 to 4, and the ids stay on the object for code that reads the selected row.
 */
package serpro.dmed.visao.pesquisarresponsaveltitular;

public class ResultadoPesquisaTitular {
    private String tipo;
    private String cpfTitular;
    private String cpfDependente;
    private String nome;
    private String dtNascimento;
    private int idTitular;
    private int idDependente;
    
    /**
     * Positional arguments in the order TitularTableModel.adicionar passes them; idTitular
     * precedes idDependente, and swapping those two ints would compile unnoticed.
     */
    public ResultadoPesquisaTitular(String tipo, String cpfTitular, String cpfDependente, 
    		String nome, String dtNascimento, int idTitular, int idDependente) {
        this.tipo = tipo;
        this.cpfTitular = cpfTitular;
        this.cpfDependente = cpfDependente;
        this.nome = nome;
        this.dtNascimento = dtNascimento;
        this.idTitular = idTitular;
        this.idDependente = idDependente;
	}
    
	public String getTipo() {
		return tipo;
	}
	public String getCpfTitular() {
		return cpfTitular;
	}
	public String getCpfDependente() {
		return cpfDependente;
	}
	public String getNome() {
		return nome;
	}
	public String getDtNascimento() {
		return dtNascimento;
	}
	public int getIdTitular() {
		return idTitular;
	}
	public int getIdDependente() {
		return idDependente;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	public void setCpfTitular(String cpfTitular) {
		this.cpfTitular = cpfTitular;
	}
	public void setCpfDependente(String cpfDependente) {
		this.cpfDependente = cpfDependente;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public void setDtNascimento(String dtNascimento) {
		this.dtNascimento = dtNascimento;
	}
	public void setIdTitular(int idTitular) {
		this.idTitular = idTitular;
	}
	public void setIdDependente(int idDependente) {
		this.idDependente = idDependente;
	}
    
    
}

/*
 * Mutable holder for one holder or dependant row tied to a provider NI, as kept by
 * TitularDependenteTableModel. The table shows tipo, both CPFs, nome and dtNascimento, and filtrar
 * compares niPrestador. The four integer ids travel with the row for whoever reads the selected
 * result. Values are stored as passed, with no checks or conversion.
 */
package serpro.dmed.visao.pesquisarreembolsos;

public class ResultadoPesquisaTitularDependente {
	/**
	 * Matched with String.equals against the retiraMascara result in filtrar, so it must be stored
	 * in that same form, and be non-null, for the row to be found.
	 */
	private String niPrestador;
    private String tipo;
    private String cpfTitular;
    private String cpfDependente;
    private String nome;
    private String dtNascimento;
    private int idTitular;
    private int idDependente;
    private int idRetornoTitular;
    private int idRetornoDependente;
    
    /**
     * Ten positional arguments; idRetornoTitular comes before idRetornoDependente, the order
     * TitularDependenteTableModel.adicionar uses, and swapping two int arguments would compile
     * unnoticed.
     */
    public ResultadoPesquisaTitularDependente(String niPrestador, String tipo, String cpfTitular, 
    		String cpfDependente, String nome, String dtNascimento, int idTitular, int idDependente,
    		int idRetornoTitular, int idRetornoDependente) {
    	this.niPrestador = niPrestador;
        this.tipo = tipo;
        this.cpfTitular = cpfTitular;
        this.cpfDependente = cpfDependente;
        this.nome = nome;
        this.dtNascimento = dtNascimento;
        this.idTitular = idTitular;
        this.idDependente = idDependente;
        this.idRetornoDependente = idRetornoDependente;
        this.idRetornoTitular = idRetornoTitular;
	}

	public int getIdRetornoTitular() {
		return idRetornoTitular;
	}

	public int getIdRetornoDependente() {
		return idRetornoDependente;
	}

	public void setIdRetornoTitular(int idRetornoTitular) {
		this.idRetornoTitular = idRetornoTitular;
	}

	public void setIdRetornoDependente(int idRetornoDependente) {
		this.idRetornoDependente = idRetornoDependente;
	}

	public String getNiPrestador() {
		return niPrestador;
	}

	/**
	 * Changing the NI does not refresh a filtered list already built; only a later filtrar call
	 * that rebuilds the list picks up the new value.
	 */
	public void setNiPrestador(String niPrestador) {
		this.niPrestador = niPrestador;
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

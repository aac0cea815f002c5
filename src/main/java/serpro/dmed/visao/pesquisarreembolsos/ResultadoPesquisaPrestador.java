/*
 * Mutable holder for one provider search result: an integer id, a type code, the NI and the name;
 * PrestadorTableModel shows getNi and getNome and sorts rows by the NI.
 */
package serpro.dmed.visao.pesquisarreembolsos;

public class ResultadoPesquisaPrestador {
	private int id;
	private String inTipo;
	private String ni;
	private String nome;

	public ResultadoPesquisaPrestador(int id, String inTipo, String ni,
			String nome) {
		this.id = id;
		this.inTipo = inTipo;
		this.ni = ni;
		this.nome = nome;
	}

	public int getId() {
		return id;
	}

	public String getInTipo() {
		return inTipo;
	}

	public String getNi() {
		return ni;
	}

	public String getNome() {
		return nome;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setInTipo(String inTipo) {
		this.inTipo = inTipo;
	}

	public void setNi(String ni) {
		this.ni = ni;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
	
	
	

}

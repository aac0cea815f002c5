/*
 * Holds one provider row as six mutable strings, with no parsing or checks. PrestadoresTableModel
 * creates one per table row and edits it in place through the setters. Money values stay as raw
 * text until the table formats them for display.
 */
package serpro.dmed.visao.prestadores;

public class PrestadoresModel {

	private String id;
	private String idCausadorReembolso;
	private String ni;
	private String nome;
	private String valorAnoAnterior;
	private String valorAnoCalendario;

	/**
	 * The argument order puts idCausadorReembolso before id, which differs from the field order,
	 * so callers must follow this signature rather than the declarations.
	 */
	public PrestadoresModel(String idCausadorReembolso, String id, String ni, String nome, String valorAnoAnterior,
			String valorAnoCalendario) {

		this.idCausadorReembolso = idCausadorReembolso;
		this.id = id;
		this.ni = ni;
		this.nome = nome;
		this.valorAnoAnterior = valorAnoAnterior;
		this.valorAnoCalendario = valorAnoCalendario;
	}

	public String getIdCausadorReembolso() {
		return idCausadorReembolso;
	}

	public String getId() {
		return id;
	}

	public String getNi() {
		return ni;
	}

	public String getNome() {
		return nome;
	}

	public String getValorAnoAnterior() {
		return valorAnoAnterior;
	}

	public String getValorAnoCalendario() {
		return valorAnoCalendario;
	}

	public void setIdCausadorReembolso(String idCausadorReembolso) {
		this.idCausadorReembolso = idCausadorReembolso;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNi(String ni) {
		this.ni = ni;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setValorAnoAnterior(String valorAnoAnterior) {
		this.valorAnoAnterior = valorAnoAnterior;
	}

	public void setValorAnoCalendario(String valorAnoCalendario) {
		this.valorAnoCalendario = valorAnoCalendario;
	}

}

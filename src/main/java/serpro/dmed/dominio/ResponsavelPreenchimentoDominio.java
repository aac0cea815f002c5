/*
 * JPA entity for TB_RESPONSAVEL_PREENCHIMENTO, holding the filling responsible's CPF, name and
 * contact data. Every text column is non-null with an empty-string database default. Each field
 * also starts as an empty string, so a freshly built object can be saved without setting all
 * fields. There is no generator and no id getter, so the id must be set through setId before
 * saving.
 */
package serpro.dmed.dominio;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.ColumnDefault;

/**
 * The filling responsible of the declaration: a single row, id 1, assigned by the DAO.
 */
@Entity
@Table(name = "TB_RESPONSAVEL_PREENCHIMENTO")
public class ResponsavelPreenchimentoDominio implements Serializable {

	private static final long serialVersionUID = -2419745183308526061L;

	/**
	 * Assigned key with no generator; an id that is never set stays 0.
	 */
	@Id
	@Column(name = "TRPR_ID", unique = true, nullable = false)
	private int id;

	@Column(name = "TRPR_NR_CPF", nullable = false, length = 11)
	@ColumnDefault("''")
	private String cpf = "";

	@Column(name = "TRPR_NM", nullable = false, length = 60)
	@ColumnDefault("''")
	private String nome = "";

	/**
	 * Column lengths match ResponsavelMasterDominio field by field.
	 */
	@Column(name = "TRPR_NR_DDD", nullable = false, length = 2)
	@ColumnDefault("''")
	private String ddd = "";

	@Column(name = "TRPR_NR_TELEFONE", nullable = false, length = 9)
	@ColumnDefault("''")
	private String telefone = "";

	@Column(name = "TRPR_NR_RAMAL", nullable = false, length = 6)
	@ColumnDefault("''")
	private String ramal = "";

	@Column(name = "TRPR_NR_FAX", nullable = false, length = 9)
	@ColumnDefault("''")
	private String fax = "";

	@Column(name = "TRPR_DS_EMAIL", nullable = false, length = 50)
	@ColumnDefault("''")
	private String email = "";

	public ResponsavelPreenchimentoDominio() {
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getDdd() {
		return ddd;
	}

	public void setDdd(String ddd) {
		this.ddd = ddd;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getRamal() {
		return ramal;
	}

	public void setRamal(String ramal) {
		this.ramal = ramal;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

}

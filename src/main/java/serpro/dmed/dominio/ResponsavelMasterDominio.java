/*
 * JPA entity for TB_RESPONSAVEL_MASTER: one row per filling responsible, identified by CPF,
 * holding the name plus phone, extension, fax and e-mail contact. Unlike
 * ResponsavelPreenchimentoDominio, every column here is nullable and no field has a default, so
 * unset values stay null.
 */
package serpro.dmed.dominio;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Master copy of a filling responsible's contact data, keyed by the CPF.
 */
@Entity
@Table(name = "TB_RESPONSAVEL_MASTER")
public class ResponsavelMasterDominio implements Serializable {

	private static final long serialVersionUID = 5630218844961177203L;

	/**
	 * The CPF is the primary key and must be set by the caller, because no generator is declared;
	 * saving two objects with the same CPF targets the same row.
	 */
	@Id
	@Column(name = "TRPM_NR_CPF", unique = true, nullable = false, length = 11)
	private String cpf;

	@Column(name = "TRPM_NM", length = 60)
	private String nome;

	@Column(name = "TRPM_NR_DDD", length = 2)
	private String ddd;

	@Column(name = "TRPM_NR_TELEFONE", length = 9)
	private String telefone;

	@Column(name = "TRPM_NR_RAMAL", length = 6)
	private String ramal;

	@Column(name = "TRPM_NR_FAX", length = 9)
	private String fax;

	@Column(name = "TRPM_DS_EMAIL", length = 50)
	private String email;

	public ResponsavelMasterDominio() {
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

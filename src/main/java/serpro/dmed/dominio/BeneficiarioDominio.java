/*
 * JPA entity for one beneficiary row of TB_BENEFICIARIO, linked many-to-one to its payment
 * responsible. The id comes from the GEN_TB_BENEFICIARIO_ID sequence. The persistence provider
 * fills the fields on load through the no-argument constructor, while the other constructor builds
 * rows in code. Only the responsible link has a setter, so every other field is fixed once the
 * object is constructed.
 */
package serpro.dmed.dominio;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.ColumnDefault;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

/**
 * A beneficiary of a payment responsible, stored in TB_BENEFICIARIO.
 */
@Entity
@Table(name = "TB_BENEFICIARIO")
public class BeneficiarioDominio implements Serializable {

	private static final long serialVersionUID = 3381920577410263518L;

	/**
	 * With allocationSize 1, each insert takes the next sequence value instead of reserving a
	 * block of ids in memory.
	 */
	@Id
	@SequenceGenerator(name = "SEQBeneficiario", sequenceName = "GEN_TB_BENEFICIARIO_ID", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SEQBeneficiario")
	@Column(name = "TBEN_ID")
	private int id;

	@Column(name = "TBEN_NR_CPF", nullable = false, length = 11)
	@ColumnDefault("''")
	private String cpf;

	/**
	 * Unformatted text, ddMMyyyy.
	 */
	@Column(name = "TBEN_DT_NASCIMENTO", nullable = false, length = 10)
	@ColumnDefault("''")
	private String dataNascimento;

	@Column(name = "TBEN_NM", nullable = false, length = 60)
	@ColumnDefault("''")
	private String nome;

	/**
	 * Declared with precision 15 and scale 0, so the column holds no decimal places. The field
	 * starts at 0.0 for objects built with the empty constructor.
	 */
	@Column(name = "TBEN_VL_ANUAL", precision = 15, scale = 0, nullable = false)
	@ColumnDefault("0")
	private Double valorAnual = 0.0;

	/**
	 * Deleting the payment responsible deletes its beneficiaries in the database.
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "TBEN_TRPA_ID", nullable = false)
	@OnDelete(action = OnDeleteAction.CASCADE)
	private ResponsavelPagamentoDominio responsavelPagto;

	public BeneficiarioDominio() {
	}

	/**
	 * Leaves responsavelPagto null; set it before persisting.
	 */
	public BeneficiarioDominio(int id, String cpf, String dataNascimento, String nome, Double valorAnual) {
		this.id = id;
		this.cpf = cpf;
		this.dataNascimento = dataNascimento;
		this.nome = nome;
		this.valorAnual = valorAnual;
	}

	public int getId() {
		return id;
	}

	public String getCpf() {
		return cpf;
	}

	public String getDataNascimento() {
		return dataNascimento;
	}

	public String getNome() {
		return nome;
	}

	public Double getValorAnual() {
		return valorAnual;
	}

	public ResponsavelPagamentoDominio getResponsavelPagto() {
		return responsavelPagto;
	}

	public void setResponsavelPagto(ResponsavelPagamentoDominio responsavelPagto) {
		this.responsavelPagto = responsavelPagto;
	}

}

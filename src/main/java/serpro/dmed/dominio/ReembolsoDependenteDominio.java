/*
 * JPA entity for one row of TB_REEMBOLSO_DEPENDENTE. Each row records a provider (a one-character
 * indicator, a number of up to 14 characters and a name) and two amounts, and links to a
 * DependenteDominio through a lazy many-to-one join. Ids come from a database sequence. The
 * argument constructor fills every column except the dependent link, so that link has to be
 * supplied through setDependente because its join column is declared not nullable. No equals or
 * hashCode is defined, so instances compare by identity.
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

@Entity
@Table(name = "TB_REEMBOLSO_DEPENDENTE")
public class ReembolsoDependenteDominio implements Serializable {

	private static final long serialVersionUID = -1064763379539486372L;

	/**
	 * allocationSize = 1 makes every insert take exactly the next sequence value, with no block of
	 * ids reserved in memory; an unsaved instance keeps the int default of 0.
	 */
	@Id
	@SequenceGenerator(name = "SEQReembolsoDependente", sequenceName = "GEN_TB_REEMBOLSO_DEPENDENTE_ID", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SEQReembolsoDependente")
	@Column(name = "TRED_ID")
	private int id;

	/**
	 * Lazy fetching means the dependent row is read only when this reference is first used, which
	 * has to happen while the persistence session is still open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "TRED_TDEP_ID", nullable = false)
	private DependenteDominio dependente;

	@Column(name = "TRED_IN_PFPJ_PRESTADOR", nullable = false, length = 1)
	@ColumnDefault("''")
	private String inPrestador;

	@Column(name = "TRED_NR_NI_PRESTADOR", nullable = false, length = 14)
	@ColumnDefault("''")
	private String niPrestador;

	@Column(name = "TRED_NM_PRESTADOR", nullable = false, length = 150)
	@ColumnDefault("''")
	private String nome;

	/**
	 * Scale 0 declares the column without decimal places while the field is a Double; starting at
	 * 0.0 keeps a new object in line with the column default of 0.
	 */
	@Column(name = "TRED_VL_ATUAL", precision = 15, scale = 0, nullable = false)
	@ColumnDefault("0")
	private Double valorAtual = 0.0;

	@Column(name = "TRED_VL_ANTERIORES", precision = 15, scale = 0, nullable = false)
	@ColumnDefault("0")
	private Double valorAnteriores = 0.0;

	public ReembolsoDependenteDominio() {
	}

	/**
	 * Arguments are stored without checks, so passing null for an amount replaces the 0.0 initial
	 * value with null.
	 */
	public ReembolsoDependenteDominio(int id, String inPrestador, String niPrestador, String nome, Double valorAtual,
			Double valorAnteriores) {
		super();
		this.id = id;
		this.inPrestador = inPrestador;
		this.niPrestador = niPrestador;
		this.nome = nome;
		this.valorAtual = valorAtual;
		this.valorAnteriores = valorAnteriores;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public DependenteDominio getDependente() {
		return dependente;
	}

	public void setDependente(DependenteDominio dependente) {
		this.dependente = dependente;
	}

	public String getInPrestador() {
		return inPrestador;
	}

	public void setInPrestador(String inPrestador) {
		this.inPrestador = inPrestador;
	}

	public String getNiPrestador() {
		return niPrestador;
	}

	public void setNiPrestador(String niPrestador) {
		this.niPrestador = niPrestador;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Double getValorAtual() {
		return valorAtual;
	}

	public void setValorAtual(Double valorAtual) {
		this.valorAtual = valorAtual;
	}

	public Double getValorAnteriores() {
		return valorAnteriores;
	}

	public void setValorAnteriores(Double valorAnteriores) {
		this.valorAnteriores = valorAnteriores;
	}

}

/*
 * JPA entity for one row of TB_REEMBOLSO_TITULAR. Each row holds a provider indicator, number and
 * name, plus current and earlier amounts, all tied through a lazy many-to-one join to the
 * TitularPlanoDominio that lists it in its reembolsos set. Ids are drawn one at a time from a
 * database sequence. Equality and hashing use every column except the id, together with the holder
 * reference. Because of this, instances behave as values inside the holder's HashSet.
 */
package serpro.dmed.dominio;

import java.io.Serializable;
import java.util.Objects;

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
@Table(name = "TB_REEMBOLSO_TITULAR")
public class ReembolsoTitularDominio implements Serializable {

	private static final long serialVersionUID = 7137018458992879582L;

	/**
	 * A primitive int id stays 0 until the sequence assigns a value at insert.
	 */
	@Id
	@SequenceGenerator(name = "SEQReembolsoTitularPlano", sequenceName = "GEN_TB_REEMBOLSO_TITULAR_ID", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SEQReembolsoTitularPlano")
	@Column(name = "TRET_ID")
	private int id;

	@Column(name = "TRET_IN_PFPJ_PRESTADOR", nullable = false, length = 1)
	@ColumnDefault("''")
	private String inPrestador;

	@Column(name = "TRET_NR_NI_PRESTADOR", nullable = false, length = 14)
	@ColumnDefault("''")
	private String niPrestador;

	@Column(name = "TRET_NM_PRESTADOR", nullable = false, length = 150)
	@ColumnDefault("''")
	private String nome;

	@Column(name = "TRET_VL_ATUAL", precision = 15, scale = 0, nullable = false)
	@ColumnDefault("0")
	private Double valorAtual = 0.0;

	@Column(name = "TRET_VL_ANTERIORES", precision = 15, scale = 0, nullable = false)
	@ColumnDefault("0")
	private Double valorAnteriores = 0.0;

	/**
	 * This side owns TRET_TTIP_ID, so setting titularPlano here is what writes the link; the
	 * holder's reembolsos set only mirrors it.
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "TRET_TTIP_ID", nullable = false)
	private TitularPlanoDominio titularPlano;

	public ReembolsoTitularDominio() {
	}

	/**
	 * The holder reference is not a constructor argument and has to be set separately with
	 * setTitularPlano.
	 */
	public ReembolsoTitularDominio(int id, String inPrestador, String niPrestador, String nome, Double valorAtual,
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

	public TitularPlanoDominio getTitularPlano() {
		return titularPlano;
	}

	public void setTitularPlano(TitularPlanoDominio titularPlano) {
		this.titularPlano = titularPlano;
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

	/**
	 * The hash changes whenever any of these fields changes, so an instance edited after it was
	 * added to a HashSet (such as the holder's reembolsos) can no longer be found there. Leaving
	 * the id out gives the same hash before and after the insert.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(inPrestador, niPrestador, nome, titularPlano, valorAnteriores, valorAtual);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing getClass() rather than using instanceof means an object of any subclass never
		// equals an instance of this exact class.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ReembolsoTitularDominio other = (ReembolsoTitularDominio) obj;
		// Objects.equals treats two nulls as equal. So two reimbursements under the same holder
		// with identical provider data and amounts are equal, and a set keeps only one of them.
		return Objects.equals(inPrestador, other.inPrestador) && Objects.equals(niPrestador, other.niPrestador)
				&& Objects.equals(nome, other.nome) && Objects.equals(titularPlano, other.titularPlano)
				&& Objects.equals(valorAnteriores, other.valorAnteriores) && Objects.equals(valorAtual, other.valorAtual);
	}

}

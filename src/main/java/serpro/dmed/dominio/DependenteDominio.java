/*
 * Maps a TB_DEPENDENTE row holding CPF, birth date, name, relationship code and annual value, tied
 * to one TitularPlanoDominio and owning a set of ReembolsoDependenteDominio rows. Deletion flows
 * downward both in the database, through ON DELETE CASCADE, and in Hibernate, through the REMOVE
 * cascade on reembolsos. Equality is by field values, not by id.
 */
package serpro.dmed.dominio;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ColumnDefault;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "TB_DEPENDENTE")
public class DependenteDominio implements Serializable {

	private static final long serialVersionUID = 7299009496108162730L;

	/**
	 * allocationSize = 1 makes Hibernate fetch one value of GEN_TB_DEPENDENTE_ID per insert, so
	 * stored ids follow the sequence one by one.
	 */
	@Id
	@SequenceGenerator(name = "SEQDependente", sequenceName = "GEN_TB_DEPENDENTE_ID", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SEQDependente")
	@Column(name = "TDEP_ID")
	private int id;

	@Column(name="TDEP_NR_CPF", nullable=false, length=11)
	@ColumnDefault("''")
	private String cpf;
		
	@Column(name="TDEP_DT_NASCIMENTO", nullable=false, length=10)
	@ColumnDefault("''")
	private String dataNascimento;
	
	@Column(name="TDEP_NM", nullable=false, length=60)
	@ColumnDefault("''")
	private String nome;
	
	@Column(name="TDEP_TRLD_CD", length=2)
	@ColumnDefault("''")
	private String relacaoDependencia;
	
	/**
	 * Initialised to 0 so a new object satisfies the non-null column even if the value is never
	 * set.
	 */
	@Column(name="TDEP_VL_ANUAL", precision=15, scale=0, nullable=false)
	@ColumnDefault("0")
	private Double valorAnual = 0D;
	
	/**
	 * The database deletes a dependent row when its TitularPlano row is deleted, whether or not
	 * Hibernate has it loaded.
	 */
	@ManyToOne(fetch = FetchType.LAZY, optional = true)
	@JoinColumn(name = "TDEP_TTIP_ID", nullable = false)
	@OnDelete(action = OnDeleteAction.CASCADE)
	private TitularPlanoDominio titularPlano;
	
	/**
	 * mappedBy means the foreign key lives on ReembolsoDependenteDominio.dependente; adding to
	 * this set alone does not link a reimbursement, so that side must be set too.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "dependente")
    @Cascade(value = CascadeType.REMOVE)
    @OnDelete(action = OnDeleteAction.CASCADE)
	private Set<ReembolsoDependenteDominio> reembolsos = new HashSet<ReembolsoDependenteDominio>(0);
	
	
	public DependenteDominio() {
		
	}
	
	/**
	 * Leaves titularPlano null and reembolsos empty; titularPlano must be set before saving
	 * because its join column is not nullable.
	 */
	public DependenteDominio(int id, String cpfDependente, String dataNascimentoDependente, String nomeDependente,
							 String relacaoDependencia, Double valorAnualDependente) {
		this.id = id;
		this.cpf = cpfDependente;
		this.dataNascimento = dataNascimentoDependente;
		this.nome = nomeDependente;
		this.relacaoDependencia = relacaoDependencia;
		this.valorAnual = valorAnualDependente;
	}

	public int getId() {
		return id;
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

	public String getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(String dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getRelacaoDependencia() {
		return relacaoDependencia;
	}

	public void setRelacaoDependencia(String relacaoDependencia) {
		this.relacaoDependencia = relacaoDependencia;
	}

	public Double getValorAnual() {
		return valorAnual;
	}

	public void setValorAnual(Double valorAnual) {
		this.valorAnual = valorAnual;
	}

	public TitularPlanoDominio getTitularPlano() {
		return titularPlano;
	}

	public void setTitularPlano(TitularPlanoDominio titularPlano) {
		this.titularPlano = titularPlano;
	}

	public Set<ReembolsoDependenteDominio> getReembolsos() {
		return reembolsos;
	}

	public void setReembolsos(Set<ReembolsoDependenteDominio> reembolsos) {
		this.reembolsos = reembolsos;
	}

	@Override
	public int hashCode() {
		// id and reembolsos are left out, so two rows with different ids and the same data are
		// equal; changing any hashed field while the object is in a HashSet breaks lookup.
		return Objects.hash(cpf, dataNascimento, nome, relacaoDependencia, titularPlano, valorAnual);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact runtime-class comparison: an instance equals only objects of the very same class.
		if (getClass() != obj.getClass())
			return false;
		DependenteDominio other = (DependenteDominio) obj;
		return Objects.equals(cpf, other.cpf) && Objects.equals(dataNascimento, other.dataNascimento)
				&& Objects.equals(nome, other.nome) && Objects.equals(relacaoDependencia, other.relacaoDependencia)
				&& Objects.equals(titularPlano, other.titularPlano) && Objects.equals(valorAnual, other.valorAnual);
	}

}

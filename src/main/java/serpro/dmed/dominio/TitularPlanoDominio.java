/*
 * JPA entity for a plan holder in TB_TITULAR_PLANO, holding an 11-character CPF, a name of up to
 * 60 characters and an annual spending amount. Two lazily loaded inverse sets hang off it:
 * dependents, and the holder's own reimbursements. Each child type owns its foreign key through a
 * titularPlano field. Deleting a holder cascades to both sets in Hibernate and through ON DELETE
 * CASCADE in the generated schema.
 */
package serpro.dmed.dominio;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ColumnDefault;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "TB_TITULAR_PLANO")
public class TitularPlanoDominio implements Serializable {

	private static final long serialVersionUID = 4895996294484009013L;

	@Id
	@SequenceGenerator(name = "SEQTitularPlano", sequenceName = "GEN_TB_TITULAR_PLANO_ID", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SEQTitularPlano")
	@Column(name = "TTIP_ID")
	private int id;

	@Column(name = "TTIP_NR_CPF", nullable = false, length = 11)
	@ColumnDefault("''")
	private String cpf;

	@Column(name = "TTIP_NM", nullable = false, length = 60)
	@ColumnDefault("''")
	private String nome;

	@Column(name = "TTIP_VL_GASTO_ANUAL", precision = 15, scale = 0, nullable = false)
	@ColumnDefault("0")
	private Double valorAnual = 0.0;

	/**
	 * Because the set is mapped by DependenteDominio.titularPlano, changing its contents does not
	 * itself update TTIP links in the database.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "titularPlano")
	@Cascade(CascadeType.REMOVE)
	@OnDelete(action = OnDeleteAction.CASCADE)
	private Set<DependenteDominio> dependentes = new HashSet<>(0);

	/**
	 * Membership here follows ReembolsoTitularDominio's value-based equals and hashCode. Two
	 * reimbursements with equal fields collapse into one entry, and editing an element after
	 * insertion changes its hash bucket.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "titularPlano")
	@Cascade(CascadeType.REMOVE)
	@OnDelete(action = OnDeleteAction.CASCADE)
	private Set<ReembolsoTitularDominio> reembolsos = new HashSet<>(0);

	public TitularPlanoDominio() {
	}

	/**
	 * Both child sets start empty, and the constructor does not touch them.
	 */
	public TitularPlanoDominio(int id, String cpf, String nome, Double valorAnual) {
		super();
		this.id = id;
		this.cpf = cpf;
		this.nome = nome;
		this.valorAnual = valorAnual;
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

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Double getValorAnual() {
		return valorAnual;
	}

	public void setValorAnual(Double valorAnual) {
		this.valorAnual = valorAnual;
	}

	public Set<DependenteDominio> getDependentes() {
		return dependentes;
	}

	public void setDependentes(Set<DependenteDominio> dependentes) {
		this.dependentes = dependentes;
	}

	public Set<ReembolsoTitularDominio> getReembolsos() {
		return reembolsos;
	}

	public void setReembolsos(Set<ReembolsoTitularDominio> reembolsos) {
		this.reembolsos = reembolsos;
	}

	/**
	 * An Iterator is used so removal during traversal is allowed. Every dependent whose id matches
	 * is dropped from the in-memory set, and no match leaves it unchanged. Because this side is
	 * inverse, the dependent row and its foreign key stay as they are in the database.
	 */
	public void removeDependente(int id) {
		Iterator<DependenteDominio> dependentes = this.dependentes.iterator();

		while (dependentes.hasNext()) {
			DependenteDominio dep = dependentes.next();
			if (dep.getId() == id) {
				dependentes.remove();
			}
		}
	}

}

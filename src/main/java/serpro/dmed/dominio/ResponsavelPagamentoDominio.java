/*
 * JPA entity for TB_RESPONSAVEL_PAGAMENTO, holding an 11-character CPF, a name of up to 60
 * characters and an annual amount. It also holds a lazily loaded list of BeneficiarioDominio,
 * whose responsavelPagto field owns the foreign key. Deleting a payer removes its beneficiaries
 * both through Hibernate's cascade and through ON DELETE CASCADE on the foreign key.
 * removeBeneficiario changes only the in-memory list.
 */
package serpro.dmed.dominio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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
@Table(name = "TB_RESPONSAVEL_PAGAMENTO")
public class ResponsavelPagamentoDominio implements Serializable {

	private static final long serialVersionUID = -8282426551629778575L;

	@Id
	@SequenceGenerator(name = "SEQResponsavelPagto", sequenceName = "GEN_TB_RESPONSAVEL_PAGAMENTO_ID", allocationSize = 1)
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SEQResponsavelPagto")
	@Column(name = "TRPA_ID")
	private int id;

	@Column(name = "TRPA_NR_CPF", nullable = false, length = 11)
	@ColumnDefault("''")
	private String cpf;

	@Column(name = "TRPA_NM", nullable = false, length = 60)
	@ColumnDefault("''")
	private String nome;

	@Column(name = "TRPA_VL_ANUAL", precision = 15, scale = 0, nullable = false)
	@ColumnDefault("0")
	private Double valorAnual = 0.0;

	/**
	 * mappedBy makes this the inverse side, so adding to or removing from this list alone never
	 * writes the beneficiary's foreign key. REMOVE cascades deletion of this entity to the loaded
	 * beneficiaries, and OnDelete adds ON DELETE CASCADE to the generated foreign key.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "responsavelPagto")
	@Cascade(CascadeType.REMOVE)
	@OnDelete(action = OnDeleteAction.CASCADE)
	private List<BeneficiarioDominio> beneficiarios = new ArrayList<>();

	public ResponsavelPagamentoDominio() {
	}

	public ResponsavelPagamentoDominio(int id, String cpf, String nome, Double valorAnual) {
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

	public List<BeneficiarioDominio> getBeneficiarios() {
		return beneficiarios;
	}

	public void setBeneficiarios(List<BeneficiarioDominio> beneficiarios) {
		this.beneficiarios = beneficiarios;
	}

	/**
	 * An explicit Iterator lets entries be removed during traversal without a
	 * ConcurrentModificationException. Every beneficiary with a matching id is removed, not only
	 * the first, and an unmatched id leaves the list unchanged. Touching the lazy list loads it,
	 * which needs an open session.
	 */
	public void removeBeneficiario(int id) {
		Iterator<BeneficiarioDominio> beneficiarios = this.beneficiarios.iterator();

		while (beneficiarios.hasNext()) {
			BeneficiarioDominio ben = beneficiarios.next();
			if (ben.getId() == id) {
				beneficiarios.remove();
			}
		}
	}

}

/*
 * JPA entity over TB_TOTAL_TITULAR, whose one integer count column doubles as the identifier. No
 * sequence or generator is declared, so the count is taken as stored, and different counts map to
 * different entity identities.
 */
package serpro.dmed.dominio;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "TB_TOTAL_TITULAR")
public class TotalTitularPlanoDominio implements Serializable {

	private static final long serialVersionUID = -7970016616586956592L;

	/**
	 * The Integer type lets an instance from the no-argument constructor carry a null count.
	 */
	@Id
	@Column(name = "TTTI_COUNT")
	private Integer countRegistro;

	public TotalTitularPlanoDominio() {
		super();
	}

	public TotalTitularPlanoDominio(Integer countRegistro) {
		super();
		this.countRegistro = countRegistro;
	}

	public Integer getCountRegistro() {
		return countRegistro;
	}

	public void setCountRegistro(Integer countRegistro) {
		this.countRegistro = countRegistro;
	}

}

/*
 * Read-only style JPA entity over TB_TOTAL_DEPENDENTES, whose single column is an integer count
 * that also serves as the identifier. With no generator, the count is taken exactly as the table
 * holds it, so different counts map to different entity identities.
 */
package serpro.dmed.dominio;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "TB_TOTAL_DEPENDENTES")
public class TotalDependenteDominio implements Serializable {

	private static final long serialVersionUID = -7970016616586956592L;

	/**
	 * The id is an Integer rather than an int, so an instance built with the no-argument
	 * constructor holds null.
	 */
	@Id
	@Column(name = "TTDE_COUNT")
	private Integer countRegistro;

	public TotalDependenteDominio() {
		super();
	}

	public TotalDependenteDominio(Integer countRegistro) {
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

/*
 * JPA entity over TB_TOTAL_RESPONSAVEL_PGTO, mapping its single integer count column as the
 * identifier. There is no generator, so the value is read exactly as stored, and each distinct
 * count is a separate entity identity within a session.
 */
package serpro.dmed.dominio;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "TB_TOTAL_RESPONSAVEL_PGTO")
public class TotalResponsavelPagamentoDominio implements Serializable {

	private static final long serialVersionUID = -7970016616586956592L;

	/**
	 * As a boxed Integer, the id is null until it is set by the constructor, the setter or a load
	 * from the database.
	 */
	@Id
	@Column(name = "TTRP_COUNT")
	private Integer countRegistro;

	public TotalResponsavelPagamentoDominio() {
		super();
	}

	public TotalResponsavelPagamentoDominio(Integer countRegistro) {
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

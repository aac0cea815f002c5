/*
 * Maps a TB_DMED_MASTER row holding the same header fields as DmedDominio, with the NI number held
 * in nrPfPj and a sequence-generated id. Importador builds these from a DmedDominio through
 * DmedMasterDAO. Rows are unique on calendar year, inPfPj and NI number. Four fields start null
 * and must be set before insert; the other string fields start as "".
 */
package serpro.dmed.dominio;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.ColumnDefault;

/**
 * TDMEM_IDX1 allows only one row per year, inPfPj and NI combination; saving a second object with
 * the same three values fails in the database rather than updating the first.
 */
@Entity
@Table(name = "TB_DMED_MASTER",
       uniqueConstraints={@UniqueConstraint(columnNames={"TDMEM_AN_CALENDARIO", "TDMEM_IN_PFPJ", "TDMEM_NR_NI"},name="TDMEM_IDX1")})
public class DmedMasterDominio implements Serializable {

	private static final long serialVersionUID = 9161629960621262275L;

	// allocationSize=1 makes each insert take the next GEN_TDMEM_ID value directly.
	@Id
	@SequenceGenerator(name="SEQDmed", sequenceName="GEN_TDMEM_ID", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.SEQUENCE, generator="SEQDmed")
	@Column(name="TDMEM_ID", unique=true, nullable=false)
	private int id;
	
	// anoCalendario, inPfPj, nrPfPj and nomeDeclarante have no initial value, so the no-argument
	// constructor leaves them null and an insert fails until all four are set.
	@Column(name="TDMEM_AN_CALENDARIO", nullable = false, length = 4)
	private String anoCalendario;
	
	@Column(name="TDMEM_IN_PFPJ", nullable = false, length = 1)
	private String inPfPj;
	
	@Column(name="TDMEM_NR_NI", nullable = false, length = 14)
	private String nrPfPj;
	
	@Column(name="TDMEM_NM_DECLARANTE", nullable = false, length = 150)
	private String nomeDeclarante;

	@Column(name="TDMEM_IN_TP_DECLARANTE", nullable = false, length = 1)
	@ColumnDefault("''")
	private String tipoDeclarante = "";

	@Column(name="TDMEM_IN_POSSUI_ANS", nullable = false, length = 1)
	@ColumnDefault("''")
	private String inPossuiAns = "";
	
	// Unlike the neighbouring fields there is no @ColumnDefault, so generated DDL gives this
	// column and cdCnes no default; only the Java "" keeps inserts within the NOT NULL rule.
	@Column(name="TDMEM_NR_REGISTRO_ANS", nullable = false, length = 6)
	private String nrRegistroAns = "";
	
	@Column(name="TDMEM_CD_CNES", nullable = false, length = 7)
	private String cdCnes = "";

	@Column(name="TDMEM_IN_RETIFICADORA", nullable=false, length=1)
	@ColumnDefault("''")
	private String inRetificadora = "";
	
	@Column(name="TDMEM_NR_RECIBO", nullable=false, length=12)
	@ColumnDefault("''")
	private String nrRecibo = "";

	@Column(name="TDMEM_IN_SITUACAO_DECL", nullable = false, length = 1)
	@ColumnDefault("''")
	private String inSituacao = "";
	
	@Column(name="TDMEM_DT_EVENTO", nullable = false, length = 10)
	@ColumnDefault("''")
	private String dataEvento = "";

	public DmedMasterDominio() {

	}

	// Sets seven fields; inPossuiAns, nrRegistroAns, cdCnes, inRetificadora and nrRecibo keep ""
	// and id stays 0 until the sequence assigns one on save.
	public DmedMasterDominio(String anocalendario, String inPfPj, String nrPfPj, String nomeDeclarante, String tipoDeclarante, String situacao, String dataEvento) {
		this.anoCalendario = anocalendario;
		this.inPfPj = inPfPj;
		this.nrPfPj = nrPfPj;
		this.nomeDeclarante = nomeDeclarante;
		this.tipoDeclarante = tipoDeclarante;
		this.inSituacao = situacao;
		this.dataEvento = dataEvento;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAnoCalendario() {
		return anoCalendario;
	}

	public void setAnoCalendario(String anoCalendario) {
		this.anoCalendario = anoCalendario;
	}

	public String getInPfPj() {
		return inPfPj;
	}

	public void setInPfPj(String inPfPj) {
		this.inPfPj = inPfPj;
	}

	public String getNrPfPj() {
		return nrPfPj;
	}

	public void setNrPfPj(String nrPfPj) {
		this.nrPfPj = nrPfPj;
	}

	public String getNomeDeclarante() {
		return nomeDeclarante;
	}

	public void setNomeDeclarante(String nome) {
		this.nomeDeclarante = nome;
	}

	public String getTipoDeclarante() {
		return tipoDeclarante;
	}

	public void setTipoDeclarante(String tipoDeclarante) {
		this.tipoDeclarante = tipoDeclarante;
	}

	public String getInPossuiAns() {
		return inPossuiAns;
	}

	public void setInPossuiAns(String possuiAns) {
		this.inPossuiAns = possuiAns;
	}
	
	public String getNrRegistroAns() {
		return nrRegistroAns;
	}
	
	public void setNrRegistroAns(String nrRegistroAns) {
		this.nrRegistroAns = nrRegistroAns;
	}
	
	public String getCdCnes() {
		return cdCnes;
	}
	
	public void setCdCnes(String cdCnes) {
		this.cdCnes = cdCnes;
	}

	public String getInRetificadora() {
		return inRetificadora;
	}

	public void setInRetificadora(String inRetificadora) {
		this.inRetificadora = inRetificadora;
	}

	public String getNrRecibo() {
		return nrRecibo;
	}

	public void setNrRecibo(String nrRecibo) {
		this.nrRecibo = nrRecibo;
	}

	public String getInSituacao() {
		return inSituacao;
	}

	// The parameter is named situacao but it writes inSituacao, the same field the constructor's
	// situacao argument fills.
	public void setInSituacao(String situacao) {
		this.inSituacao = situacao;
	}

	public String getDataEvento() {
		return dataEvento;
	}

	public void setDataEvento(String dataEvento) {
		this.dataEvento = dataEvento;
	}

}

/*
 * Maps a TB_DMED row whose columns are all strings apart from the int id, and every column is
 * declared non-nullable. The id has no generator, so the caller must assign it. Every string field
 * except anoCalendario starts as "" in Java, and most also carry a '' column default. A freshly
 * built object can therefore be inserted once id and anoCalendario are set.
 */
package serpro.dmed.dominio;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.ColumnDefault;

@Entity
@Table(name = "TB_DMED")
public class DmedDominio implements Serializable {

	private static final long serialVersionUID = 9161629960621262275L;

	@Id
	@Column(name="TDME_ID", unique=true, nullable=false)
	private int id;
	
	/**
	 * The only column with neither a Java initial value nor a column default; a null here makes
	 * the insert fail on the NOT NULL constraint.
	 */
	@Column(name="TDME_AN_CALENDARIO", nullable = false, length = 4)
	private String anoCalendario;
	
	@Column(name="TDME_IN_RETIFICADORA", nullable=false, length=1)
	@ColumnDefault("''")
	private String inRetificadora = "";
	
	@Column(name="TDME_NR_RECIBO", nullable=false, length=12)
	@ColumnDefault("''")
	private String nrRecibo = "";
	
	@Column(name="TDME_IN_PFPJ", nullable = false, length = 1)
	@ColumnDefault("''")
	private String inPfPj = "";
	
	/**
	 * Holds up to 14 characters, the same width as nrPfPj in DmedMasterDominio.
	 */
	@Column(name="TDME_NR_NI", nullable = false, length = 14)
	@ColumnDefault("''")
	private String niDeclarante = "";
	
	@Column(name="TDME_NM_DECLARANTE", nullable = false, length = 150)
	@ColumnDefault("''")
	private String nomeDeclarante = "";

	@Column(name="TDME_TTDE_ID", nullable = false, length = 1)
	@ColumnDefault("''")
	private String tipoDeclarante = "";

	@Column(name="TDME_NR_CPF_RESP_CNPJ", nullable = false, length = 11)
	@ColumnDefault("''")
	private String cpfResponsavel = "";
	
	@Column(name="TDME_IN_SITUACAO_DECL", nullable = false, length = 1)
	@ColumnDefault("''")
	private String inSituacao = "";
	
	@Column(name="TDME_DT_EVENTO", nullable = false, length = 10)
	@ColumnDefault("''")
	private String dataEvento = "";

	
	/**
	 * As with every string column here, a value longer than the declared length (1, 6 and 7 for
	 * these three) fails the insert in H2.
	 */
	@Column(name="TDME_IN_POSSUI_ANS", nullable = false, length = 1)
	@ColumnDefault("''")
	private String inPossuiAns = "";
	
	@Column(name="TDME_NR_REGISTRO_ANS", nullable = false, length = 6)
	@ColumnDefault("''")
	private String nrRegistroAns = "";
	
	@Column(name="TDME_CD_CNES", nullable = false, length = 7)
	@ColumnDefault("''")
	private String cdCnes = "";
	


	public DmedDominio() {

	}

	/**
	 * Parameters map by position: aid to id, apfpj to inPfPj, niDeclarante to niDeclarante and
	 * anocalendario to anoCalendario; every other field keeps its "" initial value.
	 */
	public DmedDominio(int aid, String apfpj, String niDeclarante, String anocalendario) {
		id = aid;
		anoCalendario = anocalendario;
		inPfPj = apfpj;
		this.niDeclarante = niDeclarante;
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

	public String getInPfPj() {
		return inPfPj;
	}

	public void setInPfPj(String inPfPj) {
		this.inPfPj = inPfPj;
	}

	public String getNiDeclarante() {
		return niDeclarante;
	}

	public void setNiDeclarante(String niDeclarante) {
		this.niDeclarante = niDeclarante;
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

	public String getCpfResponsavel() {
		return cpfResponsavel;
	}

	public void setCpfResponsavel(String cpfResponsavel) {
		this.cpfResponsavel = cpfResponsavel;
	}

	public String getInSituacao() {
		return inSituacao;
	}

	public void setInSituacao(String inSituacao) {
		this.inSituacao = inSituacao;
	}

	public String getDataEvento() {
		return dataEvento;
	}

	public void setDataEvento(String dataEvento) {
		this.dataEvento = dataEvento;
	}

	public String getInPossuiAns() {
		return inPossuiAns;
	}
	
	public void setInPossuiAns(String inPossuiAns) {
		this.inPossuiAns = inPossuiAns;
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

}

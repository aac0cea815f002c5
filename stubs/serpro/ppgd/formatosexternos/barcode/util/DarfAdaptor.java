/* Stand-in for the maker's serpro.ppgd.formatosexternos.barcode.util.DarfAdaptor (not served): written from the DMED program's callers. */
package serpro.ppgd.formatosexternos.barcode.util;

import serpro.ppgd.negocio.CNPJ;
import serpro.ppgd.negocio.Data;

/** Dados do DARF que entram no código de barras. */
public class DarfAdaptor {
	private String codigoEmpresa;
	private String codigoReceita;
	private String numeroReferencia;
	private String valorPrincipal;
	private Data periodoApuracao;
	private Data dataVencimento;
	private CNPJ cpfCnpj;

	public String getCodigoEmpresa() {
		return codigoEmpresa;
	}

	public void setCodigoEmpresa(String codigoEmpresa) {
		this.codigoEmpresa = codigoEmpresa;
	}

	public String getCodigoReceita() {
		return codigoReceita;
	}

	public void setCodigoReceita(String codigoReceita) {
		this.codigoReceita = codigoReceita;
	}

	public String getNumeroReferencia() {
		return numeroReferencia;
	}

	public void setNumeroReferencia(String numeroReferencia) {
		this.numeroReferencia = numeroReferencia;
	}

	public String getValorPrincipal() {
		return valorPrincipal;
	}

	/** Valor no formato "1.234,56". */
	public void setValorPrincipal(String valorPrincipal) {
		this.valorPrincipal = valorPrincipal;
	}

	public void setPeriodoApuracao(Data periodoApuracao) {
		this.periodoApuracao = periodoApuracao;
	}

	public Data getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Data dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public CNPJ getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(CNPJ cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}
}

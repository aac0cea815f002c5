/*
 * Declares the report side of a DARF: every value is set as a string, then preview or print builds
 * the document, and getCodigoBarraFilename gives the path of the barcode image made during that
 * build.
 */
package serpro.dmed.visao.darf;

/**
 *
 *interface com os métodos de Relatório Darf.
 *
 */
public interface IRelatorioDarf {
	/**
	 * Implicitly public static final; RelatorioDarf passes it as the company code when encoding
	 * the barcode.
	 */
	String CODIGO_EMPRESA = "0064";

	void setNome(String nome);

	void setPeriodoApuracao(String data);

	void setNi(String ni);

	void setCodigoReceita(String codigoReceita);
	
	void setNumRef(String numRef);

	void setDataVencimento(String dataVenc);

	void setValorPrincipal(String principal);

	void setValorMulta(String multa);

	void setValorJuros(String juros);

	void setValorTotal(String total);

	void setControle(String controle);

	String getCodigoBarraFilename();

	void preview();

	boolean print();
}

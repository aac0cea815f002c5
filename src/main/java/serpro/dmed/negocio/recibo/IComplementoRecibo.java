/*
 * Supplies a receipt's data, its declaration data and a validation message, and checks a received
 * file given by its path.
 */
package serpro.dmed.negocio.recibo;

public interface IComplementoRecibo {
	public DadosRecibo getDadosRecibo();
	public DadosDeclaracao getDadosDeclaracao();
	public String getMensagemRetornoValidacao();
	public boolean validarArquivoRecebido(String caminhoArquivoRecebido);
}

package serpro.dmed.visao.reembolsotitular;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.visao.prestadores.IPrestadoresVisao;

/**
 * Contract for the holder reimbursement screen: setters only fill the holder display fields, while
 * positioning and exit state go to the providers view.
 */
public interface IReembolsoTitularVisao {
	public void setCpfTitular(String string);

	public void setNomeTitular(String string);
	
	public IPrestadoresVisao getIPrestadoresVisao();

	/**
	 * Posiciona o registro no foco pelo idReembolsoTitular passado.
	 * @param idReembolsoTitular
	 * @param eAtributo
	 */
	public void posicionar(int idReembolsoTitular, IObjetoNegocio.EAtributos eAtributo);

	/**
	 * Diz a visão que a aplicação está finalizando.
	 * 
	 * @param saindo
	 */
	public void setSaindo(boolean saindo);
}

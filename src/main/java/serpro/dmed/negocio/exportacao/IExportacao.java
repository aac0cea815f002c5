package serpro.dmed.negocio.exportacao;

import serpro.dmed.negocio.dmed.IDmed;
import serpro.ppgd.negocio.Inteiro;

/**
 * The counts and the notifier let a caller size and update a progress display before and during
 * exportar.
 */
public interface IExportacao
{	
	/**
	 * Retorna a quantidade de titulares que serao exportados  
	 */
	public int getQuantidadeTitulares ();
	
	/**
	 * Retorna a quantidade de responsaveis pelo pagamento que serao exportados  
	 */
	public int getQuantidadeRespPagamento ();
	
	/**
	 * Retorna o objeto que notifica quando um registro de titular ou responsavel pelo pagamento eh exportado. 
	 */
	public Inteiro getNotificadorRegistroExportado ();
	
	/**
	 * Responsavel por gerar o arquivo .dec a partir da base master DMED de 1 declaracao. 
	 * 
	 * Preencha o parametro "arquivo" para informar qual eh o nome do arquivo de destino. 
	 * 
	 * Preencha o parametro "dmed" com a DMED desejada; se for nulo 
	 * os dados serao buscados na base master e exportados. 
	 */
	public boolean exportar (String arquivo, IDmed dmed);
	
	/* Solicita o cancelamento da exportacao em andamento. */
	public void setCancelar (boolean cancelar);
	
	/**
	 * True after setCancelar(true); in Exportacao, exportar stops at its next check and returns
	 * false.
	 */
	public boolean isCancelado ();
}

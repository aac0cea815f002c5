/*
 * Writes one DMED declaration to a .dec text file by appending records in a fixed order: header,
 * filling-responsible record, DECPJ line, type-dependent blocks, then a footer. Each step renders
 * strings through a DAO's saveToStrings and appends them with UtilsFile.appendToFile. A false
 * result at any step stops the export and returns false, and whatever was already appended stays
 * in the file. Titular and payment-responsible records are read page by page and written in
 * batches, firing notificadorRegistroExportado once per record, while the cancelar flag is polled
 * between steps and pages.
 */
package serpro.dmed.negocio.exportacao;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import serpro.dmed.app.Dmed;
import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.responsavel.IResponsavelPreenchimentoDAO;
import serpro.dmed.dao.responsavel.ResponsavelPreenchimentoDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.dominio.ResponsavelPagamentoDominio;
import serpro.dmed.dominio.TitularPlanoDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.responsavelpreenchimento.IResponsavelPreenchimento;
import serpro.dmed.util.Constantes;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.ppgd.negocio.Inteiro;
import serpro.ppgd.negocio.ObjetoNegocio;

/**
 * Responsavel por gerar o arquivo .dec a partir da base master DMED de 1 declaracao.
 */
public class Exportacao extends ObjetoNegocio implements IExportacao
{
	private static final Logger LOGGER = LogManager.getLogger (Exportacao.class);
							
	/**
	 * Counts records, not lines, buffered before an append; for example 25,000 titulares are
	 * written in appends of 10,000, 10,000 and 5,000.
	 */
	private final int cTotalRegistrosAntesGravar = 10000;
	
	/**
	 * Replaced by exportar with its parameter, or with the database declaration when that
	 * parameter is null.
	 */
	private IDmed dmed;
	
	/**
	 * DAOs are created lazily and reused by the count methods and all export steps on this
	 * instance.
	 */
	private DmedDAO dmedDao;
	private TitularPlanoDAO titularDao;	
	private ResponsavelPagamentoDAO respoPagamentoDao;
	
	/**
	 * Target path assigned by exportar; every helper appends to it, so it must be set before any
	 * of them runs.
	 */
	private String arquivo;
	
	/**
	 * Fired once per exported titular or payment-responsible record, before the record's success
	 * is checked.
	 */
	private Inteiro notificadorRegistroExportado = new Inteiro ();
	
	/**
	 * Stays true until setCancelar(false) is called, so later exports on this instance stop at
	 * their first cancellation check.
	 */
	private boolean cancelar;
	
	public Exportacao ()
	{		
		dmed = (IDmed) new Dmed ();
	}
	
	public Exportacao (IDmed dmedParam)
	{
		dmed = dmedParam;
	}
	
	@Override	
	public Inteiro getNotificadorRegistroExportado ()
	{
		return notificadorRegistroExportado;
	}
	
	/**
	 * Opens the file in append mode and writes one line per string; an IOException is printed to
	 * standard output and returns false.
	 */
	private boolean appendToLog (List<String> texto)
	{
		try (BufferedWriter out = new BufferedWriter (new FileWriter (arquivo, true)))
		{
			for (String str : texto)
			{
				out.write (str);
				out.newLine (); //Pula uma linha
			}
		}
		catch (IOException e)
		{
			System.out.println ("Erro: " + e.getMessage ());
			return false;
		}
					
		return true;
	}
		
	//Linha 1 do documento .DEC
	private boolean exportarLinhaDmed ()
	{						
		if (dmedDao == null)
			dmedDao = new DmedDAO (IObjetoNegocioFactory.EOperacao.CRIAR);
						
		List<String> linha = new ArrayList<> ();
		linha.clear ();					
		
		// The string argument is the only difference between this method and the DECPJ, OPPAS, PSS
		// and FIMDmed helpers.
		if (dmedDao.saveToStrings (dmed, "Dmed", linha))
		{										
			if (!UtilsFile.appendToFile (arquivo, linha))
				return false;

			// Progress advances here, after the filling-responsible record, after the footer and
			// once per titular or payer record, but not for the DECPJ, OPPAS or PSS lines.
			Utils.getProgressoTarefa ().avancar();
			
			return true;
		}
		else
			return false;												
	}
	
	//Linha 2 do documento .DEC
	private boolean exportarRespPreenchimento ()
	{				
		IResponsavelPreenchimentoDAO dao = new ResponsavelPreenchimentoDAO (IObjetoNegocioFactory.EOperacao.CRIAR);
						
		List<String> linha = new ArrayList<> ();
		
		// The DAO is created on each call and consultar supplies the record written as the second
		// line.
		IResponsavelPreenchimento responsavel = dao.consultar ();
						
		linha.clear ();					
		
		if (dao.saveToStrings (responsavel, linha))
		{										
			if (!UtilsFile.appendToFile (arquivo, linha))
				return false;			
			
			Utils.getProgressoTarefa ().avancar();
			
			return true;
		}
		else
			return false;												
	}

	
	private boolean exportarLinhaDeclarantePJ ()
	{
		if (dmedDao == null)
			dmedDao = new DmedDAO (IObjetoNegocioFactory.EOperacao.CRIAR);
						
		List<String> linha = new ArrayList<> ();
		linha.clear ();					
		
		if (dmedDao.saveToStrings (dmed, "DECPJ", linha))
		{										
			if (!UtilsFile.appendToFile (arquivo, linha))
				return false;			
			
			return true;
		}
		else
			return false;		
	}
	
	private boolean exportarLinhaOperadora ()
	{
		if (dmedDao == null)
			dmedDao = new DmedDAO (IObjetoNegocioFactory.EOperacao.CRIAR);
						
		List<String> linha = new ArrayList<> ();
		linha.clear ();					
		
		if (dmedDao.saveToStrings (dmed, "OPPAS", linha))
		{										
			if (!UtilsFile.appendToFile (arquivo, linha))
				return false;			
			
			return true;
		}
		else
			return false;		
	}
					
	private boolean exportarTitulares ()
	{
		if (titularDao == null)
			titularDao = new TitularPlanoDAO (IObjetoNegocioFactory.EOperacao.CRIAR);
		
		List<String> linha = new ArrayList<> ();
		List<TitularPlanoDominio> titulares;		
					
		// The full ID list is fetched once, and its size bounds the pagination. The same list is
		// passed on every pass, so moving to the next page depends on the state set by
		// initPagination.
		List<Number> listaIds = titularDao.getListaIdTitulares ();

		int total = 0;
			
		titularDao.initPagination (Constantes.TAMANHO_PAGINA_SELECT_IN, listaIds.size ());
			
		while (titularDao.hasPages ())
		{
			// Cancellation is checked once per page, so a page already in progress is written out
			// before it stops.
			if (isCancelado ())
				return false;
			
			//Usa paginacao para nao carregar em memoria todos os registros que serao exportados.				
			titulares = titularDao.getTitularesSemFiltrarPorNI (listaIds);														
		
			for (TitularPlanoDominio titular : titulares)
			{
				// saveToStrings appends this record's strings to the shared linha buffer.
				boolean exportou = titularDao.saveToStrings (titularDao.converterEntidadeDominioParaNegocio (titular), linha);
				Utils.getProgressoTarefa ().avancar();
				
				notificadorRegistroExportado.disparaObservadores ();
					
				if (!exportou)				
					return false;
				
				// When the batch limit is reached, the buffer is flushed and both buffer and
				// counter reset.
				if (++total == cTotalRegistrosAntesGravar)
				{								
					if (!UtilsFile.appendToFile (arquivo, linha))
						return false;
					
					linha.clear ();
					total = 0;
				}
			}
			
			// Clearing the JPA EntityManager after each page detaches the entities it loaded,
			// which keeps memory bounded across pages.
			titularDao.getEntityManager ().clear ();
		}						
			
		// Writes the leftover partial batch, e.g. the last 5,000 of 25,000 records; when the count
		// is an exact multiple of the batch size nothing remains.
		if (total > 0)
		{								
			if (!UtilsFile.appendToFile (arquivo, linha))
				return false;
		}
		
		titularDao.getEntityManager ().clear ();					
		return true;
	}

	private boolean exportarLinhaPrestador ()
	{
		if (dmedDao == null)
			dmedDao = new DmedDAO (IObjetoNegocioFactory.EOperacao.CRIAR);
						
		List<String> linha = new ArrayList<> ();
		linha.clear ();					
		
		if (dmedDao.saveToStrings (dmed, "PSS", linha))
		{										
			if (!UtilsFile.appendToFile (arquivo, linha))
				return false;			
			
			return true;
		}
		else
			return false;		
	}

	/**
	 * Follows the same paginated, batched pattern as exportarTitulares, applied to the
	 * payment-responsible records.
	 */
	private boolean exportarResponsavelPgto ()
	{			
		if (respoPagamentoDao == null)
			respoPagamentoDao = new ResponsavelPagamentoDAO (IObjetoNegocioFactory.EOperacao.CRIAR);
					
		List<String> linha = new ArrayList<> ();		
		List<ResponsavelPagamentoDominio> responsaveis;		
		
		List<Number> listaId = respoPagamentoDao.getListaIdResponsaveis ();
		
		int total = 0;
		
		respoPagamentoDao.initPagination (Constantes.TAMANHO_PAGINA_SELECT_IN, listaId.size ());
		
		while (respoPagamentoDao.hasPages ())
		{
			if (isCancelado ())
				return false;
			
			//Usa paginacao para nao carregar em memoria todos os registros que serao exportados.				
			responsaveis = respoPagamentoDao.getResponsaveisSemFiltrarPorNI (listaId);														
		
			for (ResponsavelPagamentoDominio responsavel : responsaveis)
			{
				boolean exportou = respoPagamentoDao.saveToStrings (respoPagamentoDao.converterEntidadeDominioParaNegocio (responsavel), linha);
				Utils.getProgressoTarefa ().avancar();
				
				notificadorRegistroExportado.disparaObservadores ();
					
				if (!exportou)				
					return false;
				
				if (++total == cTotalRegistrosAntesGravar)
				{								
					if (!UtilsFile.appendToFile (arquivo, linha))
						return false;
					
					linha.clear ();
					total = 0;
				}
			}
			
			respoPagamentoDao.getEntityManager ().clear ();
		}						
			
		if (total > 0)
		{								
			if (!UtilsFile.appendToFile (arquivo, linha))
				return false;
		}												
		
		respoPagamentoDao.getEntityManager ().clear ();
		
		return true;
	}
	
	private boolean exportarLinhaFimDmed ()
	{									
		if (dmedDao == null)
			dmedDao = new DmedDAO (IObjetoNegocioFactory.EOperacao.CRIAR);
						
		List<String> linha = new ArrayList<> ();
		linha.clear ();					
		
		if (dmedDao.saveToStrings (dmed, "FIMDmed", linha))
		{										
			if (!UtilsFile.appendToFile (arquivo, linha))
				return false;			
				
			Utils.getProgressoTarefa ().avancar();
			
			return true;
		}
		else
			return false;					
	}
	
	@Override	
	public int getQuantidadeRespPagamento ()
	{		
		// Creates the DAO lazily and keeps it, so a later export reuses the same instance.
		if (respoPagamentoDao == null)
			respoPagamentoDao = new ResponsavelPagamentoDAO (IObjetoNegocioFactory.EOperacao.CRIAR);
		
		return respoPagamentoDao.totalRegistros ();
	}
	
	@Override	
	public int getQuantidadeTitulares ()
	{		
		if (titularDao == null)
			titularDao = new TitularPlanoDAO (IObjetoNegocioFactory.EOperacao.CRIAR);
		
		return titularDao.totalRegistros ();
	}
	
	/**
	 * A null dmed makes the method load the declaration from the database, and if none is found it
	 * returns false before anything is written. The header is appended before the first
	 * cancellation check.
	 */
	@Override
	public boolean exportar (String arquivo, IDmed dmed)
	{
		LOGGER.info ("Iniciando a gravação do .DEC");
		
		if (dmedDao == null)
			dmedDao = new DmedDAO (IObjetoNegocioFactory.EOperacao.CRIAR);
		
		this.arquivo = arquivo;
			
		this.dmed = dmed;		
		if (this.dmed == null)
			this.dmed = dmedDao.consultar ();
		
		if (this.dmed == null)
			return false;
		
		//Header
		if (!exportarLinhaDmed ())
			return false;
		
		if (isCancelado ())
			return false;
						
		//Responsavel preenchimento
		if (!exportarRespPreenchimento ())
			return false;			
				
		//linha DECPJ
		if (!exportarLinhaDeclarantePJ ())
			return false;																				
			
		if (isCancelado ())
			return false;
			
		// Declarant types "2" and "3" get the OPPAS line and all titulares. Type "3" also enters
		// the next block, so its operator data precedes its provider data.
		if (this.dmed != null && (this.dmed.getInDeclarante ().asString ().equals ("2")
								|| this.dmed.getInDeclarante ().asString ().equals ("3")))
		{
			//linha OPPAS
			if (!exportarLinhaOperadora ())
				return false;
				
			if (isCancelado ())
				return false;
				
			//Todos os titulares				
			if (!exportarTitulares ())
				return false;
				
			if (isCancelado ())
				return false;
				
		}
		
		// Types "1" and "3" get the PSS line and all payment responsibles. Any other type skips
		// both blocks and goes straight to the footer.
		if (this.dmed != null && (this.dmed.getInDeclarante ().asString ().equals ("1") 
				|| this.dmed.getInDeclarante ().asString ().equals ("3")))
		{
			//linha PSS
			if (!exportarLinhaPrestador ())
				return false;
			
			if (isCancelado ())
				return false;
			
			//Todos os responsaveis pelo pagamento
			if (!exportarResponsavelPgto ())
				return false;
			
			if (isCancelado ())
				return false;
		}
		
		if (isCancelado ())
			return false;
		
		//Rodape
		if (!exportarLinhaFimDmed ())
			return false;
		
		LOGGER.info ("Finalizando a gravação do .DEC");
		
		return true;
	}
	
	@Override	
	public void setCancelar (boolean cancelar)
	{
		// Can be called while exportar runs; it takes effect at the next isCancelado check.
		this.cancelar = cancelar;
	}
	
	@Override	
	public boolean isCancelado ()
	{		
		return cancelar;
	}
}

/*
 * Rejects a declarant identifier when the master database holds a declaration for its basic CNPJ
 * in the same calendar year, but only when no declaration matches the exact type, identifier and
 * year. The declaration is reached through the information's owner person and that person's owner,
 * and both lookups go through a new DmedMasterDAO.
 */
package serpro.dmed.negocio.dmed.validadores;

import java.util.List;

import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

public class ValidadorNIDmedBaseExistente extends ValidadorNaoNulo
{
	public ValidadorNIDmedBaseExistente (byte severidade)
	{
		super (severidade);
	}
		
	@Override
	public RetornoValidacao validarImplementado ()
	{	
		String ni = getInformacao ().asString ().trim ();
		// Blank or space-only identifiers return before any database query runs.
		if (ni.isEmpty ())
			return null;
		
		IPessoa pessoa = (IPessoa) getInformacao ().getOwner ();
		// The casts require the information to belong to an IPessoa whose owner is an IDmed; any
		// other owner throws ClassCastException.
		IDmed dmed = (IDmed) pessoa.getDono ();
						
		//Já existe na base uma DMED para este NI, no mesmo ano-calendário?
		DmedMasterDAO dmedMasterDAO = new DmedMasterDAO ();									
		DmedMasterDominio dmedBD = dmedMasterDAO.findByNiAnoCalendario (dmed.getDeclarante ().getInTipo ().asString (), getInformacao ().asString (), dmed.getAnoCalendario ().asString ());
		
		//Se nao houver, verifica se ja existe declaracao para o CNPJ basico
		if (dmedBD == null)
		{
			// This lookup runs only when no exact match was found, so an existing declaration for
			// the same identifier produces no error.
			List<DmedMasterDominio> dmeds = dmedMasterDAO.findByCnpjBasicoAnoCalendario (dmed.getAnoCalendario ().asString (), getInformacao ().asString ());					
			// The message uses the first 10 characters of the formatted value, e.g. "12.345.678"
			// from "12.345.678/0001-90"; a formatted value shorter than 10 characters throws
			// StringIndexOutOfBoundsException.
			if (!dmeds.isEmpty ())							
				return new RetornoValidacaoDmed (Erro.EIdErro.NI_JA_EXISTE_BASE_MASTER, 
					String.format ("Já existe declaração para o CNPJ básico %s no ano-calendário %s. Utilize a opção Abrir no menu Declaração.",								 
								 getInformacao ().getConteudoFormatado ().substring (0, 10),
								 dmed.getAnoCalendario ().asString ()), getSeveridade ());																							
		}
				
		return null;
	}
}

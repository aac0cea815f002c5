/*
 * Rejects an import whose declarant type differs from a declaration already stored for the same
 * declarant and calendar year. A blank field passes. Otherwise DmedMasterDAO looks up a master
 * record by the owner's declarant type, NI and calendar year. If one exists, the declarant's
 * database is opened with HibernateUtil.abreBDDeclarante for that year and NI, and
 * DmedDAO.consultar loads the stored declaration. The two InDeclarante values are then compared as
 * exact strings, and a mismatch yields IN_TIPO_DECLARANTE_DIFERENTE.
 */
package serpro.dmed.negocio.dmed.validadores;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dao.dmed.IDmedDAO;
import serpro.dmed.dao.dmed.IDmedMasterDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo;

/**
 * Valida se o indicador de tipo de declarante é diferente do existente na base de dados.
 *
 */
public class ValidadorInDeclaranteDiferenteBase extends ValidadorNaoNulo {

	private static Logger LOGGER = LogManager.getLogger(ValidadorInDeclaranteDiferenteBase.class);
	
	public ValidadorInDeclaranteDiferenteBase(byte pSeveridade) {
		super(pSeveridade);
	}

	@Override
	public RetornoValidacao validarImplementado() {
		String inDeclarante = getInformacao().asString().trim();
    	
    	if(inDeclarante.isEmpty()) {
    		return null;
    	}
    	
        IDmed dmed = (IDmed) getInformacao().getOwner();
        IDmedMasterDAO daoMaster = new DmedMasterDAO();
		DmedMasterDominio dmedMaster = daoMaster.findByNiAnoCalendario(dmed.getDeclarante().getInTipo().asString(),dmed.getDeclarante().getNi().asString(),dmed.getAnoCalendario().asString());
		
		// With no master record there is nothing stored to compare against, so the value passes.
		if(dmedMaster!=null) {
			// The declarant's database is opened before the DAO is created and queried, and
			// consultar then reads the declaration stored for this year and NI.
			HibernateUtil.abreBDDeclarante(dmed.getAnoCalendario().asString(),dmed.getDeclarante().getNi().asString());
			IDmedDAO dao = new DmedDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
			IDmed dmedBD=dao.consultar();
			// The comparison uses the owner's InDeclarante, not the validated field, and is exact,
			// so "2" and " 2" differ.
			if(!dmed.getInDeclarante().asString().equals(dmedBD.getInDeclarante().asString())) {
				return new RetornoValidacaoDmed(Erro.EIdErro.IN_TIPO_DECLARANTE_DIFERENTE, 
                    String.format("Já consta declaração na base de dados com tipo de declarante diferente do informado no arquivo de importação.", getInformacao().getConteudoFormatado()), getSeveridade());
			}
		}
        return null;
	}

   
}

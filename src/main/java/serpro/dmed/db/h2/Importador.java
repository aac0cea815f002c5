/*
 * Copies data from one H2 database into master records. importar first points HibernateUtil at the
 * given database with setEmfDmed and only then builds the DAOs. It then reads the first TB_DMED
 * row and the ResponsavelPreenchimento record, converts each through the master DAOs and saves it.
 * Each part is skipped when its source row is absent.
 */
package serpro.dmed.db.h2;

import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dao.dmed.IDmedMasterDAO;
import serpro.dmed.dao.responsavel.IResponsavelMasterDAO;
import serpro.dmed.dao.responsavel.IResponsavelPreenchimentoDAO;
import serpro.dmed.dao.responsavel.ResponsavelMasterDAO;
import serpro.dmed.dao.responsavel.ResponsavelPreenchimentoDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.dominio.DmedDominio;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.dominio.ResponsavelPreenchimentoDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.util.ExibidorErro;

public class Importador {
    
    public void importar(String db) {
        try {
            HibernateUtil.setEmfDmed(db);
            DmedDAO dmedDAO = new DmedDAO(IObjetoNegocioFactory.EOperacao.CRIAR);
            IDmedMasterDAO dmedMasterDAO = new DmedMasterDAO();
            IResponsavelMasterDAO responsavelMasterDAO = new ResponsavelMasterDAO();
            IResponsavelPreenchimentoDAO responsavelPreenchimentoDAO = new ResponsavelPreenchimentoDAO(IObjetoNegocioFactory.EOperacao.CRIAR);
            
            DmedDominio dmed = dmedDAO.findFirst();
            if (dmed != null) {
                DmedMasterDominio dmedMaster = dmedMasterDAO.getDmedMasterFromDmed(dmed);
                dmedMasterDAO.salvar(dmedMaster, dmed);
            }
        
            ResponsavelPreenchimentoDominio respPreenchimento = responsavelPreenchimentoDAO.obterResponsavelPreenchimento();
            if (respPreenchimento != null)
                responsavelMasterDAO.salvar(responsavelMasterDAO.getResponsavelMasterFromResponsavelPreenchimento(respPreenchimento));
        }catch(Exception e) {
            ExibidorErro.exibirErro("O banco de dados é incompatível com esta versão do programa.");
            e.printStackTrace();
        } 
    }

}

/*
 * Drives the dialog that deletes saved declarations. The constructor binds itself to the view and
 * opens it, and cancel closes it. After the view confirms, ok releases the current connection
 * provider, deletes each selected row's master record by id and its declarant database, then tells
 * the view to remove the rows.
 */
package serpro.dmed.controlador.excluirdmed;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dao.dmed.IDmedMasterDAO;
import serpro.dmed.db.h2.DmedMultiTenantConnectionProvider;
import serpro.dmed.negocio.dmed.Dmed;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.util.Utils;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.excluirdmed.IExcluirDmedVisao;
import serpro.ppgd.negocio.ObjetoNegocio;

public class ExcluirDmedControlador extends Controlador implements IExcluirDmedControlador {
	
	
	IExcluirDmedVisao excluirDmedVisao;

	public ExcluirDmedControlador(IVisao visao, ObjetoNegocio objetoNegocio) {
		super(visao, objetoNegocio);
		 excluirDmedVisao = (IExcluirDmedVisao) visao;
		visao.setControlador(this);
		visao.abrir();
	}

	@Override
	public void cancelarTratador() {
		getVisao().fechar();
	}

	@Override
	public void okTratador() {
		if( excluirDmedVisao.confirmarExclusao() ){
			DmedMultiTenantConnectionProvider.liberarProviderCorrente();
			String[][] selecionadas = excluirDmedVisao.getSelecionadas();
			IDmedMasterDAO dao = new DmedMasterDAO();
			for(int i=0; i< selecionadas.length; i++){
				IDmed dmed = new Dmed();
				// Column 0 must parse as an int, or the loop stops with the earlier rows already
				// deleted.
				dmed.getId().setConteudo(Integer.parseInt(selecionadas[i][0]));
				dao.apagar(dmed);
				// Columns 1 and 2 of the same row name the declarant database to drop.
				Utils.deletarBancoDeclarante(selecionadas[i][1], selecionadas[i][2]);
			}
			excluirDmedVisao.excluir();
		}
		
	}
}

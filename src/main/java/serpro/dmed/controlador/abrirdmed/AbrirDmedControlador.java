/*
 * Drives the dialog that opens a declaration. The constructor binds itself to the view and opens
 * it. OK or a double click checks that the database for the chosen year and NI exists; if it does,
 * the database is opened and the view is closed without cancelling. Cancel just closes the view.
 */
package serpro.dmed.controlador.abrirdmed;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.controlador.selecionardmed.ISelecionarDmedControlador;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.abrirdmed.IAbrirDmedVisao;
import serpro.ppgd.negocio.ObjetoNegocio;

public class AbrirDmedControlador extends Controlador implements
		IAbrirDmedControlador, ISelecionarDmedControlador {
	private static Logger LOG = LogManager.getLogger(AbrirDmedControlador.class);
	
	IAbrirDmedVisao abrirDmedVisao;

	public AbrirDmedControlador(IVisao visao, ObjetoNegocio objetoNegocio) {
		super(visao, objetoNegocio);
		// The view passed in must implement IAbrirDmedVisao, or this cast throws
		// ClassCastException.
		abrirDmedVisao = (IAbrirDmedVisao) visao;
		visao.setControlador(this);
		visao.abrir();
	}

	@Override
	public void OKTratador() {		
		// When the file is missing, the error is shown and logged and the view closes through
		// fechar, the same path as Cancel, and no database is opened.
		if (!HibernateUtil.bancoExisteFisicamente(abrirDmedVisao.getAnoCalendario(), abrirDmedVisao.getNi())) {
			ExibidorErro.exibirErro("Não foi possível encontrar o banco de dados BASE.\r\n"+
					"Nesta situação é altamente recomendável reinstalar o programa Dmed2024. \r\n");
			LOG.error("Não foi possível encontrar o banco de dados BASE.\r\n"+
					"Nesta situação é altamente recomendável reinstalar o programa Dmed2024. \r\n");
			getVisao().fechar();
			return;
		}
			
		HibernateUtil.abreBDDeclarante(abrirDmedVisao.getAnoCalendario(), abrirDmedVisao.getNi());
		((IAbrirDmedVisao) getVisao()).fecharSemCancelar();
	}

	@Override
	public void CancelarTratador() {
		getVisao().fechar();
	}

	@Override
	public void duploClickTratador() {
		OKTratador();
	}
}

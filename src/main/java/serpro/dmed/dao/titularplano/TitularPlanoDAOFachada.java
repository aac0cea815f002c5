/*
 * Connects a record browser to the TitularPlano DAO. Each navigation override loads the target
 * record through the DAO first, usually keyed by the current record's NI, and then hands over to
 * the superclass. The constructor reads the record total and, when it is above zero, moves to the
 * last record. Lookups by CPF also copy the DAO's position into the browser and refresh the view,
 * so that position and record stay in step.
 */
package serpro.dmed.dao.titularplano;

import serpro.dmed.dao.navegador.NavegadorDAOFachada;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.negocio.titularplano.TitularPlanoFactory;
import serpro.dmed.visao.componentes.INavegadorVisao;

public class TitularPlanoDAOFachada extends NavegadorDAOFachada {

	private ITitularPlanoDAO dao = new TitularPlanoDAO(IObjetoNegocioFactory.EOperacao.DIGITACAO);

	public TitularPlanoDAOFachada(INavegadorVisao navegadorVisao) {
		super(navegadorVisao);
		// A blank business object is installed before anything else, so getObjetoNegocio is not
		// null when incluir or jaExiste run before any navigation.
		setObjetoNegocio((IObjetoNegocio) new TitularPlanoFactory().getInstancia(IObjetoNegocioFactory.EOperacao.DIGITACAO));
		setTotal(dao.totalRegistros());
		if (getTotal() > 0) {
			ultimo();
			atualizarNavegadorVisao();
		}
	}

	@Override
	public void anterior() {
		// The neighbour is found from the current record's NI, so the current object must carry a
		// person with an NI.
		setObjetoNegocio(dao.buscarAnterior(((ITitularPlano) getObjetoNegocio()).getPessoa().getNi().asString()));
		super.anterior();
	}

	@Override
	public void primeiro() {
		setObjetoNegocio(dao.buscarPrimeiro());
		super.primeiro();
	}

	@Override
	public void proximo() {
		setObjetoNegocio(dao.buscarProximo(((ITitularPlano) getObjetoNegocio()).getPessoa().getNi().asString()));
		super.proximo();
	}

	@Override
	public void ultimo() {
		setObjetoNegocio(dao.buscarUltimo());
		super.ultimo();
	}

	@Override
	public void atualizar() {
		dao.atualizar((ITitularPlano) getObjetoNegocio());
	}

	@Override
	public void buscarPorId(String id) {
		// The id must parse as an int, or NumberFormatException is thrown. Unlike buscarPorCpf,
		// this leaves the position and the view as they were.
		setObjetoNegocio(dao.buscarPorId(Integer.parseInt(id)));
	}

	@Override
	public void cancelar() {
	}

	@Override
	public boolean jaExiste() {
		// Only a position above zero counts as found. For zero or below, the browser and the
		// object are left as they were.
		String cpf = ((ITitularPlano) getObjetoNegocio()).getPessoa().getNi().asString();
		int p = dao.buscarCpfPosicao(cpf);
		if(p > 0) {
			setPosicao(p);
			setObjetoNegocio(dao.buscarPorCpf(((ITitularPlano) getObjetoNegocio()).getPessoa().getNi().asString()));
			atualizarNavegadorVisao();
			return true;
			
		} else {
			return false;
		}
	}

	@Override
	public void incluir() {
		dao.incluir((ITitularPlano) getObjetoNegocio());
		// After the insert, jaExiste finds the new row's position, reloads the record and
		// refreshes the view before the superclass runs.
		jaExiste();
		super.incluir();
	}

	@Override
	public void excluir() {
		dao.apagar((ITitularPlano) getObjetoNegocio());
		super.excluir();
		// The last record is shown again only if rows remain after the delete.
		if(getTotal()>0) {
			ultimo();
		}
	}

	@Override
	public void buscarPorCpf(String cpf) {
		setObjetoNegocio(dao.buscarPorCpf(cpf));
		setPosicao(dao.buscarCpfPosicao(cpf));
		atualizarNavegadorVisao();
	}
	

}

/*
 * Drives the record navigator for payment responsibles. Each navigation action loads the
 * neighbouring record by CPF through ResponsavelPagamentoDAO into the current business object,
 * then lets NavegadorDAOFachada update its position. Construction reads the stored total and, when
 * any records exist, shows the last one by CPF.
 */
package serpro.dmed.dao.responsavelpagamento;

import serpro.dmed.dao.navegador.NavegadorDAOFachada;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.dmed.negocio.responsavelpagamento.ResponsavelPagamentoFactory;
import serpro.dmed.visao.componentes.INavegadorVisao;

public class ResponsavelPagamentoDAOFachada extends NavegadorDAOFachada {

	/**
	 * Built for the DIGITACAO operation, like the initial business object.
	 */
	private IResponsavelPagamentoDAO dao;

	public ResponsavelPagamentoDAOFachada(INavegadorVisao navegadorVisao) {
		super(navegadorVisao);

		dao = new ResponsavelPagamentoDAO(IObjetoNegocioFactory.EOperacao.DIGITACAO);
		setObjetoNegocio((IObjetoNegocio) new ResponsavelPagamentoFactory()
				.getInstancia(IObjetoNegocioFactory.EOperacao.DIGITACAO));

		setTotal(dao.totalRegistros());
		if (getTotal() > 0) {
			ultimo();
			atualizarNavegadorVisao();
		}
	}

	@Override
	public void anterior() {
		// Previous and next use the current object's CPF as the key.
		setObjetoNegocio(dao.buscarAnterior(((IResponsavelPagamento) getObjetoNegocio()).getPessoa().getNi()
				.asString()));
		super.anterior();
	}

	@Override
	public void primeiro() {
		setObjetoNegocio(dao.buscarPrimeiro());
		super.primeiro();
	}

	@Override
	public void proximo() {
		setObjetoNegocio(dao.buscarProximo(((IResponsavelPagamento) getObjetoNegocio()).getPessoa().getNi().asString()));
		super.proximo();
	}

	@Override
	public void ultimo() {
		setObjetoNegocio(dao.buscarUltimo());
		super.ultimo();
	}

	@Override
	public void atualizar() {
		dao.atualizar((IResponsavelPagamento) getObjetoNegocio());
	}

	@Override
	public void buscarPorId(String id) {
		setObjetoNegocio(dao.buscarPorId(Integer.parseInt(id)));
	}

	@Override
	public void cancelar() {
	}

	@Override
	public boolean jaExiste() {
		String cpf = ((IResponsavelPagamento) getObjetoNegocio()).getPessoa().getNi().asString();
		// A positive position means the CPF is stored, so the navigator jumps to that record.
		int p = dao.buscarCpfPosicao(cpf);
		if (p > 0) {
			setPosicao(p);
			setObjetoNegocio(dao.buscarPorCpf(cpf));
			atualizarNavegadorVisao();
			return true;
		}
		return false;
	}

	@Override
	public void incluir() {
		dao.incluir((IResponsavelPagamento) getObjetoNegocio());
		// Moves the navigator onto the record just inserted, found by its CPF.
		jaExiste();
		super.incluir();
	}

	@Override
	public void excluir() {
		dao.apagar((IResponsavelPagamento) getObjetoNegocio());
		super.excluir();
		// After a deletion the navigator shows the last record, if any remain.
		if (getTotal() > 0) {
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

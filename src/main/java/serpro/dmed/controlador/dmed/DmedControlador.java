/*
 * Coordinates the DMED editing window. It loads the declaration once and builds the declarant
 * screen. Depending on the declarant indicator read from that declaration, it also builds the
 * payment-responsible screen, the holder screen or both, and registers each one in the container
 * view. Navigation goes through mudarVisao, which asks the active sub-controller before switching
 * and then rebinds it to the new screen, so later close checks apply to the screen on display.
 * posicionar, the search dialogs and the pending-check window all route back here, and fecharDmed
 * tears the window down and clears the open declaration.
 */
package serpro.dmed.controlador.dmed;

import javax.swing.JFrame;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.declarante.DeclaranteControlador;
import serpro.dmed.controlador.declarante.IDeclaranteControlador;
import serpro.dmed.controlador.pendencia.IVerificarPendenciasControlador;
import serpro.dmed.controlador.pendencia.VerificarPendenciasControlador;
import serpro.dmed.controlador.pesquisarreembolsos.IPesquisarReembolsoControlador;
import serpro.dmed.controlador.pesquisarreembolsos.PesquisarReembolsoControlador;
import serpro.dmed.controlador.pesquisarresponsaveltitular.IPesquisarResponsavelTitularControlador;
import serpro.dmed.controlador.pesquisarresponsaveltitular.PesquisarResponsavelTitularControlador;
import serpro.dmed.controlador.responsavelpagamento.IResponsavelPagamentoControlador;
import serpro.dmed.controlador.responsavelpagamento.ResponsavelPagamentoControlador;
import serpro.dmed.controlador.titular.ITitularControlador;
import serpro.dmed.controlador.titular.TitularControlador;
import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dmed.DmedBC;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.dmed.util.Utils;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.declarante.DeclarantePanel;
import serpro.dmed.visao.declarante.IDeclaranteVisao;
import serpro.dmed.visao.dmed.IDmedVisao;
import serpro.dmed.visao.pendencia.VerificarPendenciasFrame;
import serpro.dmed.visao.pesquisarreembolsos.PesquisarReembolsoPanel;
import serpro.dmed.visao.pesquisarresponsaveltitular.PesquisarResponsavelTitularPanel;
import serpro.dmed.visao.reembolsodependente.ReembolsoDependentePanel;
import serpro.dmed.visao.reembolsotitular.ReembolsoTitularPanel;
import serpro.dmed.visao.responsavelpagamento.IResponsavelPagamentoVisao;
import serpro.dmed.visao.responsavelpagamento.ResponsavelPagamentoPanel;
import serpro.dmed.visao.titular.ITitularVisao;
import serpro.dmed.visao.titular.TitularPanel;
import serpro.ppgd.negocio.ObjetoNegocio;

public class DmedControlador extends Controlador implements IDmedControlador {

	private IDmedVisao dmedVisao;

	private IDeclaranteVisao declaranteVisao;

	/**
	 * Declaration loaded in mvcDeclarante; its indicator string decides which screens exist and
	 * which search titles are used.
	 */
	private IDmed declarante;

	private IDeclaranteControlador declaranteControlador;

	private IResponsavelPagamentoVisao responsavelPagamentoVisao;

	private IResponsavelPagamentoControlador responsavelPagamentoControlador;

	private ITitularVisao titularVisao;

	private ITitularControlador titularControlador;
	
	/**
	 * Controller of the screen on display. It starts as the declarant controller and is replaced
	 * on every accepted switch; its podeFecharVisao gates navigation and both search dialogs.
	 */
	private IControlador controladorAtivo;
	
	/**
	 * Created lazily by iniciarVerificacaoPendencias together with vpControlador; both stay null
	 * until then, which verificarExecucaoVP relies on.
	 */
	private VerificarPendenciasFrame vpFrame;
	
	private IVerificarPendenciasControlador vpControlador;

	public DmedControlador() {

	}

	public DmedControlador(IVisao visao, ObjetoNegocio objetoNegocio) {

		super(visao, objetoNegocio);

		// Binds the container view to this controller before any sub-screen is added.
		visao.setControlador(this);

		dmedVisao = (IDmedVisao) visao;

		// Must run first, because it loads declarante, which the branch below reads.
		mvcDeclarante();

		// Indicator "2" builds only the holder screen, "1" only the payment-responsible screen,
		// and any other value builds both; screens not built leave their view and controller
		// fields null.
		if (declarante.getInDeclarante().asString().equals("2")) {

			mvcTitular();

		} else if (declarante.getInDeclarante().asString().equals("1")) {

			mvcResponsavelPagamento();

		} else {

			mvcResponsavelPagamento();

			mvcTitular();

		}

		dmedVisao.mudarVisao(IDmedVisao.EDmedVisao.DECLARANTE);

	}

	/**
	 * Builds the declarant screen and loads the declaration in typing mode. It then enables the
	 * OPERADOR and PRESTADOR views and sets the main frame's search label using the same indicator
	 * values as the constructor, and finally makes the declarant controller the active one.
	 */
	private void mvcDeclarante() {

		declaranteVisao = new DeclarantePanel();

		dmedVisao.adicionarVisao((IVisao) declaranteVisao,
				IDmedVisao.EDmedVisao.DECLARANTE);

		declarante = new DmedDAO(IObjetoNegocioFactory.EOperacao.DIGITACAO).consultar();

		if (declarante.getInDeclarante().asString().equals("2")) {

			dmedVisao
					.habilitarVisao(IDmedVisao.EDmedVisao.OPERADOR, true);

			dmedVisao
					.habilitarVisao(IDmedVisao.EDmedVisao.PRESTADOR, false);

			Utils.getPrincipalFrame()
					.setPesquisar("Pesquisar Titular/Dependente", "Pesquisar titular/dependente na declaração (Ctrl + Q)");

		} else if (declarante.getInDeclarante().asString().equals("1")) {

			dmedVisao.habilitarVisao(IDmedVisao.EDmedVisao.OPERADOR,
					false);

			dmedVisao.habilitarVisao(IDmedVisao.EDmedVisao.PRESTADOR,
					true);
			
			Utils.getPrincipalFrame()
			.setPesquisar("Pesquisar Responsável/Beneficiário", "Pesquisar responsável/beneficiário na declaração (Ctrl + Q)");

		} else {

			dmedVisao
					.habilitarVisao(IDmedVisao.EDmedVisao.OPERADOR, true);

			dmedVisao.habilitarVisao(IDmedVisao.EDmedVisao.PRESTADOR,
					true);

			Utils.getPrincipalFrame()
			.setPesquisar("Pesquisar", "Pesquisar titular/dependente e responsável/beneficiário na declaração (Ctrl + Q)");
		}

		declaranteControlador = new DeclaranteControlador((IVisao) declaranteVisao,
				(ObjetoNegocio) declarante);

		controladorAtivo = (IControlador) declaranteControlador;
		
		declaranteVisao.setPeriodoDataEvento();
	}

	private void mvcResponsavelPagamento() {

		responsavelPagamentoVisao = new ResponsavelPagamentoPanel();

		dmedVisao.adicionarVisao((IVisao) responsavelPagamentoVisao,
				IDmedVisao.EDmedVisao.RESPONSAVEL_PAGAMENTO);

		// Created with no business object. The holder controller below also gets null, plus the
		// container view.
		responsavelPagamentoControlador = new ResponsavelPagamentoControlador(
				(IVisao) responsavelPagamentoVisao, null);

	}

	private void mvcTitular() {

		titularVisao = new TitularPanel();

		dmedVisao
				.adicionarVisao((IVisao) titularVisao, IDmedVisao.EDmedVisao.TITULAR);

		titularControlador = new TitularControlador((IVisao) titularVisao, null,
				dmedVisao);

	}

	/**
	 * The parameter shadows the container field, so the container is reached only through
	 * this.dmedVisao. Nothing happens when the target is already shown or the active controller
	 * refuses to close. Otherwise the container switches first, and the case then picks the new
	 * active controller and resets focus and the leaving flag on its panel.
	 */
	public void mudarVisao(IDmedVisao.EDmedVisao dmedVisao) {
		
		if (dmedVisao != this.dmedVisao.getVisaoAtiva() && controladorAtivo.podeFecharVisao()) {
		
			this.dmedVisao.mudarVisao(dmedVisao);
			
			switch (dmedVisao) {
			
				case DECLARANTE:
				
					controladorAtivo = (IControlador) declaranteControlador;
			
					declaranteControlador.abrirResponsavel();
					
					break;
					
				case RESPONSAVEL_PAGAMENTO:
					
					controladorAtivo = (IControlador) responsavelPagamentoControlador;
					
					// Discards any beneficiary row left unsaved before the screen is shown again.
					responsavelPagamentoControlador.excluirRegistroBeneficiarioNaoSalvo();
					
					((ResponsavelPagamentoPanel) controladorAtivo.getVisao()).setDefaultFoco();
					
					((ResponsavelPagamentoPanel) controladorAtivo.getVisao()).setSaindo(false);
					
					break;
					
				case TITULAR:
					
					// The three holder-related screens share titularControlador, which is told
					// which one is shown and discards unsaved dependent rows; the reimbursement
					// cases make one of its child controllers active instead.
					titularControlador.setVisaoAtual(dmedVisao);
					
					titularControlador.excluirRegistroDependenteNaoSalvo();
					
					controladorAtivo = (IControlador) titularControlador;
					
					((TitularPanel) controladorAtivo.getVisao()).setDefaultFoco();
					
					((TitularPanel) controladorAtivo.getVisao()).setSaindo(false);
					
					break;
					
				case REEMBOLSO_TITULAR:
					
					titularControlador.setVisaoAtual(dmedVisao);
					
					// Refreshes the reimbursement panel from its business object; the dependent
					// case below does this after rebinding controladorAtivo.
					titularControlador.atualizarReembolsoTitularVisaoComON();
					
					titularControlador.excluirRegistroDependenteNaoSalvo();
					
					controladorAtivo = (IControlador) titularControlador.getReembolsoTitularControlador();
					
					((ReembolsoTitularPanel) controladorAtivo.getVisao()).setDefaultFoco();
					
					((ReembolsoTitularPanel) controladorAtivo.getVisao()).setSaindo(false);
					
					break;
					
				case REEMBOLSO_DEPENDENTE:
					
					titularControlador.setVisaoAtual(dmedVisao);
					
					titularControlador.excluirRegistroDependenteNaoSalvo();
					
					controladorAtivo = (IControlador) titularControlador.getReembolsoDependenteControlador();
					
					titularControlador.atualizarReembolsoDependenteVisaoComON();
					
					((ReembolsoDependentePanel) controladorAtivo.getVisao()).setDefaultFoco();
					
					((ReembolsoDependentePanel) controladorAtivo.getVisao()).setSaindo(false);
					
					break;
					
			}
			
		}
		
	}

	/**
	 * Hides the pending-check window if its singleton exists, then drops the declarant and screen
	 * references. It closes the container, clears the open declaration in DmedBC and requests a
	 * garbage collection.
	 */
	public void fecharDmed() {
		VerificarPendenciasFrame frame = VerificarPendenciasFrame.getInstance();
		if(frame != null) {
			frame.getView().fechar();
			frame.setVisible(false);
		}
		declaranteControlador = null;
		declaranteVisao = null;
		((IVisao) dmedVisao).fechar();
		responsavelPagamentoVisao = null;
		titularVisao = null;	
		DmedBC.setDmedAberta(null);
		
		System.gc();
	}
	
	/**
	 * Stops any running pending check before asking the active controller. Only on a yes is the
	 * main frame's pending-check option turned off, and the answer is returned unchanged.
	 */
	public boolean podeFecharVisao() {
		verificarExecucaoVP();
		boolean podeFechar = controladorAtivo.podeFecharVisao();
		if(podeFechar) {
			Utils.getPrincipalFrame().habitarVP(false);
		}
		return podeFechar;
			
	}
	
	private void verificarExecucaoVP() {
		if(vpControlador != null && vpControlador.isEmExecucao()) {
			vpControlador.pararVerificacaoPendencias();
			System.gc();
		}
	}

	/**
	 * Opens the modal search dialog only when the active screen agrees to be left. The dialog gets
	 * the declarant indicator and a reference back to this controller.
	 */
	public void pesquisarResponsavelTitular() {
		boolean podeFechar = controladorAtivo.podeFecharVisao();
		if (podeFechar) {
			IPesquisarResponsavelTitularControlador controlador = new PesquisarResponsavelTitularControlador(
					new PesquisarResponsavelTitularPanel(
							Utils.getPrincipalFrame(), "", true, declarante.getInDeclarante().asString()), null);
			controlador.setDmedControlador(this);
			((IControlador) controlador).getVisao().abrir();
		}
	}

	/**
	 * Switches screens, then places the cursor on the target. For example, a RESPONSAVEL_PAGAMENTO
	 * target with a CPF and beneficiary id 3 first looks up that CPF; if it is found, the
	 * responsible controller positions on beneficiary 3 and the given attribute.
	 */
	public void posicionar(IOndePosicionar ondePosicionar) {

		mudarVisao(ondePosicionar.getDmedVisao());

		switch (ondePosicionar.getDmedVisao()) {

		case DECLARANTE:

			declaranteControlador.posicionar(ondePosicionar.getAtributo());

			break;

		case RESPONSAVEL_PAGAMENTO:

			IResponsavelPagamento respo = new ResponsavelPagamentoDAO(IObjetoNegocioFactory.EOperacao.DIGITACAO)
				.buscarPorCpf(ondePosicionar.getCpfResponsavelOuTitular());

			// An unknown CPF leaves the user on the switched screen with no positioning.
			if (respo == null)
				break;
			
			responsavelPagamentoControlador.posicionar(
					ondePosicionar.getCpfResponsavelOuTitular(),
					ondePosicionar.getIdBeneficiarioOuDependente(),
					ondePosicionar.getAtributo());

			break;

		case TITULAR:

			titularControlador.posicionar(
					ondePosicionar.getCpfResponsavelOuTitular(),
					ondePosicionar.getIdBeneficiarioOuDependente(),
					ondePosicionar.getAtributo());

			break;

		case REEMBOLSO_TITULAR:

			// Reimbursement targets also pass the reimbursement id, which the plain holder case
			// omits.
			titularControlador.posicionar(
					ondePosicionar.getCpfResponsavelOuTitular(),
					ondePosicionar.getIdBeneficiarioOuDependente(), ondePosicionar
							.getIdReembolsoTitularOuDependente(),
					ondePosicionar.getAtributo());

			break;

		case REEMBOLSO_DEPENDENTE:

			titularControlador.posicionar(
					ondePosicionar.getCpfResponsavelOuTitular(),
					ondePosicionar.getIdBeneficiarioOuDependente(), ondePosicionar
							.getIdReembolsoTitularOuDependente(),
					ondePosicionar.getAtributo());

			break;

		}

	}
	
	/**
	 * When both the singleton and vpFrame exist, the existing window is re-enabled and restored
	 * from minimized. Otherwise the instance is obtained and a controller bound to its view is
	 * created and linked with the window and this controller. The window is then shown and opened,
	 * and its state is restored unless it reports being new.
	 */
	public void iniciarVerificacaoPendencias() {
		if(!VerificarPendenciasFrame.isNull() && vpFrame != null) {
			dmedVisao.habilitarVP(true);
			vpFrame.setVisible(true);
			vpFrame.setState(JFrame.NORMAL);
		} else {
			vpFrame =  VerificarPendenciasFrame.getInstance();
			vpControlador = new VerificarPendenciasControlador(vpFrame.getView());
			vpControlador.setDmedControlador(this);
			vpFrame.setControlador(vpControlador);
			vpFrame.setVisible(true);
			vpFrame.getView().abrir();
			if(!vpFrame.isNew()) {
				vpFrame.setState(JFrame.NORMAL);
			}
			
		}
		
				
	}
	
	/**
	 * Guarded like the holder search. The title is set only for indicator "2" or "3" and is empty
	 * otherwise.
	 */
	public void pesquisarReembolsos() {
		boolean podeFechar = controladorAtivo.podeFecharVisao();
		if (podeFechar) {
			String InDeclarante = declarante.getInDeclarante().asString();
			String titulo = "";
			if (InDeclarante.equals("2") || InDeclarante.equals("3")) {
				titulo = "Pesquisar reembolsos por prestador de serviço";
			}
			IPesquisarReembolsoControlador controlador = new PesquisarReembolsoControlador(
					new PesquisarReembolsoPanel(
							Utils.getPrincipalFrame(), titulo, true), null);
			controlador.setDmedControlador(this);
			((IControlador) controlador).getVisao().abrir();
		}
	}

}

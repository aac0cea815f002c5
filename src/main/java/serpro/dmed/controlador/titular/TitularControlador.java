/*
 * Drives the plan-holder screen and builds three sub-screens around it: the embedded dependents
 * panel, the holder-reimbursement tab and the dependent-reimbursement tab. The current holder
 * lives in the DAO facade: atualizarVisaoComON copies it into the view and atualizarONComVisao
 * copies typed values back, and validar both checks and saves. Navigator commands from this view
 * and from both reimbursement views arrive at comandoTratador, which gates and moves the facade
 * according to visaoAtual and then refreshes the screens. The field idTitular records whose
 * dependents are loaded, so moving back to the same holder does not reload them.
 */
package serpro.dmed.controlador.titular;

import java.awt.AWTException;
import java.awt.Robot;
import java.awt.event.KeyEvent;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.dependentes.DependentesControlador;
import serpro.dmed.controlador.dependentes.IDependentesControlador;
import serpro.dmed.controlador.reembolsodependente.IReembolsoDependenteControlador;
import serpro.dmed.controlador.reembolsodependente.ReembolsoDependenteControlador;
import serpro.dmed.controlador.reembolsotitular.IReembolsoTitularControlador;
import serpro.dmed.controlador.reembolsotitular.ReembolsoTitularControlador;
import serpro.dmed.dao.navegador.INavegadorDAOFachada;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAOFachada;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.IObjetoNegocio.EAtributos;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.dependente.DependenteFactory;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.util.Utils;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.INavegadorControlador;
import serpro.dmed.visao.componentes.INavegadorVisao;
import serpro.dmed.visao.componentes.INavegadorVisao.EComandos;
import serpro.dmed.visao.dependentes.DependentesPanel;
import serpro.dmed.visao.dependentes.IDependentesVisao;
import serpro.dmed.visao.dmed.IDmedVisao;
import serpro.dmed.visao.dmed.IDmedVisao.EDmedVisao;
import serpro.dmed.visao.reembolsodependente.IReembolsoDependenteVisao;
import serpro.dmed.visao.reembolsodependente.ReembolsoDependentePanel;
import serpro.dmed.visao.reembolsotitular.IReembolsoTitularVisao;
import serpro.dmed.visao.reembolsotitular.ReembolsoTitularPanel;
import serpro.dmed.visao.titular.ITitularVisao;
import serpro.ppgd.negocio.ObjetoNegocio;

/**
 * Serves as navigator controller for its own view and, through the setControlador calls in the mvc
 * methods, for both reimbursement views as well.
 */
public class TitularControlador extends Controlador implements ITitularControlador, INavegadorControlador {
	
	// Diz respeito a lógica associada a manipulação da lista de titulares de plano existentes no banco
	INavegadorDAOFachada daoFachada;
	/**
	 * The same object as getVisao(), kept cast to the holder-view interface.
	 */
	ITitularVisao tpVisao;
	private IDependentesVisao dependentesVisao;
	private IDependentesControlador dependentesControlador;
	private IDependente dependente;
	private IReembolsoTitularVisao reembolsoTitularVisao;	
	private IReembolsoTitularControlador reembolsoTitularControlador;
	private IReembolsoDependenteVisao reembolsoDependenteVisao;	
	private IReembolsoDependenteControlador reembolsoDependenteControlador;
	private IDmedVisao dmedVisao;	
	/**
	 * Set from outside through setVisaoAtual and read by comandoTratador to choose which screen's
	 * exit check runs; if it matches no branch, no check or facade move happens but the command
	 * switch still runs.
	 */
	private EDmedVisao visaoAtual;
	/**
	 * Id of the holder whose dependents are loaded; zero after novoRegistro, so the next saved
	 * holder shown always reloads its dependents.
	 */
	private int idTitular;	
	
	/**
	 * mvcDependentes must run before mvcReembolsoDependente, which hands the
	 * dependent-reimbursement controller to dependentesControlador. With no saved holders the
	 * reimbursement tab is disabled and a blank record is started; otherwise the facade's current
	 * record is shown.
	 */
	public TitularControlador(IVisao visao, ObjetoNegocio on, IDmedVisao dmedVisao){
		super(visao, on);		
		visao.setControlador(this);
		this.dmedVisao = dmedVisao;		
		this.tpVisao = (ITitularVisao)visao;		
		this.daoFachada = new TitularPlanoDAOFachada((INavegadorVisao)this.getVisao());		
		mvcDependentes();		 
		mvcReembolsoTitular();		
		mvcReembolsoDependente();		
		if(daoFachada.getTotal() == 0){			
			dmedVisao.habilitarVisao(EDmedVisao.REEMBOLSO_TITULAR, false);
			novoRegistro();
		} else{			
			atualizarVisaoComON();
			dmedVisao.habilitarVisao(EDmedVisao.REEMBOLSO_TITULAR, true);
		}	
	}	

	private void mvcDependentes(){
		dependentesVisao = new DependentesPanel();
		tpVisao.anexarDependentes((IVisao)dependentesVisao);		
		// A fresh business object in typing mode becomes the dependents controller's model; its
		// holder fields are later filled from the current holder before dependents are saved or
		// loaded.
		dependente = (IDependente) new DependenteFactory(null).getInstancia(IObjetoNegocioFactory.EOperacao.DIGITACAO);
		dependentesControlador = new DependentesControlador((IVisao)dependentesVisao, (ObjetoNegocio)dependente, dmedVisao);		
		dependentesControlador.setTitularControlador(this);
	}

	private void mvcReembolsoDependente(){
		// classe visao
		reembolsoDependenteVisao = new ReembolsoDependentePanel();
		// Registered as a tab of the main window, while its holder navigation is routed here and
		// its dependent navigation to dependentesControlador.
		dmedVisao.adicionarVisao((IVisao)reembolsoDependenteVisao, EDmedVisao.REEMBOLSO_DEPENDENTE);
		// classe controlador		
		((INavegadorVisao)reembolsoDependenteVisao).setControlador(this);		
		reembolsoDependenteControlador = new ReembolsoDependenteControlador((IVisao)reembolsoDependenteVisao, null);		
		dependentesControlador.setReembolsoDependenteControlador(reembolsoDependenteControlador);		
		reembolsoDependenteVisao.setNavegadorDependentesControlador((INavegadorControlador)dependentesControlador);		
	}

	private void mvcReembolsoTitular(){
		// classe visao
		reembolsoTitularVisao = new ReembolsoTitularPanel();
		dmedVisao.adicionarVisao((IVisao)reembolsoTitularVisao, EDmedVisao.REEMBOLSO_TITULAR);
		// classe controlador		
		((INavegadorVisao)reembolsoTitularVisao).setControlador(this);		
		// Built with a null business object; reimbursements are loaded later through
		// carregarReembolsos.
		reembolsoTitularControlador = new ReembolsoTitularControlador((IVisao)reembolsoTitularVisao, null);
	}	
	
	/**
	 * Copies the facade's current holder into the view and, for a holder with a CPF, into the
	 * dependents controller's copy of the holder.
	 */
	private void atualizarVisaoComON(){
		ITitularPlano tp = (ITitularPlano) daoFachada.getObjetoNegocio();
		this.tpVisao.setCpf(tp.getPessoa().getNi().asString());		
		tpVisao.setNome(tp.getPessoa().getNome().asString());	
		tpVisao.setValor(tp.getValorGastoAnual().asString());		
		if(!tpVisao.getCpf().equals("")){			
			dependentesControlador.getDependente().getTitularPlano().getId().setConteudo(tp.getId().asString());
			dependentesControlador.getDependente().getTitularPlano().getPessoa().getNi().setConteudo(tp.getPessoa().getNi().asString());
			dependentesControlador.getDependente().getTitularPlano().getPessoa().getInTipo().setConteudo(tp.getPessoa().getInTipo().asString());
			dependentesControlador.getDependente().getTitularPlano().getPessoa().getNome().setConteudo(tp.getPessoa().getNome().asString());
			// Dependents and their total are reloaded only when the holder changed, e.g. idTitular
			// 0 after a new record against a holder with id 5.
			if(idTitular != tp.getId().asInteger()){
				dependentesVisao.setHabilitar(true);
				dependentesControlador.carregarDependentes(tp);				
				// Converts the Brazilian-formatted amount: "1.234,56" loses the dot to "1234,56",
				// then the comma becomes a point, giving 1234.56.
				dependentesVisao.atualizarTotal(Double.parseDouble(tpVisao.getValor().replace(".", "").replace(",", ".")));
				// The dependent-reimbursement tab is usable only when the holder has at least one
				// dependent.
				if(tp.getDependentes().size() > 0){
					dmedVisao.habilitarVisao(EDmedVisao.REEMBOLSO_DEPENDENTE, true);
				}else{
					dmedVisao.habilitarVisao(EDmedVisao.REEMBOLSO_DEPENDENTE, false);
				}
				idTitular = tp.getId().asInteger();
			}			
		} else{				
			this.getVisao().setDefaultFoco();
		}		
		// A shown record is no longer being typed, so search is offered and cancel withdrawn.
		INavegadorVisao nv = (INavegadorVisao) this.getVisao();
		nv.habilitar(EComandos.PESQUISAR, true);	
		nv.habilitar(EComandos.CANCELAR, false);		
	}	
	
	@Override
	public void atualizarReembolsoTitularVisaoComON() {
		ITitularPlano tp = (ITitularPlano)daoFachada.getObjetoNegocio();
		this.reembolsoTitularVisao.setCpfTitular(tp.getPessoa().getNi().getConteudoFormatado());
		this.reembolsoTitularVisao.setNomeTitular(tp.getPessoa().getNome().asString());
		
		((INavegadorVisao)reembolsoTitularVisao).setContador(daoFachada.getPosicao(), daoFachada.getTotal());
		((INavegadorVisao)reembolsoTitularVisao).habilitar(EComandos.PRIMEIRO, ((INavegadorVisao)this.tpVisao).isHabilitado(EComandos.PRIMEIRO));
		((INavegadorVisao)reembolsoTitularVisao).habilitar(EComandos.ANTERIOR, ((INavegadorVisao)this.tpVisao).isHabilitado(EComandos.ANTERIOR));
		((INavegadorVisao)reembolsoTitularVisao).habilitar(EComandos.PROXIMO, ((INavegadorVisao)this.tpVisao).isHabilitado(EComandos.PROXIMO));
		((INavegadorVisao)reembolsoTitularVisao).habilitar(EComandos.ULTIMO, ((INavegadorVisao)this.tpVisao).isHabilitado(EComandos.ULTIMO));
		
		reembolsoTitularControlador.carregarReembolsos(tp);
	}
	
	@Override
	public void atualizarReembolsoDependenteVisaoComON() {
		// Same header and button mirroring as the holder-reimbursement tab, then the dependents
		// controller fills in the selected dependent.
		ITitularPlano tp = (ITitularPlano)daoFachada.getObjetoNegocio();
		this.reembolsoDependenteVisao.setCpfTitular(tp.getPessoa().getNi().getConteudoFormatado());
		this.reembolsoDependenteVisao.setNomeTitular(tp.getPessoa().getNome().asString());
		((INavegadorVisao)reembolsoDependenteVisao).setContador(daoFachada.getPosicao(), daoFachada.getTotal());
		((INavegadorVisao)reembolsoDependenteVisao).habilitar(EComandos.PRIMEIRO, ((INavegadorVisao)this.tpVisao).isHabilitado(EComandos.PRIMEIRO));
		((INavegadorVisao)reembolsoDependenteVisao).habilitar(EComandos.ANTERIOR, ((INavegadorVisao)this.tpVisao).isHabilitado(EComandos.ANTERIOR));
		((INavegadorVisao)reembolsoDependenteVisao).habilitar(EComandos.PROXIMO, ((INavegadorVisao)this.tpVisao).isHabilitado(EComandos.PROXIMO));
		((INavegadorVisao)reembolsoDependenteVisao).habilitar(EComandos.ULTIMO, ((INavegadorVisao)this.tpVisao).isHabilitado(EComandos.ULTIMO));
		dependentesControlador.atualizarReembolsoDependenteVisaoComDependente();
	}	
	
	//atualiza o titular do plano com os dados da tela
	private void atualizarONComVisao(){
		// Runs before every validation so the record holds what is on screen; an empty amount sets
		// the dependents total to zero instead of being parsed.
		ITitularPlano tp = (ITitularPlano) daoFachada.getObjetoNegocio();
		tp.getPessoa().getNi().setConteudo( tpVisao.getCpf() );
		tp.getPessoa().getNome().setConteudo( tpVisao.getNome());
		tp.getValorGastoAnual().setConteudo( tpVisao.getValor());	
		if(!tpVisao.getValor().trim().equals("")){			
			dependentesVisao.atualizarTotal(Double.parseDouble(tpVisao.getValor().replace(".", "").replace(",", ".")));
		} else{			
			dependentesVisao.atualizarTotal(0);
		}		
	}	
	
	/**
	 * Prepares an unsaved holder. With 3 saved holders the counter reads 4 of 4; search, include
	 * and delete are disabled, cancel enabled, and dependents locked because the holder has no id
	 * yet.
	 */
	private void novoRegistro(){	
		ITitularPlano tp = (ITitularPlano) daoFachada.getObjetoNegocio();		
		INavegadorVisao nv = (INavegadorVisao) getVisao();
		nv.setContador(daoFachada.getTotal() + 1, daoFachada.getTotal() + 1);
		nv.habilitar(EComandos.PESQUISAR, false);		
		nv.habilitar(EComandos.INCLUIR, false);
		nv.habilitar(EComandos.EXCLUIR, false);
		nv.habilitar(EComandos.CANCELAR, true);
		dependentesVisao.setHabilitar(false);		
		Utils.setValidarAtributo(false);		
		this.getVisao().setDefaultFoco();
		// An empty id makes salvarRegistro insert rather than update; person type starts as "1"
		// and the amount as zero.
		tp.getId().setConteudo("");
		tp.getPessoa().getInTipo().setConteudo("1");
		tp.getPessoa().getNi().setConteudo("");
		tp.getPessoa().getNome().setConteudo("");
		tp.getValorGastoAnual().setConteudo(new Long(0));
		tpVisao.setCpf("");
		tpVisao.setNome("");
		tpVisao.setValor("0");
		idTitular = 0;
	}
	
	@Override
	public void comandoTratador(EComandos comando) {
		if(this.visaoAtual == EDmedVisao.TITULAR){
			Utils.setSaindoDependente(true);						
			// Cancel skips the checks and the facade move and goes straight to the switch.
			if (comando != EComandos.CANCELAR) {
				// While a blank record is open, any other command first cancels it; only PRIMEIRO
				// is then re-issued, and other commands are dropped.
				if (isEmBranco()) {
					//se o usuário tiver em processo de inclusão (registro em branco) e usar outro comando, deve-se cancelar a inclusão
					this.comandoTratador(EComandos.CANCELAR);
					if (comando == EComandos.PRIMEIRO) {
						this.comandoTratador(comando);
					}
					return;
				}				
				if(!dependentesOK()){
					return;
				}
				// Validating the whole holder also saves it when valid, so navigation leaves
				// nothing unsaved; an invalid holder blocks the move.
				validar(IObjetoNegocio.EAtributos.DESCONHECIDO);			
				if(!daoFachada.getObjetoNegocio().isValido()){
					return;
				}
				daoFachada.navegar(comando);				
			}
		} else if(this.visaoAtual == EDmedVisao.REEMBOLSO_TITULAR){
			Utils.setSaindoPrestador(true);
			// On a reimbursement tab the only gate is whether that tab's controller lets its
			// screen close.
			if (!((IControlador)reembolsoTitularControlador).podeFecharVisao()){
				return;
			}
			daoFachada.navegar(comando);			
		} else if(this.visaoAtual == EDmedVisao.REEMBOLSO_DEPENDENTE){			
			Utils.setSaindoPrestador(true);			
			if (!((IControlador)reembolsoDependenteControlador).podeFecharVisao()){			
				return;
			}			
			daoFachada.navegar(comando);			
		}
		switch(comando){	
			case PESQUISAR:
				// Search sets a global flag and sends a Ctrl+Q keystroke through the AWT Robot; if
				// the Robot cannot be created the message is printed and the command ends.
				Robot robot = null;
				try {
					Utils.setBotaoPesquisarAcionado(true);
					robot = new Robot();
					robot.keyPress(KeyEvent.VK_CONTROL);
		            robot.keyPress(KeyEvent.VK_Q);
		            robot.keyRelease(KeyEvent.VK_Q);
		            robot.keyRelease(KeyEvent.VK_CONTROL);		            
				} 
				catch (AWTException e) {
					System.out.println("Erro ao criar o Robo");
				}
				break;
			case PRIMEIRO:
			case ANTERIOR:
			case PROXIMO:
			case ULTIMO:
				// The facade has already moved in the first phase, so this only redraws; an open
				// reimbursement tab then follows the new holder.
				atualizarVisaoComON();
				// E a tela de reembolso aberta passa ao titular para onde se andou.
				if (visaoAtual == EDmedVisao.REEMBOLSO_TITULAR) atualizarReembolsoTitularVisaoComON();
				if (visaoAtual == EDmedVisao.REEMBOLSO_DEPENDENTE) atualizarReembolsoDependenteVisaoComON();
				break;				
			case INCLUIR:
				novoRegistro();
				break;
			case CANCELAR:
				// Three cases: an unsaved holder (id 0) with saved ones jumps to the last saved
				// holder; a saved holder undoes its on-screen edits; no saved holders starts a new
				// blank record.
				ITitularPlano tp = (ITitularPlano) daoFachada.getObjetoNegocio();
				if (tp.getId().getConteudoInteiro() == 0 && daoFachada.getTotal() > 0) {
					daoFachada.ultimo();
					atualizarVisaoComON();
				} else if (daoFachada.getTotal() > 0){
					tpVisao.desfazer();
				} else{
					novoRegistro();
				}
				break;
			case EXCLUIR:
				excluirRegistro();
		}		
	}
	
	private boolean dependentesOK(){
		// titular ainda não salvo não tem dependentes a verificar
		ITitularPlano tp = (ITitularPlano) daoFachada.getObjetoNegocio();
		// A holder without an id cannot have saved dependents, so the dependents screen is not
		// consulted.
		if(tp.getId().asInteger() == 0){
			return true;
		}		
		if(!((IControlador)dependentesControlador).podeFecharVisao()){
			return false;
		}
		return true;
	}
	
	//verifica se o titular está em branco (se o usuário está em novo registro)
	private boolean isEmBranco() {
		// Blank means both CPF and name are empty; the amount is not checked.
		boolean emBranco = tpVisao.getCpf().isEmpty() && tpVisao.getNome().isEmpty();
		return emBranco;
	}	
	
	private void excluirRegistro(){
		// After deleting the only remaining holder both reimbursement tabs are disabled and a
		// blank record opens; otherwise the record the facade now points at is shown.
		if(tpVisao.confirmarExclusao()){			
			daoFachada.excluir();
			if (daoFachada.getTotal() == 0){ 
				dmedVisao.habilitarVisao(EDmedVisao.REEMBOLSO_TITULAR, false);
				dmedVisao.habilitarVisao(EDmedVisao.REEMBOLSO_DEPENDENTE, false);
				novoRegistro();
			} else{				
				atualizarVisaoComON();
			}
		}
	}	
	
	@Override
	public void validar(EAtributos atributo) {		
		atualizarONComVisao();		
		IObjetoNegocio rp = daoFachada.getObjetoNegocio();
		if (atributo != IObjetoNegocio.EAtributos.DESCONHECIDO) {			
			rp.validar(atributo);			
		} else{
			rp.validar();
		}		
		if (!rp.isValido()){
			tpVisao.exibirErro(((RetornoValidacaoDmed) rp.getRetornoValidacoes().getPrimeiroRetornoValidacaoMaisSevero()));
		} else if (atributo == IObjetoNegocio.EAtributos.TITULAR_NI && daoFachada.jaExiste()) {
			atualizarVisaoComON();
		} else {
			salvarRegistro();			
		}	
	}

	/**
	 * A holder with an id is updated after its data is copied to the dependents controller. A new
	 * one is inserted only with both CPF and name, and is then re-read from the facade for its new
	 * id, unlocks dependents and loads its dependents and reimbursements.
	 */
	private void salvarRegistro(){
		ITitularPlano tp = (ITitularPlano) daoFachada.getObjetoNegocio();
		if (tp.getId().getConteudoInteiro() > 0){			
			dependentesControlador.getDependente().getTitularPlano().getId().setConteudo(tp.getId().asString());
			dependentesControlador.getDependente().getTitularPlano().getPessoa().getNi().setConteudo(tp.getPessoa().getNi().asString());
			dependentesControlador.getDependente().getTitularPlano().getPessoa().getInTipo().setConteudo(tp.getPessoa().getInTipo().asString());
			dependentesControlador.getDependente().getTitularPlano().getPessoa().getNome().setConteudo(tp.getPessoa().getNome().asString());			
			daoFachada.atualizar();		
		} else if (!tp.getPessoa().getNi().asString().equals("") && !tp.getPessoa().getNome().asString().equals("")) {
			tpVisao.atualizarOld();
			daoFachada.incluir();			
			dependentesVisao.setHabilitar(true);
			tp = (ITitularPlano) daoFachada.getObjetoNegocio();
			idTitular = tp.getId().asInteger();			
			dependentesControlador.getDependente().getTitularPlano().getId().setConteudo(tp.getId().asString());
			dependentesControlador.getDependente().getTitularPlano().getPessoa().getNi().setConteudo(tp.getPessoa().getNi().asString());
			dependentesControlador.getDependente().getTitularPlano().getPessoa().getInTipo().setConteudo(tp.getPessoa().getInTipo().asString());
			dependentesControlador.getDependente().getTitularPlano().getPessoa().getNome().setConteudo(tp.getPessoa().getNome().asString());			
			dependentesControlador.carregarDependentes(tp);			
			atualizarReembolsoTitularVisaoComON();			
			// A total of exactly one means this insert was the first holder, which is when the tab
			// is switched on.
			if (daoFachada.getTotal() == 1){ //se tiver 1 ou mais titulares, deve-se permitir reembolsar titular. Essa liberação ocorre nesse momento
				dmedVisao.habilitarVisao(EDmedVisao.REEMBOLSO_TITULAR, true);
			}
			INavegadorVisao nv = (INavegadorVisao) getVisao();
			nv.habilitar(EComandos.PESQUISAR, true);		
			nv.habilitar(EComandos.CANCELAR, false);
		}	
	}

	@Override
	public boolean podeFecharVisao() {

		// A blank screen can always be left; with saved holders the blank record is cancelled
		// first, so the last saved holder is shown again.
		if (tpVisao.getCpf().equals("") && tpVisao.getNome().equals("")) {
			if(daoFachada.getTotal() > 0){
				this.comandoTratador(EComandos.CANCELAR);
			}
			return true;
		} else if (((IControlador)dependentesControlador).podeFecharVisao()) {
			validar(IObjetoNegocio.EAtributos.DESCONHECIDO);
			IObjetoNegocio rp = daoFachada.getObjetoNegocio();
			return rp.isValido();			
		} else{
			return false;
		}		
	}
	
	@Override
	public IReembolsoTitularControlador getReembolsoTitularControlador() {
		return reembolsoTitularControlador;
	}	
	
	@Override
	public void setVisaoAtual(EDmedVisao visaoAtual) {
		this.visaoAtual = visaoAtual;
	}

	@Override
	public IReembolsoDependenteControlador getReembolsoDependenteControlador() {
		return reembolsoDependenteControlador;
	}	
	
	@Override
	public void posicionar(String cpfTitular, int idDependente, EAtributos atributo) {
		// Looks the CPF up through a separate DAO first, so an unknown CPF leaves the facade on
		// its current record and only moves focus.
		ITitularPlano titular = new TitularPlanoDAO(IObjetoNegocioFactory.EOperacao.DIGITACAO).buscarPorCpf(cpfTitular);
		if(titular == null){
			tpVisao.setFocus(atributo);
			return;
		}
		daoFachada.buscarPorCpf(cpfTitular);		
		atualizarVisaoComON();		
		// A positive id selects a dependent, whose controller takes over positioning; zero keeps
		// focus on the holder field.
		if(idDependente > 0){
			dependentesControlador.posicionar(idDependente, atributo);
		} else{
			tpVisao.setFocus(atributo);
		}
		
	}
	
	/**
	 * 
	 * @param cpfResponsavelOuTitular
	 * @param idBeneficiarioOuDependente: se maior que zero, indica um dependente. Se zero, indica um titular
	 * @param idReembolsoTitularOuDependente
	 * @param atributo
	 */
	@Override
	public void posicionar(String cpfResponsavelOuTitular, int idBeneficiarioOuDependente, int idReembolsoTitularOuDependente, EAtributos atributo) {
		// Moves to the holder with a null attribute, so only the reimbursement tab below receives
		// the field to focus.
		posicionar(cpfResponsavelOuTitular, idBeneficiarioOuDependente, null);
		if(idBeneficiarioOuDependente == 0){
			//quer dizer que, na verdade, o cpf que importa foi o do titular
			atualizarReembolsoTitularVisaoComON();
			reembolsoTitularVisao.posicionar(idReembolsoTitularOuDependente, atributo);
		} else{
			atualizarReembolsoDependenteVisaoComON();
			reembolsoDependenteVisao.posicionar(idReembolsoTitularOuDependente, atributo);
		}
	}	
	
	
	@Override
	public void excluirRegistroDependenteNaoSalvo() {
		// Delegated because dependent records are held by the dependents controller.
		dependentesControlador.excluirRegistroDependenteNaoSalvo();
	}

	
}

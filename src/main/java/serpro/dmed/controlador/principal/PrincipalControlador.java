/*
 * Runs the main window of the declaration program: it builds the frame, a single declaration panel
 * and a start-screen panel, then turns menu and start-screen actions into calls to other
 * controllers and dialogs. Most handlers share one pattern: close the open declaration if one is
 * shown, go on only if the start screen is now current, release the current database provider, run
 * a modal controller, then refresh the enabled state of the Abrir action from the master table and
 * reset the start-screen links. The shared state is the frame, the declaration panel, the
 * start-screen panel and the declaration controller. The declaration controller is assigned only
 * by mvcDmed, so the handlers that use it directly rely on a declaration having been opened first.
 * The constructor also checks for database files that are not in the master table and for backup
 * files on disk.
 */
package serpro.dmed.controlador.principal;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.abrirdmed.AbrirDmedControlador;
import serpro.dmed.controlador.alteracaocnpj.AssistenteAlteracaoCNPJControlador;
import serpro.dmed.controlador.backup.automatico.BackupAutomaticoControlador;
import serpro.dmed.controlador.backup.gravar.GravarBackupControlador;
import serpro.dmed.controlador.backup.restaurar.RestaurarBackupControlador;
import serpro.dmed.controlador.calculadora.CalculadoraControlador;
import serpro.dmed.controlador.criardmed.CriarDmedControlador;
import serpro.dmed.controlador.dmed.DmedControlador;
import serpro.dmed.controlador.dmed.IDmedControlador;
import serpro.dmed.controlador.excluirdmed.ExcluirDmedControlador;
import serpro.dmed.controlador.gerencial.GerencialControlador;
import serpro.dmed.controlador.gravardeclaracao.GravarDeclaracaoControlador;
import serpro.dmed.controlador.importacao.ImportarDmedControlador;
import serpro.dmed.controlador.recibo.AssistenteImpressaoReciboControlador;
import serpro.dmed.controlador.relatoriodmed.RelatorioDmedControlador;
import serpro.dmed.controlador.reparar.RepararBancoControlador;
import serpro.dmed.controlador.selecionardmed.ISelecionarDmedControlador;
import serpro.dmed.controlador.splash.SplashControlador;
import serpro.dmed.controlador.transmitir.TransmitirDeclaracaoControlador;
import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dao.dmed.IDmedDAO;
import serpro.dmed.dao.dmed.IDmedMasterDAO;
import serpro.dmed.dao.responsavel.IResponsavelMasterDAO;
import serpro.dmed.dao.responsavel.IResponsavelPreenchimentoDAO;
import serpro.dmed.dao.responsavel.ResponsavelMasterDAO;
import serpro.dmed.dao.responsavel.ResponsavelPreenchimentoDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.db.h2.DmedMultiTenantConnectionProvider;
import serpro.dmed.dominio.DmedDominio;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.dominio.ResponsavelPreenchimentoDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.IObjetoNegocioFactory.EOperacao;
import serpro.dmed.negocio.dmed.DmedBC;
import serpro.dmed.negocio.gravardeclaracao.GravarDeclaracaoParaEntregaRFB;
import serpro.dmed.negocio.gravardeclaracao.IGravarDeclaracaoParaEntregaRFB;
import serpro.dmed.negocio.importacao.IImportaDmed;
import serpro.dmed.negocio.importacao.ImportaDmed;
import serpro.dmed.negocio.transmissao.ITransmitirDeclaracaoParaRFB;
import serpro.dmed.negocio.transmissao.TransmitirDeclaracaoParaRFB;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.ExibidorPergunta;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.util.UtilsIni;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.abrirdmed.AbrirDmedDialog;
import serpro.dmed.visao.abrirdmed.IAbrirDmedVisao;
import serpro.dmed.visao.dmed.DmedPanel;
import serpro.dmed.visao.dmed.IDmedVisao;
import serpro.dmed.visao.excluirdmed.ExcluirDmedDialog;
import serpro.dmed.visao.excluirdmed.IExcluirDmedVisao;
import serpro.dmed.visao.gravardeclaracao.GravarDeclaracaoDialog;
import serpro.dmed.visao.gravardeclaracao.IAssistenteGravarDeclaracaoVisao;
import serpro.dmed.visao.importacao.AssistenteImportacaoDialog;
import serpro.dmed.visao.importacao.IAssistenteImportacao;
import serpro.dmed.visao.novidades.NovidadesDialog;
import serpro.dmed.visao.principal.IPrincipalVisao;
import serpro.dmed.visao.principal.IPrincipalVisao.EAcao;
import serpro.dmed.visao.principal.PrincipalFrame;
import serpro.dmed.visao.reparar.IRepararBancoVisao;
import serpro.dmed.visao.reparar.RepararBancoDialog;
import serpro.dmed.visao.sobre.SobreDialog;
import serpro.dmed.visao.telainicial.ITelaInicialVisao.EOpcao;
import serpro.dmed.visao.telainicial.TelaInicialPanel;
import serpro.dmed.visao.transmissao.AssistenteTransmissaoVisao;
import serpro.dmed.visao.transmissao.IAssistenteTransmissaoVisao;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.RetornoValidacao;

/**
 * Acts both as the main-frame controller and as the controller handed to the start-screen panel,
 * which reads its chosen option back through getOpcao.
 */
public class PrincipalControlador extends Controlador implements IPrincipalControlador, ISelecionarDmedControlador {

	private IPrincipalVisao principalVisao;
	/**
	 * One panel is reused for every declaration opened; each mvcDmed call binds a new controller
	 * to it.
	 */
	private IDmedVisao dmedVisao;
	/**
	 * Replaced on every mvcDmed call and stays null until the first one runs.
	 */
	private IDmedControlador dmedControlador;
	/**
	 * Its getOpcao result picks the action in the constructor, in telaInicialTratador and in
	 * okTratador.
	 */
	private TelaInicialPanel telaInicialVisao;
	private static final Logger LOG = LogManager.getLogger(PrincipalControlador.class);

	/**
	 * Each step reports progress to the splash screen, from 10 up to 90. The views are registered
	 * with the frame before the database and backup checks run, and the frame is opened only after
	 * those checks finish.
	 */
	public PrincipalControlador() {
		SplashControlador splash = new SplashControlador();
		splash.setTextoPosicao("Iniciando o programa...", 10);
		this.principalVisao = new PrincipalFrame();
		splash.setTextoPosicao("Carregando módulos principais...", 20);

		this.dmedVisao = new DmedPanel();
		splash.setTextoPosicao("Carregando módulos principais...", 30);
		
		
		this.telaInicialVisao = new TelaInicialPanel();
		// The controller is set before getOpcao is read so that the panel can call back into this
		// class.
		this.telaInicialVisao.setControlador(this);
		
		if(this.telaInicialVisao.getOpcao() == EOpcao.ABRIR) {
			this.mvcDmed(EOperacao.DIGITACAO);
		} else if(this.telaInicialVisao.getOpcao() == EOpcao.CRIAR) {
			this.criarDmedTratador();
		} else if(this.telaInicialVisao.getOpcao() == EOpcao.IMPORTAR) {
			this.importarDmedTratador();
		} else if(this.telaInicialVisao.getOpcao() == EOpcao.RESTAURAR_BACKUP) {
			this.restaurarBackupTratador();
		}
		
		// Start screen and declaration panel are registered under LOGORF and DMED; every handler
		// tests getVisaoAtual against these two keys.
		this.principalVisao.adicionarVisao(this.telaInicialVisao, IPrincipalVisao.EVisao.LOGORF);
		splash.setTextoPosicao("Carregando módulos principais...", 40);
		
		this.principalVisao.adicionarVisao((IVisao) this.dmedVisao, IPrincipalVisao.EVisao.DMED);
		
		((IVisao) this.principalVisao).setControlador(this);
		
		splash.setTextoPosicao("Verificando bases de dados...", 50);
		
		// Any master record means declarations are already known, so Abrir is enabled. With none,
		// the data directory is scanned for declaration database files that can be recovered into
		// the master table or deleted.
		if((new DmedMasterDAO()).consultar().size() > 0){
			Utils.setHabilitarAcao(EAcao.ABRIR, true);
		} else {
			this.VerificarExistenciaBancos();
		}
		
		splash.setTextoPosicao("Verificando cópias de segurança...", 70);
		// Reloads the automatic-backup setting only when the backup scan actually ran in this
		// call.
		if (this.VerificarExistenciaBackup()) {
			this.principalVisao.reloadBackupAutomatico();
		}		


		// Removes leftover report swap files before the frame is shown; sairTratador does the same
		// on exit.
		UtilsFile.apagarArquivosSwapRelatorio();
		splash.setTextoPosicao("Iniciando o programa...", 90);

		((IVisao) this.principalVisao).abrir();
		
		// Exibe a janela de novidades conforme a configuracao do programa
		if(UtilsIni.getMostrarNovidades()) {		
		    NovidadesDialog dialog = new NovidadesDialog();
		    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		    dialog.setVisible(true);
		}
	}

	/**
	 * Shows the news dialog only from the start screen. If the open declaration refuses to close,
	 * the view stays DMED and nothing is shown.
	 */
	@Override
	public void novidadesTratador() {
		if (this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.DMED) {
			this.fecharTratador();
		}
		if (this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.LOGORF) {
			try {
			    NovidadesDialog dialog = new NovidadesDialog();
			    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			    dialog.setVisible(true);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}
	
	/**
	 * Only passes the view and business object to the superclass; none of this class's fields are
	 * set, and no splash, checks or frame opening take place.
	 */
	public PrincipalControlador(IVisao visao, ObjetoNegocio objetoNegocio) {
		super(visao, objetoNegocio);
	}



	/**
	 * The current provider is released before the selection dialog runs. The chosen year and NI
	 * are then bound through setEmfDmed before mvcDmed, so the declaration loads from the database
	 * that was picked.
	 */
	@Override
	public void abrirTratador() {

		if (this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.DMED) {
			this.fecharTratador();
		}
		if (this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.LOGORF) {
			DmedMultiTenantConnectionProvider.liberarProviderCorrente();
			IAbrirDmedVisao abrirDmedVisao = new AbrirDmedDialog((JFrame) ((IVisao) this.principalVisao).getObjeto(), "", true);
			new AbrirDmedControlador((IVisao) abrirDmedVisao, null);
			if (abrirDmedVisao.cancelouOperacao() == false) {
				HibernateUtil.setEmfDmed(abrirDmedVisao.getAnoCalendario(), abrirDmedVisao.getNi());
				this.mvcDmed(IObjetoNegocioFactory.EOperacao.DIGITACAO);
			}
		}
	}	

	/**
	 * Returns with nothing changed when the declaration controller refuses to close. Callers
	 * detect this by checking that the view is still DMED afterwards. Otherwise it closes the
	 * declaration, releases the provider, returns to the start screen, disables Fechar and clears
	 * the title.
	 */
	@Override
	public void fecharTratador() {
		if (this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.DMED && !((IControlador) this.dmedControlador).podeFecharVisao()) {
			return;
		}
			

		this.dmedControlador.fecharDmed();
		DmedMultiTenantConnectionProvider.liberarProviderCorrente();
		this.principalVisao.mostrarVisao(IPrincipalVisao.EVisao.LOGORF);
		Utils.setHabilitarAcao(EAcao.FECHAR, false);
		Utils.setTitulo("", "");
		this.telaInicialVisao.resetLinks();
	}

	/**
	 * Applies the same close guard as fecharTratador, then asks for confirmation. The automatic
	 * backup runs only when its ini flag is set, and it runs before the swap files are removed and
	 * the frame is closed.
	 */
	@Override
	public void sairTratador() {
		if (this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.DMED && !((IControlador) this.dmedControlador).podeFecharVisao()) {
			return;
		}
		
		if (this.principalVisao.confirmaSair()) {
			if (UtilsIni.getBackupAutomaticoFlag() == true)
				new BackupAutomaticoControlador();
			UtilsFile.apagarArquivosSwapRelatorio();
			((IVisao) this.principalVisao).fechar();
		}
	}

	private void mvcDmed(EOperacao tipoOperacao) {
		// Clearing the cached declaration first makes getDmedAberta load it again for the given
		// operation instead of returning the previously open one.
		DmedBC.setDmedAberta(null);
		DmedBC.getDmedAberta(tipoOperacao);
		
		Utils.setHabilitarAcao(EAcao.FECHAR, true);
		this.principalVisao.mostrarVisao(IPrincipalVisao.EVisao.DMED);
		// The controller is created after the panel is shown, over the same panel instance,
		// replacing any earlier controller.
		this.dmedControlador = new DmedControlador((IVisao) this.dmedVisao, null);
	}
	
	@Override
	public void excluirTratador() {
		if (this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.DMED) {
			this.fecharTratador();
		}
		if (this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.LOGORF) {
			DmedMultiTenantConnectionProvider.liberarProviderCorrente();
			IExcluirDmedVisao visao = new ExcluirDmedDialog((JFrame) ((IVisao) this.principalVisao).getObjeto(), "", true);
			new ExcluirDmedControlador((IVisao) visao, null);
			// Abrir is disabled only when the deletion left no master records; it is never
			// re-enabled here.
			if ((new DmedMasterDAO()).consultar().size() == 0){
				Utils.setHabilitarAcao(EAcao.ABRIR, false);
			}
		}
		// Runs even when the open declaration refused to close.
		this.telaInicialVisao.resetLinks();
	}	
	
	/**
	 * Uses the same dispatch as the constructor. Opening here does not rebind the database, unlike
	 * okTratador; with no matching option nothing happens.
	 */
	@Override
	public void telaInicialTratador() {
		if(this.telaInicialVisao.getOpcao() == EOpcao.ABRIR) {
			this.mvcDmed(IObjetoNegocioFactory.EOperacao.DIGITACAO);
		} else if(this.telaInicialVisao.getOpcao() == EOpcao.CRIAR) {
			this.criarDmedTratador();
		} else if(this.telaInicialVisao.getOpcao() == EOpcao.IMPORTAR) {
			this.importarDmedTratador();
		} else if(this.telaInicialVisao.getOpcao() == EOpcao.RESTAURAR_BACKUP) {
			this.restaurarBackupTratador();
		}
		

	}

	@Override
	public void criarDmedTratador() {
		if (this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.DMED) {
			this.fecharTratador();
		}
		if (this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.LOGORF) {
			DmedMultiTenantConnectionProvider.liberarProviderCorrente();
			// Cria novo dmed
			CriarDmedControlador criarDmed = new CriarDmedControlador();
			// isCriou reports a declaration was actually created; only then is Abrir enabled and
			// the new declaration opened for typing.
			if (criarDmed.isCriou()){
				Utils.setHabilitarAcao(EAcao.ABRIR, true);
				this.mvcDmed(IObjetoNegocioFactory.EOperacao.DIGITACAO);
			}
		}
		this.telaInicialVisao.resetLinks();
	}
	
	@Override
	public void importarDmedTratador() {
		if (this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.DMED) {
			this.fecharTratador();
			// Stops here if the close was refused, instead of skipping only the wizard step as
			// abrirTratador does.
			if (this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.DMED) {
				return;
			}
		}
		DmedMultiTenantConnectionProvider.liberarProviderCorrente();

		IImportaDmed importarDmedNegocio = new ImportaDmed();
		IAssistenteImportacao importarDmedVisao = new AssistenteImportacaoDialog();
		
		ImportarDmedControlador importar = new ImportarDmedControlador(importarDmedVisao, (ObjetoNegocio) importarDmedNegocio);		
		
		// Abrir is enabled whenever any master record exists after the wizard; only the
		// declaration this import wrote is opened, never the one last connected.
		if ((new DmedMasterDAO()).consultar().size() > 0) {
			Utils.setHabilitarAcao(EAcao.ABRIR, true);
		}
		// Opens the imported declaration only when the wizard imported a file and a database for
		// that file's year and NI exists on disk. The IMPORTAR operation is passed to DmedBC
		// rather than DIGITACAO.
		if (importar.isImportouArquivo() && HibernateUtil.bancoExisteFisicamente(importarDmedNegocio.getDmedArquivo().getAnoCalendario().asString(), importarDmedNegocio.getDmedArquivo().getDeclarante().getNi().asString())) {
			this.mvcDmed(IObjetoNegocioFactory.EOperacao.IMPORTAR);
		}
		this.telaInicialVisao.resetLinks();
	}

	@Override
	public void gravarDeclaracaoRFBTratador() {
		IAssistenteGravarDeclaracaoVisao gravarDmedVisao;
		// From the start screen the user first picks the declaration; a cancelled pick or a null
		// factory afterwards means none was chosen.
		if (this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.LOGORF) {
				DmedMultiTenantConnectionProvider.liberarProviderCorrente();
				IAbrirDmedVisao abrirDmedVisao = new AbrirDmedDialog((JFrame) ((IVisao) this.principalVisao).getObjeto(), "Abrir Declaração para Gravação", true);
				new AbrirDmedControlador((IVisao) abrirDmedVisao, null);
				if (abrirDmedVisao.cancelouOperacao() || HibernateUtil.getEmfDmed() == null){
					return;
				}

				IGravarDeclaracaoParaEntregaRFB gravarDmedNegocio = new GravarDeclaracaoParaEntregaRFB(null);
				gravarDmedVisao = new GravarDeclaracaoDialog();
				
				new GravarDeclaracaoControlador((IVisao) gravarDmedVisao, (ObjetoNegocio) gravarDmedNegocio);				
				
				// The dialog is shown only after its controller has been constructed over it.
				gravarDmedVisao.mostrar();
		} else if (((IControlador) this.dmedControlador).podeFecharVisao()) {
			IGravarDeclaracaoParaEntregaRFB gravarDmedNegocio = new GravarDeclaracaoParaEntregaRFB(null);
			gravarDmedVisao = new GravarDeclaracaoDialog();
			
			new GravarDeclaracaoControlador((IVisao) gravarDmedVisao, (ObjetoNegocio) gravarDmedNegocio);				
			
			gravarDmedVisao.mostrar();
		}
	}
	
	@Override
	public void verificarPendenciasTratador() {
		// Dereferences the declaration controller directly, so it relies on mvcDmed having run.
		if (((IControlador) this.dmedControlador).podeFecharVisao()) {
			this.dmedControlador.iniciarVerificacaoPendencias();
		}
	}

	@Override
	public void imprimirReciboTratador() {
		// Without a printer nothing is started.
		if(!Utils.TemImpressora()) return;
		new AssistenteImpressaoReciboControlador();
	}
	
	@Override
	public void alterarCNPJTratador() {
		if (this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.DMED) {
			this.fecharTratador();
			// A refused close aborts the CNPJ change, so the change never runs with a declaration
			// open.
			if (this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.DMED) {
				return;
			}
		}

		DmedMultiTenantConnectionProvider.liberarProviderCorrente();
		new AssistenteAlteracaoCNPJControlador();
		this.telaInicialVisao.resetLinks();
	}
	
	@Override
	public void pesquisarResponsavelTitular() {
		// Delegates to the current declaration controller, which must exist.
		this.dmedControlador.pesquisarResponsavelTitular();
	}
	
	@Override
	public void pesquisarReembolsos() {
		this.dmedControlador.pesquisarReembolsos();
	}

	@Override
	public void gravarBackupTratador() {
		// Unlike restore, no provider release happens before the backup controller runs.
		if(this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.DMED) {
			this.fecharTratador();
		}
		if(this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.LOGORF) {		
			new GravarBackupControlador();
		}		
	}

	@Override
	public void restaurarBackupTratador() {
		if(this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.DMED) {
			this.fecharTratador();
		}
		if(this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.LOGORF) {		
			DmedMultiTenantConnectionProvider.liberarProviderCorrente();
			new RestaurarBackupControlador();
			// Restoring can only add declarations, so Abrir is only ever enabled here.
			if ((new DmedMasterDAO()).consultar().size() > 0) {
				Utils.setHabilitarAcao(EAcao.ABRIR, true);
			}
		}
		this.telaInicialVisao.resetLinks();
	}

	@Override
	public void imprimirGerencialTratador() {
		if(this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.DMED) {
			this.fecharTratador();
		}
		if(this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.LOGORF) {		
			DmedMultiTenantConnectionProvider.liberarProviderCorrente();
			// Checked after the provider release, so a missing printer still leaves no declaration
			// bound.
			if(!Utils.TemImpressora()) return;
			new GerencialControlador().imprimir();
		}
	}

	/**
	 * From the start screen the user picks the declaration in a dialog relabelled for printing.
	 * From the declaration view the open one is printed.
	 */
	@Override
	public void imprimirDmedTratador() {
		if(this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.LOGORF) {		
			DmedMultiTenantConnectionProvider.liberarProviderCorrente();

			IAbrirDmedVisao abrirDmedVisao = new AbrirDmedDialog((JFrame) ((IVisao) this.principalVisao).getObjeto(), "Abrir Declaração para Impressão", true);
			abrirDmedVisao.setTextoSelecionarDeclaracao("Selecione a declaração que deseja imprimir:");
			abrirDmedVisao.setTituloBotaoOK("Imprimir");
			abrirDmedVisao.setMnemonicoBotaoOK('I');
			new AbrirDmedControlador((IVisao) abrirDmedVisao, null);

			if (HibernateUtil.getEmfDmed() == null || abrirDmedVisao.cancelouOperacao()){
				return;
			}
		}
		
		// Because && binds tighter than ||, the test reads as no printer, or the DMED view with a
		// controller that refuses to close. For example, with a printer present on the DMED view
		// and a refusal, the method returns; on LOGORF with a printer it always prints.
		if (!Utils.TemImpressora() || this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.DMED && !((IControlador) this.dmedControlador).podeFecharVisao()) {
			return;
		}
		
		RelatorioDmedControlador gc = new RelatorioDmedControlador();
		gc.imprimir();
		
		return;
	}
	
	/**
	 * For each file, binds the database named by the file, then rebuilds its master declaration
	 * row and master responsible row from the data stored inside it. A failure on one file shows
	 * an incompatibility error and the loop moves on to the next file.
	 */
	private void RecuperarBancos(File[] arquivos) {

		String nomeBanco = "";
		
		for (int i = 0; i < arquivos.length; i++) {
			nomeBanco = arquivos[i].getName();
			// Counts from 1, so the second of three files logs "Arquivo2 de 3".
			LOG.info("Recuperando banco " + nomeBanco + ". Arquivo" + (i+1) + " de " + arquivos.length + ". Aguarde...");
			try {
				// Rebinds the global database to this file, so the DAOs created below read from
				// it.
				HibernateUtil.setEmfDmed(nomeBanco);

				IDmedDAO dmedDAO = new DmedDAO(EOperacao.CRIAR);
				IDmedMasterDAO dmedMasterDAO = new DmedMasterDAO();
				IResponsavelMasterDAO responsavelMasterDAO = new ResponsavelMasterDAO();
				IResponsavelPreenchimentoDAO responsavelPreenchimentoDAO = new ResponsavelPreenchimentoDAO(EOperacao.CRIAR);

				DmedDominio dmed = dmedDAO.obterDmed();
				
				// A database with no declaration or no filler still gets whichever of the two
				// master rows it can provide.
				if (dmed != null) {
					DmedMasterDominio dmedMaster = dmedMasterDAO.getDmedMasterFromDmed(dmed);
				
					dmedMasterDAO.salvar(dmedMaster, dmed);
				}
				ResponsavelPreenchimentoDominio respPreenchimento = responsavelPreenchimentoDAO.obterResponsavelPreenchimento();
				if (respPreenchimento != null) {	
					responsavelMasterDAO.salvar(responsavelMasterDAO.getResponsavelMasterFromResponsavelPreenchimento(respPreenchimento));
				}
				
			} catch (Exception e) {
				ExibidorErro.exibirErro("O banco de dados é incompatível com esta versão do programa.");
				e.printStackTrace();
			}
		}
	}
	
	private void DeletarBancos(File[] arquivos) {
		for (int i = 0; i < arquivos.length; i++) {
			UtilsFile.deleteFile((arquivos[i].getPath()));
		}
	}
	
	/**
	 * String.matches must match the whole name, so only names starting with DMED, then digits,
	 * then the mv.db suffix are taken.
	 */
	private void VerificarExistenciaBancos() {

		String caminho = UtilsFile.getBancoDir();
		
		File dir = new File(caminho);
		File[] matches = dir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.matches("DMED[0-9]+.mv.db");
			}
		});

		String msg = "";
		// listFiles returns null when the directory is missing or unreadable, and the check covers
		// that case.
		if (matches != null && matches.length > 0) {
			if (matches.length == 1) {
				msg = "Existe um arquivo de banco de dados de declaração no diretório de trabalho. Deseja que essa declaração fique disponível para trabalho?";
			} else {
				msg = String.format("Existem %d arquivos de bancos de dados de declaração no diretório de trabalho. Deseja que essas declarações fiquem disponíveis para trabalho?", matches.length);
			}
			// A result of 0 is treated as acceptance. If recovery is declined, deleting the files
			// is offered as a second question.
			if (ExibidorPergunta.exibir(msg) == 0) {
				this.RecuperarBancos(matches);
				Utils.setHabilitarAcao(EAcao.ABRIR, true);
			} else {
				if (matches.length == 1) {
					msg = "Deseja que este arquivo seja excluído?";
				} else {
					msg = "Deseja que estes arquivos sejam excluídos?";					
				}
				if (ExibidorPergunta.exibir(msg) == 0) {
					this.DeletarBancos(matches);
				} 
			}
		}		
		this.telaInicialVisao.resetLinks();
	}

	/**
	 * Returns false at once when the ini already records that backups were checked. Otherwise it
	 * resets options to defaults, lists every file ending in .CMP, ignoring case, and returns true
	 * whether or not any were found.
	 */
	private boolean VerificarExistenciaBackup() {
		if (UtilsIni.getBackupChecked()) {
			return false;
		}
		String caminho = UtilsFile.getCaminhoCopSeg();

		UtilsIni.opcoesDefault();
				
		File dir = new File(caminho);
		File[] matches = dir.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.toUpperCase().endsWith(".CMP");
			}
		});
			
		if (matches != null){
			SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			String msg = "";
			for(int i=0; i < matches.length; i++)
			{
				// Each file becomes one line with its name and last-modified time, such as "  -
				// X.CMP de 01/02/2020 10:00:00".
				String dateTimeStr = fmt.format(new Date(matches[i].lastModified()));				
				msg += "  - " + matches[i].getName() + " de " + dateTimeStr + "\r\n";
			}

			if (matches.length > 0) {
				// Singular and plural texts differ. With two files, the plural form embeds both
				// lines after the directory path.
				if (matches.length > 1) {
					msg = String.format(
							"Os seguintes arquivos de cópia de segurança foram encontrados no diretório %s :\r\n\r\n%s\r\nSe desejar restaurar algum arquivo utilize a opção Ferramentas / Cópia de segurança / Restaurar.",
							caminho, msg);
				} else {
					msg = String.format(
							"Um arquivo de cópia de segurança foi encontrado no diretório %s :\r\n\r\n%s\r\nSe desejar restaurá-lo utilize a opção Ferramentas / Cópia de Segurança / Restaurar",
							caminho, msg);
				}
				ExibidorErro.exibir(new RetornoValidacao(msg, (byte) 2));
			}
		}
		this.telaInicialVisao.resetLinks();
		// Setting the flag makes every later call return false without scanning.
		UtilsIni.setBackupChecked(true);
		return true;
	}

	@Override
	public void calculadoraTratador() {
		new CalculadoraControlador();	
	}
	
	@Override
	public void transmitirDeclaracaoRFBTratador() {
		IAssistenteTransmissaoVisao transmitirDmedVisao = null;

		if (this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.DMED) {
			this.fecharTratador();
			// A refused close aborts the transmission.
			if (this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.DMED) {
				return;
			}
		}

		ITransmitirDeclaracaoParaRFB transmitirDmedNegocio = new TransmitirDeclaracaoParaRFB();
		transmitirDmedVisao = new AssistenteTransmissaoVisao();
		
		new TransmitirDeclaracaoControlador(transmitirDmedVisao, (ObjetoNegocio) transmitirDmedNegocio);
		
		transmitirDmedVisao.mostrar();
	}

	@Override
	public void repararBancoTratador() {
		if (this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.DMED) {
			this.fecharTratador();
		}
		if (this.principalVisao.getVisaoAtual() == IPrincipalVisao.EVisao.LOGORF) {
			DmedMultiTenantConnectionProvider.liberarProviderCorrente();
			IRepararBancoVisao visao = new RepararBancoDialog((JFrame) ((IVisao) this.principalVisao).getObjeto(), "", true);	
			new RepararBancoControlador((IVisao) visao, null);
			// Repair can remove databases, so Abrir is disabled when no master records remain.
			if ((new DmedMasterDAO()).consultar().size() == 0){
				Utils.setHabilitarAcao(EAcao.ABRIR, false);
			}
		}
				
	}

	@Override
	public void habilitarVP(boolean b) {
		((IDmedVisao) ((IControlador) this.dmedControlador).getVisao()).habilitarVP(b);
	}

	@Override
	public void sobreTratador() {
		SobreDialog dialog = new SobreDialog();
		dialog.setVisible(true);
	}

	@Override
	public void okTratador() {
		if(this.telaInicialVisao.getOpcao() == EOpcao.ABRIR) {
		    try {
				// Binds the database from the year and NI chosen on the start screen before
				// opening it. If binding throws, the stack trace is printed and the declaration is
				// not opened.
				HibernateUtil.setEmfDmed(this.telaInicialVisao.getAnoCalendario(), this.telaInicialVisao.getNi());
				this.mvcDmed(IObjetoNegocioFactory.EOperacao.DIGITACAO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(this.telaInicialVisao.getOpcao() == EOpcao.CRIAR) {
			this.criarDmedTratador();
		} else if(this.telaInicialVisao.getOpcao() == EOpcao.IMPORTAR) {
			this.importarDmedTratador();
		} else if(this.telaInicialVisao.getOpcao() == EOpcao.RESTAURAR_BACKUP) {
			this.restaurarBackupTratador();
		}
	}

	/**
	 * Intentionally does nothing.
	 */
	@Override
	public void duploClickTratador() {
	}


	 /**
     * Retorna a visão principal do modulo
     *
     * @return Tipo de visão PrincipalFrame
     */
    public PrincipalFrame getPrincipalVisao() {
        // The cast holds when the fields were set by the no-argument constructor, which assigns a
        // PrincipalFrame.
        return (PrincipalFrame) this.principalVisao;
    }

}

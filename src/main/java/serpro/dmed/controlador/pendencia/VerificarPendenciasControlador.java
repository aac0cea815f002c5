/*
 * Runs the pending-issue check of a VerificacaoPendencias on a background thread and passes
 * progress to the pendency view. verificarPendencias marks the status STARTING and starts a thread
 * running TaskVP. TaskVP notifies this controller, whose update method moves the status through
 * STARTING, RUNNING, STOPPING and STOPPED and calls the matching view callbacks. Each
 * record-verified event from the business object raises the task's progress count and sends a
 * further notification. The status and counters live in static fields of the TaskStatus enum, so
 * all controller instances share them.
 */
package serpro.dmed.controlador.pendencia;

import java.util.Observable;
import java.util.Observer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import serpro.dmed.controlador.dmed.DmedControlador;
import serpro.dmed.controlador.dmed.IDmedControlador;
import serpro.dmed.controlador.dmed.OndePosicionar;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.pendencia.IVerificacaoPendencias;
import serpro.dmed.negocio.pendencia.VerificacaoPendencias;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.dmed.IDmedVisao;
import serpro.dmed.visao.pendencia.IVerificarPendenciasView;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.Observador;

public class VerificarPendenciasControlador implements IVerificarPendenciasControlador, Observer {
	private IVerificarPendenciasView visao;
	private IVerificacaoPendencias objetoNegocio;
	private IDmedControlador dmedControlador;
	private TaskVP taskVP;
	/**
	 * All TaskStatus members are static, so this field is used only to reach them; its constant
	 * value is never read.
	 */
	private final TaskStatus taskStatus = TaskStatus.STOPPED;
	private boolean criarAvisos;
	private boolean retornoVerificacao;
	private boolean emExecucao = false;
	private boolean jaExecutouVerificarPendencias = false;
	private Thread processo;
	private boolean parou; // True indica que a execucao foi parada
	private static final Logger LOGGER = LogManager.getLogger(VerificarPendenciasControlador.class);

	public VerificarPendenciasControlador(IVisao visao) {
		setObjetoNegocio(new VerificacaoPendencias());
		setVisao(visao);
		setDmedControlador(new DmedControlador());
		this.visao.setArquivo(this.objetoNegocio.getArquivo());
		// Hooks the business object's per-record event so each verified record advances TaskVP's
		// progress.
		this.objetoNegocio.getNotificadorRegistroVerificado().addObservador(new Observador() {			
			@Override
			public void notifica(Object origem, String evento, Object dado, Object complemento) {
				onRegistroVerificado();				
			}
		});
		// A single task is created here and reused by every thread that verificarPendencias
		// starts.
		this.taskVP = new TaskVP(this);
	}
	
	private void onRegistroVerificado() {
		this.taskVP.addLineProgress();
	}

	private void atualizarViewComModel() {
		visao.setTotalRegistros(objetoNegocio.getTotalRegistros());
		visao.setTotalRegistrosVerificados(objetoNegocio.getTotalRegistrosVerificados());
		visao.setTotalErros(objetoNegocio.getTotalErros());
		visao.setTotalAvisos(objetoNegocio.getTotalAvisos());
		visao.setTemPendencias(objetoNegocio.temPendencias());
		visao.setExisteErroInformacoes(objetoNegocio.isExisteErroInformacoes());
		visao.setExisteErroResponsavel(objetoNegocio.isExisteErroResponsavel());
		visao.setExisteErroOperadora(objetoNegocio.isExisteErroOperadora());
		visao.setExisteErroPrestador(objetoNegocio.isExisteErroPrestador());
	}

	@Override
	public ObjetoNegocio getObjetoNegocio() {
		return (ObjetoNegocio) objetoNegocio;
	}

	@Override
	public IVisao getVisao() {
		return visao;
	}

	@Override
	public boolean podeFecharVisao() {
		return true;
	}

	@Override
	public void setObjetoNegocio(ObjetoNegocio objetoNegocio) {
		this.objetoNegocio = (IVerificacaoPendencias) objetoNegocio;
	}

	@Override
	public void setVisao(IVisao visao) {
		this.visao = (IVerificarPendenciasView) visao;
	}

	@Override
	public boolean isEmExecucao() {
		return emExecucao;
	}

	@Override
	public void setDmedControlador(IDmedControlador dmedControlador) {
		this.dmedControlador = dmedControlador;
	}

	/**
	 * Serves both as the thread body and as the Observable whose notifications drive update.
	 */
	class TaskVP extends Observable implements Runnable {
		private int progress = 0;

		public TaskVP( Observer observador ) {
			this.addObserver(observador);
		}
		
		/**
		 * Observable only delivers a notification if setChanged was called since the last one, so
		 * each setChanged here arms the next notify call.
		 */
		public void addLineProgress() {
			this.progress++;
			taskStatus.setProcessProgress(this.progress);
			this.notifyObservers(taskStatus);
			this.setChanged();
		}
		
		/**
		 * A failure in the check is logged rather than thrown. STOPPING is still published, so the
		 * view receives the conclusion with retornoVerificacao still false, as reset at the start.
		 */
		public void run() {
			this.notifyObservers(taskStatus);
			this.setChanged();
			try {
				atualizarViewComModel();
				retornoVerificacao = objetoNegocio.verificarPendencias(criarAvisos);
				atualizarViewComModel();
			} catch (Exception e) {
				LOGGER.error(e);
			}
			taskStatus.setStatus(TaskStatus.STOPPING);
			this.notifyObservers(taskStatus);
			this.setChanged();
		}
	}
	
	/**
	 * Observable calls this on the notifying thread, usually the worker. It ignores its arguments
	 * and reads the shared static status, so the status set before notifying decides which branch
	 * runs.
	 */
	@Override
	public void update(Observable observable, Object arg) {		
		switch (taskStatus.getStatus()) {
		case STARTING:
			jaExecutouVerificarPendencias=false;
			emExecucao = true;
			taskStatus.setStatus(TaskStatus.RUNNING);
			this.visao.onIniciandoVerificacao();
			break;
		case RUNNING:
			this.visao.onRegistroVerificado();
			break;
		// This branch is the only place that clears emExecucao and marks that a check has
		// completed.
		case STOPPING:
			this.visao.onRegistroVerificado();
			this.visao.onVerificacaoConcluida(retornoVerificacao);
			taskStatus.setStatus(TaskStatus.STOPPED);
			emExecucao = false;
			jaExecutouVerificarPendencias=true;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Its fields are static, so every constant and every controller reads and writes the same
	 * progress, length, phase and status.
	 */
	public static enum TaskStatus {
		STOPPED,
		STARTING,
		RUNNING,
		STOPPING;
		
		private static int processProgress;
		private static int processLenght;
		private static int processFase;
		private static TaskStatus status; 
		
		public static int getProcessProgress() {
			return processProgress;
		}

		public static void setProcessProgress(int progress) {
			TaskStatus.processProgress = progress;
		}

		public static int getProcessLenght() {
			return processLenght;
		}

		public static void setProcessLenght(int lenght) {
			TaskStatus.processLenght = lenght;
		}

		public static int getProcessFase() {
			return processFase;
		}

		public static void setProcessFase(int fase) {
			TaskStatus.processFase = fase;
		}

		public static TaskStatus getStatus() {
			return status;
		}

		public static void setStatus(TaskStatus status) {
			TaskStatus.status = status;
		}
	}
	
	@Override
	public void verificarPendencias(boolean criarAvisos) {		
		this.criarAvisos = criarAvisos;
		retornoVerificacao = false;
		this.parou = false;
		// Records the expected record count before the thread starts, so progress can be compared
		// with it.
		TaskStatus.setProcessLenght(this.objetoNegocio.getTotalRegistros());
		taskStatus.setStatus(TaskStatus.STARTING);
		// Each call starts a new thread on the same task, and the call returns at once; results
		// arrive through update.
		this.processo = new Thread(this.taskVP);
		this.processo.start();
	}

	@Override
	public void pararVerificacaoPendencias() {
		// Only asks the business object to stop. The STOPPING notification still comes from run
		// once verificarPendencias returns.
		this.objetoNegocio.pararVerificacaoPendencias();
	}

	@Override
	public void posicionar(IDmedVisao.EDmedVisao onde, String cpfResponsavelOuTitular, int idBeneficiarioOuDependente, int idReembolsoTitularOuDependente, IObjetoNegocio.EAtributos atributo) {
		// Packs the coordinates into an OndePosicionar and hands positioning to the Dmed
		// controller.
		dmedControlador.posicionar(new OndePosicionar(onde, cpfResponsavelOuTitular, idBeneficiarioOuDependente, idReembolsoTitularOuDependente, atributo));
	}

	@Override
	public boolean jaExecutouVerificarPendencias() {
		return this.jaExecutouVerificarPendencias;
	}
}

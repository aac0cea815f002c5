/*
 * Drives a multi-screen wizard that imports a DMED declaration file, connecting the wizard view to
 * an IImportaDmed business object. Choosing a file validates it, refuses duplicates and runs a "C"
 * pass that fills in the declarant summary or shows why the file was refused. Advancing from the
 * first screen starts a background thread that runs an "A" pass and then, unless that ends in
 * FRACASSO or INTERROMPIDA, reports progress around an "I" pass. The thread reports through
 * Observable notifications to update, which sizes and advances the progress bar and, on STOPPING,
 * marks the file as imported, shows the totals and moves to the next screen. Progress, phase and
 * status live in static fields of TaskStatus, shared by the thread and the observer, and
 * estadoBotoes recomputes the buttons after each step.
 */
package serpro.dmed.controlador.importacao;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Observable;
import java.util.Observer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.controlador.IControlador;
import serpro.dmed.negocio.importacao.IImportaDmed;
import serpro.dmed.negocio.importacao.ResultadoImportacao;
import serpro.dmed.util.Mensagens;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.IAssistenteVisao;
import serpro.dmed.visao.componentes.RegBotoes;
import serpro.dmed.visao.importacao.IAssistenteImportacao;
import serpro.dmed.visao.importacao.relatorios.RelatoErrosImp;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.RetornoValidacao;

/**
 * Observes its own Task: the Task is built with this controller as its observer, so every
 * notification from the import thread ends in update.
 */
public class ImportarDmedControlador extends Controlador implements IControlador, IImportarDmedControlador, Observer {

	private static final Logger LOGGER = LogManager.getLogger(ImportarDmedControlador.class);

	private long tempoInicial;
	private float regPorSeg = 0;
	/**
	 * True from the moment importaArquivo starts the thread until update handles STOPPING or run
	 * takes its failure branch; while true, Cancel is ignored and Avancar stays off on the first
	 * screen.
	 */
	private boolean importacaoEmAndamento = false;
	/**
	 * Set to true only by update on STOPPING and never set back to false in this class;
	 * avancarTela and concluir use it to avoid starting a second import.
	 */
	private boolean importouArquivo = false;
	/**
	 * Total line count reported by the business object after the first pass; it becomes the
	 * progress bar's maximum.
	 */
	private int tamanhoProgressBar;
	private IAssistenteVisao assistenteVisao;
	private IAssistenteImportacao assistenteImportacaoVisao;
	private IImportaDmed importaDmedNegocio;
	private RelatoErrosImp relatorioImp;
	/**
	 * One Task is shared by every import thread this controller starts, and it registers this
	 * controller as its observer.
	 */
	private Task task = new Task(this);
	/**
	 * A Java Thread can be started only once, so importaArquivo builds a new one when this one has
	 * already been started.
	 */
	private Thread processoImportacao = new Thread(this.task);
	/**
	 * Always STOPPED; it is passed as the notification argument and used to reach TaskStatus's
	 * static methods, so reads through it return the shared static values, not this constant.
	 */
	private final TaskStatus taskStatus = TaskStatus.STOPPED;

	/**
	 * The four constants name the import states, while the static fields hold one shared progress,
	 * length, phase and current status for every controller in the process; the import thread
	 * writes them and update reads them.
	 */
	public enum TaskStatus {
		STOPPED, STARTING, RUNNING, STOPPING;

		private static int processProgress;
		private static int processLenght;
		/**
		 * Only 2 is ever written, by run; update ignores notifications unless the phase is 2.
		 */
		private static int processFase;
		private static TaskStatus status;

		public static int getProcessProgress() {
			return TaskStatus.processProgress;
		}

		public static void setProcessProgress(int progress) {
			TaskStatus.processProgress = progress;
		}

		public static int getProcessLenght() {
			return TaskStatus.processLenght;
		}

		public static void setProcessLenght(int lenght) {
			TaskStatus.processLenght = lenght;
		}

		public static int getProcessFase() {
			return TaskStatus.processFase;
		}

		public static void setProcessFase(int fase) {
			TaskStatus.processFase = fase;
		}

		public static TaskStatus getStatus() {
			return TaskStatus.status;
		}

		public static void setStatus(TaskStatus status) {
			TaskStatus.status = status;
		}
	}

	/**
	 * Runnable executed on processoImportacao; as an Observable it forwards each state change to
	 * the controller through notifyObservers, which calls update synchronously on whichever thread
	 * notifies.
	 */
	class Task extends Observable implements Runnable {

		private int progress = 0;

		public Task(Observer observador) {
			this.addObserver(observador);
		}

		/**
		 * Called through noficaAndamentoImportacao for each progress event from the business
		 * object; it counts lines and publishes the count, so after the 250th call update sets the
		 * bar to 250 out of processLenght.
		 */
		public void addLineProgress() {
			this.progress++;
			ImportarDmedControlador.TaskStatus.setProcessProgress(this.progress);

			// setChanged is needed before each notifyObservers, otherwise Observable skips the
			// notification.
			this.setChanged();
			this.notifyObservers(ImportarDmedControlador.this.taskStatus);
		}

		public void run() {

			// Descobre o nome do arquivo de LOG

			String nomeArquivoLog;

			// The finally block closes the checking dialog and re-enables Cancel even when the
			// first pass throws; the exception still propagates and ends the thread.
			try {

				ImportarDmedControlador.this.assistenteVisao.desabilitar(RegBotoes.TBCANCELAR);

				ImportarDmedControlador.this.assistenteImportacaoVisao.showVerificandoArquivo();

				String nomeArquivoImportar = ImportarDmedControlador.this.assistenteImportacaoVisao.getNomeArquivoImportar();
				nomeArquivoLog = ImportarDmedControlador.this.getNomeArquivoLog(nomeArquivoImportar);

				ImportarDmedControlador.this.importaDmedNegocio.importar(nomeArquivoImportar, nomeArquivoLog, "A");

			} finally {
				ImportarDmedControlador.this.assistenteImportacaoVisao.closeVerificandoArquivo();
				ImportarDmedControlador.this.assistenteVisao.habilitar(RegBotoes.TBCANCELAR);
			}

			// Only a result other than FRACASSO and INTERROMPIDA continues to the
			// progress-reported pass; the else branch clears the running flag and shows why the
			// file was refused, without notifying update, so the wizard stays on its screen.
			if (ImportarDmedControlador.this.importaDmedNegocio.getResultadoImportacao() != ResultadoImportacao.FRACASSO
					&& ImportarDmedControlador.this.importaDmedNegocio.getResultadoImportacao() != ResultadoImportacao.INTERROMPIDA) {

				// The listener is installed before the "I" pass so each progress event from the
				// business object reaches addLineProgress.
				ImportarDmedControlador.this.importaDmedNegocio.setNotifImportacao(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						ImportarDmedControlador.this.noficaAndamentoImportacao();
					}
				});
				ImportarDmedControlador.this.tamanhoProgressBar = ImportarDmedControlador.this.importaDmedNegocio.getTotalLinhasArq();

				// Phase and length must be set before STARTING is published, because update reads
				// both when it sees STARTING.
				ImportarDmedControlador.TaskStatus.setProcessFase(2);
				ImportarDmedControlador.TaskStatus.setProcessLenght(ImportarDmedControlador.this.tamanhoProgressBar);

				ImportarDmedControlador.TaskStatus.setStatus(ImportarDmedControlador.TaskStatus.STARTING);

				this.setChanged();
				this.notifyObservers(ImportarDmedControlador.this.taskStatus);

				LOGGER.info("===Importacao iniciada===");

				// FRACASSO_ARQUIVO skips the second pass but still reaches STOPPING, so update
				// still moves the wizard on and the report can be shown.
				if (ImportarDmedControlador.this.importaDmedNegocio.getResultadoImportacao() != ResultadoImportacao.FRACASSO_ARQUIVO) {
					ImportarDmedControlador.this.importaDmedNegocio.importar(ImportarDmedControlador.this.assistenteImportacaoVisao.getNomeArquivoImportar(), ImportarDmedControlador.this.getNomeArquivoLog(ImportarDmedControlador.this.assistenteImportacaoVisao
			.getNomeArquivoImportar()), "I");
				}

				// STOPPING is published after the pass returns, which makes update record the
				// import as done and show the totals.
				ImportarDmedControlador.TaskStatus.setStatus(ImportarDmedControlador.TaskStatus.STOPPING);

				this.setChanged();
				this.notifyObservers(ImportarDmedControlador.this.taskStatus);
			} else {
				ImportarDmedControlador.this.importacaoEmAndamento = false;
				ImportarDmedControlador.this.estadoBotoes();
				if (ImportarDmedControlador.this.importaDmedNegocio.getResultadoImportacao() == ResultadoImportacao.FRACASSO) {
					ImportarDmedControlador.this.exibeErroValidacaoArquivoRejeitado(ImportarDmedControlador.this.importaDmedNegocio.getMsgRecusaArquivo());

				} else if (ImportarDmedControlador.this.importaDmedNegocio.getResultadoImportacao() == ResultadoImportacao.INTERROMPIDA) {
					ImportarDmedControlador.this.exibeErroValidacaoArquivoRejeitado("Importação cancelada pelo usuário.");
				}

			}

		}
	}

	/**
	 * Builds the log path in the log directory from the input file's name, cutting at the first
	 * dot: "dados.2020.txt" gives "dados.log" and "dados" gives "dados.log". A name ending in
	 * "log" keeps its whole name, so "saida.log" gives "saida.log.log" and the log name differs
	 * from the input name.
	 */
	private String getNomeArquivoLog(String nomeArquivo) {
		int posicao;
		String sNome = UtilsFile.extractFileName(nomeArquivo);
		String sPath = UtilsFile.getLogDir();

		posicao = sNome.indexOf(".");

		if (sNome.toLowerCase().endsWith("log")) {
			posicao = -1;
		}

		if (posicao != -1) {
			return sPath + sNome.substring(0, posicao) + ".log";
		}
		return sPath + sNome + ".log";
	}

	/**
	 * Always returns false, so cancelar always closes the wizard and concluir always builds the
	 * report when one is asked for.
	 */
	private boolean exibindoRelatorio() {
		return false;
	}

	/**
	 * The same view object must implement both IAssistenteVisao and IAssistenteImportacao, and the
	 * business object must implement IImportaDmed; the casts fail otherwise.
	 */
	public ImportarDmedControlador(IVisao visao, ObjetoNegocio objetoNegocio) {
		super(visao, objetoNegocio);
		this.assistenteVisao = (IAssistenteVisao) visao;
		this.assistenteImportacaoVisao = (IAssistenteImportacao) visao;
		this.importaDmedNegocio = (IImportaDmed) objetoNegocio;
		// Cancel is ignored while an import thread is running; pararImportacaoTratador is the path
		// that stops a running import.
		this.assistenteVisao.setOnCancelar(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				if (!ImportarDmedControlador.this.importacaoEmAndamento) {
					ImportarDmedControlador.this.cancelar();
				}
			}
		});
		this.assistenteVisao.setOnVoltar(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				ImportarDmedControlador.this.voltarTela();
			}
		});
		this.assistenteVisao.setOnAvancar(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				ImportarDmedControlador.this.avancarTela();
			}
		});
		this.assistenteVisao.setOnConcluir(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				ImportarDmedControlador.this.concluir();
			}
		});
		this.assistenteImportacaoVisao.setAfterEscolherArquivo(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				ImportarDmedControlador.this.atualizaInformacoesArquivo();
			}
		});
		this.assistenteImportacaoVisao.setParaImportacaoEventoTratador(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				ImportarDmedControlador.this.pararImportacaoTratador();
			}
		});

		// Listeners are wired before the view opens; the wizard then starts on screen 0 with the
		// progress bar and the file summary hidden.
		visao.setControlador(this);
		this.assistenteImportacaoVisao.desabilitaBarraProgresso();
		this.assistenteImportacaoVisao.desabilitaInformacoesArquivoDmed();
		this.assistenteVisao.moverPara(0);
		this.estadoBotoes();
		visao.abrir();
	}

	/**
	 * Copies the business object's totals into the result screen and picks the message by result.
	 * A successful import, or an interrupted one with no errors and no refused fields, deletes the
	 * log file and hides the report option; an interrupted import with errors or warnings offers
	 * the report. Other results leave the message and report option unchanged.
	 */
	public void atualizarVisao() {

		this.assistenteImportacaoVisao.setQtdeOpPas(String.valueOf(this.importaDmedNegocio.getTotalRegOPPASImportado()));
		this.assistenteImportacaoVisao.setQtdeTop(String.valueOf(this.importaDmedNegocio.getTotalRegTOPImportado()));
		this.assistenteImportacaoVisao.setQtdeRtop(String.valueOf(this.importaDmedNegocio.getTotalRegRTOPImportado()));
		this.assistenteImportacaoVisao.setQtdeDtop(String.valueOf(this.importaDmedNegocio.getTotalRegDTOPImportado()));
		this.assistenteImportacaoVisao.setQtdeRdTop(String.valueOf(this.importaDmedNegocio.getTotalRegRDTOPImportado()));
		this.assistenteImportacaoVisao.setQtdePss(String.valueOf(this.importaDmedNegocio.getTotalRegPSSImportado()));
		this.assistenteImportacaoVisao.setQtdeRppss(String.valueOf(this.importaDmedNegocio.getTotalRegRPPSSImportado()));
		this.assistenteImportacaoVisao.setQtdeBrppss(String.valueOf(this.importaDmedNegocio.getTotalRegBRPPSSImportado()));
		this.assistenteImportacaoVisao.setQtdeRecusados(String.valueOf(this.importaDmedNegocio.getTotalRegistrosRecusados()));
		this.assistenteImportacaoVisao.setQtdeAviso(String.valueOf(this.importaDmedNegocio.getTotalCamposRecusados()));
		this.assistenteImportacaoVisao.setQtdeErros(String.valueOf(this.importaDmedNegocio.getTotalErros()));

		if (this.importaDmedNegocio.getResultadoImportacao() == ResultadoImportacao.SUCESSO) {
			this.assistenteImportacaoVisao.setResultadoImportacao("Declaração importada com sucesso.");
			this.assistenteImportacaoVisao.habilitaMostrarRelatorio(false);

			UtilsFile.deleteFile(this.getNomeArquivoLog(this.assistenteImportacaoVisao.getNomeArquivoImportar()));// Remove o arquivo de log caso não tenha nenhum erro na importação.

		} else if (this.importaDmedNegocio.getResultadoImportacao() == ResultadoImportacao.INTERROMPIDA) {
			if (this.importaDmedNegocio.getTotalErros() == 0 && this.importaDmedNegocio.getTotalCamposRecusados() == 0) {
				this.assistenteImportacaoVisao.setResultadoImportacao("A declaração foi importada parcialmente");
				this.assistenteImportacaoVisao.habilitaMostrarRelatorio(false);

				UtilsFile.deleteFile(this.getNomeArquivoLog(this.assistenteImportacaoVisao.getNomeArquivoImportar()));// Remove o arquivo de log caso não tenha nenhum erro na importação.

			} else {
				this.assistenteImportacaoVisao.setResultadoImportacao("Para visualizar os erros e avisos ocorridos na importação até a interrupção, verifique o relatório e faça as correções necessárias.");
				this.assistenteImportacaoVisao.habilitaMostrarRelatorio(true);
			}
		}

	}

	public void cancelar() {

		if (!this.exibindoRelatorio()) {
			this.assistenteImportacaoVisao.fechar();
		}
	}

	public void voltarTela() {
		this.assistenteVisao.voltarTelaAnterior();
		this.estadoBotoes();
	}

	/**
	 * Advancing from screen 0 (next index 1) does not move the wizard here: it starts the import
	 * once, and update moves to the next screen when the thread reports STOPPING. On other screens
	 * only the buttons are recomputed.
	 */
	public void avancarTela() {

		boolean podeAvancar = true;
		if (this.assistenteVisao.indiceTelaAtual() < this.assistenteVisao.contagemTelas() - 1) {
			if (this.assistenteVisao.indiceTelaAtual() + 1 == 1) {
				if (!this.importouArquivo) {
					this.importaArquivo();
					podeAvancar = this.importouArquivo;
				}
			}
		}
		this.estadoBotoes();
	}

	/**
	 * Wraps the message in spaces and shows it as an error; both a refused file and a user
	 * cancellation are reported through it.
	 */
	public void exibeErroValidacaoArquivoRejeitado(String msgErro) {

		Object[] param = new Object[] {
				msgErro
		};
		RetornoValidacao erro = new RetornoValidacao(String.format(" %s ", param), (byte) 3);

		this.assistenteImportacaoVisao.exibirErro(erro);
	}

	/**
	 * Formats Mensagens.IMPORTACAOARQUIVOINVALIDO with the chosen file name and shows only its
	 * text in an OK dialog.
	 */
	public void exibeErroArquivoInvalido() {

		Object[] param = new Object[] {
				this.assistenteImportacaoVisao.getNomeArquivoImportar()
		};
		RetornoValidacao erro = new RetornoValidacao(String.format(Mensagens.IMPORTACAOARQUIVOINVALIDO, param), (byte) 3);

		this.assistenteImportacaoVisao.exibirMessageOk(erro.getMensagemValidacao());

	}

	public void exibeErroDeclaracaoJaExiste() {
		String cnpj = this.importaDmedNegocio.getDmedArquivo().getDeclarante().getNi().getConteudoFormatado();
		String anoCalendario = this.importaDmedNegocio.getDmedArquivo().getAnoCalendario().getConteudoFormatado();

		// %S prints the formatted CNPJ and the year in upper case.
		RetornoValidacao erro = new RetornoValidacao(String.format("Já existe declaração para o CNPJ %S no ano-calendário %S. Antes de importar utilize a opção Excluir no menu Declaração.", cnpj, anoCalendario), (byte) 3);
		this.assistenteImportacaoVisao.exibirErro(erro);
	}

	public void exibeErroCnpjBaseJaExiste() {
		// Uses the unformatted CNPJ so the first eight characters are the base, e.g.
		// "12345678000190" gives "12345678"; the value must have at least eight characters or
		// substring throws.
		String cnpj = this.importaDmedNegocio.getDmedArquivo().getDeclarante().getNi().asString();
		String anoCalendario = this.importaDmedNegocio.getDmedArquivo().getAnoCalendario().getConteudoFormatado();

		// Pega os 8 primeiros dígitos do cnpj (CNPJ Base)
		String cnpjBase = cnpj.substring(0, 8);

		RetornoValidacao erro = new RetornoValidacao(String.format("Já existe declaração para o CNPJ básico %s no ano-calendário %s.", cnpjBase, anoCalendario), (byte) 3);
		this.assistenteImportacaoVisao.exibirErro(erro);
	}

	/**
	 * Enables Avancar and moves focus to it only when the name is non-blank, the file exists and
	 * it can be read; otherwise Avancar is disabled and the file summary hidden.
	 */
	public boolean possuiNomeArquivo() {

		String nome = this.assistenteImportacaoVisao.getNomeArquivoImportar();
		File arq = new File(nome);
		boolean readable = arq.canRead();

		if (nome.trim().compareTo("") != 0 && UtilsFile.fileExists(nome) && readable) {
			this.assistenteVisao.habilitar(RegBotoes.TBAVANCAR);
			this.assistenteImportacaoVisao.focoNoBotaoAvancar();
			return true;
		} else {
			this.assistenteVisao.desabilitar(RegBotoes.TBAVANCAR);
			this.assistenteImportacaoVisao.desabilitaInformacoesArquivoDmed();
			return false;
		}

	}

	/**
	 * Progress callback installed by run; each call advances the shared Task counter by one.
	 */
	public void noficaAndamentoImportacao() {
		this.task.addLineProgress();
	}

	/**
	 * Validates the file, locks Avancar and Voltar, and starts the import thread; it returns
	 * without changes when the file is missing or unreadable.
	 */
	public void importaArquivo() {
		String nomeArquivoImportar = this.assistenteImportacaoVisao.getNomeArquivoImportar();
		this.getNomeArquivoLog(nomeArquivoImportar);

		if (!this.abrirArquivoImportacao()) {
			return;
		}

		this.assistenteVisao.desabilitar(RegBotoes.TBAVANCAR);
		this.assistenteVisao.desabilitar(RegBotoes.TBVOLTAR);

		this.importacaoEmAndamento = true;

		this.assistenteImportacaoVisao.setEntrouNaImportacao(true);

		this.tempoInicial = System.currentTimeMillis();
		if (this.processoImportacao.getState() == Thread.State.TERMINATED) {
			this.processoImportacao = new Thread(this.task);
		}
		this.processoImportacao.start();
	}

	/**
	 * Returns false after showing the invalid-file message, so callers only need to stop.
	 */
	private boolean abrirArquivoImportacao() {
		boolean bRetorno = true;
		if (!this.possuiNomeArquivo()) {
			this.exibeErroArquivoInvalido();
			bRetorno = false;
		} else {
			bRetorno = true;
		}
		return bRetorno;
	}

	/**
	 * Checks the full CNPJ with the year first and the CNPJ base only when that finds nothing; on
	 * either match it shows the message, closes the wizard and stops the business import,
	 * returning true so atualizaInformacoesArquivo stops.
	 */
	private boolean jaExisteDeclaracaoCnpjAno(String nomeArquivo, String nomeArquivoLog) {
		boolean bRetorno = false;

		// Verifica se já existe declaração para o CNPJ no mesmo ano calendário
		if (this.importaDmedNegocio.jaExisteDeclaracaoCnpjAno(nomeArquivo, nomeArquivoLog)) {

			this.exibeErroDeclaracaoJaExiste();
			this.cancelar();
			this.importaDmedNegocio.pararImportacao();

			bRetorno = true;
		}

		// Verifica se já existe declaração para o CNPJBase no mesmo ano calendário
		if (!bRetorno && (this.importaDmedNegocio.jaExisteCnpjBaseCadastrado())) {

			this.exibeErroCnpjBaseJaExiste();
			this.cancelar();
			this.importaDmedNegocio.pararImportacao();

			bRetorno = true;
		}

		return bRetorno;
	}

	/**
	 * If no import has finished, importaArquivo is called first; the report opens only once
	 * importouArquivo is true and the user asked for it. It receives the log path, all totals, the
	 * formatted CNPJ, the errors-only option and whether the result was FRACASSO_ARQUIVO; without
	 * a report the wizard is just closed.
	 */
	public void concluir() {

		if (!this.importouArquivo) {
			this.importaArquivo();
		}

		boolean mostrarRelatorio = this.assistenteImportacaoVisao.getMostrarRelatorio();

		if (this.importouArquivo && mostrarRelatorio) {
			if (!this.exibindoRelatorio()) {
				String nomeArquivoImportar = this.assistenteImportacaoVisao.getNomeArquivoImportar();
				String nomeArquivoLog = this.getNomeArquivoLog(nomeArquivoImportar);
				if (this.importouArquivo) {
					this.assistenteImportacaoVisao.fechar();
				}
				this.relatorioImp = new RelatoErrosImp();
				this.relatorioImp.mostrar(true, nomeArquivoLog, nomeArquivoImportar, this.importaDmedNegocio.getTotalRegOPPASImportado(), this.importaDmedNegocio.getTotalRegTOPImportado(), this.importaDmedNegocio.getTotalRegRTOPImportado(), this.importaDmedNegocio.getTotalRegDTOPImportado(), this.importaDmedNegocio.getTotalRegRDTOPImportado(), this.importaDmedNegocio.getTotalRegPSSImportado(),
						this.importaDmedNegocio.getTotalRegRPPSSImportado(), this.importaDmedNegocio.getTotalRegBRPPSSImportado(), this.importaDmedNegocio.getTotalRegistrosRecusados(), this.importaDmedNegocio.getTotalErros(), this.importaDmedNegocio.getTotalCamposRecusados(),
						this.importaDmedNegocio.getDmedArquivo().getDeclarante().getNi().getConteudoFormatado(), this.assistenteImportacaoVisao.isRelatorioSomenteErros(), this.importaDmedNegocio.getResultadoImportacao().equals(ResultadoImportacao.FRACASSO_ARQUIVO));
			}

		} else if (this.importouArquivo) {
			this.assistenteImportacaoVisao.fechar();
		}

		LOGGER.info("===Importacao finalizada===");

	}

	/**
	 * Recomputes the wizard buttons from the current screen: Voltar is off on screen 0; the last
	 * screen leaves only Concluir on; otherwise Avancar is off on screen 0 while no file is named
	 * or an import is running, and on in every other case.
	 */
	public void estadoBotoes() {
		if (this.assistenteVisao.indiceTelaAtual() == 0) {
			this.assistenteVisao.desabilitar(RegBotoes.TBVOLTAR);
		} else {
			this.assistenteVisao.habilitar(RegBotoes.TBVOLTAR);
		}

		this.assistenteVisao.desabilitar(RegBotoes.TBCONCLUIR);

		if (this.assistenteVisao.indiceTelaAtual() == this.assistenteVisao.contagemTelas() - 1) {
			this.assistenteVisao.habilitar(RegBotoes.TBCONCLUIR);
			this.assistenteVisao.desabilitar(RegBotoes.TBAVANCAR);
			this.assistenteVisao.desabilitar(RegBotoes.TBVOLTAR);
			this.assistenteVisao.desabilitar(RegBotoes.TBCANCELAR);
			this.assistenteImportacaoVisao.focoNoBotaoConcluir();
		} else {
			// && binds tighter than ||, so both conditions require screen 0.
			if (this.assistenteVisao.indiceTelaAtual() == 0 && this.assistenteImportacaoVisao.getNomeArquivoImportar().isEmpty() || this.assistenteVisao.indiceTelaAtual() == 0 && this.importacaoEmAndamento) {
				this.assistenteVisao.desabilitar(RegBotoes.TBAVANCAR);
			} else {
				this.assistenteVisao.habilitar(RegBotoes.TBAVANCAR);
				this.assistenteImportacaoVisao.focoNoBotaoAvancar();
				this.assistenteVisao.desabilitar(RegBotoes.TBCONCLUIR);
			}
		}

	}

	/**
	 * Runs after a file is chosen: validates it, refuses duplicates, then runs the "C" pass to
	 * read the header. FRACASSO_ARQUIVO goes straight to avancarTela, which starts the import;
	 * FRACASSO and INTERROMPIDA lock the navigation and show the reason; any other result fills
	 * the declarant summary.
	 */
	public void atualizaInformacoesArquivo() {
		String cnpj;
		String anoCalendario;

		if (!this.abrirArquivoImportacao()) {
			return;
		}

		if (this.jaExisteDeclaracaoCnpjAno(this.assistenteImportacaoVisao.getNomeArquivoImportar(), this.getNomeArquivoLog(this.assistenteImportacaoVisao.getNomeArquivoImportar()))) {
			return;
		}

		this.importaDmedNegocio.importar(this.assistenteImportacaoVisao.getNomeArquivoImportar(), this.getNomeArquivoLog(this.assistenteImportacaoVisao.getNomeArquivoImportar()), "C");

		if (this.importaDmedNegocio.getResultadoImportacao() == ResultadoImportacao.FRACASSO_ARQUIVO) {
			this.avancarTela();
		} else if (this.importaDmedNegocio.getResultadoImportacao() == ResultadoImportacao.FRACASSO || this.importaDmedNegocio.getResultadoImportacao() == ResultadoImportacao.INTERROMPIDA) {
			this.assistenteImportacaoVisao.desabilitaInformacoesArquivoDmed();
			this.assistenteVisao.desabilitar(RegBotoes.TBAVANCAR);
			this.assistenteVisao.desabilitar(RegBotoes.TBVOLTAR);

			if (this.importaDmedNegocio.getResultadoImportacao() == ResultadoImportacao.FRACASSO) {
				this.exibeErroValidacaoArquivoRejeitado(this.importaDmedNegocio.getMsgRecusaArquivo());
			} else if (this.importaDmedNegocio.getResultadoImportacao() == ResultadoImportacao.INTERROMPIDA) {
				this.exibeErroValidacaoArquivoRejeitado("Importação cancelada pelo usuário.");
			}

		} else {
			cnpj = this.importaDmedNegocio.getDmedArquivo().getDeclarante().getNi().getConteudoFormatado();
			anoCalendario = this.importaDmedNegocio.getDmedArquivo().getAnoCalendario().asString();

			this.assistenteImportacaoVisao.habilitaInformacoesArquivoDmed();
			this.assistenteVisao.habilitar(RegBotoes.TBAVANCAR);
			this.assistenteVisao.desabilitar(RegBotoes.TBVOLTAR);

			this.assistenteImportacaoVisao.setNrNi(cnpj);
			this.assistenteImportacaoVisao.setAnoCalendario(anoCalendario);
			this.assistenteImportacaoVisao.setNome(this.importaDmedNegocio.getDmedArquivo().getDeclarante().getNome().asString());

			// Codes "1", "2" and "3" map to the three declarant kinds; any other code leaves the
			// previous text in place.
			if (this.importaDmedNegocio.getDmedArquivo().getInDeclarante().asString().compareTo("1") == 0) {
				this.assistenteImportacaoVisao.setTipoDmed("Prestador de serviço de saúde");
			} else if (this.importaDmedNegocio.getDmedArquivo().getInDeclarante().asString().compareTo("2") == 0) {
				this.assistenteImportacaoVisao.setTipoDmed("Operadora de plano de assistência à saúde");
			} else if (this.importaDmedNegocio.getDmedArquivo().getInDeclarante().asString().compareTo("3") == 0) {
				this.assistenteImportacaoVisao.setTipoDmed("Operadora de plano de assistência à saúde e prestador de serviço de saúde");
			}

			// Only "S" shows Sim for the amendment and special-situation flags; any other value
			// shows Não.
			if (this.importaDmedNegocio.getDmedArquivo().getInRetificadora().asString().compareTo("S") == 0) {
				this.assistenteImportacaoVisao.setRetificadora("Sim");
			} else {
				this.assistenteImportacaoVisao.setRetificadora("Não");
			}

			if (this.importaDmedNegocio.getDmedArquivo().getInSituacaoDecl().asString().compareTo("S") == 0) {
				this.assistenteImportacaoVisao.setSituacaoEspecial("Sim");
			} else {
				this.assistenteImportacaoVisao.setSituacaoEspecial("Não");
			}

			this.assistenteImportacaoVisao.focoNoBotaoAvancar();
		}

	}

	/**
	 * Stops the business import only if one is running and reports whether it did.
	 */
	public boolean pararImportacaoTratador() {
		if (this.importaDmedNegocio.getImportacaoEmExecucao()) {
			this.importaDmedNegocio.pararImportacao();
			return true;
		}
		return false;
	}

	@Override
	public ObjetoNegocio getObjetoNegocio() {
		return super.getObjetoNegocio();
	}

	@Override
	public IVisao getVisao() {
		return super.getVisao();
	}

	public boolean isImportouArquivo() {
		return this.importouArquivo;
	}

	/**
	 * The view may always be closed as far as this controller is concerned.
	 */
	@Override
	public boolean podeFecharVisao() {
		return true;
	}

	@Override
	public void setObjetoNegocio(ObjetoNegocio objetoNegocio) {
		super.setObjetoNegocio(objetoNegocio);
	}

	@Override
	public void setVisao(IVisao visao) {
		super.setVisao(visao);
	}

	/**
	 * Runs on the thread that called notifyObservers. Notifications outside phase 2 are ignored;
	 * STARTING sizes the bar and switches the shared status to RUNNING, so later line
	 * notifications only move the bar.
	 */
	@Override
	public void update(Observable o, Object arg) {
		if (this.taskStatus.getProcessFase() == 2) {
			switch (this.taskStatus.getStatus()) {
			case STARTING:
				this.estadoBotoes();
				this.assistenteImportacaoVisao.habilitaBarraProgressoImportacao(this.taskStatus.getProcessLenght());
				this.taskStatus.setStatus(TaskStatus.RUNNING);
				// segue para atualizar a barra de progresso
			case RUNNING:
				this.assistenteImportacaoVisao.avancaBarraProgress(TaskStatus.getProcessProgress());
				break;
			case STOPPING:
				// STOPPING ends the import: it clears the running flag, reports a user
				// interruption, hides the bar, records the file as imported, fills in the results
				// and moves one screen forward.
				this.importacaoEmAndamento = false;

				if (this.importaDmedNegocio.getResultadoImportacao() == ResultadoImportacao.INTERROMPIDA) {
					this.exibeErroValidacaoArquivoRejeitado("Importação cancelada pelo usuário.");
				}

				this.assistenteImportacaoVisao.desabilitaBarraProgresso();
				this.importouArquivo = true;
				this.atualizarVisao();

				this.assistenteVisao.moverPara(this.assistenteVisao.indiceTelaAtual() + 1);
				this.estadoBotoes();

				break;
			}
		}
	}

}

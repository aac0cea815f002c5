/*
 * Runs a wizard that lists the saved declarations in a chosen folder, reads each one's receipt
 * number, and prints the receipts the user selects on a background thread. The constructor wires
 * the view's buttons to the on* handlers, loads the default folder and opens the view. Moving past
 * the first screen starts the Task, which walks the selection, prints each receipt (with notice
 * and DARF when a fine declaration number exists) and records success or error per row. Status and
 * progress live in static TaskStatus fields that update advances each time Task notifies.
 */
package serpro.dmed.controlador.recibo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.apache.commons.lang3.StringUtils;

import serpro.dmed.controlador.darf.IImprimirDarfControlador;
import serpro.dmed.controlador.darf.ImprimirDarfControlador;
import serpro.dmed.controlador.notificacaolancamento.IImprimirNotificacaoLancamentoControlador;
import serpro.dmed.controlador.notificacaolancamento.ImprimirNotificacaoLancamentoControlador;
import serpro.dmed.dao.declaracaogravada.DeclaracaoGravadaDao;
import serpro.dmed.dao.declaracaogravada.IDeclaracaoGravadaDao;
import serpro.dmed.negocio.declaracaogravada.IDeclaracaoGravada;
import serpro.dmed.negocio.recibo.ComplementoRecibo;
import serpro.dmed.negocio.recibo.IComplementoRecibo;
import serpro.dmed.negocio.recibo.NumeroRecibo;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.RegBotoes;
import serpro.dmed.visao.recibo.AssistenteImpressaoReciboView;
import serpro.dmed.visao.recibo.IAssistenteImpressaoReciboView;
import serpro.ppgd.negocio.ObjetoNegocio;

public class AssistenteImpressaoReciboControlador implements
		IAssistenteImpressaoReciboControlador, Observer {

	private IComplementoRecibo objetoNegocio;
	private IAssistenteImpressaoReciboView view;
	/**
	 * One Task serves every run of this controller, and its constructor registers this controller
	 * as its observer, so update is called on the Task's worker thread.
	 */
	private Task task = new Task(this);
	private final TaskStatus taskStatus = TaskStatus.STOPPED;
	private boolean reciboImpresso;
	private int indiceReciboImpresso;

	/**
	 * Model and view are set first because every listener registration and the initial load go
	 * through this.view. The default declarations folder is placed before afterEscolherArquivo so
	 * the first listing uses it, and abrir comes last, after the buttons and grid are ready.
	 */
	public AssistenteImpressaoReciboControlador() {

		this.setObjetoNegocio(new ComplementoRecibo());
		this.setVisao(new AssistenteImpressaoReciboView());

		this.view.setOnAvancar(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				onAvancar();
			}
		});

		this.view.setOnCancelar(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				onCancelar();
			}
		});

		this.view.setOnConcluir(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				onConcluir();
			}
		});

		this.view.setOnVoltar(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				onVoltar();
			}
		});

		this.view.setAfterEscolherArquivo(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				afterEscolherArquivo();
			}
		});

		this.view.setNomeArquivo(UtilsFile.getDeclaracoesGravadasDir());

		estadoBotoes(false);
		afterEscolherArquivo();

		view.abrir();
	}

	@Override
	public ObjetoNegocio getObjetoNegocio() {
		return (ObjetoNegocio) this.objetoNegocio;
	}

	@Override
	public IVisao getVisao() {
		return this.view;
	}

	@Override
	public boolean podeFecharVisao() {
		return true;
	}

	@Override
	public void setObjetoNegocio(ObjetoNegocio objetoNegocio) {
		this.objetoNegocio = (IComplementoRecibo) objetoNegocio;
	}

	@Override
	public void setVisao(IVisao visao) {
		this.view = (IAssistenteImpressaoReciboView) visao;
	}

	/**
	 * Prints the selection off the calling thread and notifies the controller. Observable delivers
	 * notifyObservers only after setChanged, so each notify here sends the change flagged by the
	 * preceding setChanged, and on a fresh Task the first notify in run reaches nobody.
	 */
	class Task extends Observable implements Runnable {

		public Task(Observer observador) {
			this.addObserver(observador);
		}

		private int progress = 0;

		/**
		 * Counts one receipt that was printed or cancelled. Receipts that fail validation skip
		 * this call, so the count can end below processLenght.
		 */
		public void addLineProgress() {
			progress++;

			AssistenteImpressaoReciboControlador.TaskStatus
					.setProcessProgress(progress);

			notifyObservers(taskStatus);
			setChanged();
		}

		@Override
		public void run() {
			notifyObservers(taskStatus);
			setChanged();

			imprimirRecibos();

			AssistenteImpressaoReciboControlador.TaskStatus
					.setStatus(AssistenteImpressaoReciboControlador.TaskStatus.STOPPING);
			notifyObservers(taskStatus);
			setChanged();

		}
	}

	public enum TaskStatus {
		STOPPED, STARTING, RUNNING, STOPPING;

		private static int processProgress;
		private static int processLenght;
		private static int processFase;
		private static TaskStatus status;

		public static int getProcessProgress() {
			return processProgress;
		}

		public static void setProcessProgress(int progress) {
			processProgress = progress;
		}

		public static int getProcessLenght() {
			return processLenght;
		}

		public static void setProcessLenght(int lenght) {
			processLenght = lenght;
		}

		public static int getProcessFase() {
			return processFase;
		}

		public static void setProcessFase(int fase) {
			processFase = fase;
		}

		public static TaskStatus getStatus() {
			return status;
		}

		public static void setStatus(TaskStatus status) {
			TaskStatus.status = status;
		}

	}

	/**
	 * Reads the static status, not arg, and moves it one step per delivered notification. On a
	 * fresh Task printing two receipts: the first addLineProgress turns STARTING into RUNNING, the
	 * second calls onReciboImpresso, and the final notify in run turns STOPPING into STOPPED.
	 */
	@Override
	public void update(Observable o, Object arg) {

		switch (AssistenteImpressaoReciboControlador.TaskStatus.getStatus()) {
		case STARTING:

			AssistenteImpressaoReciboControlador.TaskStatus
					.setStatus(AssistenteImpressaoReciboControlador.TaskStatus.RUNNING);
			break;
		case RUNNING:

			onReciboImpresso();

			break;

		case STOPPING:

			AssistenteImpressaoReciboControlador.TaskStatus
					.setStatus(AssistenteImpressaoReciboControlador.TaskStatus.STOPPED);
			break;

		default:
			break;
		}
	}

	/**
	 * STARTING is set before the thread starts so the first notification update receives finds it.
	 * The expected total is the selection size.
	 */
	private void iniciarProcessoImprimirRecibos() {
		AssistenteImpressaoReciboControlador.TaskStatus
				.setProcessLenght(this.view.getRecibosSelecionados().size());
		AssistenteImpressaoReciboControlador.TaskStatus
				.setStatus(AssistenteImpressaoReciboControlador.TaskStatus.STARTING);

		Thread processo = new Thread(this.task);
		processo.start();
	}

	/**
	 * Acts only on the first screen. With receipts listed and at least one selected, it moves on,
	 * clears old results and starts printing. With none selected, it shows an error and stays.
	 * With no receipts listed, it just moves to the next screen without printing.
	 */
	private void onAvancar() {
		if (this.view.indiceTelaAtual() == 0) {
			if (this.view.temRecibosNaTela()) {
				if (this.view.getRecibosSelecionados().size() > 0) {
					this.view.moverPara(this.view.indiceTelaAtual() + 1);
					this.view.limparGridResultado();
					estadoBotoes(true);
					iniciarProcessoImprimirRecibos();
				} else {
					view.exibirErro("Nenhum recibo selecionado.");
					estadoBotoes(true);
				}
			} else {
				this.view.moverPara(this.view.indiceTelaAtual() + 1);
				estadoBotoes(true);
			}
		}
	}

	private void onCancelar() {
		this.view.fechar();
	}

	private void onConcluir() {
		this.view.fechar();
	}

	private void onVoltar() {
		view.voltarTelaAnterior();
		estadoBotoes(true);
	}

	/**
	 * Derives button states from the screen index. Voltar is off on the first screen, and Concluir
	 * is on with Avançar off only on the last screen. On the first screen, Avançar is on only when
	 * receipts are listed, and that block runs last, so its focus choice wins. Example: screen 0
	 * of 2 with receipts leaves Voltar and Concluir disabled and Avançar enabled and focused.
	 */
	public void estadoBotoes(boolean habilitaFoco) {
		if (this.view.indiceTelaAtual() <= 0) {
			this.view.desabilitar(RegBotoes.TBVOLTAR);
		} else {
			this.view.habilitar(RegBotoes.TBVOLTAR);
		}

		if (this.view.indiceTelaAtual() == this.view.contagemTelas() - 1) {
			this.view.habilitar(RegBotoes.TBCONCLUIR);
			this.view.desabilitar(RegBotoes.TBAVANCAR);
			if (habilitaFoco) {
				this.view.focoNoBotaoConcluir();
			}
		} else {

			if (habilitaFoco) {
				this.view.focoNoBotaoAvancar();
			}

			this.view.desabilitar(RegBotoes.TBCONCLUIR);
		}

		if (this.view.indiceTelaAtual() == 0) {
			if (this.view.temRecibosNaTela()) {
				this.view.habilitar(RegBotoes.TBAVANCAR);
				if (habilitaFoco) {
					this.view.focoNoBotaoAvancar();
				}
			} else {
				this.view.desabilitar(RegBotoes.TBAVANCAR);
				if (habilitaFoco) {
					this.view.focoNoBotaoConcluir();
				}
			}
		}
	}

	/**
	 * A blank name, a path that is not a directory, or one UtilsFile.directoryExists rejects shows
	 * an error and leaves the current grid untouched.
	 */
	private void afterEscolherArquivo() {
		if (view.getNomeArquivo().trim().isEmpty()) {
			view.exibirErro(String.format("Pasta não encontrada: %s",
					view.getNomeArquivo()));
			return;
		}

		File f = new File(view.getNomeArquivo());
		if (!f.isDirectory() || !UtilsFile.directoryExists(f.getAbsolutePath())) {
			view.exibirErro(String.format("Pasta não encontrada: %s",
					view.getNomeArquivo()));
			return;
		}

		preencherRecibosNaTela();
	}

	private void preencherRecibosNaTela() {
		this.view.limparGridRecibos();
		preencherGridRecibo();
	}

	private void preencherGridRecibo() {
		this.view.mostrarMensagemProcurandoRecibos();

		IDeclaracaoGravadaDao dao = new DeclaracaoGravadaDao();
		List<IDeclaracaoGravada> lista = dao.listarRecibos(this.view
				.getNomeArquivo());

		for (IDeclaracaoGravada declaracao : lista) {

			// The entry's folder and file name are joined with '/' and mapped by
			// Utils.getNomeDeclaracaoFromNomeRecibo to the file whose receipt number is read. An
			// unreadable file yields an empty number rather than an error.
			String numRecibo = GetNumeroReciboDaDaclaracao(Utils
					.getNomeDeclaracaoFromNomeRecibo(declaracao
							.getCaminhoArquivo()
							+ "/"
							+ declaracao.getNomeArquivo()));

			this.view.adicionarDeclaracao(declaracao.getNi(),
					declaracao.getAnoCalendario(),
					declaracao.getDataGravacao(), numRecibo,
					declaracao.getTipoDeclaracao(), declaracao.getNomeArquivo(),
					declaracao.getCaminhoArquivo(),
					declaracao.getNomeDeclarante());
		}

		this.view.sortAscending(1);

		if (lista.size() > 0) {
			this.view.mostrarMensagemRecibosEncontrados();
		} else {
			this.view.mostrarMensagemRecibosNaoEncontrados();
		}
	}

	private void onReciboImpresso() {
	}

	/**
	 * Iterates over a copy of the selection's keys but reads each file name from the live map. The
	 * cast requires the view to return a HashMap.
	 */
	private void imprimirRecibos() {
		@SuppressWarnings("unchecked")
		Map<Integer, String> lista = (Map<Integer, String>) ((HashMap<Integer, String>) view
				.getRecibosSelecionados()).clone();

		for (Integer indice : lista.keySet()) {
			String nomeArquivo = this.view.getRecibosSelecionados()
					.get(indice);

			boolean imprimiu = false;

			ComplementoRecibo recibo = new ComplementoRecibo();

			boolean validou = recibo.validarArquivoRecebido(nomeArquivo);

			if (!validou) {
				view.adicionarResultadoErro(indice,
						recibo.getMensagemRetornoValidacao());
				continue;
			}

			IImprimirReciboControlador controladorRecibo = new ImprimirReciboControlador();
			controladorRecibo.setObjetoNegocio(recibo);

			// A non-empty fine declaration number means the receipt is printed with the notice
			// report and then a DARF. Otherwise only the receipt is printed.
			if ((recibo.getDadosRecibo().getDadosMulta().getNrDeclaracao() != null && !recibo
					.getDadosRecibo().getDadosMulta().getNrDeclaracao()
					.isEmpty())) {
				IImprimirNotificacaoLancamentoControlador controladorNotificacao = new ImprimirNotificacaoLancamentoControlador();
				controladorNotificacao.setObjetoNegocio(recibo);

				imprimiu = controladorRecibo
						.print(controladorNotificacao.getRelNotificacao());

				IImprimirDarfControlador controladorDarf = new ImprimirDarfControlador();
				controladorDarf.setObjetoNegocio(recibo);

				// The && short-circuits, so no DARF is printed when the receipt print returned
				// false, and the row counts as a success only if both printed.
				imprimiu = imprimiu && controladorDarf.print();
			} else {
				imprimiu = controladorRecibo.print();
			}

			if (imprimiu) {
				view.adicionarResultadoSucesso(indice);
			} else {
				view.adicionarResultadoErro(indice,
						"Impressão cancelada pelo usuário");
			}

			this.reciboImpresso = true;
			this.indiceReciboImpresso = indice;
			task.addLineProgress();

		}
	}

	/**
	 * Reads lines until one contains controle_rfb, equals EOF, or the file ends. It then takes the
	 * text after that line's first double quote, drops the last three characters, left-pads with
	 * zeros to 10 when 9 or fewer remain, appends calculaDV and formats the result. Example: a
	 * line ending ="123456789"/> gives 123456789"/>, then 123456789, then 0123456789 plus the
	 * calculaDV value.
	 */
	public String GetNumeroReciboDaDaclaracao(String ArquivoDec) {
		String linha = "";
		String NumRecibo = "";

		try (BufferedReader arquivo = new BufferedReader(new FileReader(ArquivoDec))) {

			do {
				linha = arquivo.readLine();
			} while (linha != null && linha.indexOf("controle_rfb") < 0 && !linha.equals("EOF"));

		} catch (IOException ex) {
		}

		// A null covers a file with no matching line, and an empty value remains when opening
		// failed; both return an empty string.
		if (linha == null || linha.isEmpty()) {
			return NumRecibo;
		}

		NumRecibo = linha.substring(linha.indexOf("\"") + 1, linha.length());
		NumRecibo = NumRecibo.substring(0, NumRecibo.length() - 3);

		if (NumRecibo.length() <= 9) {
			NumRecibo = StringUtils.leftPad(NumRecibo, 10, "0");
		}

		NumRecibo = NumeroRecibo
				.insereFormatacao(NumRecibo
						+ NumeroRecibo.calculaDV(NumRecibo));

		return NumRecibo;
	}

}

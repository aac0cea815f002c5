/*
 * Drives a wizard that writes a declaration file to a chosen folder and can transmit it. The
 * wizard also runs a pendency check, can print the receipt, and reports errors found in the
 * written file. The constructor wires the wizard buttons, prepares the default folder, opens the
 * view and starts the pendency check. avancarTela steps between screens by index. From screen 1 it
 * either starts a transmission thread (Task) or validates folder, UF and files and then writes the
 * file on a second thread. Those threads, falhaGravacao and the public getters share the flags
 * iniciouGravacao and fimGravacao, and estadoBotoes recomputes the button states from the current
 * screen index after each step.
 */
package serpro.dmed.controlador.gravardeclaracao;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Observable;
import java.util.Observer;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.darf.IImprimirDarfControlador;
import serpro.dmed.controlador.darf.ImprimirDarfControlador;
import serpro.dmed.controlador.notificacaolancamento.IImprimirNotificacaoLancamentoControlador;
import serpro.dmed.controlador.notificacaolancamento.ImprimirNotificacaoLancamentoControlador;
import serpro.dmed.controlador.recibo.IImprimirReciboControlador;
import serpro.dmed.controlador.recibo.ImprimirReciboControlador;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.gravardeclaracao.IGravarDeclaracaoParaEntregaRFB;
import serpro.dmed.negocio.recibo.ComplementoRecibo;
import serpro.dmed.util.Constantes;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.IProgessoTarefa;
import serpro.dmed.util.Mensagens;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.IAssistenteVisao;
import serpro.dmed.visao.componentes.RegBotoes;
import serpro.dmed.visao.gravardeclaracao.EstadoTransmissao;
import serpro.dmed.visao.gravardeclaracao.IAssistenteGravarDeclaracaoVisao;
import serpro.dmed.visao.pendencia.IVerificarPendenciasView;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.receitanet.envelope.ExcecaoEnvelope;

public class GravarDeclaracaoControlador extends Controlador implements
		IControlador, IGravarDeclaracaoControlador, Observer {

	/**
	 * Same object as visao, cast in the constructor to the generic wizard interface;
	 * assistenteGravacaoVisao is that object under the save-specific interface.
	 */
	private IAssistenteVisao assistenteVisao;
	private IAssistenteGravarDeclaracaoVisao assistenteGravacaoVisao;
	/**
	 * The ObjetoNegocio passed to the constructor, cast so the save, transmission and validation
	 * calls can be made on it.
	 */
	private IGravarDeclaracaoParaEntregaRFB gravarDeclaracaoNegocio;
	private IVerificarPendenciasView verificarPendenciasView;
	/**
	 * Set only by gravarArquivoRFB from gravaArquivoDeclaracao; atualizaViewComModel uses it to
	 * choose between the saved-declaration summary and the error message.
	 */
	private boolean declaracaoGravadaOK;
	/**
	 * One Runnable reused for every transmission; each run wraps it in a new Thread.
	 */
	private Task task = new Task();
	/**
	 * Set by the save thread and falhaGravacao, cleared at the start of every avancarTela; exposed
	 * through isGravacaoFinalizada.
	 */
	protected boolean fimGravacao;
	/**
	 * True from the moment a save thread is about to start until it ends; estadoBotoes keeps
	 * Avancar disabled while it is set.
	 */
	protected boolean iniciouGravacao;
	/**
	 * Stays null until validarArquivoGravado runs; temErroGravacao treats null and empty alike as
	 * no error.
	 */
	private String erroGravacao;

	private boolean cancelouVerificacaoPendencias() {
		return assistenteGravacaoVisao.getCancelouVerificacaoPendencias();
	}

	/**
	 * True when the pendency view reports no pendencies; used both for the Avancar state and for
	 * the model's pendency flag.
	 */
	private boolean verificacaoPendenciasOK() {
		return !(((IVerificarPendenciasView) assistenteGravacaoVisao
				.getControladorPendencias().getVisao()).getTemPendencias());
	}

	@SuppressWarnings("unused")
	private boolean verificandoPendencias() {
		return assistenteGravacaoVisao.getControladorPendencias()
				.isEmExecucao();
	}

	/**
	 * Order matters here: listeners and setControlador are in place before the view opens,
	 * estadoBotoes(false) runs without moving focus, and Avancar is disabled last so it stays off
	 * whatever estadoBotoes decided while the pendency check starts.
	 */
	public GravarDeclaracaoControlador(IVisao visao, ObjetoNegocio objetoNegocio) {
		super(visao, objetoNegocio);

		assistenteVisao = (IAssistenteVisao) visao;
		assistenteGravacaoVisao = (IAssistenteGravarDeclaracaoVisao) visao;
		// Registers the wizard view as the progress receiver held by Utils.
		Utils.getProgressoTarefa().setProgesso(
				(IProgessoTarefa) assistenteGravacaoVisao);

		gravarDeclaracaoNegocio = (IGravarDeclaracaoParaEntregaRFB) objetoNegocio;
		assistenteVisao.setOnVoltar(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				voltarTela();
			}
		});

		assistenteVisao.setOnAvancar(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Checked exceptions from avancarTela are only printed to the stack trace; the
				// user sees no message from this listener.
				try {
					avancarTela();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ExcecaoEnvelope e) {
					e.printStackTrace();
				}
			}
		});

		assistenteVisao.setOnConcluir(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// concluir closes the view first; the save-error messages from
				// validarArquivoGravado are shown afterwards.
				concluir();
				tratarErroGravacao();
			}
		});

		assistenteVisao.setOnCancelar(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Cancel only reports a save error, if one was recorded; it does not call
				// cancelar.
				tratarErroGravacao();
			}
		});

		visao.setControlador(this);
		assistenteGravacaoVisao.desabilitaBarrasDeProgresso();
		// The default folder is made here: a folder that does not exist counts as protected.
		UtilsFile.directoryCreate(UtilsFile.getDeclaracoesGravadasDir());
		assistenteGravacaoVisao.setPastaSelecionada(UtilsFile.getDeclaracoesGravadasDir());
		assistenteVisao.moverPara(0);

		estadoBotoes(false);

		// Fills the UF selection list that validarLocalTransmissao later reads back.
		assistenteGravacaoVisao.setLocalTransmissaoList(Constantes.UFLIST);
		verificarPendenciasView = assistenteGravacaoVisao.getVerificarPendenciasView();
		// Points the pendency view at the same file the business-side pendency check uses.
		verificarPendenciasView.setArquivo(gravarDeclaracaoNegocio.getVerificacaoPendencias().getArquivo());

		visao.abrir();
		verificarPendenciasTratador();
		assistenteVisao.desabilitar(RegBotoes.TBAVANCAR);
	}

	/**
	 * Shows two messages, and only when validarArquivoGravado has stored a non-empty error text.
	 */
	protected void tratarErroGravacao() {
		if (temErroGravacao()) {
			assistenteGravacaoVisao.exibirErro(new RetornoValidacao("Declaração gravada com erro.", (byte) 3));
			assistenteGravacaoVisao.exibirErro(new RetornoValidacao("É indicado fechar o PGD e fazer o processo de gravação desta declaração novamente.",
					(byte) 3));
		}
	}

	protected void estadoBotoes() {
		estadoBotoes(true);
	}
	
	/**
	 * Buttons are derived from the screen index alone plus a few flags. With six screens, index 5
	 * first gets Concluir enabled, then the last-screen branch disables all four buttons. Index 0
	 * after a cancelled pendency check, or index 3 or 4, disables Avancar but keeps Concluir.
	 * setafoco chooses whether focus moves as well.
	 */
	protected void estadoBotoes(boolean setafoco) {
		if ((assistenteVisao.indiceTelaAtual() == 3) || (assistenteVisao.indiceTelaAtual() == 4)
				|| (assistenteVisao.indiceTelaAtual() == 5))
			assistenteVisao.habilitar(RegBotoes.TBCONCLUIR);
		else
			assistenteVisao.desabilitar(RegBotoes.TBCONCLUIR);
		
		// No branch below enables Voltar, so it ends disabled on every screen.
		assistenteVisao.desabilitar(RegBotoes.TBVOLTAR);
		if (assistenteVisao.indiceTelaAtual() == (assistenteVisao.contagemTelas() - 1)) {
			assistenteVisao.desabilitar(RegBotoes.TBCANCELAR);
			assistenteVisao.desabilitar(RegBotoes.TBVOLTAR);
			assistenteVisao.desabilitar(RegBotoes.TBAVANCAR);
			assistenteVisao.desabilitar(RegBotoes.TBCONCLUIR);
			if(setafoco)
				assistenteGravacaoVisao.focoNoBotaoConcluir();
		} else if ((assistenteVisao.indiceTelaAtual() == 0 && cancelouVerificacaoPendencias())
				|| assistenteVisao.indiceTelaAtual() == 3
				|| assistenteVisao.indiceTelaAtual() == 4 
				|| assistenteVisao.indiceTelaAtual() == 5) {
			assistenteVisao.desabilitar(RegBotoes.TBAVANCAR);
			if (assistenteVisao.indiceTelaAtual() == 3
					|| assistenteVisao.indiceTelaAtual() == 4
					|| assistenteVisao.indiceTelaAtual() == 5) {
				assistenteVisao.desabilitar(RegBotoes.TBVOLTAR);
			}
			if(setafoco){
				assistenteGravacaoVisao.focoNoBotaoConcluir();
			}
		} else {
			if (verificacaoPendenciasOK()) {
				assistenteVisao.habilitar(RegBotoes.TBAVANCAR);
			}

			// While a save thread is running, Avancar stays off so a second save cannot be
			// started.
			if (iniciouGravacao) {
				assistenteVisao.desabilitar(RegBotoes.TBAVANCAR);
			} else {
				assistenteVisao.habilitar(RegBotoes.TBAVANCAR);
			}
			if(setafoco)
				assistenteGravacaoVisao.focoNoBotaoAvancar();
		}
	}

	/**
	 * The receipt is printed only when the view allows it; the view is closed in either case.
	 */
	protected void concluir() {
		if (assistenteGravacaoVisao.podeImprimirRecibo())
			imprimirRecibo();
		assistenteGravacaoVisao.fechar();
	}

	/**
	 * Nothing is printed unless the received .rec file validates, and then no message is shown
	 * either. A non-empty declaration number in the penalty data adds the notification report and
	 * the DARF to the receipt print; otherwise the receipt prints alone.
	 */
	private void imprimirRecibo() {
		boolean imprimiu = false;

		// Recibo
		ComplementoRecibo recibo = new ComplementoRecibo();

		boolean validou = recibo.validarArquivoRecebido(gravarDeclaracaoNegocio.getNomeArquivoRec());
		if(!validou)
			return;
		
		IImprimirReciboControlador controladorRecibo = new ImprimirReciboControlador();
		controladorRecibo.setObjetoNegocio(recibo);

		// Both null and empty strings select the receipt-only branch.
		if (recibo.getDadosRecibo().getDadosMulta().getNrDeclaracao() != null && 
				!recibo.getDadosRecibo().getDadosMulta().getNrDeclaracao().isEmpty())
		{
			// Notificação
			IImprimirNotificacaoLancamentoControlador controladorNotificacao = new ImprimirNotificacaoLancamentoControlador();
			controladorNotificacao.setObjetoNegocio(recibo);

			imprimiu = controladorRecibo.print(controladorNotificacao.getRelNotificacao());

			// DARF
			IImprimirDarfControlador controladorDarf = new ImprimirDarfControlador();
			controladorDarf.setObjetoNegocio(recibo);

			// Because of &&, the DARF print is skipped entirely when the receipt print returned
			// false.
			imprimiu = imprimiu && controladorDarf.print();
		}
		else
			imprimiu = controladorRecibo.print();
		
		// Any false result above, including a failed DARF print, is reported as a cancellation.
		if(imprimiu)
		{
			assistenteGravacaoVisao.exibirErro(new RetornoValidacao("Recibo enviado para impressão", (byte) 1));
		}
		else
		{
			assistenteGravacaoVisao.exibirErro(new RetornoValidacao("Impressão cancelada pelo usuário", (byte) 3));
		}
	}

	/**
	 * Maps the business error code to a display state. For example, 0 gives OK, 1004 gives AVISO,
	 * and an unlisted code such as 1 gives ERRO. Only OK and AVISO reveal the print-receipt
	 * control; this method never hides it.
	 */
	public void atualizarViewTransmissao() {
		EstadoTransmissao et;
		switch (gravarDeclaracaoNegocio.getCodErro()) {
		case 0:  et = EstadoTransmissao.OK; break;
		case 2:  et = EstadoTransmissao.AVISO; break;
		case 1004: et = EstadoTransmissao.AVISO; break;
		case 4896:  et = EstadoTransmissao.AVISO; break;
		case 6200:  et = EstadoTransmissao.AVISO; break;
		default: et = EstadoTransmissao.ERRO; break;
		}

		assistenteGravacaoVisao.AdicionarMensagemRetorno(
				gravarDeclaracaoNegocio.getNomeArquivoDec(),
				et,
				gravarDeclaracaoNegocio.getMsgErro()
		);

		if (et == EstadoTransmissao.OK || et == EstadoTransmissao.AVISO) {
			assistenteGravacaoVisao.setImprimirReciboVisivel(true);
		}
	}

	/**
	 * Runs verificarTransmitir off the caller's thread; avancarTela starts it when transmission
	 * was chosen.
	 */
	class Task implements Runnable {
		public void run() {
			verificarTransmitir();
		}
	}

	/**
	 * Clears old results and adds a pending entry for the file before transmitting, so the entry
	 * exists before the result is filled in.
	 */
	private void verificarTransmitir() {
		assistenteGravacaoVisao.clearMessages();

		assistenteGravacaoVisao.adicionarResultadoPendente(
			gravarDeclaracaoNegocio.getNomeArquivoDec()
		);

		gravarDeclaracaoNegocio.transmitirDeclGravada(
			Utils.getPrincipalFrame(),
			false,
			assistenteGravacaoVisao.getTransCertificado()
		);

		// Reads the error code and message left by transmitirDeclGravada, so it must come after
		// that call.
		atualizarViewTransmissao();
		estadoBotoes();
		// Runs after estadoBotoes so Concluir ends enabled even if estadoBotoes turned it off for
		// the current screen.
		assistenteVisao.habilitar(RegBotoes.TBCONCLUIR);
	}

	/**
	 * Both flags are reset on every press, before any branch runs.
	 */
	protected void avancarTela() throws NoSuchAlgorithmException, IOException, ExcecaoEnvelope {
		fimGravacao = false;
		iniciouGravacao = false;
		// On the last screen nothing moves; only the buttons are recomputed.
		if (assistenteVisao.indiceTelaAtual() < (assistenteVisao.contagemTelas() - 1)) {

			// Screen 2 moves straight to screen 4.
			if(assistenteVisao.indiceTelaAtual() == 2)
			{
				// Pula a tela seguinte
				assistenteVisao.moverPara(assistenteVisao.indiceTelaAtual() + 2);
				estadoBotoes();
				return;
			}
			else if (assistenteVisao.indiceTelaAtual() == 1 && assistenteGravacaoVisao.isOKGravacao()) {
				if (assistenteGravacaoVisao.getTransmiteDeclaracao()) {
					assistenteVisao.moverPara(assistenteVisao.indiceTelaAtual() + 4);
					Thread processoTransmissao = new Thread(task);
					processoTransmissao.start();
					return;
				}
			} else if (assistenteVisao.indiceTelaAtual() == 1) {
				// Checks run in a fixed order: folder and UF, CD/DVD, write permission, existing
				// receipt, then full validation. The first failure returns and leaves the wizard
				// on screen 1.
				if (!validarLocalTransmissao())
					return;

					if (isCDROM()) {
						assistenteGravacaoVisao.exibirErro(new RetornoValidacao(
								"A declaração não pode ser gravada diretamente em CD/DVD. Informe outra unidade para gravação.",
								(byte) 3));
						return;
					}

					if (localProtegido()) {
						assistenteGravacaoVisao.exibirErro(new RetornoValidacao(
								"Não foi possível gravar o arquivo. Verifique se a pasta está protegida ou se a unidade está pronta para uso.",
								(byte) 3));
						return;
					}

					// An existing .rec file for this declaration blocks the save and shows its
					// folder.
					if (!validaReciboExistente()) {
						erroReciboExistente();
						return;
					}

					if (validaAtributosArquivoRFB()) {
					// Set before the thread starts so the estadoBotoes call at the end of this
					// method already disables Avancar.
					iniciouGravacao = true;
					// The bar maximum is the record count plus one; 250 records give 251 steps,
					// each advanced by notificaAndamentoGravacao.
					assistenteGravacaoVisao
							.iniciaBarraProgressGravacaoDeclaracao(gravarDeclaracaoNegocio
									.getTotalRegistros() + 1);

					Thread th = new Thread() {
						public void run() {
							try {
								// On a false result, Avancar is re-enabled and the business
								// message is shown, unless it is the cancelled-save text. In that
								// case no dialog appears and Avancar stays as estadoBotoes left
								// it.
								if (!gravarArquivoRFB()) {
									iniciouGravacao = false;
									assistenteGravacaoVisao
												.desabilitaBarrasDeProgresso();
									String msgErro = gravarDeclaracaoNegocio
												.getMsgErro();
										if (msgErro != null
												&& !msgErro
														.equals("A gravação da declaração foi cancelada.")) {
											assistenteVisao
													.habilitar(RegBotoes.TBAVANCAR);
											ExibidorErro.exibirErro(msgErro);
									}
								}
								// These are also reached after a failed save, so
								// isGravacaoFinalizada turns true whether or not the file was
								// written. A checked exception is handled by falhaGravacao, which
								// sets the same flags.
								iniciouGravacao = false;
								fimGravacao = true;
							} catch (NoSuchAlgorithmException e) {
								falhaGravacao(e);
							} catch (IOException e) {
								falhaGravacao(e);
							} catch (ExcecaoEnvelope e) {
								falhaGravacao(e);
							}
						}

					};

					// avancarTela returns without waiting; the screen does not move here.
					th.start();
				}
				} else
					assistenteVisao.moverPara(assistenteVisao.indiceTelaAtual() + 1);
			}

		// Reached after every path except the early returns above.
		estadoBotoes();
	}

	/**
	 * Returns true when the selected folder cannot be written.
	 */
	private boolean localProtegido() {
		File file = new File(assistenteGravacaoVisao.getPastaSeleciona());
		int i = file.getAbsolutePath().lastIndexOf(File.separator);
		String dir = i > -1 ? file.getAbsolutePath().substring(0, i) : file.getAbsolutePath();
		if (!file.canWrite())
			return true;
		return false;
	}

	private boolean isCDROM() {
		return UtilsFile.isCDROM(assistenteGravacaoVisao.getPastaSeleciona());
	}

	/**
	 * Folder and UF are copied into the model before their empty checks, so the model holds even
	 * an empty value. An empty trimmed folder stops here before UF is read. Per-attribute
	 * validation runs after each value is set, then isValido decides.
	 */
	private boolean validarLocalTransmissao() {
		String unidadeGravacao = assistenteGravacaoVisao.getPastaSeleciona().toString().trim();
		gravarDeclaracaoNegocio.getUnidade().setConteudo(unidadeGravacao);
		if (unidadeGravacao.equals("")) {
			assistenteGravacaoVisao.exibirErro(new RetornoValidacao(
					"A pasta de gravação deve ser informada.",
					(byte) 3));
			return false;
		}

		gravarDeclaracaoNegocio
				.validar(IObjetoNegocio.EAtributos.GRAVAR_DECLARACAO_UNIDADEGRAVACAO);
		String uf = assistenteGravacaoVisao.getLocalTransmissao().toString();
		gravarDeclaracaoNegocio.getUf().setConteudo(uf);
		if (uf.equals("")) {
			assistenteGravacaoVisao.exibirErro(new RetornoValidacao(
					"Preenchimento da UF é obrigatório.",
					(byte) 3));
			return false;
		}

		gravarDeclaracaoNegocio
				.validar(IObjetoNegocio.EAtributos.GRAVAR_DECLARACAO_UF);

		// Only the first of the most severe validation results is shown.
		if (!gravarDeclaracaoNegocio.isValido()) {
			assistenteGravacaoVisao.exibirErro(gravarDeclaracaoNegocio
					.getRetornoValidacoes().getPrimeiroRetornoValidacaoMaisSevero());
			return false;
		}

		return true;
	}

	/**
	 * Runs on the save thread. It fills the summary labels from the saved declaration, or sets the
	 * business error message when the save failed.
	 */
	private void atualizaViewComModel() {
				if (declaracaoGravadaOK) {
					assistenteGravacaoVisao.setMsnDmedID("Dmed2024 ano-calendário:"
							+ gravarDeclaracaoNegocio.getDmedGravada().getAnoCalendario().asString());

					assistenteGravacaoVisao.setMsnNrNiDeclarante("CNPJ: "
							+ gravarDeclaracaoNegocio.getDmedGravada()
									.getDeclarante().getNi()
									.getConteudoFormatado());
					assistenteGravacaoVisao.setMsnNomeDeclarante("Nome empresarial: "
							+ gravarDeclaracaoNegocio.getDmedGravada()
									.getDeclarante().getNome().asString());

					assistenteGravacaoVisao.setMsnLocalGravacaoArq(gravarDeclaracaoNegocio
							.getNomeArquivoDec());
				} else {
					assistenteGravacaoVisao
							.setMsnErroGravao(gravarDeclaracaoNegocio.getMsgErro());
				}
	}

		@SuppressWarnings("unused")
		private void erroDeclaracao() {
			assistenteGravacaoVisao.setMsnErroGravao("A declaração apresentou erros e não pode ser gravada.");
		}

		/**
		 * The folder of the .rec file, prefixed with " - ", fills the placeholder of the
		 * GRAVACAORECIBOEXISTENTE message.
		 */
		private void erroReciboExistente() {
			String caminhoArquivoRec = " - " + UtilsFile.extractFilePath(gravarDeclaracaoNegocio.getNomeArquivoRec());
			assistenteGravacaoVisao.setMsnErroGravao(String.format(Mensagens.GRAVACAORECIBOEXISTENTE, caminhoArquivoRec));
			assistenteGravacaoVisao.erroReciboExistente();
		}

		/**
		 * Its result decides whether the save thread reports an error; the view labels are updated
		 * before returning.
		 */
		private boolean gravarArquivoRFB() throws NoSuchAlgorithmException, IOException, ExcecaoEnvelope {
			declaracaoGravadaOK = gravarDeclaracaoNegocio.gravaArquivoDeclaracao();
			atualizaViewComModel();

			return declaracaoGravadaOK;
		}

		/**
		 * Leaves the same flag state as a completed save, so isGravacaoFinalizada also turns true
		 * after an exception.
		 */
		private void falhaGravacao(Exception e) {
			e.printStackTrace();
			iniciouGravacao = false;
			fimGravacao = true;
			assistenteGravacaoVisao.desabilitaBarrasDeProgresso();
			assistenteVisao.habilitar(RegBotoes.TBAVANCAR);
			ExibidorErro.exibirErro("Não foi possível gravar o arquivo da declaração.");
		}

	/**
	 * Keeps UF and folder in the model equal to the view before validation and the file-existence
	 * checks.
	 */
	private void atualizaModelComView() {
		gravarDeclaracaoNegocio.getUf().setConteudo(
				assistenteGravacaoVisao.getLocalTransmissao());
		gravarDeclaracaoNegocio.setLocalGravacao(assistenteGravacaoVisao.getPastaSeleciona());
	}

	/**
	 * Runs full validation. If the .dec file already exists, the user must confirm overwriting it;
	 * declining shows the cancellation message and returns false.
	 */
	private boolean validaAtributosArquivoRFB() {

		atualizaModelComView();

		gravarDeclaracaoNegocio.validar();

		if (!gravarDeclaracaoNegocio.isValido()) {
			assistenteGravacaoVisao.exibirErro(gravarDeclaracaoNegocio
					.getRetornoValidacoes()
					.getPrimeiroRetornoValidacaoMaisSevero());
			return false;
		}

		if(UtilsFile.fileExists(gravarDeclaracaoNegocio.getNomeArquivoDec())){
			if(!assistenteGravacaoVisao.exibirMessageDlg("Esta declaração já foi gravada, deseja sobrescrevê-la?")){
				RetornoValidacao erro = new RetornoValidacao("A gravação da declaração foi cancelada.");
				assistenteGravacaoVisao.exibirErro(erro);
				return false;
			}
		}
		
		return true;
	}

	/**
	 * True when no .rec file exists at the name the model reports after the view values are copied
	 * in.
	 */
	private boolean validaReciboExistente() {
		atualizaModelComView();

		return !UtilsFile.fileExists(gravarDeclaracaoNegocio.getNomeArquivoRec());
	}

	/**
	 * The pendency flag is set from the view state right after the check starts, not from a
	 * finished run.
	 */
	private void verificarPendenciasTratador() {
			atualizarViewVerificardorPendencias();
			assistenteGravacaoVisao.iniciaVerificacaoPendencia();
			gravarDeclaracaoNegocio.setTemPendencia(!verificacaoPendenciasOK());
	}

	/**
	 * Voltar is re-disabled by estadoBotoes right after moving back.
	 */
	protected void voltarTela() {
		assistenteVisao.voltarTelaAnterior();
		estadoBotoes();
	}

	/**
	 * Copies the five pendency counters and flag from the business check into the pendency view.
	 */
	public void atualizarViewVerificardorPendencias() {
		verificarPendenciasView.setTotalRegistros(gravarDeclaracaoNegocio
				.getVerificacaoPendencias().getTotalRegistros());

		verificarPendenciasView.setTotalRegistrosVerificados(gravarDeclaracaoNegocio
				.getVerificacaoPendencias().getTotalRegistrosVerificados());

		verificarPendenciasView.setTotalErros(gravarDeclaracaoNegocio
				.getVerificacaoPendencias().getTotalErros());

		verificarPendenciasView.setTotalAvisos(gravarDeclaracaoNegocio
				.getVerificacaoPendencias().getTotalAvisos());

		verificarPendenciasView.setTemPendencias(gravarDeclaracaoNegocio
				.getVerificacaoPendencias().temPendencias());
	}

	/**
	 * Advances the progress bar set up in avancarTela by one step per call.
	 */
	public void notificaAndamentoGravacao() {
		assistenteGravacaoVisao.avancaBarraProgressGravacaoDeclaracao();
	}

	public ObjetoNegocio getObjetoNegocio() {
		return super.getObjetoNegocio();
	}

	public IVisao getVisao() {
		return super.getVisao();
	}

	/**
	 * Closing is always allowed, even while a save or transmission thread is running.
	 */
	public boolean podeFecharVisao() {
		return true;
	}

	public void setObjetoNegocio(ObjetoNegocio objetoNegocio) {
		super.setObjetoNegocio(objetoNegocio);

	}

	public void setVisao(IVisao visao) {
		super.setVisao(visao);

	}

	/**
	 * Observer callback with no action.
	 */
	public void update(Observable o, Object arg) {
	}

	private boolean jaExecutouVerificarPendencias() {
		return assistenteGravacaoVisao.getControladorPendencias().jaExecutouVerificarPendencias();
	}

	/**
	 * A pendency check that has not yet run is stopped before the business operation is cancelled.
	 */
	public void cancelar() {
		if (!jaExecutouVerificarPendencias()) {
			gravarDeclaracaoNegocio.getVerificacaoPendencias().pararVerificacaoPendencias();
		}
		
		gravarDeclaracaoNegocio.cancelar();
	}

	public boolean isGravacaoIniciada() {
		return iniciouGravacao;
	}

	public boolean isGravacaoFinalizada() {		
		return fimGravacao;
	}

	public boolean isCancelado() {
		return gravarDeclaracaoNegocio.isCancelado();
	}
	
	/**
	 * Stores the business check result; temErroGravacao and tratarErroGravacao read it afterwards.
	 */
	public void validarArquivoGravado() {
		erroGravacao = gravarDeclaracaoNegocio.validarArquivoGravado();
	}
	
	public boolean temErroGravacao() {
		return erroGravacao != null  && !erroGravacao.isEmpty();
	}
	
	public String getErroGravacao() {
		return erroGravacao;
	}
}

/*
 * Drives a wizard that lists saved declarations without a receipt from a chosen directory and
 * transmits the selected ones. The constructor wires Voltar, Avançar, Concluir and the file-chosen
 * event to the matching methods, then advances straight to screen 1, where the grid is filled.
 * Reaching the last screen with a selection starts a background thread that sends each file
 * through the business object and writes each row's result to the view. retornouSucesso, written
 * by that thread and read by concluir, decides whether receipt printing is offered when finishing.
 */
package serpro.dmed.controlador.transmitir;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.recibo.AssistenteImpressaoReciboControlador;
import serpro.dmed.dao.declaracaogravada.DeclaracaoGravadaDao;
import serpro.dmed.dao.declaracaogravada.IDeclaracaoGravadaDao;
import serpro.dmed.negocio.declaracaogravada.IDeclaracaoGravada;
import serpro.dmed.negocio.transmissao.ITransmitirDeclaracaoParaRFB;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.componentes.IAssistenteVisao;
import serpro.dmed.visao.componentes.RegBotoes;
import serpro.dmed.visao.transmissao.IAssistenteTransmissaoVisao;
import serpro.ppgd.negocio.ObjetoNegocio;

public class TransmitirDeclaracaoControlador extends Controlador implements IControlador,
		ITransmitirDeclaracaoControlador, Observer {

	private IAssistenteVisao assistenteVisao;

	private IAssistenteTransmissaoVisao assistenteTransmissaoVisao;

	private ITransmitirDeclaracaoParaRFB transmitirDeclaracaoNegocio;

	/**
	 * A single Runnable, reused by every transmission thread that avancarTela starts.
	 */
	private TransmitirDeclaracaoControlador.Task task = new TransmitirDeclaracaoControlador.Task();

	/**
	 * Set to true by the transmission thread whenever a declaration returns code 0, and never
	 * reset in this class, so one success makes concluir offer receipt printing.
	 */
	private boolean retornouSucesso = false;
	
	public TransmitirDeclaracaoControlador(IVisao visao, ObjetoNegocio objetoNegocio) {
		super(visao, objetoNegocio);
		
		// The view must implement both wizard interfaces and the business object must implement
		// ITransmitirDeclaracaoParaRFB, otherwise these casts throw ClassCastException.
		assistenteVisao = (IAssistenteVisao) visao;
		assistenteTransmissaoVisao = (IAssistenteTransmissaoVisao) visao;
		transmitirDeclaracaoNegocio = (ITransmitirDeclaracaoParaRFB) objetoNegocio;

		assistenteTransmissaoVisao.setOnVoltar(new ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {

				voltarTela();

			}
		});

		assistenteTransmissaoVisao.setOnAvancar(new ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {

				try {
					avancarTela();
				} catch (IOException ex) {
					// TODO pendente verificar como tratar o erro aqui
					ex.printStackTrace();
				}

			}
		});

		assistenteTransmissaoVisao.setOnConcluir(new ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				concluir();
			}
		});

		assistenteTransmissaoVisao.setAfterEscolherArquivo(new ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				afterEscolherArquivo();
			}
		});

		visao.setControlador(this);

		assistenteTransmissaoVisao.setNomeArquivo(UtilsFile.getDeclaracoesGravadasDir());
		// Starting at screen 0 and advancing once lands on screen 1, which disables Concluir and
		// loads the grid from the saved-declarations folder set just above.
		assistenteVisao.moverPara(0);
		estadoBotoes(true);
		try {
			avancarTela();
		} catch (IOException ex) {
			// TODO pendente verificar como tratar o erro aqui
			ex.printStackTrace();
		}

	}

	/**
	 * Preenche o grid de declaracoes sem recibo de acordo com o diretorio especificado
	 */
	private void afterEscolherArquivo() {
		preencherDeclaracoesNaTela();
	}

	/**
	 * Limpa o grid existente e preenche novamente
	 */
	private void preencherDeclaracoesNaTela() {
		assistenteTransmissaoVisao.limparGridDeclaracoes();
		preencherGridDeclaracoes();
		// Avançar is disabled after every reload, overriding the enabling that estadoBotoes
		// applies on screen 1.
		assistenteTransmissaoVisao.desabilitar(RegBotoes.TBAVANCAR);


	}

	/**
	 * Carrega e preenche no grid de declaracoes sem recibo de acordo com o diretorio
	 */
	private void preencherGridDeclaracoes() {
		assistenteTransmissaoVisao.mostrarMensagemProcurandoDeclaracoes();
		IDeclaracaoGravadaDao dao = new DeclaracaoGravadaDao();
		List<IDeclaracaoGravada> lista = dao.listarDeclaracoesSemRecibo(assistenteTransmissaoVisao.getNomeArquivo());
		for (IDeclaracaoGravada declaracao : lista) {
			assistenteTransmissaoVisao.adicionarDeclaracao(
					declaracao.getNi(),
					declaracao.getAnoCalendario(),
					declaracao.getDataGravacao(),
					"",
					declaracao.getTipoDeclaracao(),
					declaracao.getNomeArquivo(),
					declaracao.getCaminhoArquivo(),
					declaracao.getNomeDeclarante()
				);
		}
		if (lista.size() > 0) {
			assistenteTransmissaoVisao.mostrarMensagemDeclaracoesEncontradas();
		} else {
			assistenteTransmissaoVisao.mostrarMensagemDeclaracoesNaoEncontrados();
		}
	}

	protected void concluir() {
		// The print question is asked only after at least one successful transmission, and the
		// wizard closes in every case.
		if (this.retornouSucesso) {
			boolean imprimir = assistenteTransmissaoVisao.exibirMessageDlg(
					"Deseja imprimir o(s) recibo(s)?"
				);
			if (imprimir) {
				// exibe a tela de imprimir recibo
				new AssistenteImpressaoReciboControlador();
			}
		}
		assistenteTransmissaoVisao.fechar();

	}

	class Task implements Runnable {

		@Override
		public void run() {
			verificarTransmitir();
		}
	}

	/**
	 * Executa o processo de transmissao para cada uma das declaracoes selecionadas no assistente
	 */
	private void verificarTransmitir() {
		assistenteTransmissaoVisao.limparGrid();
		assistenteTransmissaoVisao.limparMensagens();
		// Rows are numbered 0 to n-1 in the map's iteration order. The keys are ignored and only
		// the file paths are used, so both loops must walk the same map to keep the row indices
		// aligned.
		Map<Integer, String> declaracoes = assistenteTransmissaoVisao.getDeclaracoesSelecionadas();
		Integer indice = 0;
		for (Map.Entry<Integer, String> entry : declaracoes.entrySet()) {
			String arquivoDeclaracao = entry.getValue();
			assistenteTransmissaoVisao.adicionarResultadoPendente(indice, arquivoDeclaracao);
			indice++;
		}
		indice = 0;
		for (Map.Entry<Integer, String> entry : declaracoes.entrySet()) {
			String arquivoDeclaracao = entry.getValue();
			// The business object keeps the message and code of the last call, so both are read
			// right after each transmission, before the next call replaces them.
			transmitirDeclaracaoNegocio.transmitirDeclGravada(Utils.getPrincipalFrame(), false, assistenteTransmissaoVisao.isCertificadoDigital(), arquivoDeclaracao);
			assistenteTransmissaoVisao.adicionarMensagemRetorno(indice, transmitirDeclaracaoNegocio.getMsgErroAviso());
			// Code 0 marks the row as successful; code 1 leaves the row's status as it is and only
			// re-enables Voltar; codes 2, 1004, 4896 and 6200 mark a warning; any other code marks
			// an error.
			switch (transmitirDeclaracaoNegocio.getCodigoErro()) {
				case 0:
					assistenteTransmissaoVisao.atualizarResultadoSucesso(indice);
					this.retornouSucesso = true;
					break;
				case 1:
					assistenteVisao.habilitar(RegBotoes.TBVOLTAR);
					break;
				case 2:
					assistenteTransmissaoVisao.atualizarResultadoAviso(indice);
					break;
				case 1004:
					assistenteTransmissaoVisao.atualizarResultadoAviso(indice);
					break;
				case 4896:
					assistenteTransmissaoVisao.atualizarResultadoAviso(indice);
					break;
				case 6200:
					assistenteTransmissaoVisao.atualizarResultadoAviso(indice);
					break;
				default:
					assistenteTransmissaoVisao.atualizarResultadoErro(indice);
					break;
			}
			assistenteTransmissaoVisao.atualizarResultadoPendente(indice + 1);
			indice++;
		}

		// Concluir is re-enabled only here, after every selected file has been processed.
		assistenteVisao.habilitar(RegBotoes.TBCONCLUIR);
	}

	protected void avancarTela() throws IOException {
		// A selection is required before entering the last screen: with four screens, advancing
		// from index 2 checks 2 + 1 == 3 and, if nothing is selected, shows an error and stays
		// put.
		if (assistenteVisao.indiceTelaAtual() + 1 == assistenteVisao.contagemTelas() - 1) {
			if (!assistenteTransmissaoVisao.temDeclaracoesSelecionadas()) {
				assistenteTransmissaoVisao.exibirErro(
						"É necessário selecionar ao menos uma declaração para transmissão."
					);
				return;
			}

		}
		assistenteVisao.moverPara(assistenteVisao.indiceTelaAtual() + 1);

		estadoBotoes(true);

		if (assistenteVisao.indiceTelaAtual() == 1) {
			assistenteVisao.desabilitar(RegBotoes.TBCONCLUIR);
			afterEscolherArquivo();
		}

		// Cancelar, Voltar and Concluir stay disabled while the thread runs; verificarTransmitir
		// re-enables Concluir at its end, and Voltar on code 1.
		if ((assistenteVisao.indiceTelaAtual() == assistenteVisao.contagemTelas() - 1) && assistenteTransmissaoVisao.temDeclaracoesSelecionadas()) {
			assistenteVisao.desabilitar(RegBotoes.TBCANCELAR);
			assistenteVisao.desabilitar(RegBotoes.TBVOLTAR);
			assistenteVisao.desabilitar(RegBotoes.TBCONCLUIR);

			Thread processoTransmissao = new Thread(task);
			processoTransmissao.start();
		}

	}

	/**
	 * Going back does not reload the grid, because only avancarTela calls afterEscolherArquivo.
	 */
	protected void voltarTela() {
		assistenteVisao.voltarTelaAnterior();
		estadoBotoes(true);
	}

	/**
	 * Voltar is enabled only from screen 2 on. Avançar is disabled on the last screen and enabled
	 * on the others, and when setafoco is true the focus moves to Concluir or Avançar to match.
	 */
	private void estadoBotoes(boolean setafoco) {

		if ((assistenteVisao.indiceTelaAtual() != 0) && (assistenteVisao.indiceTelaAtual() != 1)) {

			assistenteVisao.habilitar(RegBotoes.TBVOLTAR);

		} else {
			assistenteVisao.desabilitar(RegBotoes.TBVOLTAR);
		}

		if ( assistenteVisao.indiceTelaAtual() == assistenteVisao.contagemTelas() - 1) {
			assistenteVisao.desabilitar(RegBotoes.TBAVANCAR);
			if (setafoco) {
				assistenteTransmissaoVisao.focoNoBotaoConcluir();
			}
		} else {
			assistenteVisao.habilitar(RegBotoes.TBAVANCAR);
			if (setafoco) {
				assistenteTransmissaoVisao.focoNoBotaoAvancar();
			}
		}


	}

	@Override
	public void update(Observable o, Object arg) {
		// nao sera implementado
	}
}

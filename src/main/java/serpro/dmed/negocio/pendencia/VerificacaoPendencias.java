/*
 * Runs a pending-issue check over the stored DMED declaration and writes each finding to a log
 * file named after the declarant. verificarPendencias resets the shared state, reloads the
 * declaration and deletes the old log. It then validates four stages in order: the declaration,
 * the IResponsavelPreenchimento, titulares with their reembolsos and dependentes, and
 * ResponsavelPagamento records with their beneficiários. Every finding of severity 2 or 3 goes
 * through a GerarLinha method that counts it and builds a pipe-separated line. Lines are buffered
 * per stage and appended by appendToLog, with a title line per section, while observers of
 * notificadorRegistroVerificado are notified as records finish.
 */
package serpro.dmed.negocio.pendencia;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.responsavel.ResponsavelPreenchimentoDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.dao.titularplano.ITitularPlanoDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.dominio.DmedDominio;
import serpro.dmed.dominio.ResponsavelPagamentoDominio;
import serpro.dmed.dominio.TitularPlanoDominio;
import serpro.dmed.negocio.Erro;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.RetornoValidacaoDmed;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.dmed.DmedBC;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.dmed.negocio.responsavelpreenchimento.IResponsavelPreenchimento;
import serpro.dmed.negocio.responsavelpreenchimento.ResponsavelPreenchimentoBC;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.util.Cronometer;
import serpro.dmed.util.UtilsFile;
import serpro.ppgd.negocio.Inteiro;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.RetornoValidacao;

public class VerificacaoPendencias extends ObjetoNegocio implements IVerificacaoPendencias {
	private static final Logger LOGGER = LogManager.getLogger(VerificacaoPendencias.class);

	/**
	 * Number of titulares or responsáveis processed before the buffered lines are written out
	 * mid-stage. With 2,500,000 titulares and no error title, the buffer is flushed after the
	 * 1,000,000th and 2,000,000th, and the rest at the end of the stage.
	 */
	private final int TOTAL_REGISTROS_ANTES_GRAVAR = 1000000;
	/**
	 * Page size handed to the DAOs' pagination for titulares and responsáveis.
	 */
	private static final int RECORDS_PAGE = 1000;

	/**
	 * Empty until getArquivo first resolves the path; after that the same path is reused for every
	 * append and for the delete at the start of a run.
	 */
	private String arquivo = new String();

	/**
	 * Set only by getTotalRegistros, so temPendencias compares against whatever that method last
	 * computed.
	 */
	private int totalRegistros;
	/**
	 * Counts titulares and ResponsavelPagamento records read, not dependentes, beneficiários or
	 * reembolsos, matching what getTotalRegistros sums.
	 */
	private int totalRegistrosVerificados;
	private int totalErros;
	private int totalAvisos;

	/**
	 * Checked between stages and after each record inside the loops, so a stop request ends the
	 * walk after the record in progress.
	 */
	private boolean pararVerificacao;

	/**
	 * Cleared when the declaration's own validation reports an error ID from
	 * erroTitularPlanoForaContexto; while false, the stage never writes its "Ok" title.
	 */
	private boolean podeGerarTituloTitularPlano;
	private boolean podeGerarTituloResponsavelPgto;

	/**
	 * True once the titular section has its title line, either the error title written on the
	 * first error or the final "Ok" one, so the title appears at most once per run.
	 */
	private boolean gerouTituloTitularPlano;
	private boolean gerouTituloResponsavelPgto;

	/**
	 * When false, every GerarLinha method drops severity-2 findings before counting them, so
	 * totalAvisos stays at 0.
	 */
	private boolean criarAvisos;

	/**
	 * Reset at the start of each stage and set by any GerarLinha method that records an error, so
	 * it tells whether the current section has an error line.
	 */
	private boolean achouErro;

	/**
	 * Observers registered on this object are notified once per finished stage or record; callers
	 * use it to follow progress.
	 */
	private Inteiro notificadorRegistroVerificado = new Inteiro();

	private IDmed dmed = null;
	private DmedDAO dmedDao = null;

	/**
	 * These four flags record whether a severity-3 finding was seen in the declaration,
	 * preenchimento, titular or ResponsavelPagamento sections; verificarPendencias clears them at
	 * the start of each run.
	 */
	private boolean existeErroInformacoes;
	private boolean existeErroResponsavel;
	private boolean existeErroOperadora;
	private boolean existeErroPrestador;


	/**
	 * Error IDs that, when reported by the declaration itself, stop the titular section from
	 * getting an "Ok" title. Matching is done by toString in erroTitularPlanoForaContexto.
	 */
	private Erro.EIdErro erroTitularPlanoForaContexto[] = { Erro.EIdErro.DECLARACAO_SEM_TITULAR_PLANO,
			Erro.EIdErro.DECLARACAO_SEM_TITULAR_PLANO_AVISO, Erro.EIdErro.DECLARACAO_SEM_TITULAR_PLANO_RESPONSAVEL_PGTO,
			Erro.EIdErro.DECLARACAO_SEM_TITULAR_PLANO_RESPONSAVEL_PGTO_AVISO, };

	/**
	 * Same role as erroTitularPlanoForaContexto for the ResponsavelPagamento section. The two
	 * combined IDs appear in both arrays, so they block both titles.
	 */
	private Erro.EIdErro erroResponsavelPgtoForaContexto[] = { Erro.EIdErro.DECLARACAO_SEM_RESPONSAVEL_PGTO,
			Erro.EIdErro.DECLARACAO_SEM_RESPONSAVEL_PGTO_AVISO, Erro.EIdErro.DECLARACAO_SEM_TITULAR_PLANO_RESPONSAVEL_PGTO,
			Erro.EIdErro.DECLARACAO_SEM_TITULAR_PLANO_RESPONSAVEL_PGTO_AVISO, };

	public VerificacaoPendencias() {
		this.gerouTituloTitularPlano = false;
		this.gerouTituloResponsavelPgto = false;
		this.podeGerarTituloTitularPlano = true;
		this.podeGerarTituloResponsavelPgto = true;
		this.totalRegistros = 0;
		this.pararVerificacao = false;
		zerarContadores();
	}

	/**
	 * Stores a declaration used by getArquivo to build the log name; verificarPendencias still
	 * replaces it with the one read from the DAO.
	 */
	public VerificacaoPendencias(IDmed dmedParam) {
		this();
		this.dmed = dmedParam;
	}

	@Override
	public Inteiro getNotificadorRegistroVerificado() {
		return notificadorRegistroVerificado;
	}

	/**
	 * Opens the log in append mode on each call, so successive calls add to the same file. On an
	 * IOException the message is printed to standard output and the lines of that call are not
	 * written.
	 */
	private void appendToLog(List<String> texto) {

		try (BufferedWriter out = new BufferedWriter(new FileWriter(this.getArquivo(), true))) {
			for (String str : texto) {
				out.write(str);
				out.newLine();
			}
		} catch (IOException e) {
			System.out.println("Erro: " + e.getMessage());
		}

	}

	private void zerarContadores() {
		this.totalRegistrosVerificados = 0;
		this.totalErros = 0;
		this.totalAvisos = 0;
	}

	/**
	 * Only errors count toward MAXIMO_ERROS, which comes from a supertype; warnings never trigger
	 * the limit.
	 */
	private boolean excedeuLimiteErros() {
		return this.totalErros >= MAXIMO_ERROS;
	}

	/**
	 * Compares by toString rather than by identity; returns false for any ID not in the array.
	 */
	private boolean erroResponsavelPgtoForaContexto(Erro.EIdErro idErro) {
		for (Erro.EIdErro erro : this.erroResponsavelPgtoForaContexto) {
			if (erro.toString().equals(idErro.toString()))
				return true;
		}
		return false;
	}

	private boolean erroTitularPlanoForaContexto(Erro.EIdErro idErro) {
		for (Erro.EIdErro erro : this.erroTitularPlanoForaContexto) {
			if (erro.toString().equals(idErro.toString()))
				return true;
		}
		return false;
	}

	/**
	 * Resolves the path lazily as log directory + "vp" + declarant NI + ".log". When no
	 * declaration is held, it is first read through a DmedDAO, which is created if needed and kept
	 * for later calls.
	 */
	@Override
	public String getArquivo() {
		if (this.arquivo.isEmpty()) {

			if (dmed == null) {
				if (dmedDao == null) {
					this.dmedDao = new DmedDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
				}
				this.dmed = this.dmedDao.consultar();
			}

			String pasta = UtilsFile.getLogDir();
			this.arquivo = pasta + "vp" + dmed.getDeclarante().getNi().asString() + ".log";
		}

		return this.arquivo;
	}

	@Override
	public int getTotalAvisos() {
		return this.totalAvisos;
	}

	@Override
	public int getTotalErros() {
		return this.totalErros;
	}

	/**
	 * Recomputes the total on every call as the number of ResponsavelPagamento records plus the
	 * number of titulares in storage, and caches it for temPendencias.
	 */
	@Override
	public int getTotalRegistros() {
		this.totalRegistros = 0;

		ResponsavelPagamentoDAO daoResp = new ResponsavelPagamentoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
		this.totalRegistros += daoResp.totalRegistros();

		ITitularPlanoDAO daoTitular = new TitularPlanoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
		this.totalRegistros += daoTitular.totalRegistros();

		return this.totalRegistros;
	}

	@Override
	public int getTotalRegistrosVerificados() {
		return this.totalRegistrosVerificados;
	}

	/**
	 * True when the last computed total differs from the records actually verified, as after a
	 * stop or hitting the error limit, or when any error was counted. Warnings alone never make it
	 * true.
	 */
	@Override
	public boolean temPendencias() {
		if (this.totalRegistros != this.totalRegistrosVerificados)
			return true;
		if (this.totalErros > 0)
			return true;

		return false;
	}

	@Override
	public void pararVerificacaoPendencias() {
		this.pararVerificacao = true;
	}

	/**
	 * Severity 2 marks a warning; the callers treat 3 as an error and ignore other values.
	 */
	private boolean isAviso(byte severidade) {
		return (severidade == 2);
	}

	/**
	 * Inserts the section title at index 0 so it precedes the findings already buffered, giving
	 * "Ok|Ti|message|" on success or "|Ti|message|" otherwise.
	 */
	private void gerarLinhaTitulo(List<String> linha, String mensagem, boolean ok) {
		String tipoMsg;
		if (ok) {
			tipoMsg = "Ok";
		} else {
			tipoMsg = "";
		}

		linha.add(0, tipoMsg + "|" + "Ti" + "|" + mensagem + "|");
	}

	/**
	 * The pattern shared by every GerarLinha method: skip warnings when criarAvisos is false, bump
	 * totalAvisos or totalErros, and set achouErro for errors. The line then has the form
	 * "Erro|D|attribute|message|".
	 */
	private void GerarLinhaDmed(List<String> linha, IDmed dmed, RetornoValidacaoDmed erro) {

		if (!this.criarAvisos && isAviso(erro.getSeveridade()))
			return;

		String tipoMsg;
		if (isAviso(erro.getSeveridade())) {
			tipoMsg = "Aviso";
			this.totalAvisos++;
		} else {
			tipoMsg = "Erro";
			this.totalErros++;
			this.achouErro = true;
		}
		linha.add(tipoMsg + "|" + "D" + "|" + erro.getIdAtributo().toString() + "|" + erro.getMensagemValidacao()
				+ "|");
	}

	/**
	 * Same counting as GerarLinhaDmed with section code "R". The line holds no key of the record,
	 * only attribute and message.
	 */
	private void GerarLinhaResponsavel(List<String> linha, IResponsavelPreenchimento responsavel,
			RetornoValidacaoDmed erro) {

		if (!this.criarAvisos && isAviso(erro.getSeveridade()))
			return;

		String tipoMsg;
		if (isAviso(erro.getSeveridade())) {
			tipoMsg = "Aviso";
			this.totalAvisos++;
		} else {
			tipoMsg = "Erro";
			this.totalErros++;
			this.achouErro = true;
		}
		linha.add(tipoMsg + "|" + "R" + "|" + erro.getIdAtributo().toString() + "|" + erro.getMensagemValidacao()
				+ "|");
	}

	/**
	 * Adds the titular's NI as the last field so the finding can be traced to its titular.
	 */
	private void GerarLinhaTitularPlano(List<String> linha, ITitularPlano titular, RetornoValidacaoDmed erro) {

		if (!this.criarAvisos && isAviso(erro.getSeveridade()))
			return;

		String tipoMsg;
		if (isAviso(erro.getSeveridade())) {
			tipoMsg = "Aviso";
			this.totalAvisos++;
		} else {
			tipoMsg = "Erro";
			this.totalErros++;
			this.achouErro = true;
		}
		linha.add(tipoMsg + "|" + "T" + "|" + erro.getIdAtributo().toString() + "|" + erro.getMensagemValidacao() + "|"
				+ titular.getPessoa().getNi().asString() + "|");
	}

	/**
	 * Section code "RP", keyed by the NI of the payment responsável.
	 */
	private void GerarLinhaResponsavelPgto(List<String> linha, IResponsavelPagamento responsavel,
			RetornoValidacaoDmed erro) {

		if (!this.criarAvisos && isAviso(erro.getSeveridade()))
			return;

		String tipoMsg;
		if (isAviso(erro.getSeveridade())) {
			tipoMsg = "Aviso";
			this.totalAvisos++;
		} else {
			tipoMsg = "Erro";
			this.totalErros++;
			this.achouErro = true;
		}
		linha.add(tipoMsg + "|" + "RP" + "|" + erro.getIdAtributo().toString() + "|" + erro.getMensagemValidacao()
				+ "|" + responsavel.getPessoa().getNi().asString() + "|");
	}

	/**
	 * Keyed by the owning titular's NI and the dependente id, e.g.
	 * "Erro|Dp|attr|msg|titularNI|depId|".
	 */
	private void GerarLinhaDependente(List<String> linha, IDependente dependente, RetornoValidacaoDmed erro) {

		if (!this.criarAvisos && isAviso(erro.getSeveridade()))
			return;

		String tipoMsg;
		if (isAviso(erro.getSeveridade())) {
			tipoMsg = "Aviso";
			this.totalAvisos++;
		} else {
			tipoMsg = "Erro";
			this.totalErros++;
			this.achouErro = true;
		}
		linha.add(tipoMsg + "|" + "Dp" + "|" + erro.getIdAtributo().toString() + "|" + erro.getMensagemValidacao()
				+ "|" + dependente.getTitularPlano().getPessoa().getNi().asString() + "|"
				+ dependente.getId().asString() + "|");
	}

	/**
	 * Keyed by the NI of the beneficiário's ResponsavelPagamento and the beneficiário id.
	 */
	private void GerarLinhaBeneficiario(List<String> linha, IBeneficiario beneficiario, RetornoValidacaoDmed erro) {

		if (!this.criarAvisos && isAviso(erro.getSeveridade()))
			return;

		String tipoMsg;
		if (isAviso(erro.getSeveridade())) {
			tipoMsg = "Aviso";
			this.totalAvisos++;
		} else {
			tipoMsg = "Erro";
			this.totalErros++;
			this.achouErro = true;
		}
		linha.add(tipoMsg + "|" + "B" + "|" + erro.getIdAtributo().toString() + "|" + erro.getMensagemValidacao() + "|"
				+ beneficiario.getResponsavelPagamento().getPessoa().getNi().asString() + "|"
				+ beneficiario.getId().asString() + "|");
	}

	/**
	 * Keyed by the titular's NI and the reembolso id.
	 */
	private void GerarLinhaReembolsoTitular(List<String> linha, IReembolsoTitular reembolso, RetornoValidacaoDmed erro) {

		if (!this.criarAvisos && isAviso(erro.getSeveridade()))
			return;

		String tipoMsg;
		if (isAviso(erro.getSeveridade())) {
			tipoMsg = "Aviso";
			this.totalAvisos++;
		} else {
			tipoMsg = "Erro";
			this.totalErros++;
			this.achouErro = true;
		}
		linha.add(tipoMsg + "|" + "RT" + "|" + erro.getIdAtributo().toString() + "|" + erro.getMensagemValidacao()
				+ "|" + reembolso.getTitularPlano().getPessoa().getNi().asString() + "|"
				+ reembolso.getId().asString() + "|");
	}

	/**
	 * Keyed three levels deep: titular NI, dependente id, then reembolso id.
	 */
	private void GerarLinhaReembolsoDependente(List<String> linha, IReembolsoDependente reembolso,
			RetornoValidacaoDmed erro) {

		if (!this.criarAvisos && isAviso(erro.getSeveridade()))
			return;

		String tipoMsg;
		if (isAviso(erro.getSeveridade())) {
			tipoMsg = "Aviso";
			this.totalAvisos++;
		} else {
			tipoMsg = "Erro";
			this.totalErros++;
			this.achouErro = true;
		}
		linha.add(tipoMsg + "|" + "RD" + "|" + erro.getIdAtributo().toString() + "|" + erro.getMensagemValidacao()
				+ "|" + reembolso.getDependente().getTitularPlano().getPessoa().getNi().asString() + "|"
				+ reembolso.getDependente().getId().asString() + "|" + reembolso.getId().asString() + "|");
	}

	/**
	 * Validates the declaration itself and writes its section with the title on top; always
	 * returns true, so this stage never stops the run.
	 */
	private boolean verificarPendenciasDmed() {

		List<String> linha = new ArrayList<>();
		this.achouErro = false;

		this.dmed.validar();

		for (RetornoValidacao e : this.dmed.getRetornoValidacoes().getLista()) {
			RetornoValidacaoDmed erro = (RetornoValidacaoDmed) e;
			// Severidade 3 indica erro e 2 indica aviso
			if ((erro.getSeveridade() == 3)
					|| (erro.getSeveridade() == 2)) {

				GerarLinhaDmed(linha, this.dmed, erro);

				// An error ID from the out-of-context arrays also suppresses the later "Ok" title
				// of the matching section, so that section is not reported clean.
				if (erroTitularPlanoForaContexto(erro.getIdErro())) {
					this.podeGerarTituloTitularPlano = false;
				}

				if (erroResponsavelPgtoForaContexto(erro.getIdErro())) {
					this.podeGerarTituloResponsavelPgto = false;
				}

				if (erro.getSeveridade() == 3) {
					this.setExisteErroInformacoes(true);
				}
			}
		}

		// The section is marked Ok only when no error line was produced; warnings do not affect
		// it.
		gerarLinhaTitulo(linha, "Informações da declaração", !this.achouErro);
		appendToLog(linha);
		this.notificadorRegistroVerificado.disparaObservadores();

		return true;
	}

	/**
	 * Validates the responsible held by ResponsavelPreenchimentoBC, which verificarPendencias set
	 * from the first stored record, and writes its section. Always returns true.
	 */
	private boolean VerificarPendenciasResponsavelPreenchimento() {
		List<String> linha = new ArrayList<>();

		IResponsavelPreenchimento responsavel = ResponsavelPreenchimentoBC.getResponsavelAtual();

		this.achouErro = false;

		responsavel.validar();

		for (RetornoValidacao e : responsavel.getRetornoValidacoes().getLista()) {
			RetornoValidacaoDmed erro = (RetornoValidacaoDmed) e;
			if ((erro.getSeveridade() == 3)
					|| (erro.getSeveridade() == 2)) {
				GerarLinhaResponsavel(linha, this.dmed.getResponsavel(), erro);
			}

			if (erro.getSeveridade() == 3) {
				this.existeErroResponsavel = true;
			}
		}

		gerarLinhaTitulo(linha, "Responsável pelo preenchimento", !this.achouErro);
		appendToLog(linha);
		this.notificadorRegistroVerificado.disparaObservadores();

		return true;
	}

	/**
	 * Walks every stored titular page by page, validating each titular, its reembolsos,
	 * dependentes and their reembolsos into one buffer. Returns false when the error limit or a
	 * stop request cut the walk short.
	 */
	private boolean VerificarPendenciasTitulares() {
		List<String> linha = new ArrayList<>();
		TitularPlanoDAO dao = new TitularPlanoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
		boolean verificouTudo = true;
		boolean verificouAlgum = false;

		int total = 0;

		Cronometer cron = new Cronometer();
		cron.start();

		this.achouErro = false;

		// Titulares are read in pages of 1000 records, from a cleared entity manager, so that they
		// hold what the screens saved and not a copy the screens' saves left stale.
		dao.getEntityManager().clear();
		dao.initPaginationVerificarPendencia(RECORDS_PAGE);
		while (verificouTudo && dao.hasPages()) {
			// total counts titulares handled since the last write, not lines; it drives the
			// periodic flush and the final write.
			List<TitularPlanoDominio> titulares = dao.listarVerificarPendencia();

			for (TitularPlanoDominio titularDominio : titulares) {
				ITitularPlano titular = dao.converterEntidadeDominioParaNegocio(titularDominio);
				this.totalRegistrosVerificados++;

				titular.validar();
				verificouAlgum = true;

				for (RetornoValidacao e : titular.getRetornoValidacoes().getLista()) {
					RetornoValidacaoDmed erro = (RetornoValidacaoDmed) e;
					if ((erro.getSeveridade() == 3)
							|| (erro.getSeveridade() == 2)) {
						GerarLinhaTitularPlano(linha, titular, erro);
					}

					if (erro.getSeveridade() == 3) {
						this.existeErroOperadora = true;
					}
				}

				total++;
				// A false result from a nested check means the limit or a stop was reached inside
				// it; the break leaves the page loop, and the while condition then ends paging.
				if (!VerificarPendenciasReembolsosTitular(linha, titular)) {
					verificouTudo = false;
					break;
				}

				if (!VerificarPendenciasDependentes(linha, titular)) {
					verificouTudo = false;
					break;
				}

				if (total == this.TOTAL_REGISTROS_ANTES_GRAVAR) {
					appendToLog(linha);
					linha.clear();
					total = 0;
				}

				// On the first titular with an error, the error title is put in front of the
				// buffered lines and everything is written at once, so the title precedes that
				// titular's findings.
				if (!this.gerouTituloTitularPlano && this.achouErro) {
					gerarLinhaTitulo(linha, "Operadora de plano de assistência à saúde", false);
					this.gerouTituloTitularPlano = true;
					appendToLog(linha);
					linha.clear();
					total = 0;
				}

				this.notificadorRegistroVerificado.disparaObservadores();

				if (this.excedeuLimiteErros()) {
					verificouTudo = false;
					break;
				}
				if (this.pararVerificacao) {
					verificouTudo = false;
					break;
				}

				// Progress is the page ratio: on page 3 of 12 this logs 25%.
				LOGGER.debug("Pendencias titular do plano de saúde - "
						+ (int) (100.0 * dao.getCurrentPage() / dao.getMaxPages()) + "% - " + cron.getLap() + " ms");
			}
			// Clearing after each page frees the entities just read before the next page is
			// loaded.
			dao.getEntityManager().clear();
		}

		boolean gerouTitulo = false;

		// The "Ok" title needs the walk to have finished. It also needs at least one titular
		// checked, or a declaration indicator of "2" or "3", which writes it even with no
		// titulares. It is skipped if a title already exists or the declaration blocked it.
		if (((verificouAlgum && verificouTudo) || (verificouTudo && (this.dmed.getInDeclarante().asString().equals("2")
																	|| this.dmed.getInDeclarante().asString().equals("3")))) 
				&& !this.gerouTituloTitularPlano && this.podeGerarTituloTitularPlano) {
			gerarLinhaTitulo(linha, "Operadora de plano de assistência à saúde", true);
			this.gerouTituloTitularPlano = true;
			total++;
			gerouTitulo = true;
		}

		// total is 0 only when nothing was added since the last write, so an empty buffer is not
		// appended. The extra count from the title guarantees the write.
		if (total > 0) {
			appendToLog(linha);
		}

		if (gerouTitulo) {
			this.notificadorRegistroVerificado.disparaObservadores();
		}

		dao.getEntityManager().clear();
		return verificouTudo;
	}

	/**
	 * Mirrors VerificarPendenciasTitulares for ResponsavelPagamento records and their
	 * beneficiários, setting existeErroPrestador on errors. The "Ok" title there applies to
	 * indicators "1" or "3".
	 */
	private boolean VerificarPendenciasResponsavelPagamento() {
		List<String> linha = new ArrayList<>();
		ResponsavelPagamentoDAO dao = new ResponsavelPagamentoDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
		boolean verificouTudo = true;
		boolean verificouAlgum = false;
		int total = 0;

		Cronometer cron = new Cronometer();
		cron.start();

		this.achouErro = false;

		dao.initPaginationVerificarPendencia(RECORDS_PAGE);
		while (verificouTudo && dao.hasPages()) {
			List<ResponsavelPagamentoDominio> responsaveis = dao.listarVerificarPendencia();

			for (ResponsavelPagamentoDominio responsavelDominio : responsaveis) {
				IResponsavelPagamento responsavel = dao.converterEntidadeDominioParaNegocio(responsavelDominio);
				this.totalRegistrosVerificados++;

				responsavel.validar();
				verificouAlgum = true;

				for (RetornoValidacao e : responsavel.getRetornoValidacoes().getLista()) {
					RetornoValidacaoDmed erro = (RetornoValidacaoDmed) e;
					if ((erro.getSeveridade() == 3)
							|| (erro.getSeveridade() == 2)) {
						GerarLinhaResponsavelPgto(linha, responsavel, erro);
					}

					if (erro.getSeveridade() == 3) {
						this.existeErroPrestador = true;
					}
				}

				total++;
				if (!VerificarPendenciasBeneficiarios(linha, responsavel)) {
					verificouTudo = false;
					break;
				}

				if (total == this.TOTAL_REGISTROS_ANTES_GRAVAR) {
					appendToLog(linha);
					linha.clear();
					total = 0;
				}

				if (!this.gerouTituloResponsavelPgto && this.achouErro) {
					gerarLinhaTitulo(linha, "Prestador de serviço de saúde", false);
					this.gerouTituloResponsavelPgto = true;
					appendToLog(linha);
					linha.clear();
					total = 0;
				}

				this.notificadorRegistroVerificado.disparaObservadores();

				if (this.excedeuLimiteErros()) {
					verificouTudo = false;
					break;
				}
				if (this.pararVerificacao) {
					verificouTudo = false;
					break;
				}

				// Unlike the titular stage, the entity manager is cleared after each responsável
				// rather than after each page.
				dao.getEntityManager().clear();

				LOGGER.debug("Pendencias responsável pelo pagamentos - "
						+ (int) (100.0 * dao.getCurrentPage() / dao.getMaxPages()) + "% - " + cron.getLap() + " ms");
			}
		}

		boolean gerouTitulo = false;

		// Same title rule as the titular stage, except that the indicators allowing a title
		// without any record are "1" or "3".
		if (((verificouAlgum && verificouTudo)
				|| (verificouTudo
						&& (this.dmed.getInDeclarante().asString().equals("1") || this.dmed.getInDeclarante().asString().equals("3")))) 
				&& !this.gerouTituloResponsavelPgto && this.podeGerarTituloResponsavelPgto) {
			gerarLinhaTitulo(linha, "Prestador de serviço de saúde", true);
			this.gerouTituloResponsavelPgto = true;
			total++;
			gerouTitulo = true;
		}

		if (total > 0) {
			appendToLog(linha);
		}

		if (gerouTitulo) {
			this.notificadorRegistroVerificado.disparaObservadores();
		}

		dao.getEntityManager().clear();
		return verificouTudo;
	}

	/**
	 * Validates each dependente of the titular and then that dependente's reembolsos, stopping at
	 * the first dependente where the limit or a stop is reached.
	 */
	private boolean VerificarPendenciasDependentes(List<String> linha, ITitularPlano titular) {
		boolean verificouTudo = true;

		for (IDependente dependente : titular.getDependentes()) {
			dependente.validar();

			for (RetornoValidacao e : dependente.getRetornoValidacoes().getLista()) {
				RetornoValidacaoDmed erro = (RetornoValidacaoDmed) e;
				if ((erro.getSeveridade() == 3)
						|| (erro.getSeveridade() == 2)) {
					GerarLinhaDependente(linha, dependente, erro);
				}

				if (erro.getSeveridade() == 3) {
					this.existeErroOperadora = true;
				}
			}

			if (!VerificarPendenciasReembolsosDependente(linha, dependente)) {
				verificouTudo = false;
				break;
			}

			if (this.excedeuLimiteErros()) {
				verificouTudo = false;
				break;
			}
			if (this.pararVerificacao) {
				verificouTudo = false;
				break;
			}
		}

		return verificouTudo;
	}

	/**
	 * Validates the beneficiários of one ResponsavelPagamento; returns false as soon as the error
	 * limit or a stop request is seen after a beneficiário.
	 */
	private boolean VerificarPendenciasBeneficiarios(List<String> linha, IResponsavelPagamento responsavel) {
		boolean verificouTudo = true;

		for (IBeneficiario beneficiario : responsavel.getBeneficiarios()) {
			beneficiario.validar();

			for (RetornoValidacao e : beneficiario.getRetornoValidacoes().getLista()) {
				RetornoValidacaoDmed erro = (RetornoValidacaoDmed) e;
				if ((erro.getSeveridade() == 3)
						|| (erro.getSeveridade() == 2)) {
					GerarLinhaBeneficiario(linha, beneficiario, erro);
				}

				if (erro.getSeveridade() == 3) {
					this.existeErroPrestador = true;
				}
			}

			if (this.excedeuLimiteErros()) {
				verificouTudo = false;
				break;
			}
			if (this.pararVerificacao) {
				verificouTudo = false;
				break;
			}
		}
		return verificouTudo;
	}

	/**
	 * Validates the titular's reembolsos and marks errors against the operadora flag. A false
	 * result makes the caller skip the titular's dependentes.
	 */
	private boolean VerificarPendenciasReembolsosTitular(List<String> linha, ITitularPlano titular) {
		boolean verificouTudo = true;
		for (IReembolsoTitular reembolso : titular.getReembolsos()) {
			reembolso.validar();

			for (RetornoValidacao e : reembolso.getRetornoValidacoes().getLista()) {
				RetornoValidacaoDmed erro = (RetornoValidacaoDmed) e;
				if ((erro.getSeveridade() == 3)
						|| (erro.getSeveridade() == 2)) {
					GerarLinhaReembolsoTitular(linha, reembolso, erro);
				}

				if (erro.getSeveridade() == 3) {
					this.existeErroOperadora = true;
				}
			}

			if (this.excedeuLimiteErros()) {
				verificouTudo = false;
				break;
			}
			if (this.pararVerificacao) {
				verificouTudo = false;
				break;
			}
		}

		return verificouTudo;
	}

	/**
	 * Validates the reembolsos of one dependente; a false result makes
	 * VerificarPendenciasDependentes stop too.
	 */
	private boolean VerificarPendenciasReembolsosDependente(List<String> linha, IDependente dependente) {
		boolean verificouTudo = true;

		for (IReembolsoDependente reembolso : dependente.getReembolsos()) {

			reembolso.validar();

			for (RetornoValidacao e : reembolso.getRetornoValidacoes().getLista()) {
				RetornoValidacaoDmed erro = (RetornoValidacaoDmed) e;
				if ((erro.getSeveridade() == 3)
						|| (erro.getSeveridade() == 2)) {
					GerarLinhaReembolsoDependente(linha, reembolso, erro);
				}

				if (erro.getSeveridade() == 3) {
					this.existeErroOperadora = true;
				}
			}

			if (this.excedeuLimiteErros()) {
				verificouTudo = false;
				break;
			}
			if (this.pararVerificacao) {
				verificouTudo = false;
				break;
			}
		}

		return verificouTudo;
	}

	/**
	 * Entry point: resets every flag and counter, installs the stored preenchimento responsible,
	 * reloads the declaration and deletes the old log. It then runs the four stages in order,
	 * returning false on a stop request, a missing declaration or a stage cut short.
	 */
	@Override
	public boolean verificarPendencias(boolean criarAvisos) {
		LOGGER.info("Iniciando a verificação de pendências.");

		this.criarAvisos = criarAvisos;
		this.pararVerificacao = false;
		this.gerouTituloTitularPlano = false;
		this.gerouTituloResponsavelPgto = false;
		this.podeGerarTituloTitularPlano = true;
		this.podeGerarTituloResponsavelPgto = true;
		this.existeErroInformacoes = false;
		this.existeErroResponsavel = false;
		this.existeErroOperadora = false;
		this.existeErroPrestador = false;

		zerarContadores();

		ResponsavelPreenchimentoDAO responsavelPreenchDAO = new ResponsavelPreenchimentoDAO(
				IObjetoNegocioFactory.EOperacao.VERIFICACAO);
		// The preenchimento stage validates whatever this sets, so it must run before
		// VerificarPendenciasResponsavelPreenchimento.
		ResponsavelPreenchimentoBC
				.setResponsavelAtual(responsavelPreenchDAO.converterEntidadeDominioParaNegocio(responsavelPreenchDAO.findFirst()));

		if (this.dmedDao == null) {
			this.dmedDao = new DmedDAO(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
		}

		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// The declaration is reloaded from the DAO and made the open one, so validation sees the
		// stored data rather than the instance passed in. Without one, it is read as in getArquivo.
		if (this.dmed == null) {
			this.dmed = this.dmedDao.consultar();
		}
		DmedDominio dmedDominio = this.dmedDao.load(this.dmed.getId().asInteger());
		this.dmed = this.dmedDao.consultar();
		DmedBC.setDmedAberta(this.dmed);
		HibernateUtil.refresh(dmedDominio);
		HibernateUtil.detach(dmedDominio);

		// Returns false, writing no log, when the DAO yields no declaration.
		if (this.dmed == null)
			return false;

		// The log is deleted before any stage appends, so each run starts from an empty file.
		File f = new File(this.getArquivo());
		if (f.exists()) {
			f.delete();
		}

		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
			// The interrupt status is restored so code further up can still see it.
			Thread.currentThread().interrupt();
		}

		if (this.pararVerificacao)
			return false;
		if (!verificarPendenciasDmed())
			return false;

		if (this.pararVerificacao)
			return false;
		if (!VerificarPendenciasResponsavelPreenchimento())
			return false;

		if (this.pararVerificacao)
			return false;
		if (!VerificarPendenciasTitulares())
			return false;

		if (this.pararVerificacao)
			return false;
		if (!VerificarPendenciasResponsavelPagamento())
			return false;

		LOGGER.info("Fim da verificação de pendências.");
		return true;
	}

	@Override
	public boolean isExisteErroResponsavel() {
		return existeErroResponsavel;
	}

	/**
	 * The public setters let callers override the flags that verificarPendencias computes; the
	 * next run clears them again.
	 */
	public void setExisteErroResponsavel(boolean existeErroResponsavel) {
		this.existeErroResponsavel = existeErroResponsavel;
	}

	@Override
	public boolean isExisteErroOperadora() {
		return existeErroOperadora;
	}

	public void setExisteErroOperadora(boolean existeErroOperadora) {
		this.existeErroOperadora = existeErroOperadora;
	}

	@Override
	public boolean isExisteErroPrestador() {
		return existeErroPrestador;
	}

	public void setExisteErroPrestador(boolean existeErroPrestador) {
		this.existeErroPrestador = existeErroPrestador;
	}

	@Override
	public boolean isExisteErroInformacoes() {
		return existeErroInformacoes;
	}

	public void setExisteErroInformacoes(boolean existeErroInformacoes) {
		this.existeErroInformacoes = existeErroInformacoes;
	}
}

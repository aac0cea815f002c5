package serpro.dmed.negocio.importacao;

import java.awt.event.ActionListener;
import java.util.List;

import javax.persistence.RollbackException;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import serpro.dmed.dao.beneficiario.BeneficiarioDAO;
import serpro.dmed.dao.dependende.DependenteDAO;
import serpro.dmed.dao.dmed.IDmedDAO;
import serpro.dmed.dao.dmed.IDmedMasterDAO;
import serpro.dmed.dao.reembolsodependente.ReembolsoDependenteDAO;
import serpro.dmed.dao.reembolsotitular.ReembolsoTitularDAO;
import serpro.dmed.dao.responsavel.IResponsavelPreenchimentoDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.dominio.DependenteDominio;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.dominio.ResponsavelPagamentoDominio;
import serpro.dmed.dominio.TitularPlanoDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.beneficiario.BeneficiarioFactory;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.dependente.DependenteFactory;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.dmed.DmedBC;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.dmed.negocio.reembolsodependente.ReembolsoDependenteFactory;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.dmed.negocio.reembolsotitular.ReembolsoTitularFactory;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.dmed.negocio.responsavelpagamento.ResponsavelPagamentoFactory;
import serpro.dmed.negocio.responsavelpreenchimento.IResponsavelPreenchimento;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.negocio.titularplano.TitularPlanoFactory;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.ObjetoNegocio;

/**
 * Imports a DMED file record by record, saving in transactions of COMMIT_LEVEL records and writing
 * rejections and their counts to the import log.
 */
public class ImportaDmed extends ObjetoNegocio implements IImportaDmed {
	/** Logger da classe ImportaDmed. */
	private static final Logger LOGGER = LogManager.getLogger(ImportaDmed.class);

	/**
	 * Number of saved records per committed transaction.
	 */
	private static final Integer COMMIT_LEVEL = 1000;

	private Integer commitCount = 0;

	private IDmed dmed;

	private IResponsavelPreenchimento responsavel;

	private ITitularPlano titularPlano;

	private IResponsavelPagamento responsavelPgto;

	private IDmedMasterDAO dmedMasterDao;

	private IDmedDAO dmedDao;

	private IResponsavelPreenchimentoDAO responsavelDao;

	private TitularPlanoDAO titularPlanoDao;

	private ReembolsoTitularDAO reembolsoTitularDao;

	private DependenteDAO dependenteDAO;

	private ReembolsoDependenteDAO reembolsoDependenteDao;

	private ResponsavelPagamentoDAO responsavelPgtoDao;

	private BeneficiarioDAO beneficiarioDao;

	private LerArquivoImportacao arquivoImportacao;

	private LogImportacao arquivoLog;

	private int totalRegBRPPSSImportado;

	private int totalRegRDTOPImportado;

	private int totalRegPSSImportado;

	private int totalRegDTOPImportado;

	private int totalRegDECPJImportado;

	private int totalRegOPPASImportado;

	private int totalRegRTOPImportado;

	private int totalRegDMEDImportado;

	private int totalRegRESPOImportado;

	private int totalRegTOPImportado;

	private int totalRegRPPSSImportado;

	private int totalRegRNIRecusados;

	private int totalRegistrosRecusados;

	private int totalCamposRecusados;

	private int totalErros;

	private int totalLinhasArq;

	private boolean existeDeclarante;

	private ActionListener notificaAndamentoImportacao;

	/**
	 * Every factory and DAO created here is in import mode.
	 */
	private final IObjetoNegocioFactory.EOperacao tipoCriacao = IObjetoNegocioFactory.EOperacao.IMPORTAR;

	@Override
	public int getTotalRegDTOPImportado() {
		return totalRegDTOPImportado;
	}

	@Override
	public int getTotalRegOPPASImportado() {
		return totalRegOPPASImportado;
	}

	@Override
	public int getTotalRegPSSImportado() {
		return totalRegPSSImportado;
	}

	@Override
	public int getTotalRegRDTOPImportado() {
		return totalRegRDTOPImportado;
	}

	@Override
	public int getTotalRegRESPOImportado() {
		return totalRegRESPOImportado;
	}

	@Override
	public int getTotalRegRNIRecusados() {
		return totalRegRNIRecusados;
	}

	@Override
	public int getTotalRegRPPSSImportado() {
		return totalRegRPPSSImportado;
	}

	@Override
	public int getTotalRegRTOPImportado() {
		return totalRegRTOPImportado;
	}

	@Override
	public int getTotalRegTOPImportado() {
		return totalRegTOPImportado;
	}

	@Override
	public int getTotalRegistrosRecusados() {
		return totalRegistrosRecusados;
	}

	@Override
	public void setNotifImportacao(ActionListener notificaAndamentoImportacao) {
		this.notificaAndamentoImportacao = notificaAndamentoImportacao;
	}

	public class ImportaDmedUtil {
		/**
		 * Resets every counter, including the line count, before a new file. existeDeclarante is
		 * not reset here.
		 */
		private void iniciaContadores() {
			ImportaDmed.this.totalRegBRPPSSImportado = 0;
			ImportaDmed.this.totalRegRDTOPImportado = 0;
			ImportaDmed.this.totalRegPSSImportado = 0;
			ImportaDmed.this.totalRegDTOPImportado = 0;
			ImportaDmed.this.totalRegDECPJImportado = 0;
			ImportaDmed.this.totalRegOPPASImportado = 0;
			ImportaDmed.this.totalRegRTOPImportado = 0;
			ImportaDmed.this.totalRegDMEDImportado = 0;
			ImportaDmed.this.totalRegRESPOImportado = 0;
			ImportaDmed.this.totalRegTOPImportado = 0;
			ImportaDmed.this.totalRegRPPSSImportado = 0;
			ImportaDmed.this.totalRegRNIRecusados = 0;
			ImportaDmed.this.totalRegistrosRecusados = 0;
			ImportaDmed.this.totalCamposRecusados = 0;
			ImportaDmed.this.totalErros = 0;
			ImportaDmed.this.totalLinhasArq = 0;
		}

		/**
		 * Formata os dados do log de acordo com a estrutura informada no layout das
		 * mensagens do arquivo de log. Chama o método para gravar a mensagem formatada
		 * no arquivo de log da importação.
		 */
		private void gravaMsnArquivoLog(String msg, byte gravidade, Object[] valores) {
			String msn = null;

			// Severity 3 counts a rejected record and an error and formats msg with all values.
			// Severity 2 counts a rejected field and uses only valores[0]. Any other severity
			// passes a null message.
			if (gravidade == 3) {
				ImportaDmed.this.totalRegistrosRecusados = ImportaDmed.this.totalRegistrosRecusados + 1;
				ImportaDmed.this.totalErros = ImportaDmed.this.totalErros + 1;
				msn = String.format(msg, valores);
			} else if (gravidade == 2) {
				msn = String.format("%s", valores[0]);
				ImportaDmed.this.totalCamposRecusados = ImportaDmed.this.totalCamposRecusados + 1;
			}

			ImportaDmed.this.arquivoImportacao.setMensagemErro(msn, gravidade);
			// Grava uma linha no arquivo de log da importação com as mensagens, se houver
			ImportaDmed.this.arquivoLog.gravaLinhaLog(ImportaDmed.this.arquivoImportacao);
		}

		/**
		 * Chama o método para gravar a mensagem de rejeição formatada no arquivo de log
		 * da importação.
		 */
		private void gravaRejeicaoArquivo(String motivoRejeicao) {
			gravaMsnArquivoLog(" %s ", (byte) 3, new Object[] { motivoRejeicao });
		}

		public void criaDAOTOP() {
			ImportaDmed.this.titularPlanoDao = new TitularPlanoDAO(ImportaDmed.this.tipoCriacao);
			// Commits are left to salvar and commitTrans so records are committed in batches. Each
			// entity is flushed as it is included.
			ImportaDmed.this.titularPlanoDao.setCommit(false);
			ImportaDmed.this.titularPlanoDao.setFlushEntity(true);

			ImportaDmed.this.reembolsoTitularDao = new ReembolsoTitularDAO(ImportaDmed.this.tipoCriacao);
			ImportaDmed.this.reembolsoTitularDao.setCommit(false);
			ImportaDmed.this.reembolsoTitularDao.setFlushEntity(true);

			ImportaDmed.this.dependenteDAO = new DependenteDAO(ImportaDmed.this.tipoCriacao);
			ImportaDmed.this.dependenteDAO.setCommit(false);
			ImportaDmed.this.dependenteDAO.setFlushEntity(true);

			ImportaDmed.this.reembolsoDependenteDao = new ReembolsoDependenteDAO(ImportaDmed.this.tipoCriacao);
			ImportaDmed.this.reembolsoDependenteDao.setCommit(false);
			ImportaDmed.this.reembolsoDependenteDao.setFlushEntity(true);
		}

		public void criaDAORPPSS() {
			ImportaDmed.this.responsavelPgtoDao = new ResponsavelPagamentoDAO(ImportaDmed.this.tipoCriacao);
			ImportaDmed.this.responsavelPgtoDao.setCommit(false);
			ImportaDmed.this.responsavelPgtoDao.setFlushEntity(true);

			ImportaDmed.this.beneficiarioDao = new BeneficiarioDAO(ImportaDmed.this.tipoCriacao);
			ImportaDmed.this.beneficiarioDao.setCommit(false);
			ImportaDmed.this.beneficiarioDao.setFlushEntity(true);
		}

		private void criarOuAbrirDmed() {
			// Existe um arquivo para o mesmo declarante e ano-calendário?

			ImportaDmed.this.existeDeclarante = false;

			// The DMED counts as existing if the same NI and year are found, or if any entry
			// matches the basic CNPJ for that year. Note that this second call takes the year
			// first.
			final DmedMasterDominio dmedBD = ImportaDmed.this.dmedMasterDao.findByNiAnoCalendario(
					ImportaDmed.this.dmed.getDeclarante().getInTipo().asString(),
					ImportaDmed.this.dmed.getDeclarante().getNi().asString(),
					ImportaDmed.this.dmed.getAnoCalendario().asString());

			final List<DmedMasterDominio> dmedsBD = ImportaDmed.this.dmedMasterDao.findByCnpjBasicoAnoCalendario(
					ImportaDmed.this.dmed.getAnoCalendario().asString(),
					ImportaDmed.this.dmed.getDeclarante().getNi().asString());

			if (dmedBD != null || (dmedsBD != null && !dmedsBD.isEmpty())) {
				// declarante já existe na base de dados master
				ImportaDmed.this.existeDeclarante = true;
			} else {
				// Cadastra a DMED no BD master
				ImportaDmed.this.dmedMasterDao.incluir(ImportaDmed.this.dmed);
			}
			try {
				if (!ImportaDmed.this.existeDeclarante) {
					// Prepara banco de dados da Declarante
					Utils.criarBancoDeclarante(ImportaDmed.this.dmed.getDeclarante().getNi().asString(),
							ImportaDmed.this.dmed.getAnoCalendario().asString());
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}

			if (!ImportaDmed.this.existeDeclarante) {
				// abre a base de produção para gravar os dados
				HibernateUtil.abreBDDeclarante(ImportaDmed.this.dmed.getAnoCalendario().asString(),
						ImportaDmed.this.dmed.getDeclarante().getNi().asString());

				ImportaDmed.this.dmedDao.inserir(ImportaDmed.this.dmed);
				ImportaDmed.this.responsavelDao.atualizar(ImportaDmed.this.responsavel);
			}
			// From here on the declarant is treated as existing whether or not it was created just
			// now.
			ImportaDmed.this.existeDeclarante = true;
			// Recarrega a instância da DMED
			DmedBC.setDmedAberta(null);
			ImportaDmed.this.dmed = DmedBC.getDmedAberta(IObjetoNegocioFactory.EOperacao.IMPORTAR);
			// Cria os DAO's adequados conforme tipo de declarante especificado
			// no registro DMED
			if (ImportaDmed.this.dmed.getInDeclarante().asString().compareTo("1") == 0) {
				criaDAORPPSS();
			} else if (ImportaDmed.this.dmed.getInDeclarante().asString().compareTo("2") == 0) {
				criaDAOTOP();
			} else {
				criaDAORPPSS();
				criaDAOTOP();
			}
		}

		public void beginTrans() {
			// Quando o arquivo possui registros RPPSS e TOP,
			// a transação pode ser iniciada antes.
			if (!HibernateUtil.getEntityManagerDmed().getTransaction().isActive()) {
				HibernateUtil.getEntityManagerDmed().getTransaction().begin();
			}
		}

		public void commitTrans() {
			if (HibernateUtil.getEntityManagerDmed().getTransaction().isActive()) {
				HibernateUtil.getEntityManagerDmed().getTransaction().commit();
				// The counter is reset only when an active transaction was actually committed.
				ImportaDmed.this.commitCount = 0;
			}
		}

		public boolean canCommit() {
			// True while records have been saved since the last commit.
			return ImportaDmed.this.commitCount > 0;
		}

		/**
		 * Discards the objects being built and the batch count. The database transaction is not
		 * touched here.
		 */
		public void rollback() {
			ImportaDmed.this.titularPlano = null;
			ImportaDmed.this.responsavelPgto = null;
			ImportaDmed.this.commitCount = 0;
		}

		private synchronized void pause() {
			// Espera até o BD esteja pronto para uso novamente.

			boolean pausar = true;
			// The loop body runs exactly once, because pausar is set to false after the first
			// wait. The thread therefore waits at most 200 ms.
			while (pausar == true) {
				try {
					wait(200);
				} catch (final InterruptedException e) {
					LOGGER.error("Erro ao salvar.", e);
					Thread.currentThread().interrupt();
				}
				pausar = false;
			}

		}

		public synchronized void salvar(RegImportacao registroAtual) {
			beginTrans();
			if (!HibernateUtil.getEntityManagerDmed().isOpen()) {
				System.err.println("Entity manager closed!!!");
			}
			// Record types other than RPPSS or TOP persist both pending graphs, RPPSS first. Each
			// call counts as one record toward the batch, even when nothing was written because
			// the NI was empty.
			if (registroAtual.equals(RegImportacao.RPPSS)) {
				persisteRPPSS();
			} else if (registroAtual.equals(RegImportacao.TOP)) {
				persisteTOP();
			} else {
				persisteRPPSS();
				persisteTOP();
			}
			ImportaDmed.this.commitCount = ImportaDmed.this.commitCount + 1;

			try {
				// Commits every COMMIT_LEVEL records, then opens a new transaction at once. For
				// example, the 1000th and 2000th calls commit and the 999th does not.
				if (ImportaDmed.this.commitCount % COMMIT_LEVEL == 0) {
					commitTrans();
					beginTrans();
				}
			} catch (final RollbackException e) {
				LOGGER.error("Erro ao salvar.", e);
				// Only a rollback caused by a ConcurrentModificationException is retried, after a
				// short pause. Any other rollback is rethrown to the caller.
				if (e.getCause().getMessage().contains("java.util.ConcurrentModificationException") == false) {
					throw e;
				} else {
					// Pausa a thread para dar um tempo.
					pause();
					commitTrans();
					beginTrans();
				}
			}

		}

		private void persisteTOP() {
			try {
				// A titular whose NI is empty is discarded without being written.
				if (ImportaDmed.this.titularPlano != null
						&& !ImportaDmed.this.titularPlano.getPessoa().getNi().asString().isEmpty()) {
					// The titular is inserted first because its returned domain object is the
					// parent passed to each dependent and titular reimbursement. Each dependent's
					// domain object is in turn the parent of its reimbursements.
					final TitularPlanoDominio titularPlanoDominio = ImportaDmed.this.titularPlanoDao
							.incluir(ImportaDmed.this.titularPlano);
					for (final IDependente dependente : ImportaDmed.this.titularPlano.getDependentes()) {

						final DependenteDominio dependenteDominio = ImportaDmed.this.dependenteDAO.incluir(dependente,
								titularPlanoDominio);
						for (final IReembolsoDependente reembolsoDependente : dependente.getReembolsos()) {
							ImportaDmed.this.reembolsoDependenteDao.incluir(reembolsoDependente, dependenteDominio);
						}
					}

					for (final IReembolsoTitular reembolsoTitular : ImportaDmed.this.titularPlano.getReembolsos()) {
						ImportaDmed.this.reembolsoTitularDao.incluir(reembolsoTitular, titularPlanoDominio);
					}
				}

			} finally {
				// This runs in the finally block, so a fresh empty titular replaces the current
				// one even when an insert throws. The next TOP record never inherits the old
				// dependents or reimbursements.
				ImportaDmed.this.titularPlano = null;
				ImportaDmed.this.titularPlano = (ITitularPlano) new TitularPlanoFactory()
						.getInstancia(ImportaDmed.this.tipoCriacao);
			}
		}

		private void persisteRPPSS() {
			try {
				if (ImportaDmed.this.responsavelPgto != null
						&& !ImportaDmed.this.responsavelPgto.getPessoa().getNi().asString().isEmpty()) {

					final ResponsavelPagamentoDominio responsavelDominio = ImportaDmed.this.responsavelPgtoDao
							.incluir(ImportaDmed.this.responsavelPgto);

					for (final IBeneficiario beneficiario : ImportaDmed.this.responsavelPgto.getBeneficiarios()) {
						ImportaDmed.this.beneficiarioDao.incluir(beneficiario, responsavelDominio);
					}

				}
			} finally {
				// Always resets the pending payer in the finally block, even if an insert failed,
				// so beneficiaries are never carried over to the next RPPSS record.
				ImportaDmed.this.responsavelPgto = null;
				ImportaDmed.this.responsavelPgto = (IResponsavelPagamento) new ResponsavelPagamentoFactory()
						.getInstancia(ImportaDmed.this.tipoCriacao);
			}

		}

		private String niMenorOuIgual(String ni, String niAtual) {
			// Compares NIs numerically as strings: a shorter NI sorts first, for example "99" <
			// "100". Equal lengths fall back to lexical order.
			if (ni.length() < niAtual.length()) {
				return "<";
			}

			if (ni.length() > niAtual.length()) {
				return ">";
			}

			if (ni.compareTo(niAtual) == 0) {
				return "=";
			}

			if (ni.compareTo(niAtual) < 0) {
				return "<";
			} else {
				return ">";
			}
		}

		public String cpfDataMenorOuIgual(String cpf, String data, String cpfAtual, String dataAtual) {
			// se o cpf de entrada for preenchido
			if (!cpf.trim().equals("")) {
				// se o cpf é igual ao atual
				if (cpf.equals(cpfAtual)) {
					return "=";
				}
				// menor que o atual
				else {
					if (cpf.compareTo(cpfAtual) < 0) {
						return "<";
					} else {
						return ">";
					}
				}
			} else {
				// se o cpf de entrada não é preenchido, mas o atual é
				if (!cpfAtual.trim().equals("")) {
					if (cpf.compareTo(cpfAtual) < 0) {
						return "<";
					}
				}
				// compara as datas
				if (data.compareTo(dataAtual) < 0) {
					return "<";
				} else {
					return ">";
				}
			}
		}

		private IReembolsoTitular criarReembolso(ITitularPlano titularPlano) {
			return (IReembolsoTitular) new ReembolsoTitularFactory(titularPlano)
					.getInstancia(ImportaDmed.this.tipoCriacao);

		}

		private IReembolsoDependente criarReembolso(IDependente dependente) {
			return (IReembolsoDependente) new ReembolsoDependenteFactory(dependente)
					.getInstancia(ImportaDmed.this.tipoCriacao);
		}

		private IDependente getLastDependente(ITitularPlano titular) {
			// Precondition: the list is not empty, otherwise get(-1) throws
			// IndexOutOfBoundsException. The same rule applies to the other getLast methods.
			final int lastindexDep = titular.getDependentes().size() - 1;
			return titular.getDependentes().get(lastindexDep);
		}

		private IReembolsoTitular getLastReembolso(ITitularPlano titular) {
			final int lastindexRTop = titular.getReembolsos().size() - 1;
			return titular.getReembolsos().get(lastindexRTop);
		}

		private IReembolsoDependente getLastReembolso(IDependente dependente) {
			final int lastindexRDep = dependente.getReembolsos().size() - 1;
			return dependente.getReembolsos().get(lastindexRDep);
		}

		private IBeneficiario getLastBeneficiario(IResponsavelPagamento respPgto) {
			final int lastindexBen = respPgto.getBeneficiarios().size() - 1;
			return respPgto.getBeneficiarios().get(lastindexBen);
		}

		private IDependente criarDependente(ITitularPlano titular) {

			return (IDependente) new DependenteFactory(titular).getInstancia(ImportaDmed.this.tipoCriacao);

		}

		private IBeneficiario criarBeneficiario(IResponsavelPagamento respPgto) {
			return (IBeneficiario) new BeneficiarioFactory(respPgto).getInstancia(ImportaDmed.this.tipoCriacao);
		}

	}

	protected class ImportaDmedValidacao {

		/**
		 * Monta a mensagem de critica da validação do atributo.
		 */
		private boolean validarAtributo(Informacao atributo, int numColuna) {
			// Attribute problems are reported with the "Aviso" label.
			return ImportaDmed.this.validarAtributo(atributo, numColuna, "Aviso");
		}

		/**
		 * Rejeita o atributo quando o ano-calendário é maior que o ano de referência.
		 */
		private boolean validarAnoReferenciaEAnoCalendario(Informacao atributo, int numColuna, String mensagemErro) {
			boolean retorno = atributo.isValido();
			// Rejects with severity 3 whenever the calendar year is after the reference year,
			// whatever the attribute's own validity. The rejection counters are not incremented
			// here.
			if (ImportaDmed.this.dmed.getAnoCalendario().compareTo(ImportaDmed.this.dmed.getAnoReferencia()) > 0) {
				ImportaDmed.this.arquivoImportacao.setNumColunaAtual(numColuna);
				ImportaDmed.this.arquivoImportacao.setAtributo(atributo);
				ImportaDmed.this.arquivoImportacao.setMensagemErro(mensagemErro, (byte) 3);
				retorno = false;
			}
			return retorno;
		}
	}

}

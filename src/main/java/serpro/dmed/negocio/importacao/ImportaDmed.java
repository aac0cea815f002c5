package serpro.dmed.negocio.importacao;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import serpro.dmed.dao.beneficiario.BeneficiarioDAO;
import serpro.dmed.dao.dependende.DependenteDAO;
import serpro.dmed.dao.dmed.DmedDAO;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dao.dmed.IDmedDAO;
import serpro.dmed.dao.dmed.IDmedMasterDAO;
import serpro.dmed.dao.reembolsodependente.ReembolsoDependenteDAO;
import serpro.dmed.dao.reembolsotitular.ReembolsoTitularDAO;
import serpro.dmed.dao.responsavel.IResponsavelPreenchimentoDAO;
import serpro.dmed.dao.responsavel.ResponsavelPreenchimentoDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.dao.titularplano.TitularPlanoDAO;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dmed.DmedFactory;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.dmed.negocio.responsavelpagamento.ResponsavelPagamentoFactory;
import serpro.dmed.negocio.responsavelpreenchimento.IResponsavelPreenchimento;
import serpro.dmed.negocio.responsavelpreenchimento.ResponsavelPreenchimentoFactory;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.negocio.titularplano.TitularPlanoFactory;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.ObjetoNegocio;

/**
 * Reads an import file as a chain of records. Each processaRegistro method reads the next line and
 * passes it on by record type: DMED, then RESPO, then DECPJ, then OPPAS or PSS, then TOP.
 * proxRegAceitosEstadoAtual holds which record types may come next at each step.
 */
public class ImportaDmed extends ObjetoNegocio implements IImportaDmed {

	private static final Logger LOGGER = LogManager.getLogger(ImportaDmed.class);

	private static final Integer COMMIT_LEVEL = 1000;
	// Variável utilizada para controle transacional
	private Integer commitCount = 0;

	// OBJETOS
	// Negócio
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
	ImportaDmedUtil importaUtil;
	ImportaDmedValidacao importaValidacao;
	private ResultadoImportacao resultadoImportacao;

	// Totalizadores para controle temporário de registros importados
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

	// Totalizadores para controle AUMENTADOS progressivamente na validacao para geracao do REC
	// Util para saber quantos registros deverao ser impresos no REC

	private int totalRegRNIRecusados;
	private int totalRegistrosRecusados;
	private int totalCamposRecusados;
	private int totalErros;
	private int totalLinhasArq;

	private boolean opPasImportado;
	private boolean pssImportado;
	private boolean relacaoOpPasinvalida;
	private boolean relacaoPssinvalida;

	private boolean topValidado;
	private boolean dTopValidado;
	private boolean relacaoTopinvalida;
	private boolean relacaoDTopInvalida;
	private boolean relacaoRDTopInvalida;
	private boolean rppssValidado;

	private boolean relacaoRppssinvalida;

	// Variável utilizada para indicar que um registro do tipo OPPAS, TOP ou BPPSS foi invalidado pela regra 25, ou seja, ele veio
	// no momento após um outro registro do tipo OPPAS, TOP ou BPPSS inválido
	private boolean registroAnteriorInvalidaRelacao;

	private boolean existeDeclarante;

	private boolean pararImportacao;

	private boolean importacaoEmAndamento;

	private ActionListener notificaAndamentoImportacao;

	// Estado de registro atual definido no inicio da importacao e atualizados sempre que for lido um novo registro
	private RegImportacao estadoAtual;

	// Conjunto de registros que a próxima linha deve poder ser lida a partir do estadoAtual
	private EnumSet<RegImportacao> proxRegAceitosEstadoAtual;

	// Acao de importacao de declaracao DMED
	// Deve ser utilizada durante a importacao para diferenciar a carga da substituição de arquivos
	private String tipoAcao;

	//Variaveis para armazenar as chaves de cada registro para comparacao com os registros os registros seguintes (loop)
	private String cpfTopAtual;
	private String cpfRtopAtual;
	private String cpfRdtopAtual;
	private String cpfRppssAtual;
	private String cpfDtopAtual;
	private String dataDtopAtual;
	private String cpfBrppssAtual;
	private String dataBrppssAtual;

	// Mensagem que resume o ID e a acao executada pela administracao da RFB no arquivo importado
	// A ser escrita no registro MSG
	private String msgRecusaArquivo;

	// Número da linha que o log refere-se no caso de erro. Útil para mostrar o histórico de inconsistências na tela de "visualização
	// dos registros inválidos. A primeira linha lida do arquivo sempre tem número 0.
	private int numeroLinhaErroPrimeiroNivel;
	// Número da linha associado ao segundo nível do log de erro do re.Utilizado para ordenar lista de log de erros.
	private int numeroLinhaErroSegundoNivel;

	// Verifica se ocorreu erro de registro ausente
	private boolean registroOppasAusente;
	private boolean  registroPssAusente;

	/**
	 * Every business object and DAO built in the constructor is created with the IMPORTAR
	 * operation.
	 */
	private final IObjetoNegocioFactory.EOperacao tipoCriacao = IObjetoNegocioFactory.EOperacao.IMPORTAR;

	public ImportaDmed() {
		this.responsavel = (IResponsavelPreenchimento) new ResponsavelPreenchimentoFactory().getInstancia(this.tipoCriacao);
		this.dmed = (IDmed) new DmedFactory().getInstancia(this.tipoCriacao);
		this.titularPlano = (ITitularPlano) new TitularPlanoFactory().getInstancia(this.tipoCriacao);
		this.responsavelPgto = (IResponsavelPagamento) new ResponsavelPagamentoFactory().getInstancia(this.tipoCriacao);
		this.dmedDao = new DmedDAO(this.tipoCriacao);
		this.dmedMasterDao = new DmedMasterDAO();
		this.responsavelDao = new ResponsavelPreenchimentoDAO(this.tipoCriacao);
		this.importaUtil = new ImportaDmedUtil();
		this.importaValidacao = new ImportaDmedValidacao();
		this.pararImportacao = false;
		this.importacaoEmAndamento = false;
		this.resultadoImportacao = ResultadoImportacao.NAOINICIADO;
		this.numeroLinhaErroPrimeiroNivel = 0;
		this.numeroLinhaErroSegundoNivel =  0;
	}

	private void iniciaImportacao(String nomeArquivoImportar, String nomeArquivoLog) {
		List<String> registrosLinhaTxt = new ArrayList<String>();

		try {
			arquivoImportacao = new LerArquivoImportacao(nomeArquivoImportar);
			arquivoLog = new LogImportacao(nomeArquivoLog);

			arquivoImportacao.abrirArquivo();
			arquivoLog.abrirArquivo();

			// The first line must be a DMED record. Anything else ends the import with a layout
			// rejection before any further line is read.
			RegImportacao tipoRegistro = arquivoImportacao.lerProximaLinha(registrosLinhaTxt, this);
			if (tipoRegistro == RegImportacao.DMED) {
				processaRegistroDMED(registrosLinhaTxt, false);
			} else {
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				processaFinalREC("O arquivo não obedece a especificação de leiaute definido pela RFB. Arquivo não importado.");
			}
		} finally {
			// Both files are closed here even if processing throws, because both were opened
			// inside the try.
			arquivoImportacao.fecharArquivo();
			arquivoLog.fecharArquivo();
		}
	}

	/**
	 * Método utilizado para verificar a inexistência de arquivos de importação com o mesmo CNPJ-Base do declarante e o mesmo ano
	 * calendário informados no objeto.
	 * @return TRUE se já existe uma declaração com os mesmos CNPJ-Base e ANO CALENDÁRIO já cadastrados. FALSE se declaração ainda não
	 *         existe e pode ser importada.
	 */
	@Override
	public boolean jaExisteDeclaracaoCnpjAno(String nomeArquivoImportar, String nomeArquivoLog) {
		boolean retorno = false;
		List<String> registrosLinhaTxt = new ArrayList<String>();

		try {
			arquivoImportacao = new LerArquivoImportacao(nomeArquivoImportar);
			arquivoLog = new LogImportacao(nomeArquivoLog);

			arquivoImportacao.abrirArquivo();
			arquivoLog.abrirArquivo();
			// This must be set before the chain reaches processaRegistroRESPO, which compares
			// tipoAcao and needs it to be non-null. With "I" the chain goes on to read DECPJ.
			tipoAcao = "I";

			RegImportacao tipoRegistro = arquivoImportacao.lerProximaLinha(registrosLinhaTxt, this);
			if (tipoRegistro == RegImportacao.DMED) {
				// Passing true stops the chain right after DECPJ is validated, so no OPPAS, PSS or
				// later records are read.
				processaRegistroDMED(registrosLinhaTxt, true);
			}
			// This runs even when the first line was not DMED or validation stopped early. The
			// CNPJ and year are then whatever dmed holds at this point.
			String cnpj = dmed.getDeclarante().getNi().asString();
			String anoCalendario = dmed.getAnoCalendario().asString();
			if (Utils.verificaBancoDeclaranteExistente(cnpj, anoCalendario)) { // Se já foi importada declaração num mesmo cnpj-base e ano
																				// calendário.
				retorno = true;
			}
		} finally {
			arquivoImportacao.fecharArquivo();
			arquivoLog.fecharArquivo();
		}
		return retorno;
	}

	/**
	 * Verifica se já existe na tabela a existência de DMED com mesmo CNPJ-Base do declarante e mesmo ano calendário associado a ela.
	 */
	@Override
	public boolean jaExisteCnpjBaseCadastrado() {
		List<DmedMasterDominio> dmeds = dmedMasterDao.findByCnpjBasicoAnoCalendario(dmed.getAnoCalendario().asString(), dmed
				.getDeclarante().getNi().asString());

		// A null result and an empty list both mean no declaration is registered for this
		// CNPJ-Base and year.
		return dmeds == null || dmeds.isEmpty() ? false : true;
	}

	/**
	 * Método principal para validação e inclusão dos dados no banco
	 */
	private void processaRegistroDMED(List<String> registrosLinhaTxt, boolean verificandoExistenciaDeclaracao) {
		// A file-level rejection ends the chain here, and no later line is read.
		if (!importaValidacao.validaRegrasDmedRejeicaoArquivo(registrosLinhaTxt)) {
			return;
		}

		// Field-content checks do not stop the flow, because their result is not used here.
		importaValidacao.validaRegrasDmedRejeicaoConteudoCampos(registrosLinhaTxt);

		processaRegistroRESPO(registrosLinhaTxt, verificandoExistenciaDeclaracao);
	}

	/**
	 * Método principal para validação e inclusão dos dados no banco
	 */
	private void processaRegistroRESPO(List<String> registrosLinhaTxt, boolean verificandoExistenciaDeclaracao) {
		// The list is reused for every line, so it is cleared before each read to hold only the
		// fields of the line about to be read.
		registrosLinhaTxt.clear();
		RegImportacao tipoRegistro = arquivoImportacao.lerProximaLinha(registrosLinhaTxt, this);
		if (tipoRegistro == RegImportacao.RESPO) {
			if (!importaValidacao.validaRegrasRESPORejeicaoArquivo(registrosLinhaTxt)) {
				return;
			}
			importaValidacao.validaRegrasRESPORejeicaoConteudoCampos(registrosLinhaTxt);

			// Only "I" goes on to DECPJ and the records after it. Any other action only checks the
			// file for a fatal error and stops after RESPO.
			if (tipoAcao.compareTo("I") == 0) { // Inclusão
				processaRegistroDECPJ(registrosLinhaTxt, verificandoExistenciaDeclaracao);
			} else {
				// Verifica se o arquivo contém erro fatal
				importaValidacao.validaSeArquivoContemErroFatal(registrosLinhaTxt, this);
			}
		} else {
			arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
			processaFinalREC("O arquivo não obedece a especificação de leiaute definido pela RFB. Arquivo não importado.");
		}
	}

	/**
	 * Método principal para validação e inclusão dos dados no banco
	 */
	private void processaRegistroDECPJ(List<String> registrosLinhaTxt, boolean verificandoExistenciaDeclaracao) {
		boolean bRegistroValido = false;

		registrosLinhaTxt.clear();
		RegImportacao tipoRegistro = arquivoImportacao.lerProximaLinha(registrosLinhaTxt, this);
		if (tipoRegistro == RegImportacao.DECPJ) {

			if (!importaValidacao.validaRegrasDECPJRejeicaoArquivo(registrosLinhaTxt))
				return;
			importaValidacao.validaRegrasDECPJRejeicaoConteudoCampos(registrosLinhaTxt);
			// When the caller is only checking whether the declaration already exists, nothing
			// after DECPJ is read or stored.
			if (verificandoExistenciaDeclaracao) //Se está apenas chamado o método para verificar se existe declaração para importar
				return;

			// Inicializadores de variáveis de controle de registros OPPAS e/ou PSS importados
			relacaoOpPasinvalida = true;
			relacaoPssinvalida = true;
			// Directly after DECPJ, only OPPAS, PSS, FIMDMED or EOF may follow.
			proxRegAceitosEstadoAtual = EnumSet.of(RegImportacao.OPPAS, RegImportacao.PSS, RegImportacao.FIMDMED, RegImportacao.EOF);

			// This loop repeats until it reads an accepted record that passes the declarant-type
			// rule, or until a file-level rejection. Other rejected lines are logged and skipped.
			do {
				// Interrompe se a importação foi cancelada
				if (pararImportacao) {
					return;
				}
				bRegistroValido = false;
				registrosLinhaTxt.clear();
				if (proxRegAceitosEstadoAtual.contains(arquivoImportacao.lerProximaLinha(registrosLinhaTxt, this))) {
					switch (arquivoImportacao.getRegistroAtual()) {
					case OPPAS:
						// OPPAS is allowed only for declarant types 2 and 3, and PSS only for
						// types 1 and 3. Type 3 therefore allows both.
						if (dmed.getInDeclarante().asString().compareTo("2") == 0
								|| dmed.getInDeclarante().asString().compareTo("3") == 0) {

							bRegistroValido = true;
							relacaoOpPasinvalida = false;
						} else {
							// Erro 25
							relacaoOpPasinvalida = true;
							relacaoPssinvalida = false;
							importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
									new Object[] { "Registro permitido somente quando o campo 'Tipo do declarante' do registro DECPJ igual a 2 ou 3." });
							// Both log levels get the same line number so the list of invalid
							// records can be ordered by line.
							numeroLinhaErroPrimeiroNivel = arquivoImportacao.getNumlinhaAtual();
							numeroLinhaErroSegundoNivel = arquivoImportacao.getNumlinhaAtual();
							arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
						}
						break;

					case PSS:
						if (dmed.getInDeclarante().asString().compareTo("1") == 0
								|| dmed.getInDeclarante().asString().compareTo("3") == 0) {

							bRegistroValido = true;
							relacaoPssinvalida = false;
						} else {
							// Erro 25
							relacaoPssinvalida = true;
							relacaoOpPasinvalida = false;
							importaUtil
							.gravaMsnArquivoLog("%s", (byte) 3,
									new Object[] { "Registro permitido somente quando o campo 'Tipo do declarante' do registro DECPJ igual a 1 ou 3." });
							numeroLinhaErroPrimeiroNivel = arquivoImportacao.getNumlinhaAtual();
							numeroLinhaErroSegundoNivel = arquivoImportacao.getNumlinhaAtual();
							arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
						}
						break;

					default: // Se for outro tipo de registro
						bRegistroValido = true;
						break;
					}
				} else { // leiturar da proxima linha deu erro de RNI/RNC

					// Somente aborta/finaliza a importacao em caso de ERROR TO FILE
					if (importaValidacao.validaRegistroRejeitado() == RegRejeicao.ARQUIVO) {
						bRegistroValido = false;
						break;
					}
				}
			} while (!bRegistroValido);

			// Both flags are reset so the OPPAS or PSS step starts with neither record counted as
			// imported.
			opPasImportado = false;
			pssImportado = false;

			switch (arquivoImportacao.getRegistroAtual()) {
			case OPPAS:
				processaRegistroOPPAS(registrosLinhaTxt);
				break;

			case PSS:
				processaRegistroPSS(registrosLinhaTxt);
				break;

			case FIMDMED:
				processaRegistroFIMDMED(registrosLinhaTxt);
				break;

			case EOF:
				// Reaching end of file without FIMDMED fails the whole file.
				processaFinalREC("Registro FIMDMED não localizado. Deve ser o último registro do arquivo de importação.", ResultadoImportacao.FRACASSO_ARQUIVO);
				break;

			default:
				break;
			}
		} else { // tipoRegistro diferente de DECPJ
			arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
			processaFinalREC("O arquivo não obedece a especificação de leiaute definido pela RFB. Arquivo não importado.");
		}
	}

	/**
	 * Método principal para validação e inclusão dos dados no banco
	 */
	private void processaRegistroOPPAS(List<String> registrosLinhaTxt) {
		boolean bRegistroValido = false;
		// TOP records stay unrelated until this OPPAS is accepted.
		relacaoTopinvalida = true;

		// A rejected OPPAS does not stop reading. opPasImportado stays false, so each TOP that
		// follows is refused.
		if (!importaValidacao.validaRegrasOPPASRejeicaoRegistro(registrosLinhaTxt)) { // Se encontrar algum campo rejeitado, retorna false

			opPasImportado = false;
			arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
		} else {
			opPasImportado = true;
			importaValidacao.validaRegrasOPPASRejeicaoConteudoCampos(registrosLinhaTxt);

			// Se o PSS ainda não foi importado, cria ou abre a DMED e marca os registros iniciais como importados
			if (!pssImportado) {
				importaUtil.criarOuAbrirDmed();

				totalRegDMEDImportado = 1;
				totalRegRESPOImportado = 1;
				totalRegDECPJImportado = 1;
			}
		}

		// After OPPAS, a second OPPAS is not among the accepted records.
		proxRegAceitosEstadoAtual = EnumSet.of(RegImportacao.TOP, RegImportacao.PSS, RegImportacao.FIMDMED, RegImportacao.EOF);

		do {
			// Interrompe se a importação foi cancelada
			if (pararImportacao) {
				return;
			}
			bRegistroValido = false;
			registrosLinhaTxt.clear();
			if (proxRegAceitosEstadoAtual.contains(arquivoImportacao.lerProximaLinha(registrosLinhaTxt, this))) {
				switch (arquivoImportacao.getRegistroAtual()) {
				case PSS:
					// A second PSS is logged as a duplicate and skipped.
					if (pssImportado) { // Se já foi importado um registro do tipo PSS

						// Erro 25
						relacaoPssinvalida = true;
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
								new Object[] { "Registro PSS duplicado. Este registro deve ocorrer somente uma vez no arquivo de importação." });
						arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
					} else if (dmed.getInDeclarante().toString().compareTo("2") == 0) {

						// Erro 25
						relacaoPssinvalida = true;
						importaUtil
								.gravaMsnArquivoLog("%s", (byte) 3,
										new Object[] { "Registro permitido somente quando o campo 'Tipo do declarante' do registro DECPJ igual a 1 ou 3." });
						numeroLinhaErroPrimeiroNivel = arquivoImportacao.getNumlinhaAtual();
						numeroLinhaErroSegundoNivel = arquivoImportacao.getNumlinhaAtual();
						arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
					} else {
						bRegistroValido = true;
						relacaoPssinvalida = false;
					}
					break;

				case TOP: // Se ler registro tipo TOP, então verifica se o OPPAS anterior foi validado
					// A TOP is accepted only when the OPPAS record just before it was imported.
					if (opPasImportado) { // Se o registro OPPAS imediatamente anterior ao presente registro tip TOP foi validado e importado
						// Atribui as relações e variaveis de controle a partir do OPPAS imediatamente anterior ao presente registro tip
						// TOP

						relacaoTopinvalida = false;
						relacaoDTopInvalida = false;
						registroAnteriorInvalidaRelacao = false;
						bRegistroValido = true;

					} else {
						// Erro 25
						relacaoTopinvalida = true;
						relacaoDTopInvalida = true;
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
								new Object[] { "Registro TOP deve estar associado a um registro do tipo OPPAS." });
					}

					break;

				default:
					bRegistroValido = true;
					break;
				}
			} else {

				// Somente aborta/finaliza a importacao em caso de ERROR TO FILE
				if (importaValidacao.validaRegistroRejeitado() == RegRejeicao.ARQUIVO) {
					break;
				}
			}
		} while (!bRegistroValido);

		switch (arquivoImportacao.getRegistroAtual()) {
		case PSS:
			processaRegistroPSS(registrosLinhaTxt);
			break;

		case FIMDMED:
			processaRegistroFIMDMED(registrosLinhaTxt);
			break;

		case EOF:
			// Reaching end of file without FIMDMED fails the whole file, here as after DECPJ.
			processaFinalREC("Registro FIMDMED não localizado. Deve ser o último registro do arquivo de importação.", ResultadoImportacao.FRACASSO_ARQUIVO);
			break;

		case TOP:
			processaRegistrosTOP(registrosLinhaTxt);
			break;

		default:
			break;
		}
	}

}

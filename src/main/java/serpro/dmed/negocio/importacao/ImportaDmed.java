package serpro.dmed.negocio.importacao;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import javax.persistence.RollbackException;
import org.apache.commons.lang.StringUtils;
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
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.dominio.DependenteDominio;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.dominio.ResponsavelPagamentoDominio;
import serpro.dmed.dominio.TitularPlanoDominio;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.beneficiario.BeneficiarioFactory;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.dependente.DependenteFactory;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.dmed.DmedBC;
import serpro.dmed.negocio.dmed.DmedFactory;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.dmed.negocio.reembolsodependente.ReembolsoDependenteFactory;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.dmed.negocio.reembolsotitular.ReembolsoTitularFactory;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.dmed.negocio.responsavelpagamento.ResponsavelPagamentoFactory;
import serpro.dmed.negocio.responsavelpreenchimento.IResponsavelPreenchimento;
import serpro.dmed.negocio.responsavelpreenchimento.ResponsavelPreenchimentoFactory;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.negocio.titularplano.TitularPlanoFactory;
import serpro.dmed.util.Constantes;
import serpro.dmed.util.UtilitariosString;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsData;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.RetornosValidacoes;

/**
 * Imports a DMED file record by record, saving in transactions of COMMIT_LEVEL records and writing
 * rejections and their counts to the import log.
 */
/**
 * Imports a DMED text file record by record, loading the DMED header, the filler (RESPO) and the
 * declarant (DECPJ) into the business objects and logging each rejected field.
 */
/**
 * @file
 *
 * @section desc Descrição
 *
 * @subsection import_dmed  Biblioteca Classe Importa dmed.<br>
 * <p>
 * Implementa regras de negócio para a rotina de importação de declarações do arquivo texto.
 * </p>
 */
/**
 * Import state is kept in fields rather than locals because each validation call sees one line,
 * and the TOP/DTOP/RTOP/RDTOP flags must carry the outcome of earlier lines over to later ones.
 */
/**
 * Classe para regras de importa dmed
 *
 */
/**
 * Importação do arquivo da DMED. A validação do arquivo de importação verifica
 * os registros DECPJ, OPPAS, PSS e FIMDMED e trata registros rejeitados ou fora
 * de lugar.
 */
/**
 * Reads an import file as a chain of records. Each processaRegistro method reads the next line and
 * passes it on by record type: DMED, then RESPO, then DECPJ, then OPPAS or PSS, then TOP.
 * proxRegAceitosEstadoAtual holds which record types may come next at each step.
 */
public class ImportaDmed extends ObjetoNegocio implements IImportaDmed {

	/** Logger da classe ImportaDmed. */
	private static final Logger LOGGER = LogManager.getLogger(ImportaDmed.class);

	/**
	 * Number of saved records per committed transaction.
	 */
	private static final Integer COMMIT_LEVEL = 1000;
	// Variável utilizada para controle transacional
	private Integer commitCount = 0;

	/** Atributos */
	/* ***************************************************************
	 * atributos
	 **************************************************************** */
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
	/** Responde pela leitura do arquivo em disco. */
	private LerArquivoImportacao arquivoImportacao;
	private LogImportacao arquivoLog;
	/** Classe utilitaria que auxilia na validacao dos campos do arquivo TXT. */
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

	/**
	 * Incremented only when a record with an invalid identifier is rejected.
	 */
	private int totalRegRNIRecusados;
	private int totalRegistrosRecusados;
	private int totalCamposRecusados;
	private int totalErros;
	private int totalLinhasArq;

	private boolean opPasImportado;
	/** On:   o registro PSS ja foi importado. <p>
	 * Off:  nenhum registro PSS foi importado. */
	private boolean pssImportado;
	private boolean relacaoOpPasinvalida;
	/** On:  o atual registro TXT lido violou as regras de validacao do PSS. <p>
	 * Off: o atual registro TXT lido atendeu a todas
	 * 		 as regras de validacao do PSS. */
	private boolean relacaoPssinvalida;

	/** On:   o registro TOP atual foi validado. <p>
	 * Off:  nao ha registro TOP validado pendente. */
	private boolean topValidado;
	/** On:   o registro DTOP atual foi validado. <p>
	 * Off:  nao ha registro DTOP validado pendente. */
	private boolean dTopValidado;
	/** On:  o atual registro TXT lido violou as regras de validacao e necessita o
	 * 		 descarte do TOP, DTOP e RTOP lidos. <p>
	 * Off: o atual registro TXT lido atendeu a todas
	 * 		 as regras de validacao do TOP, DTOP e RTOP. */
	private boolean relacaoTopinvalida;
	private boolean relacaoDTopInvalida;
	private boolean relacaoRDTopInvalida;
	private boolean rppssValidado;

	private boolean relacaoRppssinvalida;

	/** On (TRUE)  : o registro TXT anterior ao registro atual (TOP, DTOP ou RDTOP) violou as regras de
	 * 				 validacao e necessariamente este atual registro deve ser descartado. <p>
	 * Off (FALSE): o registro TXT anterior ao registro atual (TOP, DTOP ou RDTOP) NAO violou as regras
	 * 				 de validacao e sera validado normalmente. */
	// Variável utilizada para indicar que um registro do tipo OPPAS, TOP ou BPPSS foi invalidado pela regra 25, ou seja, ele veio
	// no momento após um outro registro do tipo OPPAS, TOP ou BPPSS inválido
	private boolean registroAnteriorInvalidaRelacao;

	private boolean existeDeclarante;

	private boolean pararImportacao;

	private boolean importacaoEmAndamento;

	private ActionListener notificaAndamentoImportacao;

	// Estado de registro atual definido no inicio da importacao e atualizados sempre que for lido um novo registro
	private RegImportacao estadoAtual;

    /**
     * This holds the record types allowed right after estadoAtual. It is replaced each time the
     * current record changes.
     */
	/**
	 * The record types the reader may return in the current state. Any other type goes to
	 * validarSeErroNoRegistroRejeitaArquivo.
	 */
	// Conjunto de registros que a próxima linha deve poder ser lida a partir do estadoAtual
	private EnumSet<RegImportacao> proxRegAceitosEstadoAtual;

	// Acao de importacao de declaracao DMED
	// Deve ser utilizada durante a importacao para diferenciar a carga da substituição de arquivos
	private String tipoAcao;

	//Variaveis para armazenar as chaves de cada registro para comparacao com os registros os registros seguintes (loop)
	private String cpfTopAtual;
	private String cpfRtopAtual;
	private String cpfRdtopAtual;
	/** Armazena o valor do CPF do Responsavel pelo pagamento RPPSS atual. <p>
	 * Controla se a ordem crescente por CPF dos registros RPPSS esta respeitada. */
	private String cpfRppssAtual;
	private String cpfDtopAtual;
	private String dataDtopAtual;
	private String cpfBrppssAtual;
	private String dataBrppssAtual;

	// Mensagem que resume o ID e a acao executada pela administracao da RFB no arquivo importado
	// A ser escrita no registro MSG
	private String msgRecusaArquivo;

	/** Possui o indice da linha que ocorreu o primeiro nivel de erro na validacao do arquivo
	 * base de dados TXT. */
	// número da linha (NumLinhaTxt) que contém o registro afetado pelo rejeição total ou parcial
	// Número da linha que o log refere-se no caso de erro. Útil para mostrar o histórico de inconsistências na tela de "visualização
	// dos registros inválidos. A primeira linha lida do arquivo sempre tem número 0.
	private int numeroLinhaErroPrimeiroNivel;
	/** Possui o indice da linha que ocorreu o segundo nivel de erro na validacao do arquivo
	 * base de dados TXT. */
	/**
	 * Set together with the first-level line for OPPAS and PSS errors. Set alone for rejected
	 * RPPSS and TOP records.
	 */
	// Número da linha associado ao segundo nível do log de erro do re.Utilizado para ordenar lista de log de erros.
	private int numeroLinhaErroSegundoNivel;

	// Verifica se ocorreu erro de registro ausente
	private boolean registroOppasAusente;
	private boolean  registroPssAusente;

	/**
	 * Every factory and DAO created here is in import mode.
	 */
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

    private void processaRegistrosTOP(List<String> registrosLinhaTxt) {
        boolean bRegistroValido = false;

        do {
            if (pararImportacao) {
                return;
            }
            estadoAtual = arquivoImportacao.getRegistroAtual();

            switch (estadoAtual) {
                case TOP:
                    // After TOP, the next record may be a dependent (DTOP, RTOP), another TOP, or
                    // the start of the PSS section or of the end.
                    proxRegAceitosEstadoAtual = EnumSet.of(RegImportacao.DTOP, RegImportacao.RTOP, RegImportacao.TOP, RegImportacao.PSS, RegImportacao.FIMDMED, RegImportacao.EOF);
                    importaValidacao.validaRegistroTOP(registrosLinhaTxt);
                    break;
                case RTOP:
                    proxRegAceitosEstadoAtual = EnumSet.of(RegImportacao.RTOP, RegImportacao.DTOP, RegImportacao.TOP, RegImportacao.PSS, RegImportacao.FIMDMED, RegImportacao.EOF);
                    importaValidacao.validaRegistroRTOP(registrosLinhaTxt);
                    break;
                case DTOP:
                    proxRegAceitosEstadoAtual = EnumSet.of(RegImportacao.RDTOP, RegImportacao.DTOP, RegImportacao.TOP, RegImportacao.PSS, RegImportacao.FIMDMED, RegImportacao.EOF);
                    importaValidacao.validaRegistroDTOP(registrosLinhaTxt);
                    break;
                case RDTOP:
                    proxRegAceitosEstadoAtual = EnumSet.of(RegImportacao.RDTOP, RegImportacao.DTOP, RegImportacao.TOP, RegImportacao.PSS, RegImportacao.FIMDMED, RegImportacao.EOF);
                    importaValidacao.validaRegistroRDTOP(registrosLinhaTxt);
                    break;
            }

            do {
                if (pararImportacao) {
                    return;
                }

                bRegistroValido = false;
                registrosLinhaTxt.clear(); //Limpa lista de campos para receber dados da proxima linha
                // Any record type outside the set allowed after the current one counts as a
                // rejected line. The flags below mark the relation as broken, and the loop keeps
                // reading until a line is both allowed and valid.
                if (proxRegAceitosEstadoAtual.contains(arquivoImportacao.lerProximaLinha(registrosLinhaTxt, this))) {

                    relacaoTopinvalida = false;
                    relacaoDTopInvalida = false;
                    registroAnteriorInvalidaRelacao = false;

                    switch (estadoAtual) {
                        case TOP:
                            bRegistroValido = importaValidacao.validaRegistroAfterTOP(registrosLinhaTxt);
                            break;
                        case RTOP:
                            bRegistroValido = importaValidacao.validaRegistroAfterRTOP(registrosLinhaTxt);
                            break;
                        case DTOP:
                           bRegistroValido = importaValidacao.validaRegistroAfterDTOP(registrosLinhaTxt);
                            break;
                        case RDTOP:
                            bRegistroValido = importaValidacao.validaRegistroAfterRDTOP(registrosLinhaTxt);
                            break;
                        default:
                            break;
                    }
                }
                else {
                        relacaoTopinvalida = true;
                        relacaoDTopInvalida = true;
                        registroAnteriorInvalidaRelacao = true;
                        // An ARQUIVO rejection level rejects the whole file. The method returns
                        // here without reading further or dispatching to PSS, FIMDMED or EOF.
                        if(importaValidacao.validaRegistroRejeitado() == RegRejeicao.ARQUIVO) {
                            return;
                        }
                }
            } while(!bRegistroValido);
        } while (arquivoImportacao.getRegistroAtual() != RegImportacao.PSS &&
                arquivoImportacao.getRegistroAtual() != RegImportacao.FIMDMED &&
                arquivoImportacao.getRegistroAtual() != RegImportacao.EOF);

        switch(arquivoImportacao.getRegistroAtual()){
            case PSS:
                processaRegistroPSS(registrosLinhaTxt);
                break;
            case FIMDMED:
                // The pending TOP data is saved only when the line just before FIMDMED was
                // accepted. An accepted line clears relacaoTopinvalida.
                if(!relacaoTopinvalida)
                    importaUtil.salvar(arquivoImportacao.getRegistroAtual());
                processaRegistroFIMDMED(registrosLinhaTxt);
                break;
            case EOF:
                processaFinalREC(("Registro FIMDMED não localizado. Deve ser o último registro do arquivo de importação."), ResultadoImportacao.FRACASSO_ARQUIVO);
                break;
        }
    }
   
    private void processaRegistroPSS(List<String> registrosLinhaTxt) {
        boolean bRegistroValido=false;
        relacaoRppssinvalida=true;
       
        // When PSS is rejected, its line number is stored as the error line, so any following
        // RPPSS can report which line blocked it.
        if(!importaValidacao.validaRegrasPSSRejeicaoRegistro(registrosLinhaTxt)) {
            pssImportado = false;
            arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
        }
        else
        {
            pssImportado = true;
            importaValidacao.validaRegrasPSSRejeicaoConteudoCampos(registrosLinhaTxt);
            // The declaration is created or opened only once, whichever of PSS and OPPAS comes
            // first. These counters are assigned, not incremented, so they stay at 1.
            if(!opPasImportado)
            {
                importaUtil.criarOuAbrirDmed();
                totalRegDMEDImportado = 1;
                totalRegRESPOImportado = 1;
                totalRegDECPJImportado = 1;
            }

        }
        proxRegAceitosEstadoAtual = EnumSet.of(RegImportacao.RPPSS, RegImportacao.OPPAS, RegImportacao.FIMDMED, RegImportacao.EOF);

        do {
            if (pararImportacao) {
                return;
            }
            bRegistroValido = false;
            registrosLinhaTxt.clear(); //Limpa lista de campos para receber dados da proxima linha

            if (proxRegAceitosEstadoAtual.contains(arquivoImportacao.lerProximaLinha(registrosLinhaTxt, this))) {
                switch (arquivoImportacao.getRegistroAtual()){
                    case OPPAS:
                        // A second OPPAS is a layout error. bRegistroValido stays false, so
                        // reading continues.
                        if(opPasImportado){
                            relacaoOpPasinvalida = true;
                            importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{
                                "Registro não está de acordo com o leiaute do arquivo de importação."});
                            arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                        }
                        else
                        {
                            // OPPAS is refused when the declarant type is "1". compareTo returning
                            // 0 means the strings are equal.
                            if(dmed.getInDeclarante().toString().compareTo("1") == 0)
                            {
                                relacaoOpPasinvalida = true;
                                importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{
                                    "Registro permitido somente quando o campo 'Tipo do declarante' " +  "do registro DECPJ igual a 2 ou 3."});
                                numeroLinhaErroPrimeiroNivel = arquivoImportacao.getNumlinhaAtual(); numeroLinhaErroSegundoNivel = arquivoImportacao.getNumlinhaAtual();
                                arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                            }
                            else
                            {
                                bRegistroValido = true;
                                relacaoOpPasinvalida = false;
                            }
                        }
                        break;
                    case RPPSS:
                        if(pssImportado){
                            relacaoPssinvalida = false;
                            bRegistroValido = true;
                        }
                        else
                        {
                            relacaoPssinvalida = true;
                            importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{String.format(
                                "Não importado por erro na linha %d",arquivoImportacao.getNumlinhaErro())});
                        }
                        break;
                    // FIMDMED and EOF are accepted as they are and handled by the dispatch below.
                    default:
                            bRegistroValido = true;
                        break;
                }
            } else {
                if(importaValidacao.validaRegistroRejeitado() == RegRejeicao.ARQUIVO) {
                    // This leaves the loop instead of returning, so the dispatch below acts on
                    // whatever record was read last.
                    break;
                }
            }

        } while(!bRegistroValido);

        switch(arquivoImportacao.getRegistroAtual()){
            case OPPAS:
                processaRegistroOPPAS(registrosLinhaTxt);
                break;
            case FIMDMED:
                processaRegistroFIMDMED(registrosLinhaTxt);
                break;
            case EOF:
                processaFinalREC(("Registro FIMDMED não localizado. Deve ser o último registro do arquivo de importação."), ResultadoImportacao.FRACASSO_ARQUIVO);
                break;
            case RPPSS:
                processaRegistrosRPPSS(registrosLinhaTxt);
                break;
        }

    }

    private void processaRegistrosRPPSS(List<String> registrosLinhaTxt) {
        boolean bRegistroValido = false;

        do {
            if (pararImportacao) {
                return;
            }
            estadoAtual = arquivoImportacao.getRegistroAtual();

            switch (estadoAtual) {
                case RPPSS:
                    proxRegAceitosEstadoAtual = EnumSet.of(RegImportacao.BRPPSS, RegImportacao.RPPSS, RegImportacao.OPPAS, RegImportacao.FIMDMED, RegImportacao.EOF);
                    importaValidacao.validaRegistroRPPSS(registrosLinhaTxt);
                    break;
                case BRPPSS:
                    proxRegAceitosEstadoAtual = EnumSet.of(RegImportacao.BRPPSS, RegImportacao.RPPSS, RegImportacao.OPPAS, RegImportacao.FIMDMED, RegImportacao.EOF);
                    importaValidacao.validaRegistroBRPPSS(registrosLinhaTxt);
                    break;
            }
            do {
                if (pararImportacao) {
                    return;
                }
                bRegistroValido = false;
                registrosLinhaTxt.clear(); //Limpa lista de campos para receber dados da proxima linha
                if (proxRegAceitosEstadoAtual.contains(arquivoImportacao.lerProximaLinha(registrosLinhaTxt, this))) {
                    switch (estadoAtual) {
                        case RPPSS:
                            bRegistroValido = importaValidacao.validaRegistroAfterRPPSS(registrosLinhaTxt);
                            break;
                        case BRPPSS:
                            bRegistroValido = importaValidacao.validaRegistroAfterBRPPSS(registrosLinhaTxt);
                            break;
                    }
                }
                else {
                    // Before marking the relation as broken, RPPSS data that has already been
                    // validated is saved, so a rejected follow-up line does not lose it. The flag
                    // is cleared to avoid saving the same data twice.
                    if(rppssValidado){
                        importaUtil.salvar(arquivoImportacao.getRegistroAtual());
                        rppssValidado = false;
                    }

                    relacaoPssinvalida = true;
                    registroAnteriorInvalidaRelacao = true;
                    if(importaValidacao.validaRegistroRejeitado() == RegRejeicao.ARQUIVO) {
                        return;
                    }
                }
            } while(!bRegistroValido);
        } while (arquivoImportacao.getRegistroAtual() != RegImportacao.OPPAS &&
                arquivoImportacao.getRegistroAtual() != RegImportacao.FIMDMED &&
                 arquivoImportacao.getRegistroAtual() != RegImportacao.EOF);
        switch(arquivoImportacao.getRegistroAtual()){
            case OPPAS:
                processaRegistroOPPAS(registrosLinhaTxt);
                break;
            case FIMDMED:
                // As with TOP, the pending data is saved before FIMDMED only when the line before
                // it was accepted.
                if(!relacaoPssinvalida)
                    importaUtil.salvar(arquivoImportacao.getRegistroAtual());
                processaRegistroFIMDMED(registrosLinhaTxt);
                break;
            case EOF:
                processaFinalREC(("Registro FIMDMED não localizado. Deve ser o último registro do arquivo de importação."), ResultadoImportacao.FRACASSO_ARQUIVO);
                break;
        }
    }

    /**
     * Reads every remaining line up to EOF and commits once at the end. After FIMDMED, only lines
     * between an opening and a closing receitanet tag are accepted silently. Any other line is
     * logged as placed after FIMDmed, but reading continues.
     */
    private void processaRegistroFIMDMED(List<String> registrosLinhaTxt) {
        boolean bTagReceitaNetAberto = false;
        do{

            registrosLinhaTxt.clear();
            if(arquivoImportacao.lerProximaLinha(registrosLinhaTxt, this) == RegImportacao.EOF){
                if (totalRegistrosRecusados <= 0 && totalCamposRecusados <= 0) {
                    finalizaImportacao(ResultadoImportacao.SUCESSO);
                }
                else {
                    finalizaImportacao(ResultadoImportacao.COMOBSERVACOES);
                }
            }
            else {
                // The tag is detected in the first field, so every line read here must yield at
                // least one field. The opening tag is checked before the log call, so the opening
                // line itself is not reported.
                if(!bTagReceitaNetAberto &&  registrosLinhaTxt.get(0).indexOf("<receitanet")>=0)
                    bTagReceitaNetAberto = true;

                if (!bTagReceitaNetAberto) {
                        importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{
                                "Registro está localizado após o FIMDmed."});
                }

                // The closing tag is checked after the log call, so the closing line is also
                // accepted silently.
                if(bTagReceitaNetAberto && registrosLinhaTxt.get(0).indexOf("</receitanet")>=0)
                    bTagReceitaNetAberto = false;
            }
            // The checks for a missing titular, responsible or record depend on the declarant
            // type. For type 3, up to three of these checks can each set COMOBSERVACOES.
            if(arquivoImportacao.getRegistroAtual() == RegImportacao.EOF){
                arquivoImportacao.setConteudoAtual("");
                if(dmed.getInDeclarante().asString().compareTo("1")==0){
                    tratarDeclaracaoSemResponsavel();
                }else if(dmed.getInDeclarante().asString().compareTo("2")==0){
                    tratarDeclaracaoSemTitular();
                }else if(dmed.getInDeclarante().asString().compareTo("3")==0){
                    tratarDeclaracaoSemTitularSemResponsavel();
                    tratarOppasAusente();
                    tratarPssAusente();
                }
            }
        }while(arquivoImportacao.getRegistroAtual() != RegImportacao.EOF);

        importaUtil.commitTrans();
    }

    private void tratarDeclaracaoSemTitularSemResponsavel(){
        // The three branches exclude each other, so at most one message is logged.
        if(semTitular() && !semResponsavel()){
            importaUtil.gravaMsnArquivoLog("%s", (byte) 2, new Object[]{
                "Declaração sem informações de titular do plano de saúde."});
            finalizaImportacao(ResultadoImportacao.COMOBSERVACOES);
        }else if(!semTitular() && semResponsavel()){
            importaUtil.gravaMsnArquivoLog("%s", (byte) 2, new Object[]{
                "Declaração sem informações de responsável pelo pagamento."});
            finalizaImportacao(ResultadoImportacao.COMOBSERVACOES);
        }else if(semTitular() && semResponsavel()){
            importaUtil.gravaMsnArquivoLog("%s", (byte) 2, new Object[]{
                "Declaração sem informações de titular do plano de saúde e de responsável pelo pagamento."});
            finalizaImportacao(ResultadoImportacao.COMOBSERVACOES);
        }
    }

    private void tratarDeclaracaoSemTitular(){
        if(opPasImportado && totalRegTOPImportado == 0){
            importaUtil.gravaMsnArquivoLog("%s", (byte) 2, new Object[]{
                "Declaração sem informações de titular do plano de saúde."});
            finalizaImportacao(ResultadoImportacao.COMOBSERVACOES);
        }
    }
    private void tratarDeclaracaoSemResponsavel(){
        if(pssImportado && totalRegRPPSSImportado == 0){
            importaUtil.gravaMsnArquivoLog("%s", (byte) 2, new Object[]{
                "Declaração sem informações de responsável pelo pagamento."});
            finalizaImportacao(ResultadoImportacao.COMOBSERVACOES);
        }
    }

    /**
     * Counts as missing only when OPPAS was imported and no TOP record followed. Without OPPAS
     * this is always false.
     */
    private boolean semTitular(){
        return (opPasImportado && totalRegTOPImportado == 0);
    }

    /**
     * Counts as missing only when PSS was imported and no RPPSS record followed.
     */
    private boolean semResponsavel(){
        return (pssImportado && totalRegRPPSSImportado == 0);
    }

    private void tratarPssAusente(){
        if(registroPssAusente && relacaoPssinvalida){
            importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Registro PSS não localizado."});
            finalizaImportacao(ResultadoImportacao.COMOBSERVACOES);
        }
    }

    private void tratarOppasAusente(){
        if(registroOppasAusente && relacaoOpPasinvalida){
            importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Registro OPPAS não localizado."});
            finalizaImportacao(ResultadoImportacao.COMOBSERVACOES);
        }
    }

    private void processaFinalREC(String motivoRejeicao, ResultadoImportacao resultado){
        // An empty reason finishes the import without writing a rejection entry.
        if (!motivoRejeicao.isEmpty()){
            importaUtil.gravaRejeicaoArquivo(motivoRejeicao);
        }
        finalizaImportacao(resultado);
    }

    private void processaFinalREC(String motivoRejeicao){
        if (!motivoRejeicao.isEmpty()){
            importaUtil.gravaRejeicaoArquivo(motivoRejeicao);
        }
        finalizaImportacao(ResultadoImportacao.FRACASSO);
    }
   
    /**
     * This may run more than once per import. Each call overwrites resultadoImportacao, so the
     * last call decides the outcome. For example, SUCESSO at end of file becomes COMOBSERVACOES if
     * a missing-titular check fires afterwards.
     */
    private void finalizaImportacao(ResultadoImportacao resultado){
        resultadoImportacao = resultado;
        // Only FRACASSO and FRACASSO_ARQUIVO carry a refusal message, and only when the log
        // already has a last line. Any other result leaves msgRecusaArquivo unchanged.
        if(possuiMsgRecusa(resultado) && !arquivoLog.getUltimaLinhaLog().isEmpty()) {
            List<String> lista = new ArrayList<String>(Arrays.asList(arquivoLog.getUltimaLinhaLog().split(
                "\\|", -1))); //mantendo campos vazios

             // The last log line is split on '|' with limit -1 so empty fields keep their
             // positions; index 4 is then the fifth field. It must exist and hold at least 7
             // characters, otherwise get or substring throws. The first 7 characters are dropped
             // and the rest trimmed, so a field of 7 characters gives an empty message.
             msgRecusaArquivo = lista.get(4).substring(7,lista.get(4).length()).trim();
        }
    }

    private boolean possuiMsgRecusa(ResultadoImportacao resultado){
        return (resultado == ResultadoImportacao.FRACASSO|| resultado == ResultadoImportacao.FRACASSO_ARQUIVO);
    }

    @Override
    public void importar(String nomeArquivoImportar, String nomeArquivoLog) {
        importar(nomeArquivoImportar, nomeArquivoLog, "I");
    }

    @Override
    public void importar(String nomeArquivoImportar, String nomeArquivoLog, String tipoAcao) {
        try {
            // The stop flag is cleared so that a stop from an earlier run does not abort this one.
            pararImportacao = false;
            importacaoEmAndamento = true;
            this.tipoAcao = tipoAcao;

            importaUtil.iniciaContadores();
            iniciaImportacao(nomeArquivoImportar,nomeArquivoLog);

        } finally {
            // Runs even if the import throws, so getImportacaoEmExecucao never stays true after
            // the call.
            importacaoEmAndamento = false;
        }
    }

    @Override
    public void pararImportacao() {
        // Each read loop checks this flag before its next read and returns. INTERROMPIDA is set
        // right away, even before the loop notices.
        pararImportacao = true;
        resultadoImportacao = ResultadoImportacao.INTERROMPIDA;
    }

    @Override
    public IDmed getDmedArquivo() {
        return this.dmed;
    }

    @Override
    public boolean getImportacaoEmExecucao() {
        return importacaoEmAndamento;
    }

    @Override
    public String getMsgRecusaArquivo() {
        return msgRecusaArquivo;
    }

    @Override
    public ActionListener getNotifImportacao() {
        return notificaAndamentoImportacao;
    }

    @Override
    public ResultadoImportacao getResultadoImportacao() {
        return resultadoImportacao;
    }

    @Override
    public int getTotalCamposRecusados() {
        return totalCamposRecusados;
    }

    @Override
    public int getTotalErros() {
        return totalErros;
    }

    @Override
    public int getTotalLinhasArq() {
        return totalLinhasArq;
    }

    @Override
    public void setTotalLinhasArq(int totalLinhasArq) {
        this.totalLinhasArq = totalLinhasArq;
        // The listener is called only for action "I" and receives a null event. tipoAcao must
        // already be set by importar, or compareTo throws.
        if(tipoAcao.compareTo("I")==0 && notificaAndamentoImportacao != null){
            notificaAndamentoImportacao.actionPerformed(null);
        }
    }

    @Override
    public int getTotalRegBRPPSSImportado() {
        return totalRegBRPPSSImportado;
    }

    @Override
    public int getTotalRegDECPJImportado() {
        return totalRegDECPJImportado;
    }

    @Override
    public int getTotalRegDMEDImportado() {
        return totalRegDMEDImportado;
    }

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
		private void gravaMsnArquivoLog(String msg, byte gravidade, Object... valores) {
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

	/**
	 * Validation rules per record type. The "RejeicaoArquivo" methods stop at the first failure
	 * and end the import with FRACASSO_ARQUIVO. The "RejeicaoConteudoCampos" methods only clear
	 * the bad field and go on.
	 */
	/**
	 * Classe contendo todas as validações do leiaute de importação. 
	 * ATENÇÃO: não altere a ordem das validações.
	 */
	/***
	 * Classe que realiza a validacao de um registro lido.
	 */
	// ===============================================================
	// métodos
	// privados
	// ===============================================================
	/**
	 * Class validacao. Valida arquivo registro a registro.
	 */
	protected class ImportaDmedValidacao {

		/**
		 * Monta a mensagem de critica da validação do atributo.
		 */
		private boolean validarAtributo(Informacao atributo, int numColuna) {
			// Attribute problems are reported with the "Aviso" label.
			return validarAtributo(atributo, numColuna, "Aviso");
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

		private boolean validarAtributo(Informacao atributo, int numColuna,
				String tipoMsn) {

			// Column and attribute are set before validating so that every log entry written below
			// points at this field. The error message is reset to severity 2 first.
			arquivoImportacao.setNumColunaAtual(numColuna);
			arquivoImportacao.setAtributo(atributo);
			arquivoImportacao.setMensagemErro("", (byte) 2);

			RetornosValidacoes retornosValidacoes = atributo.validar();

			boolean valido = atributo.isValido();

			// Regra para a validação do campo recibo, para não permitir o campo
			// vazio quando a declaração for Retificadora.
			if (atributo.getNomeCampo().equals(
					IObjetoNegocio.EAtributos.DMED_NRECIBO.toString())) {
				// An empty receipt number is rejected for an amending return ("S"). This relies on
				// the amending flag already being loaded into dmed.
				if (valido && atributo.asString().equals("")) {
					if (dmed.getInRetificadora().asString().equals("S")) {
						valido = false;
					}
				}
			}

			// Regra para a validação do campo recibo, para não permitir o campo
			// com valor quando a declaração for Original.
			if (atributo.getNomeCampo().equals(
					IObjetoNegocio.EAtributos.DMED_NRECIBO.toString())) {
				// The reverse rule: a filled receipt number is rejected for an original return
				// ("N").
				if (valido && !atributo.asString().equals("")) {
					if (dmed.getInRetificadora().asString().equals("N")) {
						valido = false;
					}
				}
			}

			// Regra para validar que o ano-calendário não pode ser maior do que o
			// ano de referência.
			if (atributo.getNomeCampo().equals(
					IObjetoNegocio.EAtributos.DMED_ANO_CALENDARIO.toString())) {
				// This failure returns straight away at severity 3. It skips the error-line and
				// content bookkeeping done below for other invalid fields.
				if (valido
						&& !validarAnoReferenciaEAnoCalendario(
								dmed.getAnoCalendario(),
								3,
								"O ano-calendário não pode ser maior que o ano de referência.")) {
					importaUtil
							.gravaMsnArquivoLog(
									" %s ",
									(byte) 3,
									new Object[] { "O ano-calendário não pode ser maior que o ano de referência." });
					return false;
				}
			}

			if (!valido) {

				arquivoImportacao
						.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());

				// Content a caller already stored, such as the raw text of a field, is kept. The
				// formatted value is used only when nothing was set.
				if (StringUtils
						.isBlank(arquivoImportacao.getConteudoAtual())) {
					arquivoImportacao.setConteudoAtual(atributo
							.getConteudoFormatado());
				}

				if (!retornosValidacoes.getLista().isEmpty()) {

					RetornoValidacao primeiroRetornoValidacaoMaisSevero = retornosValidacoes
							.getPrimeiroRetornoValidacaoMaisSevero();

					String motivoRejeicao = primeiroRetornoValidacaoMaisSevero
							.getMensagemValidacao();

					// For warnings, an invalid-date message keeps its own severity. Every other
					// warning is logged at severity 2.
					if (tipoMsn.compareTo("Aviso") == 0) {
						if (primeiroRetornoValidacaoMaisSevero
								.getMensagemValidacao()
								.equals("Campo com formato data (AAAAMMDD) inválido.")) {

							importaUtil
									.gravaMsnArquivoLog(
											motivoRejeicao,
											primeiroRetornoValidacaoMaisSevero
													.getSeveridade(),
											new Object[] { motivoRejeicao });

						} else {

							importaUtil.gravaMsnArquivoLog(motivoRejeicao,
									(byte) 2, new Object[] { motivoRejeicao });
						}
					} else if (tipoMsn.compareTo("ErroRegistro") == 0) {

						importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
								new Object[] { motivoRejeicao });

					} else if (tipoMsn.compareTo("ErroArquivo") == 0) {

						// With action "C" the message gets a second line giving line and column
						// ("ordem"), passed through Utils.padC with the message length.
						if (tipoAcao.compareTo("C") == 0) {

							importaUtil
									.gravaMsnArquivoLog(
											" %s ",
											(byte) 3,
											new Object[] { motivoRejeicao
													+ System.getProperty("line.separator")

													+ Utils.padC("Linha: "
															+ String.valueOf(arquivoImportacao
																	.getNumlinhaAtual())
															+ " ordem: "
															+ String.valueOf(arquivoImportacao
																	.getNumColunaAtual()),
															motivoRejeicao.length()) });
						} else {
							importaUtil.gravaMsnArquivoLog(" %s ",
									(byte) 3, new Object[] { motivoRejeicao });
						}

					}

				}

			}
			return valido;
		}

		/**
		 * Validação que resulta em rejeição do arquivo.
		 *
		 */
		private boolean validaRegrasDmedRejeicaoArquivo(
				List<String> registrosLinhaTxt) {
			boolean bValido = true;
			int quantCamposDmed = Constantes.QTDECAMPOSLINHADMED;

			// A list longer than 6 is rejected only when the element right after the last field is
			// non-empty. A trailing empty element, e.g. 7 items with the last one "", passes.
			if (registrosLinhaTxt.size() > quantCamposDmed) {
				if (!(registrosLinhaTxt.get(quantCamposDmed)).isEmpty()) {
					processaFinalREC("Número de campos diferente do definido no leiaute.",
							ResultadoImportacao.FRACASSO_ARQUIVO);
					return false;
				}
			}

			// The record is loaded before any attribute check, so the validations below read
			// values parsed from this line.
			if (!dmedDao.loadFromString(registrosLinhaTxt, dmed)) {
				processaFinalREC(
						"Número de campos diferente do definido no leiaute.",
						ResultadoImportacao.FRACASSO_ARQUIVO);
				return false;
			}

			// Order of checks: reference year, calendar year, amending flag, then layout. The
			// amending flag must be loaded before the receipt number is validated in the other
			// pass.
			if (!validarAtributo(dmed.getAnoReferencia(), 2, "ErroArquivo")) {
				processaFinalREC("", ResultadoImportacao.FRACASSO_ARQUIVO);
				return false;
			}

			if (!validarAtributo(dmed.getAnoCalendario(), 3, "ErroArquivo")) {

				processaFinalREC("", ResultadoImportacao.FRACASSO_ARQUIVO);
				return false;
			}

			if (!validarAtributo(dmed.getInRetificadora(), 4, "ErroArquivo")) {
				processaFinalREC("", ResultadoImportacao.FRACASSO_ARQUIVO);
				return false;
			}

			// Column 5, the receipt number, is not checked here. It is only cleared, in
			// validaRegrasDmedRejeicaoConteudoCampos.
			if (!validarAtributo(dmed.getInEstruturaLeiaute(), 6, "ErroArquivo")) {
				processaFinalREC("", ResultadoImportacao.FRACASSO_ARQUIVO);
				bValido = false;
				return false;
			}

			if (!bValido) {
				processaFinalREC("");
			}

			return bValido;
		}

		/**
		 * Validação que limpa os campos inválidos, sem rejeitar o arquivo.
		 *
		 */
		private void validaRegrasDmedRejeicaoConteudoCampos(
				List<String> registrosLinhaTxt) {

			// An invalid receipt number is blanked instead of rejecting the file.
			if (!validarAtributo(dmed.getNrRecibo(), 5)) {
				dmed.getNrRecibo().clear();
			}

		}

		/**
		 * Validação que resulta em rejeição do arquivo.
		 *
		 */
		private boolean validaRegrasRESPORejeicaoArquivo(
				List<String> registrosLinhaTxt) {
			boolean bValido = true;
			int quantCamposRespo = Constantes.QTDECAMPOSLINHARESPONSAVELPREENCHIMENTO;

			if (registrosLinhaTxt.size() > quantCamposRespo) {
				if (!(registrosLinhaTxt.get(quantCamposRespo)).isEmpty()) {
					processaFinalREC("Número de campos diferente do definido no leiaute.",
							ResultadoImportacao.FRACASSO_ARQUIVO);
					return false;
				}
			}

			if (!responsavelDao.loadFromString(registrosLinhaTxt, responsavel)) {
				processaFinalREC(
						"Número de campos diferente do definido no leiaute.",
						ResultadoImportacao.FRACASSO_ARQUIVO);
				return false;
			}

			// List index i holds column i+1. When present, the filler's CPF must be exactly 11
			// characters. An empty value is left to the attribute check below.
			if (registrosLinhaTxt.get(1).length() > 0) {
				if ((registrosLinhaTxt.get(1).length() < 11)
						|| (registrosLinhaTxt.get(1).length() > 11)) {

					arquivoImportacao.setNumColunaAtual(2);
					arquivoImportacao.setConteudoAtual(registrosLinhaTxt
							.get(1));
					arquivoImportacao.setNumlinhaErro(arquivoImportacao
							.getNumlinhaAtual());

					processaFinalREC("Campo com tamanho inválido.",
							ResultadoImportacao.FRACASSO_ARQUIVO);
					return false;
				}
			}

			// Special characters are checked after length, so an 11-character value with symbols
			// reports an invalid CPF.
			if (UtilitariosString.isPossuiCaracteresEspeciais(registrosLinhaTxt
					.get(1))) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
				arquivoImportacao.setNumlinhaErro(arquivoImportacao
						.getNumlinhaAtual());

				processaFinalREC("CPF do responsável pelo preenchimento inválido.",
						ResultadoImportacao.FRACASSO_ARQUIVO);
				return false;
			}

			if (!validarAtributo(responsavel.getPessoa().getNi(), 2,
					"ErroArquivo")) {
				processaFinalREC("", ResultadoImportacao.FRACASSO_ARQUIVO);
				bValido = false;
				return bValido;
			}

			if (!bValido) {
				processaFinalREC("");
			}

			return bValido;
		}

		/**
		 * Validação que limpa os campos inválidos, sem rejeitar o arquivo.
		 *
		 */
		private void validaRegrasRESPORejeicaoConteudoCampos(
				List<String> registrosLinhaTxt) {

			if (!validarAtributo(responsavel.getPessoa().getNome(), 3)) {
				responsavel.getPessoa().getNome().clear();
			} else {
				// A name that passes validation but exceeds 60 characters is still cleared, with a
				// severity 2 warning.
				if (registrosLinhaTxt.get(2).length() > 60) {
					arquivoImportacao.setNumColunaAtual(3);
					arquivoImportacao.setConteudoAtual(registrosLinhaTxt
							.get(2));
					arquivoImportacao.setNumlinhaErro(arquivoImportacao
							.getNumlinhaAtual());
					importaUtil.gravaMsnArquivoLog("%s", (byte) 2,
							new Object[] { "Campo com tamanho inválido." });
					responsavel.getPessoa().getNome().clear();
				}
			}

			// Raw length limits are checked before attribute validation: DDD 2, phone 9, extension
			// 6, fax 9. Oversized values are cleared with a severity 2 warning and never
			// validated.
			if (registrosLinhaTxt.get(3).length() > 2) {

				arquivoImportacao.setNumColunaAtual(4);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(3));
				arquivoImportacao.setNumlinhaErro(arquivoImportacao
						.getNumlinhaAtual());
				importaUtil.gravaMsnArquivoLog("%s", (byte) 2,
						new Object[] { "Campo com tamanho inválido." });
				responsavel.getDdd().clear();
			} else {
				if (!validarAtributo(responsavel.getDdd(), 4)) {
					responsavel.getDdd().clear();
				}
			}

			if (registrosLinhaTxt.get(4).length() > 9) {
				arquivoImportacao.setNumColunaAtual(5);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(4));
				arquivoImportacao.setNumlinhaErro(arquivoImportacao
						.getNumlinhaAtual());
				importaUtil.gravaMsnArquivoLog("%s", (byte) 2,
						new Object[] { "Campo com tamanho inválido." });
				responsavel.getTelefone().clear();
			} else {
				if (!validarAtributo(responsavel.getTelefone(), 5)) {
					responsavel.getTelefone().clear();
				}
			}

			if (registrosLinhaTxt.get(5).length() > 6) {
				arquivoImportacao.setNumColunaAtual(6);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(5));
				arquivoImportacao.setNumlinhaErro(arquivoImportacao
						.getNumlinhaAtual());
				importaUtil.gravaMsnArquivoLog("%s", (byte) 2,
						new Object[] { "Campo com tamanho inválido." });
				responsavel.getRamal().clear();
			} else {
				if (!validarAtributo(responsavel.getRamal(), 6)) {
					responsavel.getRamal().clear();
				}
			}

			if (registrosLinhaTxt.get(6).length() > 9) {
				arquivoImportacao.setNumColunaAtual(7);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(6));
				arquivoImportacao.setNumlinhaErro(arquivoImportacao
						.getNumlinhaAtual());
				importaUtil.gravaMsnArquivoLog("%s", (byte) 2,
						new Object[] { "Campo com tamanho inválido." });
				responsavel.getFax().clear();
			} else {
				if (!validarAtributo(responsavel.getFax(), 7)) {
					responsavel.getFax().clear();
				}
			}
			// E-mail has no raw length limit here; only attribute validation decides.
			if (!validarAtributo(responsavel.getEmail(), 8)) {
				responsavel.getEmail().clear();
			}
		}

		/**
		 * Validação que resulta em rejeição do arquivo.
		 *
		 */

		private boolean validaRegrasDECPJRejeicaoArquivo(
				List<String> registrosLinhaTxt) {
			boolean bValido = true;
			int quantCamposDecpj = Constantes.QTDECAMPOSLINHADECLARANTEPJ;

			if (registrosLinhaTxt.size() > quantCamposDecpj) {
				if (!(registrosLinhaTxt.get(quantCamposDecpj)).isEmpty()) {
					processaFinalREC("Número de campos diferente do definido no leiaute.",
							ResultadoImportacao.FRACASSO_ARQUIVO);
					return false;
				}
			}

			// The DECPJ record is loaded into the same dmed object through dmedDao.
			if (!dmedDao.loadFromString(registrosLinhaTxt, dmed)) {
				processaFinalREC(
						"Número de campos diferente do definido no leiaute.",
						ResultadoImportacao.FRACASSO_ARQUIVO);
				return false;
			}

			// The declarant's CNPJ is mandatory and must be exactly 14 characters.
			if (registrosLinhaTxt.get(1).length() == 0) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
				arquivoImportacao.setNumlinhaErro(arquivoImportacao
						.getNumlinhaAtual());

				processaFinalREC("Número de inscrição no CNPJ não informado.",
						ResultadoImportacao.FRACASSO_ARQUIVO);
				bValido = false;
				return bValido;
			} else {
				if ((registrosLinhaTxt.get(1).length() < 14)
						|| (registrosLinhaTxt.get(1).length() > 14)) {

					arquivoImportacao.setNumColunaAtual(2);
					arquivoImportacao.setConteudoAtual(registrosLinhaTxt
							.get(1));
					arquivoImportacao.setNumlinhaErro(arquivoImportacao
							.getNumlinhaAtual());

					processaFinalREC("Campo com tamanho inválido.",
							ResultadoImportacao.FRACASSO_ARQUIVO);
					bValido = false;
					return bValido;
				}
			}

			if (UtilitariosString
					.isPossuiCaracteresEspeciais(registrosLinhaTxt.get(1))) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
				arquivoImportacao.setNumlinhaErro(arquivoImportacao
						.getNumlinhaAtual());

				processaFinalREC("CNPJ do declarante inválido.",
						ResultadoImportacao.FRACASSO_ARQUIVO);
				bValido = false;
				return bValido;
			}

			if (!validarAtributo(dmed.getDeclarante().getNi(), 2, "ErroArquivo")) {
				processaFinalREC("", ResultadoImportacao.FRACASSO_ARQUIVO);
				bValido = false;
				return bValido;
			}

			if (registrosLinhaTxt.get(6).length() == 0) {
				validarAtributo(dmed.getResponsavelCnpj().getNi(), 7, "Aviso");

			} else {
				// A filled responsible CPF (column 7) must be exactly 11 characters and free of
				// special characters.
				if ((registrosLinhaTxt.get(6).length() < 11)
						|| (registrosLinhaTxt.get(6).length() > 11)) {
					arquivoImportacao.setNumColunaAtual(7);
					arquivoImportacao.setConteudoAtual(registrosLinhaTxt
							.get(6));
					arquivoImportacao.setNumlinhaErro(arquivoImportacao
							.getNumlinhaAtual());

					processaFinalREC("Campo com tamanho inválido.",
							ResultadoImportacao.FRACASSO_ARQUIVO);
					bValido = false;
					return bValido;
				}

				if (UtilitariosString
						.isPossuiCaracteresEspeciais(registrosLinhaTxt.get(6))) {
					arquivoImportacao.setNumColunaAtual(7);
					arquivoImportacao.setConteudoAtual(registrosLinhaTxt
							.get(6));
					arquivoImportacao.setNumlinhaErro(arquivoImportacao
							.getNumlinhaAtual());

					processaFinalREC("Número de inscrição no CPF inválido.",
							ResultadoImportacao.FRACASSO_ARQUIVO);
					bValido = false;
					return bValido;
				}

				if (!validarAtributo(dmed.getResponsavelCnpj().getNi(), 7,
						"ErroArquivo")) {
					processaFinalREC("", ResultadoImportacao.FRACASSO_ARQUIVO);
					bValido = false;
					return bValido;
				}
			}

			// Reached whether or not column 7 is filled, so columns 4, 8 and 10 are always
			// validated.
			if (!validarAtributo(dmed.getInDeclarante(), 4, "ErroArquivo")) {
				processaFinalREC("", ResultadoImportacao.FRACASSO_ARQUIVO);
				bValido = false;
				return bValido;
			}

			if (!validarAtributo(dmed.getInSituacaoDecl(), 8, "ErroArquivo")) {
				processaFinalREC("", ResultadoImportacao.FRACASSO_ARQUIVO);
				bValido = false;
				return bValido;
			}

			if (!validarAtributo(dmed.getInPossuiAns(), 10, "ErroArquivo")) {
				processaFinalREC("", ResultadoImportacao.FRACASSO_ARQUIVO);
				bValido = false;
				return bValido;
			}

			if (!bValido) {
				processaFinalREC("");
			}

			return bValido;
		}

		/**
		 * Valida as regras de rejeição de conteúdo 
		 * de campos para o registro de declarante. 
		 * Os campos rejeitados são limpos.
		 * 
		 * @param registrosLinhaTxt campos da linha lida
		 */
		private void validaRegrasDECPJRejeicaoConteudoCampos(List<String> registrosLinhaTxt) {

			// Razão Social/Nome do Declarante
			if (!validarAtributo(dmed.getDeclarante().getNome(), 3)) {
				// Declarant fields that fail validation are cleared individually. The record
				// itself is never rejected here.
				dmed.getDeclarante().getNome().clear();
			}

			// Nr de Registro na ANS
			if (!validarAtributo(dmed.getNrRegistroAns(), 5)) {
				dmed.getNrRegistroAns().clear();
			}

			// Cd CNES
			if (!validarAtributo(dmed.getCdCnes(), 6)) {
				dmed.getCdCnes().clear();
			}

			// Data do Evento
			if (!validarAtributo(dmed.getDataEvento(), 9)) {
				dmed.getDataEvento().clear();
			}
		}

		/**
		 * Valida as regras de rejeição de registros para o registro de 
		 * outros serviços / plano de saúde de autogestão (OPPAS).
		 * 
		 * @param registrosLinhaTxt campos da linha lida
		 * @return true se o registro for aceito
		 */
		private boolean validaRegrasOPPASRejeicaoRegistro(List<String> registrosLinhaTxt) {
			
			// Quantidade de campos diferente da definida no leiaute
			int quantCamposOppas = Constantes.QTDECAMPOSLINHAOPERADORA;
			
			// Only the record type field is allowed here. A non-empty second field ends the import
			// with FRACASSO_ARQUIVO, not just a record rejection.
			if((registrosLinhaTxt.size() > quantCamposOppas) && (!registrosLinhaTxt.get(quantCamposOppas).isEmpty()))
			{
				processaFinalREC("Número de campos diferente do definido no leiaute.", ResultadoImportacao.FRACASSO_ARQUIVO);
				return false;
			}
			
			// This rejects only the OPPAS line and logs it. The import continues.
			if (!dmedDao.loadFromString(registrosLinhaTxt, dmed)) {
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Número de campos diferente do definido no leiaute."});
				return false;
			}

			// Não possui outras regras de rejeição do registro OPPAS

			return true;
		}

		/**
		 * Valida as regras de rejeição de conteúdo de campos para o 
		 * registro de outros serviços / plano de saúde de autogestão (OPPAS).  
		 * 
		 * @param registrosLinhaTxt campos da linha lida
		 */
		private void validaRegrasOPPASRejeicaoConteudoCampos(List<String> registrosLinhaTxt) {
		
			// Não possui regras de rejeição de conteúdo de campos do registro OPPAS

		}

		/**
		 * Valida as regras de rejeição de registros para o registro do titular do plano (TOP) .
		 * 
		 * Motivo da criação: são validações que afetam o registro.
		 * 
		 * @param registrosLinhaTxt campos da linha lida
		 * @return true se o registro for aceito
		 */
		@SuppressWarnings("deprecation")
		private boolean validaRegrasTOPRejeicaoRegistro(List<String> registrosLinhaTxt) {

			// Quantidade de Campos do registro
			int quantCamposTop = Constantes.QTDECAMPOSLINHATITULARPLANO;
			// A non-empty value at index 4 means the line has more than the four TOP fields. That
			// fails the whole file, not just this record. Trailing empty fields are tolerated.
			if ((registrosLinhaTxt.size() > quantCamposTop) && (!registrosLinhaTxt.get(quantCamposTop).isEmpty())) {
				processaFinalREC("Número de campos diferente do definido no leiaute.", ResultadoImportacao.FRACASSO_ARQUIVO);
				return false;
			}

			// Unlike OPPAS and RTOP, a TOP load failure also records the error line.
			if (!titularPlanoDao.loadFromString(registrosLinhaTxt, titularPlano)) {
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Número de campos diferente do definido no leiaute."});
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				return false;
			}

			/** Testa NI não informado */
			if (registrosLinhaTxt.get(1).length() == 0) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Número de inscrição no CPF não informado."});
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				return false;
			}

			// Testa NI com tamanho diferente de 11 caracteres
			if (registrosLinhaTxt.get(1).length() < 11 || registrosLinhaTxt.get(1).length() > 11) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Campo com tamanho inválido."});
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				return false;

			}
			
			// Testa NI não numérico

			if (UtilitariosString.isPossuiCaracteresEspeciais(registrosLinhaTxt.get(1))) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Número de inscrição no CPF inválido."});
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				return false;
			}

			// The "ErroRegistro" form rejects the whole record, while the two-argument form used
			// elsewhere only leads to clearing the field.
			if (!validarAtributo(titularPlano.getPessoa().getNi(), 2, "ErroRegistro")) {
				return false;
			}

			if (!validarAtributo(titularPlano.getPessoa().getNome(), 3, "ErroRegistro")) {
				return false;
			}

			/**
			 * Verifica a ordem dos CPFs do TOP: o novo CPF não pode ser menor
			 * do que o anterior.
			 */
			if (cpfTopAtual != null && !cpfTopAtual.isEmpty() && Long.parseLong(cpfTopAtual) > Long.parseLong(titularPlano.getPessoa().getNi().asString()) ) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(titularPlano.getPessoa().getNi().asString());
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Titular do plano não está respeitando regra de ordem crescente por CPF."});
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				return false;
			}

			/**
			 * Rejeita o TOP cujo CPF é igual ao do TOP anterior.
			 */
			if (cpfTopAtual != null && !cpfTopAtual.isEmpty() && Long.parseLong(cpfTopAtual) == Long.parseLong(titularPlano.getPessoa().getNi().asString()) ) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(cpfTopAtual);
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"CPF do titular do plano já existe no banco de dados do declarante."});
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				return false;
			}

			// Atualiza a variável com o novo CPF como o atual.
			cpfTopAtual = titularPlano.getPessoa().getNi().asString();

			return true;

		}

		/**
		 * Valida as regras de rejeição de conteúdo de campos para o 
		 * registro do titular do plano (TOP).  
		 * 
		 * Se atender a esta regra, o CAMPO será ignorado,
		 * mas o restante do registro será considerado.
		 * 
		 * @param registrosLinhaTxt campos da linha lida
		 */
		private void validaRegrasTOPRejeicaoConteudoCampos(List<String> registrosLinhaTxt) {

			// Valor Gasto Anual
			if (!validarAtributo(titularPlano.getValorGastoAnual(), 4)) {
				// The value and its old content are blanked so the field is ignored while the rest
				// of the record is kept.
				titularPlano.getValorGastoAnual().clear();
				titularPlano.getValorGastoAnual().setConteudoAntigo("");
			}
		}
	
		/** Verifica Erros na estrutura dos registros. */
		private void validaRegistroTOP(List<String> registrosLinhaTxt) {
			
			/*Zera o CPF dos registros RTOP e DTOP e a data do DTOP atuais.*/
			cpfRtopAtual = "";
			cpfDtopAtual = "";
			dataDtopAtual = "";
			
			/*Valida o registro atual. Se este tiver algum problema, não ira ser importado. */
			if(!validaRegrasTOPRejeicaoRegistro(registrosLinhaTxt)){
				/*Setar as varáveis para o segundo registro*/
				topValidado = false;
				// After a rejected TOP, a fresh IMPORTAR instance replaces titularPlano. Following
				// RTOP lines attach to it instead of to the last accepted titular.
				// registroAnteriorInvalidaRelacao is cleared only on the success path.
				relacaoTopinvalida = true;
				titularPlano = null;
				titularPlano = (ITitularPlano) new TitularPlanoFactory().getInstancia(tipoCriacao);
			}else{
				topValidado = true;
				relacaoTopinvalida = false;
				registroAnteriorInvalidaRelacao = false;
				
				/*Se o registro atual for válido, testar as validações de campo*/
				validaRegrasTOPRejeicaoConteudoCampos(registrosLinhaTxt);
				totalRegTOPImportado++;
				// This is set, not incremented. It stays 1 however many TOPs are accepted.
				totalRegOPPASImportado = 1;
			}
			
		}

		/**
		 * Valida as regras de rejeição de registros para o registro do(s) valor(es) 
		 * relativo(s) ao(s) reembolso(s) do(s) titular(es) do plano (RTOP).
		 * 
		 * Motivo da criação: são validações que afetam o registro.
		 * 
		 * @param registrosLinhaTxt campos da linha lida
		 * @return true se o registro for aceito
		 */
		
		private boolean validaRegrasRTOPRejeicaoRegistro(List<String> registrosLinhaTxt, IReembolsoTitular reembolsoTitular) {

			// Quantidade de Campos do registro
			int quantCamposRtop = Constantes.QTDECAMPOSLINHAREEMBOLSOTITULAR;
			// RTOP carries five fields. A non-empty sixth one fails the whole file, as for OPPAS
			// and TOP.
			if ((registrosLinhaTxt.size() > quantCamposRtop) && (!registrosLinhaTxt.get(quantCamposRtop).isEmpty())) {
				processaFinalREC("Número de campos diferente do definido no leiaute.", ResultadoImportacao.FRACASSO_ARQUIVO);
				return false;
			}
			
			if (!reembolsoTitularDao.loadFromString(registrosLinhaTxt, reembolsoTitular)) {
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Número de campos diferente do definido no leiaute."});
				return false;
			}

			if (registrosLinhaTxt.get(1).length() == 0) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Número de inscrição no CPF/CNPJ não informado."});
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				return false;
			}

			/** Testa NI com tamanho fora de 11 a 14 caracteres */
			if (registrosLinhaTxt.get(1).length() < 11 || registrosLinhaTxt.get(1).length() > 14) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Campo com tamanho inválido."});
				return false;
			}

			/** Testa NI não numérico */
			String ni = registrosLinhaTxt.get(1);
			// Length is checked both as written and with special characters removed. For example,
			// "123.456.789-01" is 14 characters raw and 11 stripped. It hits the CPF message
			// first. An unformatted 12- or 13-character value passes both checks.
			String niSemFormatacaoCaracteresEspeciais = UtilitariosString.formataRemocaoCaracteresEspeciais(registrosLinhaTxt.get(1));
			int tamanhoNiSemFormatacao = niSemFormatacaoCaracteresEspeciais.length();
			int tamanhoNiFormatado = ni.length();
				
			//Tamanho de 11 caracteres com caracteres especiais
			if((tamanhoNiFormatado == 11 || tamanhoNiSemFormatacao == 11) && UtilitariosString.isPossuiCaracteresEspeciais(ni)){
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Número de inscrição no CPF inválido."});
				return false;
			
			}
			
			//Tamanho de 14 caracteres com caracteres especiais
			if((tamanhoNiFormatado == 14 || tamanhoNiSemFormatacao == 14) && UtilitariosString.isPossuiCaracteresEspeciais(ni)){
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Número de inscrição no CNPJ inválido."});
				return false;
			
			}
			
			if (!validarAtributo(reembolsoTitular.getPrestador().getNi(), 2, "ErroRegistro")) {
				return false;
			}

			if (!validarAtributo(reembolsoTitular.getPrestador().getNome(), 3, "ErroRegistro")) {
				return false;
			}

			/**
			 * Verifica a ordem dos CPFs/CNPJs do RTOP para o mesmo TOP:
			 * o novo CPF/CNPJ não pode ser menor nem igual ao anterior.
			 */
			if (cpfRtopAtual != null && !cpfRtopAtual.isEmpty()) {
				// The new prestador NI is compared with the previous RTOP of the same titular. "<"
				// means out of order and "=" means a duplicate reimbursement. Both reject only
				// this RTOP.
				String ordemRtop = importaUtil.niMenorOuIgual(reembolsoTitular.getPrestador().getNi().asString(), cpfRtopAtual);

				if (ordemRtop.compareTo("<") == 0) {

					arquivoImportacao.setNumColunaAtual(2);
					arquivoImportacao.setConteudoAtual(reembolsoTitular.getPrestador().getNi().asString());
					importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"CPF/CNPJ do prestador de serviço não está respeitando regra de ordem crescente."});
					
					return false;
				}

				if (ordemRtop.compareTo("=") == 0) {
					
					arquivoImportacao.setNumColunaAtual(2);
					arquivoImportacao.setConteudoAtual(reembolsoTitular.getPrestador().getNi().asString());
					importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"O reembolso informado para o titular já existe no banco de dados do declarante."});
					return false;
				}

			}

			// Atualiza a variável com o novo CPF como o atual.
			cpfRtopAtual = reembolsoTitular.getPrestador().getNi().asString().trim();

			return true;

		}
		
		/**
		 * Valida as regras de rejeição de conteúdo de campos para o 
		 * registro do(s) valor(es) relativo(s) ao(s) reembolso(s) do(s) 
		 * titular(es) do plano (RTOP).  
		 * 
		 * Se atender a esta regra, o CAMPO será ignorado,
		 * mas o restante do registro será considerado.
		 * 
		 */
		private void validaRegrasRTOPRejeicaoConteudoCampos(IReembolsoTitular reembolsoTitular, List<String> registrosLinhaTxt) {

			// Valor do Reembolso atual
			if (!validarAtributo(reembolsoTitular.getValorAtual(), 4)) {
				// Each value is checked independently. One invalid value does not clear the other.
				reembolsoTitular.getValorAtual().clear();
				reembolsoTitular.getValorAtual().setConteudoAntigo("");
			}
			// Valor do Reembolso anterior
			if (!validarAtributo(reembolsoTitular.getValorAnterior(), 5)) {
				reembolsoTitular.getValorAnterior().clear();
				reembolsoTitular.getValorAnterior().setConteudoAntigo("");
			}

		}
		
		/** Verifica Erros na estrutura dos registros. */
		private void validaRegistroRTOP(List<String> registrosLinhaTxt) {

			/* Valida o registro atual. Se este tiver algum problema, não ira ser importado. */
			if (validaRegrasRTOPRejeicaoRegistro(registrosLinhaTxt, importaUtil.criarReembolso(titularPlano))) {
				/* Valida as Validações de campos do RTOP. */
				validaRegrasRTOPRejeicaoConteudoCampos(importaUtil.getLastReembolso(titularPlano), registrosLinhaTxt);
				totalRegRTOPImportado++;

			} else {

				/* Caso o registro não seja importado, remove da collection de itens. */
				int lastindex = titularPlano.getReembolsos().size() - 1;
				titularPlano.getReembolsos().remove(lastindex);
			}

		}

        /**
         * Retorna um valor indicativo do resultado da validaçao das regras de
         * registro DTOP.
         *
         * @param registrosLinhaTxt Conteudo da linha do arquivo
         * @return boolean True Sucesso. False Fracasso.
         */
        private boolean validaRegrasDTOPRejeicaoRegistro(List<String> registrosLinhaTxt, IDependente dependente) {

            // A DTOP line has six fields, at indexes 0 to 5. A non-empty seventh element means
            // extra fields and fails the whole file, not just this record. An empty trailing
            // element is tolerated.
            final int quantCamposDtop = Constantes.QTDECAMPOSLINHADEPENDENTE;

            if ((registrosLinhaTxt.size() > quantCamposDtop)
                    && !registrosLinhaTxt.get(quantCamposDtop).isEmpty()) {
                processaFinalREC("Número de campos diferente do definido no leiaute.",
                        ResultadoImportacao.FRACASSO_ARQUIVO);
                return false;
            }

            // This fills the dependent that validaRegistroDTOP has already appended to the holder.
            // Returning false here makes that method remove it again.
            if (!dependenteDAO.loadFromString(registrosLinhaTxt, dependente)) {
                importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                        new Object[]{"Número de campos diferente do definido no leiaute."});
                return false;
            }

            /* 2=> CPF Dependente */
            //valida o tamanho do cpf, quando preenchido
            if ((registrosLinhaTxt.get(1).length() > 0)
                    && ((registrosLinhaTxt.get(1).length() < 11)
                    || (registrosLinhaTxt.get(1).length() > 11))) {
                // An empty CPF passes this length check and is left to validarAtributo below. Any
                // filled value must have exactly 11 characters.
                arquivoImportacao.setNumColunaAtual(2);
                arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
                importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                        new Object[]{"Campo com tamanho inválido."});
                arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                return false;
            }

            if (UtilitariosString.isPossuiCaracteresEspeciais(registrosLinhaTxt.get(1))) {
                arquivoImportacao.setNumColunaAtual(2);
                arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
                importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                        new Object[]{"Número de inscrição no CPF inválido."});
                arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                return false;
            }

            if (!validarAtributo(dependente.getPessoa().getNi(), 2, "ErroRegistro")) {
                return false;
            }

            // The dependent's CPF must differ from the holder's CPF. Both are compared as strings.
            if (dependente.getPessoa().getNi().asString().compareTo(titularPlano.getPessoa().getNi().asString()) == 0) {
                importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                        new Object[]{"O CPF do dependente não pode ser igual ao CPF do titular do plano de saúde."});
                return false;
            }

            /* 4=> Nome do dependente */
            if (!validarAtributo(dependente.getPessoa().getNome(), 4, "ErroRegistro")) {
                return false;
            }

            // This ordering check runs only after an earlier DTOP was accepted and stored its CPF
            // and birth date. "<" means this record sorts before the previous one and is rejected.
            // "=" means a repeated dependent.
            if (((cpfDtopAtual != null) && !cpfDtopAtual.isEmpty()) || ((dataDtopAtual != null) && !dataDtopAtual.isEmpty())) {
                String ordemCPFData = importaUtil.cpfDataMenorOuIgual(
                        dependente.getPessoa().getNi().asString(),
                        dependente.getDataNascimento().getConteudoSemFormatacao(),
                        cpfDtopAtual,
                        dataDtopAtual);
                if (ordemCPFData.compareTo("<") == 0) {
                    importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                            new Object[]{"Dependente do titular não está respeitando regra de ordem crescente por CPF e data de nascimento."});
                    return false;
                } else if (ordemCPFData.compareTo("=") == 0) {
                    arquivoImportacao.setNumColunaAtual(2);
                    arquivoImportacao.setConteudoAtual(cpfDtopAtual);
                    importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                            new Object[]{"Já existe dependente com o CPF informado para este titular do plano de saúde."});
                    return false;
                }
            }

            // The ordering reference is stored only after every rejection check passes. A rejected
            // DTOP therefore never becomes the base for comparing the next one.
            cpfDtopAtual = dependente.getPessoa().getNi().asString().trim();
            dataDtopAtual = dependente.getDataNascimento().getConteudoSemFormatacao().trim();

            return true;
        }

        /**
         * Content rules never reject the record. An invalid field is cleared and the dependent is
         * kept.
         */
        private void validaRegrasDTOPRejeicaoConteudoCampos(IDependente dependente, List<String> registrosLinhaTxt) {

            /* 3=> Validar data de nascimento */
            if (!validarAtributo(dependente.getDataNascimento(), 3)) {
                String dataFormatada = dependente.getDataNascimento().getConteudoFormatado();
                // A date that fails validarAtributo but is still a valid date for isValidDateDmed
                // is kept as read. Only a date failing both is cleared.
                if (!UtilsData.isValidDateDmed(dataFormatada)) {
                    dependente.getDataNascimento().clear();
                    dependente.getDataNascimento().setConteudoSemFormatacao("");
                }
            }

            /* 5=> Relação de dependência */
            if (!validarAtributo(dependente.getCdRelacaoDependencia(), 5)) {
                dependente.getCdRelacaoDependencia().clear();
            }

            /* 6=> Valor anual */
            if (!validarAtributo(dependente.getValorAnual(), 6)) {
                dependente.getValorAnual().clear();
                dependente.getValorAnual().setConteudoAntigo("");
            }
        }

        /**
         * Efetua a validação das regras de negocio para o registro DTOP,
         * definidas na documentação.
         *
         * @param registrosLinhaTxt Conteudo da linha do arquivo.
         */
        private void validaRegistroDTOP(List<String> registrosLinhaTxt) {
            // Each new DTOP clears the prestador reference, so RDTOP ordering and duplicate checks
            // restart for every dependent.
            cpfRdtopAtual = "";
            dTopValidado = false;

            // criarDependente appends a new dependent before validation. getLastDependente then
            // returns that same object, which is why a rejected record is removed by its last
            // index below.
            if (validaRegrasDTOPRejeicaoRegistro(registrosLinhaTxt, importaUtil.criarDependente(titularPlano))) {
                validaRegrasDTOPRejeicaoConteudoCampos(importaUtil.getLastDependente(titularPlano), registrosLinhaTxt);
                totalRegDTOPImportado++;
                dTopValidado = true;
                // This is always false here because dTopValidado was set to true just above.
                relacaoDTopInvalida = !dTopValidado;
            } else {
                relacaoDTopInvalida = true;
                int lastindex = titularPlano.getDependentes().size() - 1;
                titularPlano.getDependentes().remove(lastindex);
                arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
            }
        }

        private boolean validaRegrasRDTOPRejeicaoRegistro(
                List<String> registrosLinhaTxt, IReembolsoDependente reembolsoDependente) {

            final int quantCamposRdtop = Constantes.QTDECAMPOSLINHAREEMBOLSODEPENDENTE;

            // An RDTOP line has five fields, at indexes 0 to 4. A non-empty sixth element fails
            // the whole file.
            if ((registrosLinhaTxt.size() > quantCamposRdtop)
                    && !registrosLinhaTxt.get(quantCamposRdtop).isEmpty()) {
                processaFinalREC("Número de campos diferente do definido no leiaute.",
                        ResultadoImportacao.FRACASSO_ARQUIVO);
                return false;
            }

            if (!reembolsoDependenteDao.loadFromString(registrosLinhaTxt, reembolsoDependente)) {
                importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                        new Object[]{"Número de campos diferente do definido no leiaute."});
                return false;
            }

            /* 2=> CPF/CNPJ Prestador de serviço */
            if (registrosLinhaTxt.get(1).length() == 0) {
                arquivoImportacao.setNumColunaAtual(2);
                arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
                importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                        new Object[]{"Número de inscrição no CPF/CNPJ não informado."});
                arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                return false;
            }

            //verifica tamanho correto do cpf/cnpj
            if ((registrosLinhaTxt.get(1).length() >= 11) && (registrosLinhaTxt.get(1).length() <= 14)) {

                //verifica se possui caracteres especiais
                String ni = registrosLinhaTxt.get(1);
                // Lengths are measured as given and after formataRemocaoCaracteresEspeciais. With
                // special characters present, "123.456.789-01" has 14 characters as given and 11
                // after removal. It is therefore rejected as a CPF, since the CPF branch is tested
                // first.
                int tamanhoNiSemFormatacao = UtilitariosString.formataRemocaoCaracteresEspeciais(registrosLinhaTxt.get(1)).length();
                int tamanhoNiFormatado = ni.length();

                //verifica CPF
                if (((tamanhoNiFormatado == 11) || (tamanhoNiSemFormatacao == 11))
                        && UtilitariosString.isPossuiCaracteresEspeciais(ni)) {
                    arquivoImportacao.setNumColunaAtual(2);
                    arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
                    arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                    importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                            new Object[]{"Número de inscrição no CPF inválido."});
                    return false;
                } else if (((tamanhoNiFormatado == 14) || (tamanhoNiSemFormatacao == 14))
                        && UtilitariosString.isPossuiCaracteresEspeciais(ni)) //verifica CNPJ
                {
                    arquivoImportacao.setNumColunaAtual(2);
                    arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
                    arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                    importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                            new Object[]{"Número de inscrição no CNPJ inválido."});
                    return false;
                }
            } else {
                arquivoImportacao.setNumColunaAtual(2);
                arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
                arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                        new Object[]{"Campo com tamanho inválido."});
                return false;
            }

            //valida o CPF/CNPJ do prestador de serviço
            if (!validarAtributo(reembolsoDependente.getPrestador().getNi(), 2, "ErroRegistro")) {
                return false;
            }

            //CPF prestador não pode ser igual ao CPF do dependente (campo 2 do registro DTOP)
            if (importaUtil.getLastDependente(titularPlano).getPessoa().getNi().asString().compareTo(reembolsoDependente.getPrestador().getNi().asString()) == 0) {
                importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                        new Object[]{"O CPF do prestador de serviço não pode ser igual ao CPF do dependente."});
                return false;
            }

            /* 3=> Nome do prestador de serviço */
            if (!validarAtributo(reembolsoDependente.getPrestador().getNome(), 3, "ErroRegistro")) {
                return false;
            }

            //verifica ordem crescente e repetição do CPF/CNPJ do prestador de serviço
            if ((cpfRdtopAtual != null) && !cpfRdtopAtual.isEmpty()) {
                String ordemRdtop = importaUtil.niMenorOuIgual(reembolsoDependente.getPrestador().getNi().asString(), cpfRdtopAtual);
                if (ordemRdtop.compareTo("<") == 0) { //menor
                    arquivoImportacao.setNumColunaAtual(2);
                    arquivoImportacao.setConteudoAtual(reembolsoDependente.getPrestador().getNi().asString());
                    importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                            new Object[]{"CPF/CNPJ do prestador de serviço referente ao reembolso do dependente não está respeitando regra de ordem crescente."});
                    return false;
                } else if (ordemRdtop.compareTo("=") == 0) { //igual
                    arquivoImportacao.setNumColunaAtual(2);
                    arquivoImportacao.setConteudoAtual(reembolsoDependente.getPrestador().getNi().asString());
                    importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                            new Object[]{"O reembolso informado para o dependente já existe no banco de dados do declarante."});
                    return false;
                }
            }

            // As with DTOP, only an accepted record becomes the ordering reference.
            cpfRdtopAtual = reembolsoDependente.getPrestador().getNi().asString().trim();

            return true;
        }

        /**
         * Invalid values are cleared and the reembolso is kept.
         */
        private void validaRegrasRDTOPRejeicaoConteudoCampos(IReembolsoDependente reembolsoDependente, List<String> registrosLinhaTxt) {

            boolean regraOK;

            /* 4=> Valor total de pagamentos efetuados ano atual */
            regraOK = validarAtributo(reembolsoDependente.getValorAtual(), 4);
            if (!regraOK) {
                reembolsoDependente.getValorAtual().clear();
                reembolsoDependente.getValorAtual().setConteudoAntigo("");
            }

            /* 5=> Valor total de pagamentos efetuados ano anterior */
            regraOK = validarAtributo(reembolsoDependente.getValorAnterior(), 5);
            if (!regraOK) {
                reembolsoDependente.getValorAnterior().clear();
                reembolsoDependente.getValorAnterior().setConteudoAntigo("");
            }
        }

        /**
         * Efetua a validação das regras de negocio para o registro RDTOP,
         * definidas na documentação.
         *
         * @param registrosLinhaTxt Conteudo da linha do arquivo.
         */
        private void validaRegistroRDTOP(List<String> registrosLinhaTxt) {
            // criarReembolso appends to the last dependent before validation. A rejected record is
            // removed from that list by its last index.
            if (validaRegrasRDTOPRejeicaoRegistro(registrosLinhaTxt, importaUtil.criarReembolso(importaUtil.getLastDependente(titularPlano)))) {
                validaRegrasRDTOPRejeicaoConteudoCampos(importaUtil.getLastReembolso(importaUtil.getLastDependente(titularPlano)), registrosLinhaTxt);
                totalRegRDTOPImportado++;
            } else {
                int lastindex = importaUtil.getLastDependente(titularPlano).getReembolsos().size() - 1;
                importaUtil.getLastDependente(titularPlano).getReembolsos().remove(lastindex);
            }
        }

        /**
         * Valida a relação do registro atual com o registro TOP anterior.
         *
         * @param registrosLinhaTxt Conteudo da linha do arquivo.
         * @return True se o registro pode ser processado.
         */
        private boolean validaRegistroAfterTOP(List<String> registrosLinhaTxt) {

            // TOP records are not saved when read. A validated TOP is saved only when the next TOP
            // or PSS arrives, so RTOP and DTOP lines in between can still attach to it.
            boolean resultado = false;

            switch (arquivoImportacao.getRegistroAtual()) {
                case PSS:
                    // PSS is accepted only once per file. It is refused when the DECPJ declarant
                    // type is 2.
                    if (pssImportado) {
                        relacaoPssinvalida = true;
                        importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                                new Object[]{"Registro PSS duplicado. Este registro deve ocorrer somente uma vez no arquivo de importação."});
                        arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                    } else if (dmed.getInDeclarante().asString().compareTo("2") == 0) {
                        relacaoPssinvalida = true;
                        importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                                new Object[]{"Registro permitido somente quando o campo 'Tipo do declarante' do registro DECPJ igual a 1 ou 3."});
                        // Both error levels point at this PSS line.
                        numeroLinhaErroPrimeiroNivel = arquivoImportacao.getNumlinhaAtual();
                        numeroLinhaErroSegundoNivel = arquivoImportacao.getNumlinhaAtual();
                        arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                    } else {
                        relacaoPssinvalida = false;
                        resultado = true;
                    }

                    // A pending validated TOP is saved here whether or not this PSS was accepted.
                    if (!relacaoTopinvalida && topValidado) {
                        importaUtil.salvar(arquivoImportacao.getRegistroAtual());
                        topValidado = false;
                        registroAnteriorInvalidaRelacao = false;
                    }
                    break;

                case TOP:
                    // The previous TOP, if it was valid, is saved before the flags are reset for
                    // the new one. Validation of the new TOP then starts from a clean state.
                    if (!relacaoTopinvalida && topValidado) {
                        importaUtil.salvar(arquivoImportacao.getRegistroAtual());
                    }

                    topValidado = false;
                    relacaoTopinvalida = false;
                    registroAnteriorInvalidaRelacao = false;
                    resultado = true;
                    break;

                // RTOP is accepted only under a TOP that is validated and has a valid relation.
                case RTOP:
                    if (!relacaoTopinvalida && topValidado) {
                        resultado = true;
                    } else {
                        // When an earlier record broke the relation, the log points at the stored
                        // error line instead of repeating the association rule. The flag is
                        // cleared so this message appears only once.
                        if (registroAnteriorInvalidaRelacao) {
                            importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{String.format("Não importado por erro na linha %d", arquivoImportacao.getNumlinhaErro())});
                            registroAnteriorInvalidaRelacao = false;
                        } else {
                            importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Registro RTOP deve estar associado a um registro do tipo TOP."});
                            registroAnteriorInvalidaRelacao = false;
                        }
                    }
                    break;

                case DTOP:
                    // DTOP follows the same rule as RTOP. On a plain association error it also
                    // records this line as the error line.
                    if (!relacaoTopinvalida && topValidado) {
                        resultado = true;
                    } else {
                        if (registroAnteriorInvalidaRelacao) {
                            importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{String.format("Não importado por erro na linha %d", arquivoImportacao.getNumlinhaErro())});
                            registroAnteriorInvalidaRelacao = false;
                        } else {
                            importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Registro DTOP deve estar associado a um registro do tipo TOP."});
                            arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                        }
                    }
                    break;

                // Record types not listed here are not checked against the preceding TOP.
                default:
                    resultado = true;
                    break;
            }

            return resultado;
        }

		/**
		 * Validacao do registro atual apos um registro RTOP.
		 *
		 * @param registrosLinhaTxt List<String>
		 */
		private boolean validaRegistroAfterRTOP(List<String> registrosLinhaTxt) {

			// Starts as rejected, so any branch that does not set it to true discards the current
			// line; true lets the line go on to be loaded.
			boolean resultado = false;

			switch (arquivoImportacao.getRegistroAtual()) {

				case PSS:
					// Grava mensagem de erro no log.
					if (pssImportado) {

						relacaoPssinvalida = true;
						// A duplicate PSS marks only the error line, while the declarant-type
						// rejection below also records the first- and second-level error lines.
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3, "Registro PSS duplicado. Este registro" +
								" deve ocorrer somente uma vez no arquivo de importação.");

						// Necessário para identificar que durante o processo de importação houve erro.
						arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());

					} else if (dmed.getInDeclarante().asString().compareTo("2") == 0) {
						// Verifica regra de validacao do registro PSS.

						relacaoPssinvalida = true;
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3, "Registro permitido somente quando" +
								" o campo 'Tipo do declarante' do registro DECPJ igual a 1 ou 3.");

						// Necessário para identificar que durante o processo de importação houve rejeição no nível de registro.
						numeroLinhaErroPrimeiroNivel = arquivoImportacao.getNumlinhaAtual();
						// Both error levels point at the same line, because this rejection applies
						// to the PSS record alone.
						numeroLinhaErroSegundoNivel = arquivoImportacao.getNumlinhaAtual();

						// Necessário para identificar que durante o processo de importação houve erro.
						arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());

					} else {
						resultado = true;
						relacaoPssinvalida = false;
					}

					// A PSS line closes an open, valid TOP group, so that group is saved first.
					// The flag relacaoTopinvalida is not reset here; only a new TOP clears it.
					if (!relacaoTopinvalida && topValidado) {
						importaUtil.salvar(arquivoImportacao.getRegistroAtual());
						// Zerar flags logicas de relacao TOP.
						topValidado = false;
						registroAnteriorInvalidaRelacao = false;
					}

					break;

					// Validacao da relacao TOP.
				case TOP:
					// The previous group must be saved before the flags are cleared below;
					// reversing the order would drop a valid group when the next TOP arrives.
					if (!relacaoTopinvalida && topValidado) {
						importaUtil.salvar(arquivoImportacao.getRegistroAtual());
					}

					// Zerar flags logicas de relacao
					// TOP, caso seja uma nova sequencia (TOP, RTOP, DTOP, RDTOP).
					topValidado = false;
					// Each TOP starts a new sequence, so an error in the previous group does not
					// carry into this one.
					relacaoTopinvalida = false;
					registroAnteriorInvalidaRelacao = false;

					resultado = true;
					break;

				case RTOP:
					// RTOP and DTOP are accepted here only while the current TOP is valid.
					if (!relacaoTopinvalida && topValidado) {
						resultado = true;
						break;

						// Flag igual TRUE indica que o registro TOP anterior violou regras de validacao.
					} else if (registroAnteriorInvalidaRelacao) {
						// The first line after a rejected one clears the carry-over flag. Later
						// lines in the same invalid group reach the message below, which cites the
						// same error line.
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3, String.format(
								"Não importado por erro na linha %d", arquivoImportacao.getNumlinhaErro()));

						registroAnteriorInvalidaRelacao = false;
						break;
					}

					importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
							String.format("Não importado por erro na linha %d", arquivoImportacao.getNumlinhaErro()));
					break;

				case DTOP:
					if (!relacaoTopinvalida && topValidado) {
						resultado = true;
						break;

						// Flag igual TRUE indica que o registro TOP anterior violou regras de validacao.
					} else if (registroAnteriorInvalidaRelacao) {
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3, String.format(
								"Não importado por erro na linha %d", arquivoImportacao.getNumlinhaErro()));

						registroAnteriorInvalidaRelacao = false;
						break;
					}

					importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
							String.format("Não importado por erro na linha %d", arquivoImportacao.getNumlinhaErro()));
					break;

				// Record types not listed here are not checked against the TOP sequence.
				default:
					resultado = true;
			}

			return resultado;
		}

		/**
		 * Validacao do registro atual apos um registro DTOP.
		 *
		 * @param registrosLinhaTxt List<String>
		 */
		private boolean validaRegistroAfterDTOP(List<String> registrosLinhaTxt) {

			boolean resultado = false;

			switch (arquivoImportacao.getRegistroAtual()) {

				case PSS:
					// Grava mensagem de erro no log.
					if (pssImportado) {

						relacaoPssinvalida = true;
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3, "Registro PSS duplicado. Este registro " +
								"deve ocorrer somente uma vez no arquivo de importação.");

						// Necessário para identificar que durante o processo de importação houve erro.
						arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());

					} else if (dmed.getInDeclarante().asString().compareTo("2") == 0) {
						// Verifica regra de validacao do registro PSS.

						relacaoPssinvalida = true;
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3, "Registro permitido somente quando o campo 'Tipo do declarante' do registro DECPJ igual a 1 ou 3.");

						// Necessário para identificar que durante o processo de importação houve rejeição no nível de registro.
						numeroLinhaErroPrimeiroNivel = arquivoImportacao.getNumlinhaAtual();
						numeroLinhaErroSegundoNivel = arquivoImportacao.getNumlinhaAtual();

						// Necessário para identificar que durante o processo de importação houve erro.
						arquivoImportacao.setNumlinhaErro(numeroLinhaErroSegundoNivel);

					} else {
						resultado = true;
						relacaoPssinvalida = false;
					}

					if (!relacaoTopinvalida && topValidado) {

						if(!relacaoTopinvalida) {
							importaUtil.salvar(arquivoImportacao.getRegistroAtual());
						}
						
						// Zerar flags logicas de relacao TOP.
						topValidado = false;
						registroAnteriorInvalidaRelacao = false;
					}

					break;

					// Validacao da relacao TOP.
				case TOP:
					if (!relacaoTopinvalida && topValidado) {
						importaUtil.salvar(arquivoImportacao.getRegistroAtual());
					}

					// Zerar flags logicas de relacao
					// TOP, caso seja uma nova sequencia (TOP, RTOP, DTOP, RDTOP).
					topValidado = false;
					relacaoTopinvalida = false;
					registroAnteriorInvalidaRelacao = false;

					resultado = true;
					break;

				// A second DTOP is still tied to the same TOP, so it needs topValidado. Without a
				// validated TOP, it is logged as an orphan.
				case DTOP:
					// Fluxo normal, nao houve erro no TOP.
					if (!relacaoTopinvalida) {
						// Fluxo normal sem falhas.
						if (topValidado) {
							resultado = true;
							break;

							// Registro DTOP sem TOP associado.
						} else {
							importaUtil.gravaMsnArquivoLog("%s", (byte) 3, "Registro DTOP deve estar associado a um registro do tipo TOP.");
							break;
						}

						// Flag igual TRUE indica que o registro anterior violou regras de validacao.
					} else if (registroAnteriorInvalidaRelacao) {
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3, String.format("Não importado por erro na linha %d", arquivoImportacao.getNumlinhaErro()));

						registroAnteriorInvalidaRelacao = false;
						break;
					}

					// This path runs when the TOP group is invalid and the carry-over flag was
					// already cleared by an earlier line.
					importaUtil.gravaMsnArquivoLog("%s", (byte) 3, "por erro no registro TOP imediatamente anterior.");
					break;

				// After a DTOP, an RDTOP depends on dTopValidado, not on topValidado.
				case RDTOP:
					// Fluxo normal, nao houve erro no TOP.
					if (!relacaoTopinvalida) {
						// Fluxo normal sem falhas.
						if (dTopValidado) {
							resultado = true;
							break;

							// Registro RDTOP sem DTOP associado.
						} else {
							importaUtil.gravaMsnArquivoLog("%s", (byte) 3, "Registro RDTOP deve estar associado a um registro do tipo DTOP.");
							break;
						}

						// Flag igual TRUE indica que o registro anterior violou regras de validacao.
					} else if (registroAnteriorInvalidaRelacao) {
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3, String.format("Não importado por erro na linha %d", arquivoImportacao.getNumlinhaErro()));

						registroAnteriorInvalidaRelacao = false;
						break;
					}

					importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
							String.format("Não importado por erro na linha %d", arquivoImportacao.getNumlinhaErro()));
					break;

				default:
					resultado = true;
			}

			return resultado;
		}

		/**
		 * Validacao do registro atual apos um registro RDTOP.
		 *
		 * @param registrosLinhaTxt List<String>
		 */
		private boolean validaRegistroAfterRDTOP(List<String> registrosLinhaTxt) {

			// Same PSS and TOP handling as after RTOP and DTOP. Here both DTOP and RDTOP are
			// accepted on topValidado alone.
			boolean resultado = false;

			switch (arquivoImportacao.getRegistroAtual()) {

				case PSS:
					// Grava mensagem de erro no log.
					if (pssImportado) {

						relacaoPssinvalida = true;
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3, "Registro PSS duplicado. Este registro " +
								"deve ocorrer somente uma vez no arquivo de importação.");

						// Necessário para identificar que durante o processo de importação houve erro.
						arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());

					} else if (dmed.getInDeclarante().asString().compareTo("2") == 0) {
						// Verifica regra de validacao do registro PSS.

						relacaoPssinvalida = true;
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3, "Registro permitido somente quando o campo 'Tipo do declarante' do registro DECPJ igual a 1 ou 3.");

						// Necessário para identificar que durante o processo de importação houve rejeição no nível de registro.
						numeroLinhaErroPrimeiroNivel = arquivoImportacao.getNumlinhaAtual();
						numeroLinhaErroSegundoNivel = arquivoImportacao.getNumlinhaAtual();

						// Necessário para identificar que durante o processo de importação houve erro.
						arquivoImportacao.setNumlinhaErro(numeroLinhaErroSegundoNivel);

					} else {
						resultado = true;
						relacaoPssinvalida = false;
					}

					if (!relacaoTopinvalida && topValidado) {
						importaUtil.salvar(arquivoImportacao.getRegistroAtual());
						// Zerar flags logicas de relacao TOP.
						topValidado = false;
						registroAnteriorInvalidaRelacao = false;
					}

					break;

					// Validacao da relacao TOP.
				case TOP:
					if (!relacaoTopinvalida && topValidado) {
						importaUtil.salvar(arquivoImportacao.getRegistroAtual());
					}

					// Zerar flags logicas de relacao
					// TOP, caso seja uma nova sequencia (TOP, RTOP, DTOP, RDTOP).
					topValidado = false;
					relacaoTopinvalida = false;
					registroAnteriorInvalidaRelacao = false;

					resultado = true;
					break;

				case DTOP:
					if (!relacaoTopinvalida && topValidado) {
						resultado = true;
						break;

						// Flag igual TRUE indica que o registro TOP anterior violou regras de validacao.
					} else if (registroAnteriorInvalidaRelacao) {
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3, String.format("Não importado por erro na linha %d", arquivoImportacao.getNumlinhaErro()));

						registroAnteriorInvalidaRelacao = false;
						break;
					}

					importaUtil.gravaMsnArquivoLog("%s", (byte) 3, String.format("Não importado por erro na linha %d", arquivoImportacao.getNumlinhaErro()));
					break;

				case RDTOP:
					// After an RDTOP, another RDTOP checks topValidado, unlike the case after a
					// DTOP, which checks dTopValidado.
					if (!relacaoTopinvalida && topValidado) {
						resultado = true;
						break;

						// Flag igual TRUE indica que o registro anterior violou regras de validacao.
					} else if (registroAnteriorInvalidaRelacao) {
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3, String.format("Não importado por erro na linha %d", arquivoImportacao.getNumlinhaErro()));

						registroAnteriorInvalidaRelacao = false;
						break;
					}

					importaUtil.gravaMsnArquivoLog("%s", (byte) 3, String.format("Não importado por erro na linha %d", arquivoImportacao.getNumlinhaErro()));
					break;

				default:
					resultado = true;
			}

			return resultado;
		}

		/**
		 * Regras de validacao para o registro PSS.
		 * Verifica rejeição de todo registro se o número de campos for diferente do definido. <p>
		 *
		 * @param registrosLinhaTxt List<String>
		 * @return boolean
		 */
		private boolean validaRegrasPSSRejeicaoRegistro(List<String> registrosLinhaTxt) {

			// Quantidade de campos do leiaute do registro PSS.
			final int quantCamposPss = Constantes.QTDECAMPOSLINHAPRESTADOR;

			//### Regra de Rejeição de Todo Arquivo Txt:
			// Verificacao do numero de campos no registro versus o numero do leiaute esperado.
			// Caso o numero de campos do registro lido seja maior que o numero de campos esperado,
			// o arquivo eh rejeitado.
			if (registrosLinhaTxt.size() > quantCamposPss) {

				// Caso exista conteudo além do limite de campos ocorre a rejeição do arquivo.
				if (!registrosLinhaTxt.get(quantCamposPss).isEmpty()) {
					// Only a non-empty field past the layout count rejects the whole file. For
					// example, with one PSS field, the list ["PSS", ""] passes this check, but
					// ["PSS", "x"] rejects the file.
					processaFinalREC("Número de campos diferente do definido no leiaute.", ResultadoImportacao.FRACASSO_ARQUIVO);
					return false;
				}
			}
			//### Regras de Rejeição do Registro
			if (!dmedDao.loadFromString(registrosLinhaTxt, dmed)) {
				// A load failure discards only this record, and the import continues.
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, "Número de campos diferente do definido no leiaute.");
				return false;
			}

			return true;
		}

		/**
		 * Regras de validacao dos campos para o registro PSS (nenhuma regra aplicada). <p>
		 *
		 * @param registrosLinhaTxt List<String>
		 */
		private void validaRegrasPSSRejeicaoConteudoCampos(List<String> registrosLinhaTxt) {

		}

		// ### INICIO: REGRAS DE VALIDACAO PARA RPPSS - MODO REJEICAO DE REGISTRO.

		/**
		 *<p> Regras de validacao para o registro do RPPSS.
		 * Verifica rejeição de todo registro se o número de campos for diferente do definido. </p>
		 *
		 * @param registrosLinhaTxt List<String>
		 * @return boolean
		 */
		private boolean validaRegrasRPPSSRejeicaoRegistro(List<String> registrosLinhaTxt) {

			// Index 1 of the list is the CPF and index 2 is the name. Columns reported to the log
			// are one-based, so index 1 is reported as column 2.
			final int quantCamposRppss = Constantes.QTDECAMPOSLINHARESPONSAVELPGTO;

			//### Regra de Rejeicao de Todo Arquivo Txt:
			// Verificacao do numero de campos no registro versus o numero do leiaute esperado.
			// Caso o numero de campos do registro lido seja maior que o numero de campos esperado,
			// o arquivo eh rejeitado.
			if (registrosLinhaTxt.size() > quantCamposRppss) {

				// Caso exista conteudo além do limite de campos ocorre a rejeição do arquivo.
				if (!registrosLinhaTxt.get(quantCamposRppss).isEmpty()) {
					processaFinalREC("Número de campos diferente do definido no leiaute.", ResultadoImportacao.FRACASSO_ARQUIVO);
					return false;
				}
			}

			// Regras de validacao de leiaute do registro.
			// Caso o registro nao seja carregado, gerar mensagem de LOG e descartar o registro.
			if (!responsavelPgtoDao.loadFromString(registrosLinhaTxt, responsavelPgto)) {
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, "Número de campos diferente do definido no leiaute.");
				return false;
			}

			// Verifica se o número de inscrição do CPF está presente na linha do registro.
			if (registrosLinhaTxt.get(1).length() == 0) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, "Número de inscrição no CPF não informado.");
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				return false;
			}

			// Verifica se o CPF possui 11 caracteres.
			if (registrosLinhaTxt.get(1).length() < 11 || registrosLinhaTxt.get(1).length() > 11) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, "Campo com tamanho inválido.");
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				return false;
			}
			// Verifica se contém caracteres especiais.
			if (UtilitariosString.isPossuiCaracteresEspeciais(registrosLinhaTxt.get(1))) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, "Número de inscrição no CPF inválido.");
				arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
				return false;

			} else if (!validarAtributo(responsavelPgto.getPessoa().getNi(), 2, "ErroRegistro")) {
				return false;
			} else if (!validarAtributo(responsavelPgto.getPessoa().getNome(), 3, "ErroRegistro")) {
				return false;
			}

			// Verifica se o número de inscrição do CPF respeita a ordem crescente, sendo que o responsável não pode ser menor que o anterior.
			if (cpfRppssAtual != null && !cpfRppssAtual.isEmpty() && (Long.parseLong(cpfRppssAtual) > Long.parseLong(responsavelPgto.getPessoa().getNi().asString()))) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(responsavelPgto.getPessoa().getNi().asString());
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, "Responsável pelo pagamento não está respeitando regra de ordem crescente por CPF.");
				return false;

				// Verifica se o CPF repete o do registro anterior.
			} else if (cpfRppssAtual != null && !cpfRppssAtual.isEmpty() && (Long.parseLong(cpfRppssAtual) == Long.parseLong(responsavelPgto.getPessoa().getNi().asString()))) {
				arquivoImportacao.setNumColunaAtual(2);
				arquivoImportacao.setConteudoAtual(responsavelPgto.getPessoa().getNi().asString());
				importaUtil.gravaMsnArquivoLog("%s", (byte) 3, "CPF do responsável pelo pagamento já existe no banco de dados do declarante.");
				return false;
			}
			
			// The baseline moves only after every check passes, so a rejected RPPSS does not
			// change the order the next line is checked against.
			cpfRppssAtual = responsavelPgto.getPessoa().getNi().asString();

			return true;
		}

		// ### FIM: REGRAS DE VALIDACAO PARA RPPSS - MODO REJEICAO DE REGISTRO.

        //Valida regras de rejeição do RPPSS
        private void validaRegrasRPPSSRejeicaoConteudoCampos (List<String> registrosLinhaTxt){
            // atributo valor do responsável pelo pagamento
            int numColuna = 4;
            // An invalid value does not reject the record. The field is cleared and the payer is
            // still imported.
            if (! validarAtributo(responsavelPgto.getValorAtual(), numColuna)) {

                responsavelPgto.getValorAtual().clear();
                responsavelPgto.getValorAtual().setConteudoAntigo("");
            }
        }

        private void validaRegistroRPPSS(List<String> registrosLinhaTxt) {

            // Clearing the ordering key starts a fresh ascending sequence for each payer.
            cpfBrppssAtual = "";
            dataBrppssAtual = "";

            if (!validaRegrasRPPSSRejeicaoRegistro(registrosLinhaTxt)) {

                rppssValidado = false;
                relacaoRppssinvalida = true;

                // A rejected RPPSS is swapped for a new empty instance. Its following BRPPSS lines
                // then attach to that object instead of to the previous payer.
                responsavelPgto = null;

                responsavelPgto = (IResponsavelPagamento) new ResponsavelPagamentoFactory().getInstancia(tipoCriacao);

                // Keeps the error line so that later BRPPSS lines can log "Não importado por erro
                // na linha N".
                arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());

            } else {

                rppssValidado = true;
                relacaoRppssinvalida = false;
                validaRegrasRPPSSRejeicaoConteudoCampos(registrosLinhaTxt);

                totalRegRPPSSImportado++;
                // This counter is set, not incremented, so it stays 1 however many RPPSS are
                // accepted.
                totalRegPSSImportado = 1;
            }

        }

        // valida regra de rejeicao BRPPSS estrutura
        private boolean validaRegrasBRPPSSRejeicaoRegistro(List<String> registrosLinhaTxt, IBeneficiario beneficiario) {

            // quantidade de campos do registro BRPPSS
            int quantCamposBrppss = Constantes.QTDECAMPOSLINHABENEFICIARIO;

            // The layout defines 5 fields (indices 0 to 4). A non-empty sixth field rejects the
            // whole file, while an empty trailing field is tolerated.
            if (registrosLinhaTxt.size() > quantCamposBrppss && !registrosLinhaTxt.get(quantCamposBrppss).isEmpty()) {

                //Número de campos diferente do definido no leiaute
                processaFinalREC("Número de campos diferente do definido no leiaute.", ResultadoImportacao.FRACASSO_ARQUIVO);
                return false;
            }

            //carrega beneficiario
            if (!beneficiarioDao.loadFromString(registrosLinhaTxt, beneficiario)) {
                // A load failure is only logged here. The file is not rejected, and returning
                // false makes the caller drop this beneficiary.
                importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Número de campos diferente do definido no leiaute."});
                return false;
            }

              //Número de Inscrição no CPF
            if (registrosLinhaTxt.get(1).length() > 0 && (registrosLinhaTxt.get(1).length() < 11 || registrosLinhaTxt.get(1).length() > 11)) {

                // Logged columns are 1-based, so list index 1 is reported as column 2.
                arquivoImportacao.setNumColunaAtual(2);
                arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
                importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Campo com tamanho inválido."});
                arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());

                return false;
                
             // Número de Inscrição no CPF inválido, caracteres especiais
            } else if (UtilitariosString.isPossuiCaracteresEspeciais(registrosLinhaTxt.get(1))) {

                arquivoImportacao.setNumColunaAtual(2);
                arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
                importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Número de inscrição no CPF inválido."});
                arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                return false;
            }

            /**
             * Coluna 2: Número de Inscrição no CPF
             */
            if (!validarAtributo(beneficiario.getPessoa().getNi(), 2, "ErroRegistro")) {
                return false;
            }

            /**
             * Coluna 4: Nome do Beneficiário
             *
             */
            if (!validarAtributo(beneficiario.getPessoa().getNome(), 4, "ErroRegistro")) {
                return false;
            }

            // The order check runs only after an earlier BRPPSS of the same payer has stored a
            // key. validaRegistroRPPSS clears both fields, so the first beneficiary of each RPPSS
            // is never compared.
            if (cpfBrppssAtual != null && !cpfBrppssAtual.isEmpty() || dataBrppssAtual != null && !dataBrppssAtual.isEmpty()) {

                // A "<" result is treated as breaking ascending CPF/birth-date order and "=" as a
                // duplicate CPF. Any other result lets the beneficiary pass.
                String ordemBeneficiario = importaUtil.cpfDataMenorOuIgual(beneficiario.getPessoa().getNi().asString(),
                                                                           beneficiario.getDataNascimento().getConteudoSemFormatacao(),
                                                                           cpfBrppssAtual, dataBrppssAtual);

                if (ordemBeneficiario.equals("<")) {
                    //Inválido, mas guardado para ser utilizado na proxima iteração
                    cpfBrppssAtual = beneficiario.getPessoa().getNi().asString().trim();
                    dataBrppssAtual = beneficiario.getDataNascimento().asString().trim();

                    arquivoImportacao.setNumColunaAtual(2);
                    arquivoImportacao.setConteudoAtual(cpfBrppssAtual);

                    importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{
                            String.format("Beneficiário não está respeitando regra de ordem crescente por CPF e data de nascimento.", "")});
                    return false;

                } else if (ordemBeneficiario.equals("=")) {
                    //Inválido, mas guardado para ser utilizado na proxima iteração
                    cpfBrppssAtual = beneficiario.getPessoa().getNi().asString().trim();
                    dataBrppssAtual = beneficiario.getDataNascimento().asString().trim();

                    arquivoImportacao.setNumColunaAtual(2);
                    arquivoImportacao.setConteudoAtual(cpfBrppssAtual);

                    importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{
                            String.format("Já existe beneficiário com CPF %s informado para este responsável pelo pagamento.", cpfBrppssAtual)});
                    return false;
                }
            }
            //Válido, mas para ser utilizado na proxima iteração
            cpfBrppssAtual = beneficiario.getPessoa().getNi().asString().trim();
            dataBrppssAtual = beneficiario.getDataNascimento().getConteudoSemFormatacao().trim();
            return true;
        }

        //Valida regras BRPPSS criticas, de conteudo dos campos
        private void validaRegrasBRPPSSRejeicaoConteudoCampos(IBeneficiario beneficiario,List<String> registrosLinhaTxt) {

            /**
             * Coluna 3: Data do Nascimento do Beneficiário
             */
            int numColuna = 3;
            if (!validarAtributo(beneficiario.getDataNascimento(), numColuna)){
                String dataFormatada = beneficiario.getDataNascimento().getConteudoFormatado();
                // The date is cleared only if isValidDateDmed also fails. A date that fails
                // validarAtributo but passes this check is kept as is.
                if (!UtilsData.isValidDateDmed(dataFormatada)){
                    beneficiario.getDataNascimento().clear();
                    beneficiario.getDataNascimento().setConteudoSemFormatacao("");
                }
            }

            /**
             * Coluna 5: Valor Anual
             */
            numColuna = 5;
            // An invalid annual value is cleared, but the beneficiary is still counted and kept.
            if (!validarAtributo(beneficiario.getValorAnual(), numColuna)) {
                beneficiario.getValorAnual().clear();
                beneficiario.getValorAnual().setConteudoAntigo("");
            }
        }

        // valida se registro dos beneficiarios BRPPSS estão corretos
        private void validaRegistroBRPPSS(List<String> registrosLinhaTxt) {

            // Validation works on a beneficiary newly created on responsavelPgto. On rejection the
            // else branch removes the last list entry, which relies on that creation having
            // appended it.
            if (validaRegrasBRPPSSRejeicaoRegistro(registrosLinhaTxt, importaUtil.criarBeneficiario(responsavelPgto))) {
                validaRegrasBRPPSSRejeicaoConteudoCampos(importaUtil.getLastBeneficiario(responsavelPgto), registrosLinhaTxt);
                totalRegBRPPSSImportado++;
            } else {
                // The list cannot be empty at this point, because the beneficiary under validation
                // was just added. Otherwise lastindex would be -1.
                int lastindex = responsavelPgto.getBeneficiarios().size() - 1;
                responsavelPgto.getBeneficiarios().remove(lastindex);
            }
        }

		/**
		 * validaRegistroAfterRPPSS: valida regras de registro apos RPPSS para
		 * importar dados no banco ou escrever erro no arquivo para qualquer um
		 * dos seguintes registros: OPPAS, RPPSS e BRPPSS
		 **/
            private boolean validaRegistroAfterRPPSS(List<String> registrosLinhaTxt) {
                boolean resultado = false;

                switch (arquivoImportacao.getRegistroAtual()) {
                    case OPPAS:

                        // Only one OPPAS is allowed, so a second one is a layout error.
                        if (ImportaDmed.this.opPasImportado) {

                            relacaoOpPasinvalida = true;

                            // Registro não está de acordo com o leiaute do arquivo de importação.
                            importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Registro não está de acordo com o leiaute do arquivo de importação."});

                            arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());

                        } else if (ImportaDmed.this.dmed.getInDeclarante().asString().compareTo("1") == 0) {
                            relacaoOpPasinvalida = true;

                            // Registro permitido somente quando o campo 'Tipo do declarante' do registro DECPJ igual a 2 ou 3.
                            importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Registro permitido somente quando o campo 'Tipo do declarante' do registro DECPJ igual a 2 ou 3."});

                            numeroLinhaErroPrimeiroNivel = arquivoImportacao.getNumlinhaAtual();
                            numeroLinhaErroSegundoNivel = arquivoImportacao.getNumlinhaAtual();

                            arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                        } else {
                            // sinaliza pra proxima verificacao
                            resultado = true;
                            relacaoOpPasinvalida = false;
                        }

                        /*
                         * persiste o RPPSS pendente, se válido
                         */
                        if (relacaoRppssinvalida == false && rppssValidado) {
                            // persistencia RPPSS
                            importaUtil.salvar(RegImportacao.RPPSS);
                            rppssValidado = false;
                        }

                        break;
                    case RPPSS:

                        // The preceding RPPSS is saved only if its relation is valid. The flags
                        // are then reset for the new RPPSS, which validaRegistroRPPSS sets again.
                        if (!relacaoRppssinvalida) {
                            importaUtil.salvar(arquivoImportacao.getRegistroAtual());
                        }

                        relacaoRppssinvalida = false;
                        rppssValidado = false;
                        return true;

                    case BRPPSS:

                        // A BRPPSS is importable only while its RPPSS was validated and the
                        // relation is not marked invalid.
                        if (rppssValidado && !relacaoRppssinvalida) {
                            return true;
                        } else {

                            // Both branches log the same message with the stored error line. Only
                            // the first one also clears registroAnteriorInvalidaRelacao.
                            if (registroAnteriorInvalidaRelacao) {
                                importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{
                                        String.format("Não importado por erro na linha %d", arquivoImportacao.getNumlinhaErro())});

                                registroAnteriorInvalidaRelacao = false;
                            } else {
                                importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{
                                        String.format("Não importado por erro na linha %d", arquivoImportacao.getNumlinhaErro())});
                            }
                        }

                        break;
                    default:
                        return true;

                }

                // For OPPAS, this is true only when the record was accepted. For a BRPPSS under an
                // invalid RPPSS it is false.
                return resultado;
            }

            /**
             * validaRegistroAfterBRPPSS: valida regras de registro depois de um
             * registro BRPPSS para gravar log de erro ou gravar no banco
             */
            private boolean validaRegistroAfterBRPPSS(List<String> registrosLinhaTxt) {

                boolean resultado = false;

                switch (arquivoImportacao.getRegistroAtual()) {
                    case OPPAS:

                        if (ImportaDmed.this.opPasImportado) {

                            relacaoOpPasinvalida = true;
                            // Registro não está de acordo com o leiaute do arquivo de importação.

                            importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Registro não está de acordo com o leiaute do arquivo de importação."});

                            arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());

                        } else if (ImportaDmed.this.dmed.getInDeclarante().asString().compareTo("1") == 0) {
                            relacaoOpPasinvalida = true;

                            // Registro permitido somente quando o campo 'Tipo do declarante' do registro DECPJ igual a 2 ou 3.
                            importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Registro permitido somente quando o campo 'Tipo do declarante' do registro DECPJ igual a 2 ou 3."});

                            numeroLinhaErroPrimeiroNivel = arquivoImportacao.getNumlinhaAtual();
                            numeroLinhaErroSegundoNivel = arquivoImportacao.getNumlinhaAtual();

                            arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                        } else {
                            resultado = true;
                            relacaoOpPasinvalida = false;
                        }

                        /**
                         * salva o registro pendente, se o RPPSS for válido
                         */
                        if (relacaoRppssinvalida == false && rppssValidado) {
                            importaUtil.salvar(arquivoImportacao.getRegistroAtual());
                            rppssValidado = false;
                        }

                        break;
                    case RPPSS:

                        if (!relacaoRppssinvalida) {
                            importaUtil.salvar(arquivoImportacao.getRegistroAtual());
                        }

                        // After a BRPPSS only relacaoRppssinvalida is reset here, and
                        // rppssValidado keeps its value.
                        relacaoRppssinvalida = false;

                        return true;

                    case BRPPSS:
                        // After a BRPPSS, only the invalid-relation flag decides whether the next
                        // beneficiary is accepted.
                        if (!relacaoRppssinvalida) {
                            return true;
                        } else {
                            if (registroAnteriorInvalidaRelacao) {
                                importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                                                               new Object[]{String.format("Não importado por erro na linha %d", arquivoImportacao.getNumlinhaErro())});
                                registroAnteriorInvalidaRelacao = false;
                            } else {
                                importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{
                                        String.format("Não importado por erro na linha %d", arquivoImportacao.getNumlinhaErro())});
                            }
                        }

                        break;
                    default:
                        return true;
                }

                return resultado;
            }

        /**
         * DMED, RESPO and DECPJ may occur once in the file. Reaching one of them here rejects the
         * whole file and returns true. Other record types return false and leave the decision to
         * the caller.
         */
        private boolean validarSeErroNoRegistroRejeitaArquivo() {
            switch (arquivoImportacao.getRegistroAtual()) {
                case DMED:
                    processaFinalREC("Registro DMED duplicado. Este registro deve ocorrer somente uma vez no arquivo de importação.", ResultadoImportacao.FRACASSO_ARQUIVO);
                    return true;
                case RESPO:
                    processaFinalREC("Registro RESPO duplicado. Este registro deve ocorrer somente uma vez no arquivo de importação.",
                                     ResultadoImportacao.FRACASSO_ARQUIVO);
                    return true;
                case DECPJ:
                    processaFinalREC("Registro DECPJ duplicado. Este registro deve ocorrer somente uma vez no arquivo de importação.",
                                     ResultadoImportacao.FRACASSO_ARQUIVO);
                    return true;
                default:
                    return false;
            }
        }

        /**
         * The end record has a single field, so any non-empty second field fails. Otherwise the
         * line is loaded into dmed, and a load failure also returns false.
         */
        private boolean validaRegrasRejeicaoArquivoFimDmed(List<String> registrosLinhaTxt) {
            int quantCamposFimDmed = Constantes.QTDECAMPOSLINHADMEDFIM;
            if (registrosLinhaTxt.size() > quantCamposFimDmed && !registrosLinhaTxt.get(quantCamposFimDmed).isEmpty()) {
                return false;
            }

            if (!dmedDao.loadFromString(registrosLinhaTxt, dmed)) {
                return false;
            }

            return true;
        }

		/**
		 * Runs a pre-check for fatal errors. DECPJ must be the first record read. After it,
		 * records are read until FIMDMED or EOF, and the outcome goes to the REC or the log.
		 */
		private void validaSeArquivoContemErroFatal(List<String> registrosLinhaTxt, IImportaDmed importacao) {
			/*
			 * primeiramente, verificar se há algum erro fatal no arquivo e somente gravar o log de saida
			 */
			boolean bRegistroValido;
			boolean bRecusaOPPASTamInvalido;
			boolean bRecusaPSSTamInvalido;

			// The saved line and column let the REC point at the first OPPAS or PSS with a
			// field-count error after the loop has moved past it.
			int numlinhaPSS = 0;
			int numlinhaOPPAS = 0;
			int numcolunaPSS = 2;
			int numcolunaOPPAS = 2;

			// The reader appends the fields of the line it reads, so the list is emptied before
			// each read.
			registrosLinhaTxt.clear();

			/*
			 * Propósito: efetuar pré-verificações com o objetivo de detectar algum erro fatal no arquivo de importação.
			 * Passo 1 - validar registro DECPJ, que deve sempre ser o terceiro no arquivo. Passo 2 - validar os registros
			 * OPPAS, PSS e FIMDMED.
			 */

			if (arquivoImportacao.lerProximaLinha(registrosLinhaTxt, importacao) == RegImportacao.DECPJ) {
				if (validaRegrasDECPJRejeicaoArquivo(registrosLinhaTxt) == false)
					return;

				/*
				 * Se atingiu este ponto, o arquivo tem o registro DECPJ Válido. Caso seja uma Carga Completa, finaliza.
				 */
				if (tipoAcao.compareTo("C") == 0) { // C-carga completa
					// A full load ("C") ends successfully once DECPJ is valid; OPPAS, PSS and
					// FIMDMED are not checked.
					finalizaImportacao(ResultadoImportacao.SUCESSO);
					return;
				}
				// These start as invalid or absent. Only a successful load of the matching record
				// clears them, so the FIMDMED step can tell "not found" from "found".
				relacaoOpPasinvalida = true; //para validar Rppss e/ou rtop
				relacaoPssinvalida = true;
				bRecusaPSSTamInvalido = false;
				bRecusaOPPASTamInvalido = false;

				registroOppasAusente = true;
				registroPssAusente = true;

				// registros aceitos após o DECPJ
				proxRegAceitosEstadoAtual = EnumSet.of(RegImportacao.OPPAS, RegImportacao.PSS, RegImportacao.FIMDMED,
						RegImportacao.EOF, RegImportacao.RNI);

				// OPPAS, PSS and RNI leave bRegistroValido false and keep the loop going. Only
				// FIMDMED or EOF reach the default branch and end it. A record outside the
				// accepted set ends the method only if validarSeErroNoRegistroRejeitaArquivo
				// returns true.
				do {
					bRegistroValido = false;
					registrosLinhaTxt.clear();

					if (proxRegAceitosEstadoAtual.contains(arquivoImportacao.lerProximaLinha(registrosLinhaTxt,
							importacao))) {
						switch (arquivoImportacao.getRegistroAtual()) {
							case OPPAS:
								numlinhaOPPAS = arquivoImportacao.getNumlinhaAtual();

								// OPPAS is loaded only for declarant type 2 or 3. Type 1 gets a
								// failure in the REC. Any other value skips the record with no
								// message.
								if ((dmed.getInDeclarante().asString().compareTo("2") == 0)
										|| (dmed.getInDeclarante().asString().compareTo("3") == 0)) {
									if (dmedDao.loadFromString(registrosLinhaTxt, dmed)) {
										relacaoOpPasinvalida = false;
										registroOppasAusente = false;
									} else {
										// RegistroValido = False para Retornar Aviso ...
										bRegistroValido = false;
										// The field-count failure is remembered, so at FIMDMED it
										// is reported as a layout error instead of "OPPAS not
										// found".
										bRecusaOPPASTamInvalido = true;
									}
								}
								else {
									if (dmed.getInDeclarante().asString().compareTo("1") == 0) { // PSS
										numeroLinhaErroPrimeiroNivel = arquivoImportacao.getNumlinhaAtual();
										numeroLinhaErroSegundoNivel = arquivoImportacao.getNumlinhaAtual();
										processaFinalREC("Registro permitido somente quando o campo 'Tipo do declarante' do registro DECPJ igual a 2 ou 3.",
												ResultadoImportacao.FRACASSO_ARQUIVO);
										bRegistroValido = false;
									}
								}
								break;
							case PSS:
								numlinhaPSS = arquivoImportacao.getNumlinhaAtual();

								// PSS mirrors OPPAS: it is loaded for type 1 or 3, and type 2 gets
								// a failure.
								if ((dmed.getInDeclarante().asString().compareTo("1") == 0)
										|| (dmed.getInDeclarante().asString().compareTo("3") == 0)) {
									if (dmedDao.loadFromString(registrosLinhaTxt, dmed)) {
										relacaoPssinvalida = false;
										registroPssAusente = false;
									} else {
										// RegistroValido = False para Retornar Aviso
										bRegistroValido = false;
										bRecusaPSSTamInvalido = true;
									}
								}
								else {
									if (dmed.getInDeclarante().asString().compareTo("2") == 0) { // OPPAS
										numeroLinhaErroPrimeiroNivel = arquivoImportacao.getNumlinhaAtual();
										numeroLinhaErroSegundoNivel = arquivoImportacao.getNumlinhaAtual();
										processaFinalREC("Registro permitido somente quando o campo 'Tipo do declarante' do registro DECPJ igual a 1 ou 3.",
												ResultadoImportacao.FRACASSO_ARQUIVO);
										bRegistroValido = false;
									}
								}
								break;
							case RNI:
								// The RegRejeicao result is ignored here. Duplicate DMED or DECPJ
								// already end the import through processaFinalREC.
								importaValidacao.validaRegistroRejeitado();
								bRegistroValido = false;

								break;
							default:
								bRegistroValido = true;
						} // end switch
					}
					else if (validarSeErroNoRegistroRejeitaArquivo())
						return;
				} while (bRegistroValido == false);

				// Verificar Registro FIMDMED
				switch (arquivoImportacao.getRegistroAtual()) {
					case FIMDMED:
						if (validaRegrasRejeicaoArquivoFimDmed(registrosLinhaTxt)) {
							// This is the rejection test. Type 1 needs a valid PSS, type 2 needs a
							// valid OPPAS, and type 3 needs both. If neither is valid, the file is
							// rejected for any type.
							if (((relacaoOpPasinvalida == true) && (relacaoPssinvalida == true))
									|| ((relacaoPssinvalida == true) && (dmed.getInDeclarante().asString().compareTo("1") == 0))
									|| ((relacaoOpPasinvalida == true) && (dmed.getInDeclarante().asString().compareTo("2") == 0))
									|| (((relacaoOpPasinvalida == true) || (relacaoPssinvalida == true)) && (dmed
											.getInDeclarante().asString().compareTo("3") == 0))) {
								if (dmed.getInDeclarante().asString().compareTo("1") == 0) {
									if (bRecusaPSSTamInvalido) {
										processaFinalREC("Número de campos diferente do definido no leiaute.",
												ResultadoImportacao.FRACASSO_ARQUIVO);
									}
									else {
										processaFinalREC("Registro PSS não localizado.", ResultadoImportacao.FRACASSO_ARQUIVO);
									}
								}
								else {
									if (dmed.getInDeclarante().asString().compareTo("2") == 0) {
										if (bRecusaOPPASTamInvalido) {
											processaFinalREC("Número de campos diferente do definido no leiaute.",
													ResultadoImportacao.FRACASSO_ARQUIVO);
										}
										else {
											processaFinalREC("Registro OPPAS não localizado.", ResultadoImportacao.FRACASSO_ARQUIVO);
										} // if BpaTamInv
									}
									else { // tipo declarante 3
										if (dmed.getInDeclarante().asString().compareTo("3") == 0) {
											// For type 3, an OPPAS field-count error is checked
											// before the PSS one. The REC points at the first
											// occurrence, and the result is COMOBSERVACOES, not
											// FRACASSO_ARQUIVO.
											if (bRecusaOPPASTamInvalido) {
												/*
												 * definição: Se dois ou mais erros fatais forem encontrados em arquivo do tipo
												 * 3, quais dos erros deverão ser apresentados no REC: De todos os erros fatais
												 * encontrados, o critério para indicação do "Registro com Erro" no REC deve
												 * levar em conta a primeira ocorrência do registro.
												 */
												arquivoImportacao.setConteudoAtual("");
												// The reader is moved back to the saved OPPAS line
												// and column 2, so processaFinalREC reports that
												// record instead of the FIMDMED line.
												arquivoImportacao.setRegistroAtual(RegImportacao.OPPAS);
												arquivoImportacao.setNumlinhaAtual(numlinhaOPPAS);
												arquivoImportacao.setNumColunaAtual(numcolunaOPPAS);
												processaFinalREC("Número de campos diferente do definido no leiaute.",
														ResultadoImportacao.COMOBSERVACOES);
											}
											else {
												if ((relacaoOpPasinvalida == true) && (registroOppasAusente == false)) {
													processaFinalREC("Registro OPPAS não localizado.",
															ResultadoImportacao.FRACASSO_ARQUIVO);
												}
												else {
													if (bRecusaPSSTamInvalido) {
														/*
														 * definição: Se dois ou mais erros fatais forem encontrados em arquivo
														 * do tipo 3, quais dos erros deverão ser apresentados no REC: De todos
														 * os erros fatais encontrados, o critério para indicação do
														 * "Registro com Erro" no REC deve levar em conta a primeira ocorrência
														 * do registro.
														 */
														arquivoImportacao.setConteudoAtual("");
														// Same repositioning, using the saved PSS line.
														arquivoImportacao.setRegistroAtual(RegImportacao.PSS);
														arquivoImportacao.setNumlinhaAtual(numlinhaPSS);
														arquivoImportacao.setNumColunaAtual(numcolunaPSS);
														processaFinalREC("Número de campos diferente do definido no leiaute.",
																ResultadoImportacao.COMOBSERVACOES);
													}
													else {
														if ((relacaoOpPasinvalida == false) && (relacaoPssinvalida == true)
																&& (registroPssAusente == false)) {
															processaFinalREC("Registro PSS não localizado.",
																	ResultadoImportacao.FRACASSO_ARQUIVO);
														}
													}// if Bpss...
												}// if opAuse
											} // if bOpTam...
										} // if tipo 3...
									} // if tipo 2...
								} // iftipo 1 ...
							}
							else {
								finalizaImportacao(ResultadoImportacao.SUCESSO);
							} // if que valida situações possíveis
						} // if ValidRegras...
						else {
							// FIMDMED is present but fails its own rules.
							processaFinalREC("Número de campos diferente do definido no leiaute.",
									ResultadoImportacao.FRACASSO_ARQUIVO);
						}
						break;
					// The file ended with no FIMDMED.
					case EOF:
						processaFinalREC(
								"Registro FIMDMED não localizado. Deve ser o último registro do arquivo de importação.",
								ResultadoImportacao.FRACASSO_ARQUIVO);
						break;
					// The loop above exits only on FIMDMED or EOF, so no other record type gets
					// here.
					default: // Nunca chegará aqui....
				}
			} else {
				// The first record returned by the reader was not DECPJ. Only the rejection is
				// logged; no REC is produced.
				importaUtil.gravaRejeicaoArquivo("Registro DECPJ não localizado. Deve ser o terceiro registro do arquivo de importação.");
			} // end registroDecPJ
		}

		/**
		 * Logs why the current record was rejected. It returns ARQUIVO only for duplicate DMED or
		 * DECPJ, which also finish the import through processaFinalREC. Every other case returns
		 * REGISTRO.
		 */
		private RegRejeicao validaRegistroRejeitado() {
			RegRejeicao crValidRegistro;
			crValidRegistro = RegRejeicao.REGISTRO;

			/*
			 * Trata o registro rejeitado: grava no log o motivo da rejeição e, conforme o registro, a linha do erro.
			 * Registros DMED e DECPJ duplicados rejeitam o arquivo.
			 */
			switch (arquivoImportacao.getRegistroAtual()) {
				case PSS:
					importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
							"Registro não está de acordo com o leiaute do arquivo de importação.");
					// The line of the rejected record is kept as the error line for the log.
					arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
					break;

				case OPPAS:
					// gravar log
					importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
							"Registro não está de acordo com o leiaute do arquivo de importação.");
					arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
					break;
				case RPPSS: // Validar em relação ao PPS
					// If the parent PSS or RPPSS relation is invalid, the message names the
					// missing association; otherwise the record is reported as out of layout.
					if ((relacaoPssinvalida == true) || (relacaoRppssinvalida == true)) {
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
								"Registro RPPSS deve estar associado a um registro do tipo PSS.");
					}
					else {
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
								"Registro não está de acordo com o leiaute do arquivo de importação.");
					}
					// RPPSS and TOP also record the second-level error line. BRPPSS, RTOP, DTOP
					// and RDTOP do not set any error line.
					numeroLinhaErroSegundoNivel = arquivoImportacao.getNumlinhaAtual();
					arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
					break;
				case BRPPSS:
					if ((relacaoPssinvalida == true) || (relacaoRppssinvalida == true)) {
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
								"Registro BRPPSS deve estar associado a um registro do tipo RPPSS.");
					}
					else {
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
								"Registro não está de acordo com o leiaute do arquivo de importação.");
					}
					break;
				case TOP:
					if ((relacaoOpPasinvalida == true) || (relacaoTopinvalida == true)) {
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
								"Registro TOP deve estar associado a um registro do tipo OPPAS.");
					}
					else {
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
								"Registro não está de acordo com o leiaute do arquivo de importação.");
					}

					numeroLinhaErroSegundoNivel = arquivoImportacao.getNumlinhaAtual();
					arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
					break;
				case RTOP:
					if ((relacaoOpPasinvalida == true) || (relacaoTopinvalida == true)) {
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
								"Registro RTOP deve estar associado a um registro do tipo TOP.");
					}
					else {
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
								"Registro não está de acordo com o leiaute do arquivo de importação.");
					}
					break;
				case DTOP:
					if ((relacaoOpPasinvalida == true) || (relacaoTopinvalida == true)) {
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
								"Registro DTOP deve estar associado a um registro do tipo TOP.");
					}
					else {
						importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
								"Registro não está de acordo com o leiaute do arquivo de importação.");
					}
					break;
				case RDTOP:
					importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
							"Registro RDTOP deve estar associado a um registro do tipo DTOP.");
					break;
				case DMED:
					/*
					 * Registro DMED duplicado rejeita o arquivo
					 */
					processaFinalREC(
							"Registro DMED duplicado. Este registro deve ocorrer somente uma vez no arquivo de importação.",
							ResultadoImportacao.FRACASSO_ARQUIVO);
					// The ARQUIVO result marks a rejection of the whole file, not just this
					// record.
					crValidRegistro = RegRejeicao.ARQUIVO;

					break;
				case RESPO:
					importaUtil
							.gravaMsnArquivoLog(
									"%s",
									(byte) 3,
									"Registro RESPO duplicado. Este registro deve ocorrer somente uma vez no arquivo de importação.");
					arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
					break;
				case DECPJ:
					/*
					 * FRACASSO, pq importação deve terminar imediatamente com a validação do tipo de registro = ARQUIVO
					 */
					processaFinalREC(
							"Registro DECPJ duplicado. Este registro deve ocorrer somente uma vez no arquivo de importação.",
							ResultadoImportacao.FRACASSO_ARQUIVO);
					crValidRegistro = RegRejeicao.ARQUIVO;
					break;
				case RNI:
					/*
					 * os registros que se seguem após o registro em questão, ou seja, todos os pertencentes do registro em
					 * questão deverão ser recusados
					 */
					totalRegRNIRecusados++;
					importaUtil.gravaMsnArquivoLog("%s", (byte) 3, "Identificador de tipo de registro é inválido.");
					arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());

					// An invalid identifier breaks the parent chain. The TOP, DTOP, RDTOP, PSS and
					// RPPSS relations are marked invalid, so later child records get the
					// association message. relacaoOpPasinvalida is left unchanged.
					relacaoTopinvalida = true;
					relacaoDTopInvalida = true;
					relacaoRDTopInvalida = true;

					topValidado = false;

					relacaoPssinvalida = true;

					relacaoRppssinvalida = true;
					break;
				default:
			}
			return crValidRegistro;
		}
	}

	// ===============================================================
	// getters
	// ===============================================================
	public LerArquivoImportacao getArquivoImportacao() {
		return this.arquivoImportacao;
	}

	public LogImportacao getArquivoLogImportacao() {
		return this.arquivoLog;
	}

	// ---------------------------------------------------------------

}

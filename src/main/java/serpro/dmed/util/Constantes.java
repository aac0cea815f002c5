/*
 * Holds application-wide constants: system identification, reference and calendar years, file,
 * folder and report names, record identifiers and field counts for the pipe-delimited text file,
 * coded flag values and help texts. Several strings are built from ANOREFERENCIAVALIDO when the
 * class initialises, so the database prefix, backup header and wizard title follow that one value.
 * ValidadorTamanhoCampoString reads the person-type codes TIPF and TIPJ to pick its length rules.
 */
package serpro.dmed.util;

public class Constantes
{


  //Informações Sistema
  public static final String NOME_DMED = "Declaração de Serviços Médicos e de Saúde";
  public static final String SUPERVISAO_COTEC = "Este programa foi desenvolvido pelo Serpro, sob a supervisão da Coordenação Geral de Tecnologia da Informação - Cotec.";
  public static final String SO_WINDOWS = "WINDOWS";
  public static final String SO_LINUX = "LINUX";
  public static final String SISTEMA = "Dmed";
  /**
   * Held as an int, unlike the String year constants below, so comparing it with them needs a
   * conversion.
   */
  public static final int ANOCALENDARIOCORRENTE = 2023; //anocalendario
  public static final String VERSAO = "1.1"; //releasedmed
  public static final String VERSAOSEMFORMATACAO = "200";
  public static final String VERSAOSEMFORMATACAORECEITANET = "200";
  /**
   * Static final Strings set from constant expressions are inlined into the classes that read
   * them, so after this value changes, every class using it or the constants derived from it must
   * be recompiled.
   */
  public static final String ANOREFERENCIAVALIDO = "2024"; //anoreferencia
  /**
   * Its last entry matches ANOREFERENCIAVALIDO; ANO_CALENDARIO_VALIDO below lists the same years.
   */
  public static final String[] ANO_REFERENCIA_VALIDO = {"2018", "2019", "2020", "2021", "2022", "2023", "2024"}; //anoreferencia
  public static final String[] ANO_CALENDARIO_VALIDO = {"2018", "2019", "2020", "2021", "2022", "2023", "2024"}; //anocalendario

  // Estruturas de leiaute
  public static final String[] ESTRUTURALEIAUTES = {"S5830B", "S5830C", "", "", "", "", ""}; //anocalendario
  public static final String ESTRUTURALEIAUTE = "";

  // Constantes relacionados ao módulo financeiro da Dmed
  public static final String CODIGO_RECEITA_MULTA = "1626"; //anoreferencia
  /**
   * As a factor, 0.5 halves an amount, so 1000.00 becomes 500.00.
   */
  public static final double MULTA_REDUTOR_PAGAMENTO_NO_PRAZO = 0.5;

  //Caminho pasta dados
  public static final String PASTA_DADOS = "dados";

  //Prefixo Banco Dados Dmed.
  public static final String PREFIXO_BANCO = "DMED" + ANOREFERENCIAVALIDO; //anoreferencia

  // Nomes padrão de banco.
  public static final String BANCO_MASTER = "MASTER";
  public static final String BANCO_BASE = "BASE";

  //Arquivos de cópia de segurança e de inicialização.
  public static final String ARQ_COPIA_SEGURANCA_PADRAO = "copseg.cmp";
  public static final String ARQ_INICIALIZACAO = "DMED.INI"; //anoreferencia

  // Definição log de erro.
  public static final String EXTENSAO_ARQUIVO_LOG = ".log";
  public static final String PASTA_LOG = "temp"; //Pasta temporária: para vários usos, inclusive de log de sistema.
  public static final String PASTA_IMAGENS = "imagens"; //Pasta de imagens.
  public static final String PASTA_RELATORIOS = "relatorios"; //Pasta relatórios.
  // Definição do nome dos relatórios
  public static final String REL_DARF_JASPER = "RelatorioDarf.jasper";
  /**
   * Like REL_DARF_JASPER, these name compiled JasperReports report files, not .jrxml sources.
   */
  public static final String REL_ERROS_IMPORTACAO_JASPER = "RelatorioErrosImportacao.jasper";
  public static final String REL_NOTIFICACAO_JASPER = "RelatorioNotificacaoLancamento.jasper"; //anoreferencia
  public static final String REL_VERIFICACAO_PENDENCIAS_JASPER = "RelatorioVerificacaoPendencias.jasper";
  public static final String REL_RECIBO_JASPER = "RelatorioRecibo.jasper";
  public static final String REL_DMED_JASPER = "Dmed.jasper"; //anoreferencia
  public static final String REL_GERENCIAL_JASPER = "RelatorioGerencial.jasper"; //anoreferencia

  /**
   * ValidadorTamanhoCampoString compares an owner's getInTipo() text with TIPF and TIPJ. TIPF
   * fixes reimbursement identifiers at exactly 11 characters and limits names to 60. TIPJ uses the
   * AtributoNegocio sizes.
   */
  public static final String TIPF = "1"; //Pessoa Física
  public static final String TIPJ = "2";//Pessoa Jurídica
  /**
   * A second, letter-based coding of the same person kinds; INPF and TIPF never compare equal, so
   * each field must be checked against the coding it uses.
   */
  public static final String INPF = "F";//Pessoa Física
  public static final String INPJ = "J";//Pessoa Jurídica
  public static final String INAMBOS = "A";//Ambos

  /**
   * The pipe is a regular-expression metacharacter, so String.split needs it escaped, for example
   * with Pattern.quote; unescaped, it splits between every character.
   */
  public static final String DELIMITADORTXT = "|";//Delimitador dos campos nas linhas do arquivo txt
  //identificadores das linhas do arquivo TXT
  public static final String IDLINHADMED = "Dmed";
  /**
   * Record-type identifiers of the text file; each pairs by name suffix with a QTDECAMPOSLINHA
   * count below.
   */
  public static final String IDLINHADMEDFIM = "FIMDmed";
  public static final String IDLINHARESPONSAVELPREENCHIMENTO = "RESPO";
  public static final String IDLINHADECLARANTEPJ = "DECPJ";
  public static final String IDLINHAOPERADORA = "OPPAS";
  public static final String IDLINHATITULARPLANO = "TOP";
  public static final String IDLINHAREEMBOLSOTITULAR = "RTOP";
  public static final String IDLINHADEPENDENTE = "DTOP";
  public static final String IDLINHAREEMBOLSODEPENDENTE = "RDTOP";
  public static final String IDLINHAPRESTADOR = "PSS";
  public static final String IDLINHARESPONSAVELPGTO = "RPPSS";
  public static final String IDLINHABENEFICIARIO = "BRPPSS";

  //quantidade de campos de cada tipo de linha no arquivo TXT - para controle na validação
  public static final int QTDECAMPOSLINHADMED = 6;
  /**
   * Expected field counts per record type, for example 8 for a RESPO line and 10 for a DECPJ line,
   * matched by name suffix to the identifiers above.
   */
  public static final int QTDECAMPOSLINHADMEDFIM = 1;
  public static final int QTDECAMPOSLINHARESPONSAVELPREENCHIMENTO = 8;
  public static final int QTDECAMPOSLINHADECLARANTEPJ = 10;
  public static final int QTDECAMPOSLINHAOPERADORA = 1;
  public static final int QTDECAMPOSLINHATITULARPLANO = 4;
  public static final int QTDECAMPOSLINHAREEMBOLSOTITULAR = 5;
  public static final int QTDECAMPOSLINHADEPENDENTE = 6;
  public static final int QTDECAMPOSLINHAREEMBOLSODEPENDENTE = 5;
  public static final int QTDECAMPOSLINHAPRESTADOR = 1;
  public static final int QTDECAMPOSLINHARESPONSAVELPGTO = 4;
  public static final int QTDECAMPOSLINHABENEFICIARIO = 5;

  //Limite de reembolsos por beneficiário.
  public static final int LIMITEREEMBOLSOS = 1000;

  public static final int MAX_ALTURA = 768;
  public static final int MAX_LARGURA = 1024;

  //Tamanho do campo VALOR1
  public static final int VALOR1_INT = 7;
  /**
   * Seven integer and two decimal digits give nine digits in all, so the largest value is
   * 9999999.99.
   */
  public static final int VALOR1_DEC = 2;

  //Títulos dos Erros
  public final static String TITULO_CNPJ = "CNPJ";
  public final static String TITULO_NOME_EMPRESARIAL = "nome empresarial";
  public final static String TITULO_ANO_CALENDARIO = "ano-calendário";

  //Situação
  public static final String NOMESITUACAONORMAL = "NORMAL";
  public static final String NOMESITUACAOEXTINCAO = "EXTINCAO";
  /**
   * The flag "S" means extinction here, but it means a corrective declaration in RETIFICADORA and
   * holding ANS in POSSUI_ANS, so a bare "S" means nothing without its field.
   */
  public static final String EXTINCAO = "S";
  public static final String NORMAL = "N";

  //Tipo
  public static final String RETIFICADORA = "S";
  public static final String ORIGINAL = "N";
  //Possui ANS
  public static final String POSSUI_ANS = "S";
  public static final String NAO_POSSUI_ANS = "N";

  /**
   * Display labels matching the RETIFICADORA and ORIGINAL flag codes.
   */
  public static final String RETIFICADORA_TEXTO = "Retificadora";
  public static final String ORIGINAL_TEXTO = "Original";

  // perfis para inserção de declaração
  public static final String PRESTADOR_SERVICO_SAUDE = "1";
  /**
   * Profile code "3" combines profiles "1" and "2", and the PERG_ texts below label each profile;
   * "1" also equals TIPF, though the two codings are separate.
   */
  public static final String OPERADORA_PLANO_SAUDE = "2";
  public static final String PRESTADOR_SERVICO_SAUDE_OPERADORA_PLANO_SAUDE = "3";

  public static final String PERG_PRESTADOR_SERVICO_SAUDE = "Prestador de serviço de saúde";
  public static final String PERG_OPERADORA_PLANO_SAUDE = "Operadora de plano de assistência à saúde";
  public static final String PERG_PRESTADOR_SERVICO_SAUDE_OPERADORA_PLANO_SAUDE = "Operadora de plano de assistência à saúde e prestador de serviço de saúde";

  // TAGS para recnet
  public static final String TAGABERTURARECEITANET = "<receitanet";
  /**
   * Both tags lack the closing '>', so they match the start of a tag whether or not attributes
   * follow.
   */
  public static final String TAGFECHAMENTORECEITANET = "</receitanet";
  public static final int ANO_LIMITE_INFERIOR_1 = 1851;
  public static final int ANO_LIMITE_INFERIOR_2 = 1900;


  public static final String DECLARACOES_GRAVADAS = "Declaracoes Gravadas RFB";
  /**
   * The extensions are upper case; on case-sensitive file systems such as Linux, a name ending in
   * .dec does not end with these strings.
   */
  public static final String EXTENSAO_ARQUIVO_DEC = ".DEC";
  public static final String EXTENSAO_ARQUIVO_TXT = ".TXT";
  public static final String EXTENSAO_ARQUIVO_REC = ".REC";

  /**
   * Every code is enclosed by pipes, so a search for a pipe, two letters and a pipe finds only a
   * whole code and cannot match across two neighbours; the list holds 27 codes.
   */
  public static final String UFS = "|AC|AL|AM|AP|BA|CE|DF|ES|GO|MA|MG|MS|MT|PA|PB|PE|PI|PR|RJ|RN|RO|RR|RS|SC|SE|SP|TO|";

  public static final String CONTROLE_DARF = "Os valores constantes nos campos 07, 08, 09 e 10 estão expressos em Real.";
  public static final int NUMFORMULARIO = 2648;

  public static final String NUMERO_REFERENCIA_DARF = "856"; //anoreferencia

  /**
   * Each of the 27 entries starts with a two-letter code from UFS, followed by " - " and the name,
   * so the first two characters give the code.
   */
  public static final String[] UFLIST
          = {"AC - Acre",
            "AM - Amazonas",
            "AL - Alagoas",
            "AP - Amapá",
            "BA - Bahia",
            "CE - Ceará",
            "DF - Distrito Federal",
            "ES - Espírito Santo",
            "GO - Goiás",
            "MA - Maranhão",
            "MG - Minas Gerais",
            "MS - Mato Grosso do Sul",
            "MT - Mato Grosso",
            "PA - Pará",
            "PB - Paraíba",
            "PE - Pernambuco",
            "PI - Piauí",
            "PR - Paraná",
            "RJ - Rio de Janeiro",
            "RN - Rio Grande do Norte",
            "RO - Rondônia",
            "RR - Roraima",
            "RS - Rio Grande do Sul",
            "SC - Santa Catarina",
            "SE - Sergipe",
            "SP - São Paulo",
            "TO - Tocantins"};

  public static final int VERSAORECNETVALIDAAPARTIRDE = 200801;
  /**
   * Zero-padded two-character codes, so compare them as text: "03" never equals "3".
   */
  public static String CR_03 = "03";
  public static String CR_04 = "04";
  public static String CR_06 = "06";
  public static String CR_08 = "08";
  public static String CR_10 = "10";

  public static final String CLINKRECEITA = "http://idg.receita.fazenda.gov.br/orientacao/tributaria/senhas-e-procuracoes/senhas/certificados-digitais";  //cert_digital
  public static final String CLINKRECEITANET = "http://idg.receita.fazenda.gov.br/aplicativos/receitanet/receitanet";

  public static final String CLINKDMED = "http://idg.receita.fazenda.gov.br/orientacao/tributaria/declaracoes-e-demonstrativos/dmed-declaracao-de-servicos-medidos-e-da-saude/perguntas-e-respostas-dmed"; //link
  public static final String CLINKDMEDLEGISLACAO = "http://idg.receita.fazenda.gov.br/orientacao/tributaria/declaracoes-e-demonstrativos/dmed-declaracao-de-servicos-medidos-e-da-saude/legislacao"; //link
  public static final String CLINKEXTRATO = "http://www.receita.fazenda.gov.br/Aplicacoes/ATCTA/Dmed/default.asp";
  public static final String CLINKLEIAUTEARQUIVO = "http://idg.receita.fazenda.gov.br/orientacao/tributaria/declaracoes-e-demonstrativos/dmed-declaracao-de-servicos-medidos-e-da-saude/dmed-declaracao-de-servicos-medicos-e-de-saude";
  public static final String CLINKSITERECEITA = "http://www.receita.fazenda.gov.br";
  public static final String CLINKSITERECEITANOVO = "https://www.gov.br/receitafederal";
  public static final String CLINKAJUDA = "AjudaDmed2024.pdf";

  //Cabeçalho do arquivo de backup
  public static final String CABECALHOARQUIVOBACKUP = "BACKUP DMED ANO " + ANOREFERENCIAVALIDO;

  public static final String CABECALHOARQUIVOZIP = "208KAKDJ10201";

  /**
   * Joined with ANOREFERENCIAVALIDO like PREFIXO_BANCO and CABECALHOARQUIVOBACKUP, so all three
   * change with the reference year.
   */
  public static final String TITULO_ASSISTENTES = "Dmed " + ANOREFERENCIAVALIDO + " - Declaração de Serviços Médicos e de Saúde";
  //DEFINIÇÃO DAS CORES
  public static final String AZUL_PADRAO = "#003399";
  public static final String NOME_MINISTERIO_COMPROVANTES = "MINISTÉRIO DA FAZENDA";
  public static final String NOME_SECRETARIA_RFB = "Secretaria Especial da Receita Federal do Brasil";
  //Constantes do sistema de backup
  public static final String SUFIXO_BANCO_FIREBASE = ".FDB";
  /**
   * There are two database file suffixes and a suffix for a declaration backup copy; ".mv.db" has
   * two dots, so strip it as a whole rather than from the last dot.
   */
  public static final String SUFIXO_BANCO = ".mv.db";
  public static final String SUFIXO_COPSEG_DECLARACAO = ".DBK";
  public static final int ALLOCATION_SIZE = 1;
  /**
   * Split by this size, 750 keys form pages of 300, 300 and 150.
   */
  public static final int TAMANHO_PAGINA_SELECT_IN = 300;
}

package serpro.dmed.negocio.pendencia;

import serpro.ppgd.negocio.Inteiro;

/**
 * Contract for checking pending issues in a DMED declaration. It exposes progress counters, a stop
 * request and one error flag for each section.
 */
public interface IVerificacaoPendencias {

	/**
	 * Shared error limit.
	 */
	public static final int MAXIMO_ERROS = 5000;
	
	/**
	 * Section titles for grouping pending issues. The four titles match the four isExisteErro*
	 * checks: information, responsible, operator and provider.
	 */
	public static final String PENDENCIA_TITULO_DMED = "Informações da declaração";

	public static final String PENDENCIA_TITULO_RESPONSAVEL = "Responsável pelo preenchimento";

	public static final String PENDENCIA_TITULO_TITULAR = "Operadora de plano de assistência à saúde";

	public static final String PENDENCIA_TITULO_RESPONSAVEL_PGTO = "Prestador de serviço de saúde";

	/**
	 * Message kinds for each pending issue: warning and error, plus the Ok and Pendente statuses.
	 */
	public static final String PENDENCIA_TIPO_MSG_AVISO = "Aviso";

	public static final String PENDENCIA_TIPO_MSG_ERRO = "Erro";

	public static final String PENDENCIA_TIPO_MSG_OK = "Ok";

	public static final String PENDENCIA_TIPO_MSG_PENDENTE = "Pendente";
	
	/**
	 * Título
	 */
	public static final String PENDENCIA_TIPO_REGISTRO_TITULO = "Ti";

	/**
	 * Declaração
	 */
	public static final String PENDENCIA_TIPO_REGISTRO_DMED = "D";

	/**
	 * Responsável
	 */
	public static final String PENDENCIA_TIPO_REGISTRO_RESPONSAVEL = "R";

	/**
	 * Titular
	 */
	public static final String PENDENCIA_TIPO_REGISTRO_TITULAR = "T";

	/**
	 * Dependente
	 */
	public static final String PENDENCIA_TIPO_REGISTRO_DEPENDENTE = "Dp";

	/**
	 * Reembolso do titular
	 */
	public static final String PENDENCIA_TIPO_REGISTRO_REEMBOLSO_TITULAR = "RT";

	/**
	 * Reembolso do dependente
	 */
	public static final String PENDENCIA_TIPO_REGISTRO_REEMBOLSO_DEPENDENTE = "RD";

	/**
	 * Responsável por pagamento
	 */
	public static final String PENDENCIA_TIPO_REGISTRO_RESPONSAVEL_PGTO = "RP";

	/**
	 * Beneficiário
	 */
	public static final String PENDENCIA_TIPO_REGISTRO_BENEFICIARIO = "B";

	/**
	 * Display texts that pair with the record-type codes above, so keep each text in step with its
	 * code. The title code "Ti" has no text of its own.
	 */
	public static final String PENDENCIA_TIPO_REGISTRO_DMED_TEXTO = "Declaração";

	public static final String PENDENCIA_TIPO_REGISTRO_RESPONSAVEL_TEXTO = "Responsável pelo preenchimento";

	public static final String PENDENCIA_TIPO_REGISTRO_TITULAR_TEXTO = "Titular";

	public static final String PENDENCIA_TIPO_REGISTRO_DEPENDENTE_TEXTO = "Dependente";

	public static final String PENDENCIA_TIPO_REGISTRO_REEMBOLSO_TITULAR_TEXTO = "Reembolso do titular";

	public static final String PENDENCIA_TIPO_REGISTRO_REEMBOLSO_DEPENDENTE_TEXTO = "Reembolso do dependente";

	public static final String PENDENCIA_TIPO_REGISTRO_RESPONSAVEL_PGTO_TEXTO = "Responsável pelo pagamento";

	public static final String PENDENCIA_TIPO_REGISTRO_BENEFICIARIO_TEXTO = "Beneficiário";

    /**
     * Obtém a quantidade total de registros a serem verificados.
     *
     * @return O total de registros.
     */
    int getTotalRegistros();

    /**
     * Obtém a quantidade de registros já verificados até o momento.
     * 
     * @return A quantidade de registros já verificados.
     */
    int getTotalRegistrosVerificados();

    /**
     * Obtém o total de erros encontrados até o momento.
     *
     * @return A quantidade de erros encontrados.
     */
    int getTotalErros();

    /**
     * Obtém o total de avisos encontrados até o momento.
     * 
     * @return A quantidade de avisos encontrados.
     */
    int getTotalAvisos();

    /**
     * Obtém o nome do arquivo do qual as pendências estão sendo verificadas.
     *
     * @return O nome do arquivo do qual as pendências estão sendo verificadas.
     */
    String getArquivo();

    /**
     * Verifica se há pendências.
     *
     * @return <code>true</code> se houver pelo menos uma pendência.
     */
    boolean temPendencias();

    /**
     * Notifier meant to follow the count of verified records, for progress shown against
     * getTotalRegistros().
     */
    Inteiro getNotificadorRegistroVerificado();

    /**
     * Consiste as informações da DMED.
     */
    boolean verificarPendencias(boolean ignorarAvisos);

    /**
     * Interrompe o processo de verificação de pendências
     */
    void pararVerificacaoPendencias();

    /**
     * Verifica se existe algum erro no responsável
     */
    boolean isExisteErroResponsavel();

    /**
     * Verifica se existe algum erro na operadora
     */
    boolean isExisteErroOperadora();

    /**
     * Verifica se existe algum erro no
     * prestador de serviço de saúde
     */
    boolean isExisteErroPrestador();

    /**
     * Verifica se existe algum erro nas informações da Dmed
     */
    boolean isExisteErroInformacoes();
}

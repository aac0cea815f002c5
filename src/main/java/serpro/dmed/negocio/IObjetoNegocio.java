package serpro.dmed.negocio;

import serpro.ppgd.negocio.RetornosValidacoes;

/**
 * Interface comum à todos os objetos de negócio do PPGD.
 * 
 */
public interface IObjetoNegocio {

    /**
     * Define os atributos utilizados atualmente. Definida
     * para facilitar utilização do genérico.
     */
    public enum EAtributos{
    		/**
    		 * First constant, so ordinal 0. RetornoValidacaoDmed.getIdAtributo returns null, not
    		 * this, until setIdAtributo is called.
    		 */
    		DESCONHECIDO,
    		DMED_NI,
    		DMED_NOME,
    		DMED_ANO_CALENDARIO,
    		DMED_ANO_REFERENCIA,
    		DMED_RETIFICADORA,
    		DMED_NRECIBO, 
    		DMED_SITUACAO, 
    		DMED_DATA_EVENTO,
    		DMED_ANS,
    		DMED_CNES,
    		DMED_IN_DECLARANTE,
    		DMED_RESPONSAVEL_CPJ,
    		DMED_ESTRUTURA_LAYOUT,
    		DMED_POSSUI_ANS,
    		/**
    		 * PESSOA_* ids are separate from the TITULAR_*, DEPENDENTE_* and RESP_PGTO_* ids, so
    		 * each kind has its own ids for its own fields.
    		 */
    		PESSOA_TIPO,
    		PESSOA_NOME,
    		PESSOA_NI,
    		BENEFICIARIO_ID,
    		BENEFICIARIO_NI,
    		BENEFICIARIO_NOME,
    		BENEFICIARIO_VALOR,
    		BENEFICIARIO_DATA_NASCIMENTO,
    		RESP_CPF,
    		RESP_NOME,
    		RESP_DDD,
    		RESP_TELEFONE,
    		RESP_RAMAL,
    		RESP_FAX,
    		RESP_EMAIL,
    		RESP_PGTO_ID,
    		RESP_PGTO_NI,
    		RESP_PGTO_NOME,
    		RESP_PGTO_VALOR,
    		TITULAR_ID,
    		TITULAR_NI,
    		TITULAR_NOME,
    		TITULAR_VALOR,
    		DEPENDENTE_ID,
    		DEPENDENTE_NI,
    		DEPENDENTE_NOME,
    		DEPENDENTE_DATA_NASCIMENTO,
    		DEPENDENTE_CD_RELACAO_DEPENDENCIA,
    		DEPENDENTE_VALOR,
    		REEMBOLSO_DEP_ID,
    		REEMBOLSO_DEP_NI,
    		REEMBOLSO_DEP_NOME,
    		REEMBOLSO_DEP_VALOR_ATUAL,
    		REEMBOLSO_DEP_VALOR_ANTERIOR,
    		REEMBOLSO_TIT_ID,
    		REEMBOLSO_TIT_NI,
    		REEMBOLSO_TIT_NOME,
    		REEMBOLSO_TIT_VALOR_ATUAL,
    		REEMBOLSO_TIT_VALOR_ANTERIOR,

    		/**
    		 * From here on the constants name inputs of the save and transmit steps rather than
    		 * declaration fields; validar(EAtributos) accepts them like any other.
    		 */
    		GRAVAR_DECLARACAO_UF,
    		GRAVAR_DECLARACAO_UNIDADEGRAVACAO,
    		GRAVAR_DECLARACAO_GERAARQUIVOTEXTO,

    		TRANSMITIR_DECTRANSMITIR,
    		TRANSMITIR_CERTIFICADO,
    		TRANSMITIR_SENHACERTIFICADO
    	}  

	/**
	 * Executa validações do objeto de negocio para o atributo
	 * informado.
	 */
	void validar(EAtributos atributo);

	/**
	 * Executa a validação do negocio.
	 */
	void validar();

	/**
	 * Retorna os retornos das validações.
	 * @return Retorno das validações do objeto de negocio.
	 */
	RetornosValidacoes getRetornoValidacoes();

	/**
	 * Indica se o objeto de negócio esta valido após suas validações.
	 * @return True caso valido, senão False.  
	 */
	boolean isValido();

	
}

/*
 * Defines the maximum or exact character widths for each declaration attribute, and builds two
 * lookup tables keyed by IObjetoNegocio.EAtributos: one gives the width and the other says whether
 * it is fixed, variable or not applied. The int constants start from a few base widths: CPF 11,
 * CNPJ 14, person name 60, legal-entity name 150, date 8, year 4 and value 9. Each record group
 * then reuses these base widths, so changing one base width changes every alias built on it. Both
 * maps are filled by static blocks when the class is first initialised, and both hold the same
 * sixty keys in the same order. The class declares no methods, so callers look up a key in each
 * map and combine the two answers themselves.
 */
package serpro.dmed.negocio;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so the class is used through its name. It declares no constructor, so
 * Java still supplies a public no-argument one, though an instance adds nothing.
 */
public class AtributoNegocio {

	/**
	 * Zero width is stored in tamanhos for DESCONHECIDO and for the six GRAVAR_DECLARACAO and
	 * TRANSMITIR keys. Of these seven, tiposTamanho marks DESCONHECIDO as TAMANHO_FIXO and the
	 * other six as TAMANHO_NONE, so a zero width here does not by itself say which marker applies.
	 */
	public static final int TAMANHO_DESCONHECIDO 	= 0;
	/**
	 * The CPF width of 11 is reused by every NI field of a natural person in the groups below, and
	 * also by TAMANHO_DMED_RESPONSAVEL_CNPJ. Changing it therefore changes all of those widths
	 * together.
	 */
	public static final int TAMANHO_CPF				= 11;
	/**
	 * The CNPJ width of 14 feeds DMED_NI, PESSOA_NI and the two reimbursement NI widths. In
	 * tiposTamanho, each key using it is marked fixed.
	 */
	public static final int TAMANHO_CNPJ			= 14;
	public static final int TAMANHO_NOME_PF			= 60;
	public static final int TAMANHO_NOME_PJ			= 150;
	public static final int TAMANHO_DATA			= 8;
	public static final int TAMANHO_ANO				= 4;
	/**
	 * The value width of 9 is aliased by every *_VALOR constant below, and tiposTamanho pairs
	 * every one of those value keys with TAMANHO_VARIAVEL. How that 9 is enforced is therefore
	 * left to the code that reads the marker.
	 */
	public static final int TAMANHO_VALOR			= 9;

	// DMed
    public static final int TAMANHO_DMED_NI = TAMANHO_CNPJ;
    public static final int TAMANHO_DMED_NOME = TAMANHO_NOME_PJ;
    public static final int TAMANHO_DMED_ANO_CALENDARIO = TAMANHO_ANO;
    public static final int TAMANHO_DMED_ANO_REFERENCIA = TAMANHO_ANO;
    public static final int TAMANHO_DMED_RETIFICADORA = 1;
    /**
     * Widths given as literals, such as NRECIBO 12, ANS 6, CNES 7 and ESTRUTURA_LAYOUT 6, follow
     * no base width. A change to them must be made here directly.
     */
    public static final int TAMANHO_DMED_NRECIBO = 12;
    public static final int TAMANHO_DMED_SITUACAO = 1;
    public static final int TAMANHO_DMED_DATA_EVENTO = TAMANHO_DATA;
    public static final int TAMANHO_DMED_ANS = 6;
    public static final int TAMANHO_DMED_CNES = 7;
    public static final int TAMANHO_DMED_IN_DECLARANTE = 1;
    /**
     * This takes TAMANHO_CPF, so its value is 11 rather than the 14 of TAMANHO_CNPJ. tamanhos
     * stores it under the key DMED_RESPONSAVEL_CPJ, and tiposTamanho marks that key fixed.
     */
    public static final int TAMANHO_DMED_RESPONSAVEL_CNPJ = TAMANHO_CPF;
    public static final int TAMANHO_DMED_ESTRUTURA_LAYOUT = 6;
    public static final int TAMANHO_DMED_IN_POSSUI_ANS = 1;
    
    // Pessoas
    public static final int TAMANHO_PESSOA_TIPO = 1;
    public static final int TAMANHO_PESSOA_NOME = TAMANHO_NOME_PF;
    /**
     * PESSOA_NI reserves the CNPJ width 14, while PESSOA_NOME reserves the 60-character person
     * name width. Only the name is marked variable.
     */
    public static final int TAMANHO_PESSOA_NI = TAMANHO_CNPJ;
    
    // Beneficiario
    public static final int TAMANHO_BENEFICIARIO_ID = 15;
    public static final int TAMANHO_BENEFICIARIO_NI = TAMANHO_CPF;
    public static final int TAMANHO_BENEFICIARIO_NOME = TAMANHO_NOME_PF;
    public static final int TAMANHO_BENEFICIARIO_VALOR = TAMANHO_VALOR;
    public static final int TAMANHO_BENEFICIARIO_DATA_NASCIMENTO = TAMANHO_DATA;
    
    // Responsavel
    public static final int TAMANHO_RESP_CPF		= TAMANHO_CPF;
    public static final int TAMANHO_RESP_NOME		= TAMANHO_NOME_PF;
    public static final int TAMANHO_RESP_DDD		= 2;
    public static final int TAMANHO_RESP_TELEFONE 	= 9;
    public static final int TAMANHO_RESP_RAMAL 		= 6;
    public static final int TAMANHO_RESP_FAX 		= 9;
    public static final int TAMANHO_RESP_EMAIL 		= 50;
    
    // Responsavel Pagamento
    public static final int TAMANHO_RESP_PGTO_ID = 15;
    public static final int TAMANHO_RESP_PGTO_NI = TAMANHO_CPF;
    public static final int TAMANHO_RESP_PGTO_NOME = TAMANHO_NOME_PF;
    public static final int TAMANHO_RESP_PGTO_VALOR = TAMANHO_VALOR;

    // Titular
    public static final int TAMANHO_TITULAR_ID = 15;
    public static final int TAMANHO_TITULAR_NI = TAMANHO_CPF;
    public static final int TAMANHO_TITULAR_NOME = TAMANHO_NOME_PF;
    public static final int TAMANHO_TITULAR_VALOR = TAMANHO_VALOR;
    
    // Dependente
    public static final int TAMANHO_DEPENDENTE_ID = 15;
    public static final int TAMANHO_DEPENDENTE_NI = TAMANHO_CPF;
    public static final int TAMANHO_DEPENDENTE_NOME = TAMANHO_NOME_PF;
    public static final int TAMANHO_DEPENDENTE_DATA_NASCIMENTO = TAMANHO_DATA;
    public static final int TAMANHO_DEPENDENTE_CD_RELACAO_DEPENDENCIA = 2;
    public static final int TAMANHO_DEPENDENTE_VALOR = TAMANHO_VALOR;

    // Reembolso Dependente
    public static final int TAMANHO_REEMBOLSO_DEP_ID = 15;
    /**
     * Unlike the titular and dependent groups, both reimbursement groups use the CNPJ width 14 for
     * NI and the legal-entity width 150 for the name. Each also carries two 9-character values,
     * current and previous, both marked variable.
     */
    public static final int TAMANHO_REEMBOLSO_DEP_NI = TAMANHO_CNPJ;
    public static final int TAMANHO_REEMBOLSO_DEP_NOME = TAMANHO_NOME_PJ;
    public static final int TAMANHO_REEMBOLSO_DEP_VALOR_ATUAL = TAMANHO_VALOR;
    public static final int TAMANHO_REEMBOLSO_DEP_VALOR_ANTERIOR = TAMANHO_VALOR;
    
    // Reembolso Titular
    public static final int TAMANHO_REEMBOLSO_TIT_ID = 15;
    public static final int TAMANHO_REEMBOLSO_TIT_NI = TAMANHO_CNPJ;
    public static final int TAMANHO_REEMBOLSO_TIT_NOME = TAMANHO_NOME_PJ;
    public static final int TAMANHO_REEMBOLSO_TIT_VALOR_ATUAL = TAMANHO_VALOR;
    public static final int TAMANHO_REEMBOLSO_TIT_VALOR_ANTERIOR = TAMANHO_VALOR;

    /**
     * Each key in tiposTamanho is paired with one of these three markers. The class only stores
     * them, so what fixed, variable or none means when a value is checked is decided by the code
     * that reads the map.
     */
    public static enum ETipoTamanhoAtributo {
    	/**
    	 * Fixed is used for identifiers, dates, years, flags and phone parts, and also for
    	 * DESCONHECIDO with its width of 0.
    	 */
    	TAMANHO_FIXO,
    	TAMANHO_VARIAVEL,
    	/**
    	 * This marker appears only for the three GRAVAR_DECLARACAO keys and the three TRANSMITIR
    	 * keys. tamanhos pairs each of those keys with width 0.
    	 */
    	TAMANHO_NONE;
    };

	/**
	 * final fixes only the reference, so put can still change the HashMap's contents from any
	 * class. get returns null for any EAtributos constant not put in the block below.
	 */
	public static final Map<IObjetoNegocio.EAtributos, ETipoTamanhoAtributo> tiposTamanho 
    	= new HashMap<IObjetoNegocio.EAtributos, ETipoTamanhoAtributo>();
    static {
        // Static initialisers run in textual order, so this block runs after the field initialiser
        // above has created the map. Moved before that declaration, the puts would not find the
        // map yet.
        tiposTamanho.put(IObjetoNegocio.EAtributos.DESCONHECIDO, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.DMED_NI, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.DMED_NOME, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.DMED_ANO_CALENDARIO, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.DMED_ANO_REFERENCIA, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.DMED_RETIFICADORA, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.DMED_NRECIBO, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.DMED_SITUACAO, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.DMED_DATA_EVENTO, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.DMED_ANS, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.DMED_CNES, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.DMED_IN_DECLARANTE, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        // This key is spelled DMED_RESPONSAVEL_CPJ, and the same spelling is used in tamanhos. A
        // lookup under a differently named constant would miss both entries.
        tiposTamanho.put(IObjetoNegocio.EAtributos.DMED_RESPONSAVEL_CPJ, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.DMED_ESTRUTURA_LAYOUT, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.DMED_POSSUI_ANS, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.PESSOA_TIPO, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.PESSOA_NOME, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.PESSOA_NI, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        // Each ID key (beneficiary, payment-responsible, titular, dependent and both reimbursement
        // groups) is marked variable, even though its width is 15 in every case.
        tiposTamanho.put(IObjetoNegocio.EAtributos.BENEFICIARIO_ID, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.BENEFICIARIO_NI, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.BENEFICIARIO_NOME, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        // Value keys are marked variable throughout. For example, BENEFICIARIO_VALOR pairs
        // TAMANHO_VARIAVEL here with width 9 in tamanhos.
        tiposTamanho.put(IObjetoNegocio.EAtributos.BENEFICIARIO_VALOR, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.BENEFICIARIO_DATA_NASCIMENTO, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.RESP_CPF, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.RESP_NOME, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.RESP_DDD, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.RESP_TELEFONE, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.RESP_RAMAL, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.RESP_FAX, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.RESP_EMAIL, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.RESP_PGTO_ID, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.RESP_PGTO_NI, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.RESP_PGTO_NOME, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.RESP_PGTO_VALOR, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.TITULAR_ID, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.TITULAR_NI, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.TITULAR_NOME, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.TITULAR_VALOR, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.DEPENDENTE_ID, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.DEPENDENTE_NI, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.DEPENDENTE_NOME, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.DEPENDENTE_DATA_NASCIMENTO, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.DEPENDENTE_CD_RELACAO_DEPENDENCIA, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.DEPENDENTE_VALOR, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.REEMBOLSO_DEP_ID, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.REEMBOLSO_DEP_NI, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.REEMBOLSO_DEP_NOME, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.REEMBOLSO_DEP_VALOR_ATUAL, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.REEMBOLSO_DEP_VALOR_ANTERIOR, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.REEMBOLSO_TIT_ID, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.REEMBOLSO_TIT_NI, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_FIXO);
        tiposTamanho.put(IObjetoNegocio.EAtributos.REEMBOLSO_TIT_NOME, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.REEMBOLSO_TIT_VALOR_ATUAL, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        tiposTamanho.put(IObjetoNegocio.EAtributos.REEMBOLSO_TIT_VALOR_ANTERIOR, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_VARIAVEL);
        // The six keys from here down are marked TAMANHO_NONE and get width 0 in tamanhos. A
        // caller that wants to skip width handling can test for this marker before reading the
        // width.
        tiposTamanho.put(IObjetoNegocio.EAtributos.GRAVAR_DECLARACAO_UF, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_NONE);
        tiposTamanho.put(IObjetoNegocio.EAtributos.GRAVAR_DECLARACAO_UNIDADEGRAVACAO, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_NONE);
        tiposTamanho.put(IObjetoNegocio.EAtributos.GRAVAR_DECLARACAO_GERAARQUIVOTEXTO, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_NONE);
        tiposTamanho.put(IObjetoNegocio.EAtributos.TRANSMITIR_DECTRANSMITIR, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_NONE);
        tiposTamanho.put(IObjetoNegocio.EAtributos.TRANSMITIR_CERTIFICADO, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_NONE);
        tiposTamanho.put(IObjetoNegocio.EAtributos.TRANSMITIR_SENHACERTIFICADO, AtributoNegocio.ETipoTamanhoAtributo.TAMANHO_NONE);
    }

    /**
     * This map has the same sixty keys as tiposTamanho in the same order, so a key present in one
     * is present in the other. get returns null for any other key, and unboxing that null to int
     * throws NullPointerException.
     */
    public static final Map<IObjetoNegocio.EAtributos, Integer> tamanhos = new HashMap<IObjetoNegocio.EAtributos, Integer>();
    static {
        // new Integer creates a separate object on every call. DMED_NI and PESSOA_NI both hold 14,
        // but their entries are not == to each other, so compare them with equals or after
        // unboxing.
        tamanhos.put(IObjetoNegocio.EAtributos.DESCONHECIDO, new Integer(TAMANHO_DESCONHECIDO));
        // The stored numbers come straight from the constants above. Changing TAMANHO_CNPJ to 15,
        // for example, would put 15 here and for PESSOA_NI and both reimbursement NI entries
        // without any edit in this block.
        tamanhos.put(IObjetoNegocio.EAtributos.DMED_NI, new Integer(TAMANHO_DMED_NI));
        tamanhos.put(IObjetoNegocio.EAtributos.DMED_NOME, new Integer(TAMANHO_DMED_NOME));
        tamanhos.put(IObjetoNegocio.EAtributos.DMED_ANO_CALENDARIO, new Integer(TAMANHO_DMED_ANO_CALENDARIO));
        tamanhos.put(IObjetoNegocio.EAtributos.DMED_ANO_REFERENCIA, new Integer(TAMANHO_DMED_ANO_REFERENCIA));
        tamanhos.put(IObjetoNegocio.EAtributos.DMED_RETIFICADORA, new Integer(TAMANHO_DMED_RETIFICADORA));
        tamanhos.put(IObjetoNegocio.EAtributos.DMED_NRECIBO, new Integer(TAMANHO_DMED_NRECIBO));
        tamanhos.put(IObjetoNegocio.EAtributos.DMED_SITUACAO, new Integer(TAMANHO_DMED_SITUACAO));
        tamanhos.put(IObjetoNegocio.EAtributos.DMED_DATA_EVENTO, new Integer(TAMANHO_DMED_DATA_EVENTO));
        tamanhos.put(IObjetoNegocio.EAtributos.DMED_ANS, new Integer(TAMANHO_DMED_ANS));
        tamanhos.put(IObjetoNegocio.EAtributos.DMED_CNES, new Integer(TAMANHO_DMED_CNES));
        tamanhos.put(IObjetoNegocio.EAtributos.DMED_IN_DECLARANTE, new Integer(TAMANHO_DMED_IN_DECLARANTE));
        // This stores the 11 from TAMANHO_DMED_RESPONSAVEL_CNPJ under the key
        // DMED_RESPONSAVEL_CPJ, which matches the key used in tiposTamanho.
        tamanhos.put(IObjetoNegocio.EAtributos.DMED_RESPONSAVEL_CPJ, new Integer(TAMANHO_DMED_RESPONSAVEL_CNPJ));
        tamanhos.put(IObjetoNegocio.EAtributos.DMED_ESTRUTURA_LAYOUT, new Integer(TAMANHO_DMED_ESTRUTURA_LAYOUT));
        tamanhos.put(IObjetoNegocio.EAtributos.DMED_POSSUI_ANS, new Integer(TAMANHO_DMED_IN_POSSUI_ANS));
        tamanhos.put(IObjetoNegocio.EAtributos.PESSOA_TIPO, new Integer(TAMANHO_PESSOA_TIPO));
        tamanhos.put(IObjetoNegocio.EAtributos.PESSOA_NOME, new Integer(TAMANHO_PESSOA_NOME));
        tamanhos.put(IObjetoNegocio.EAtributos.PESSOA_NI, new Integer(TAMANHO_PESSOA_NI));
        // Each ID entry gets the literal 15 of its own group constant. Changing one group's ID
        // width does not affect the others.
        tamanhos.put(IObjetoNegocio.EAtributos.BENEFICIARIO_ID, new Integer(TAMANHO_BENEFICIARIO_ID));
        tamanhos.put(IObjetoNegocio.EAtributos.BENEFICIARIO_NI, new Integer(TAMANHO_BENEFICIARIO_NI));
        tamanhos.put(IObjetoNegocio.EAtributos.BENEFICIARIO_NOME, new Integer(TAMANHO_BENEFICIARIO_NOME));
        tamanhos.put(IObjetoNegocio.EAtributos.BENEFICIARIO_VALOR, new Integer(TAMANHO_BENEFICIARIO_VALOR));
        tamanhos.put(IObjetoNegocio.EAtributos.BENEFICIARIO_DATA_NASCIMENTO, new Integer(TAMANHO_BENEFICIARIO_DATA_NASCIMENTO));
        tamanhos.put(IObjetoNegocio.EAtributos.RESP_CPF, new Integer(TAMANHO_RESP_CPF));
        tamanhos.put(IObjetoNegocio.EAtributos.RESP_NOME, new Integer(TAMANHO_RESP_NOME));
        tamanhos.put(IObjetoNegocio.EAtributos.RESP_DDD, new Integer(TAMANHO_RESP_DDD));
        tamanhos.put(IObjetoNegocio.EAtributos.RESP_TELEFONE, new Integer(TAMANHO_RESP_TELEFONE));
        tamanhos.put(IObjetoNegocio.EAtributos.RESP_RAMAL, new Integer(TAMANHO_RESP_RAMAL));
        tamanhos.put(IObjetoNegocio.EAtributos.RESP_FAX, new Integer(TAMANHO_RESP_FAX));
        tamanhos.put(IObjetoNegocio.EAtributos.RESP_EMAIL, new Integer(TAMANHO_RESP_EMAIL));
        tamanhos.put(IObjetoNegocio.EAtributos.RESP_PGTO_ID, new Integer(TAMANHO_RESP_PGTO_ID));
        tamanhos.put(IObjetoNegocio.EAtributos.RESP_PGTO_NI, new Integer(TAMANHO_RESP_PGTO_NI));
        tamanhos.put(IObjetoNegocio.EAtributos.RESP_PGTO_NOME, new Integer(TAMANHO_RESP_PGTO_NOME));
        tamanhos.put(IObjetoNegocio.EAtributos.RESP_PGTO_VALOR, new Integer(TAMANHO_RESP_PGTO_VALOR));
        tamanhos.put(IObjetoNegocio.EAtributos.TITULAR_ID, new Integer(TAMANHO_TITULAR_ID));
        tamanhos.put(IObjetoNegocio.EAtributos.TITULAR_NI, new Integer(TAMANHO_TITULAR_NI));
        tamanhos.put(IObjetoNegocio.EAtributos.TITULAR_NOME, new Integer(TAMANHO_TITULAR_NOME));
        tamanhos.put(IObjetoNegocio.EAtributos.TITULAR_VALOR, new Integer(TAMANHO_TITULAR_VALOR));
        tamanhos.put(IObjetoNegocio.EAtributos.DEPENDENTE_ID, new Integer(TAMANHO_DEPENDENTE_ID));
        tamanhos.put(IObjetoNegocio.EAtributos.DEPENDENTE_NI, new Integer(TAMANHO_DEPENDENTE_NI));
        tamanhos.put(IObjetoNegocio.EAtributos.DEPENDENTE_NOME, new Integer(TAMANHO_DEPENDENTE_NOME));
        tamanhos.put(IObjetoNegocio.EAtributos.DEPENDENTE_DATA_NASCIMENTO, new Integer(TAMANHO_DEPENDENTE_DATA_NASCIMENTO));
        tamanhos.put(IObjetoNegocio.EAtributos.DEPENDENTE_CD_RELACAO_DEPENDENCIA, new Integer(TAMANHO_DEPENDENTE_CD_RELACAO_DEPENDENCIA));
        tamanhos.put(IObjetoNegocio.EAtributos.DEPENDENTE_VALOR, new Integer(TAMANHO_DEPENDENTE_VALOR));
        tamanhos.put(IObjetoNegocio.EAtributos.REEMBOLSO_DEP_ID, new Integer(TAMANHO_REEMBOLSO_DEP_ID));
        tamanhos.put(IObjetoNegocio.EAtributos.REEMBOLSO_DEP_NI, new Integer(TAMANHO_REEMBOLSO_DEP_NI));
        tamanhos.put(IObjetoNegocio.EAtributos.REEMBOLSO_DEP_NOME, new Integer(TAMANHO_REEMBOLSO_DEP_NOME));
        tamanhos.put(IObjetoNegocio.EAtributos.REEMBOLSO_DEP_VALOR_ATUAL, new Integer(TAMANHO_REEMBOLSO_DEP_VALOR_ATUAL));
        tamanhos.put(IObjetoNegocio.EAtributos.REEMBOLSO_DEP_VALOR_ANTERIOR, new Integer(TAMANHO_REEMBOLSO_DEP_VALOR_ANTERIOR));
        tamanhos.put(IObjetoNegocio.EAtributos.REEMBOLSO_TIT_ID, new Integer(TAMANHO_REEMBOLSO_TIT_ID));
        tamanhos.put(IObjetoNegocio.EAtributos.REEMBOLSO_TIT_NI, new Integer(TAMANHO_REEMBOLSO_TIT_NI));
        tamanhos.put(IObjetoNegocio.EAtributos.REEMBOLSO_TIT_NOME, new Integer(TAMANHO_REEMBOLSO_TIT_NOME));
        tamanhos.put(IObjetoNegocio.EAtributos.REEMBOLSO_TIT_VALOR_ATUAL, new Integer(TAMANHO_REEMBOLSO_TIT_VALOR_ATUAL));
        tamanhos.put(IObjetoNegocio.EAtributos.REEMBOLSO_TIT_VALOR_ANTERIOR, new Integer(TAMANHO_REEMBOLSO_TIT_VALOR_ANTERIOR));
        // These six keys get TAMANHO_DESCONHECIDO, which is 0, matching the TAMANHO_NONE marker
        // they carry in tiposTamanho.
        tamanhos.put(IObjetoNegocio.EAtributos.GRAVAR_DECLARACAO_UF, new Integer(TAMANHO_DESCONHECIDO));
        tamanhos.put(IObjetoNegocio.EAtributos.GRAVAR_DECLARACAO_UNIDADEGRAVACAO, new Integer(TAMANHO_DESCONHECIDO));
        tamanhos.put(IObjetoNegocio.EAtributos.GRAVAR_DECLARACAO_GERAARQUIVOTEXTO, new Integer(TAMANHO_DESCONHECIDO));
        tamanhos.put(IObjetoNegocio.EAtributos.TRANSMITIR_DECTRANSMITIR, new Integer(TAMANHO_DESCONHECIDO));
        tamanhos.put(IObjetoNegocio.EAtributos.TRANSMITIR_CERTIFICADO, new Integer(TAMANHO_DESCONHECIDO));
        // This is the last entry. A new EAtributos key needs a put in both static blocks, or
        // lookups in the map that lacks it return null.
        tamanhos.put(IObjetoNegocio.EAtributos.TRANSMITIR_SENHACERTIFICADO, new Integer(TAMANHO_DESCONHECIDO));
    }
}

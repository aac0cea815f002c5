/*
 * Holds the program's user-facing Portuguese message texts as public static final String
 * constants. They are grouped by the screen or task that shows them: field checks, declaration
 * data rules, import rejection reasons, saving, transmission, receipt printing and backups. The
 * class has no methods and no state beyond these constants. Callers read a field directly, or pass
 * it with arguments to String.format, because many texts carry %s or %d placeholders. Most values
 * are compile-time constants, which javac copies into every class that reads them, so an edited
 * text reaches a caller only after that caller is recompiled; the few fields built with
 * System.getProperty are set at class initialization instead.
 */
package serpro.dmed.util;

/**
 * Only static fields are declared, so the implicit public no-argument constructor exists. An
 * instance would hold nothing that the class itself does not already expose.
 */
public class Mensagens {

  // Mensagens utilizadas em dialogue.

  public static final String SAIR_PROGRAMA = "Confirma sair do programa?";
  /**
   * None of these field-check texts has a placeholder, so they are shown exactly as written. Any
   * arguments passed with them to String.format are ignored.
   */
  public static final String TAMANHO_INVALIDO = "Campo com tamanho inválido.";
  public static final String CAMPO_NUMERICO_INVALIDO = "Campo numérico inválido.";
  public static final String CAMPO_ALFANUMERICO_INVALIDO = "Campo alfanumérico inválido.";
  /**
   * The pattern in parentheses is plain text shown to the user. Nothing in this class parses or
   * checks a date against it.
   */
  public static final String CAMPO_NUMERICO_DATA_INVALIDO = "Campo com formato data (AAAAMMDD) inválido.";
  public static final String CAMPO_NUMERICO_ANO_INVALIDO = "Campo com formato ano (AAAA) inválido.";
  public static final String CAMPO_NUMERICO_MONETARIO_INVALIDO = "Campo com formato monetário inválido.";
  public static final String CNPJ_OBRIGATORIO = "Número de inscrição no CNPJ não informado.";
  public static final String CPFCNPJ_OBRIGATORIO = "Número de inscrição no CPF/CNPJ não informado.";
  /**
   * Needs exactly one argument. String.format(CNPJ_INVALIDO, "X") yields "Número de inscrição no
   * CNPJ inválido: X."; calling format with no argument throws MissingFormatArgumentException.
   * CNPJ_INVALIDO_IMPORTACAO below has the same wording without the value, so it takes no
   * argument.
   */
  public static final String CNPJ_INVALIDO = "Número de inscrição no CNPJ inválido: %s.";
  public static final String CNPJ_INVALIDO_IMPORTACAO = "Número de inscrição no CNPJ inválido.";
  public static final String CNPJ_DECLARANTE_INVALIDO = "CNPJ do declarante inválido.";
  /**
   * Same shape as CNPJ_INVALIDO: one %s for the number, followed by a final period. The
   * _IMPORTACAO sibling carries no placeholder.
   */
  public static final String CPFCNPJ_INVALIDO = "Número de inscrição no CPF/CNPJ inválido: %s.";
  public static final String CPFCNPJ_INVALIDO_IMPORTACAO = "Número de inscrição no CPF/CNPJ inválido.";
  /**
   * The single %s receives the calendar year, and the text reads as a complete sentence once that
   * year is inserted.
   */
  public static final String ANO_CALENDARIO_SITUACAO_ESPECIAL = "Declaração do ano-calendário %s deve ser de situação especial.";
  public static final String VALOR_OBRIGATORIO = "Valor não informado.";
  public static final String DATA_INVALIDA = "Data inválida.";
  public static final String DATA_FORMATO_INVALIDO = "Informe a data no formato dd/mm/aaaa.";
  /**
   * The years in this text and in DATA_NASCIMENTO_ANTIGA are literal characters. Changing a limit
   * means editing the wording here by hand.
   */
  public static final String DATA_NASCIMENTO_MINIMA = "A data de nascimento deve ser maior ou igual ao ano de 1851.";
  public static final String DATA_NASCIMENTO_ANTIGA = "O ano da data de nascimento é anterior a 1901.";
  public static final String DATA_NASCIMENTO_VALIDA_NAO_EXISTE = "Verifique dia, mês e ano da data de nascimento.";
  public static final String CPF_DATA_NASCIMENTO_EM_BRANCO = "Informe o CPF ou data de nascimento.";
  /**
   * DATA_NASCIMENTO_DECLARACAO_ESPECIAL_SEM_DATA_EVENTO holds the identical text. Each takes one
   * %s for the year that follows "31/12/", so passing "X" yields "... igual a 31/12/X.".
   */
  public static final String DATA_NASCIMENTO_DECLARACAO_NORMAL = "Informe a data de nascimento menor ou igual a 31/12/%s.";
  /**
   * The %s receives the event date already rendered as text. This class does no date formatting of
   * its own.
   */
  public static final String DATA_NASCIMENTO_DECLARACAO_ESPECIAL = "Informe a data de nascimento menor ou igual a data do evento: %s.";
  public static final String DATA_NASCIMENTO_DECLARACAO_ESPECIAL_SEM_DATA_EVENTO = "Informe a data de nascimento menor ou igual a 31/12/%s.";
  /**
   * Confirmation question ending in "?". The %s is the birth date as the user should see it.
   */
  public static final String DATA_NASCIMENTO_CONFIRMACAO = "Confirma dia, mês e ano da data de nascimento: %s?";
  public static final String EXISTE_ARQUIVO_DIRETORIO = "Existe um arquivo de banco de dados de declaração no diretório de trabalho. Deseja que essa declaração fique disponível para trabalho?";
  /**
   * Plural form of EXISTE_ARQUIVO_DIRETORIO. %d accepts only integral values:
   * String.format(EXISTEM_ARQUIVOS_DIRETORIO, 3) gives "Existem 3 arquivos ...", but passing the
   * String "3" throws IllegalFormatConversionException.
   */
  public static final String EXISTEM_ARQUIVOS_DIRETORIO = "Existem %d arquivos de bancos de dados de declaração no diretório de trabalho. Deseja que essas declarações fiquem disponíveis para trabalho?";
  public static final String DESEJA_EXCLUIR_ARQUIVO = "Deseja que este arquivo seja excluído?";
  public static final String DESEJA_EXCLUIR_ARQUIVOS = "Deseja que estes arquivos sejam excluídos?";
  /**
   * Adjacent literals joined with + are folded by the compiler, so this is still one compile-time
   * constant. The space before the closing quote keeps the two words apart.
   */
  public static final String TITULAR_UNICO_E_IGUAL_RESP_PREENCHIMENTO = "O titular do plano de saúde não pode ser o único e igual "
      + "ao responsável pelo preenchimento da declaração.";
  public static final String TITULAR_UNICO_E_IGUAL_RESP_CNPJ = "O titular do plano de saúde não pode ser o único e igual "
      + "ao responsável perante o CNPJ.";
  /**
   * One %s for the repeated CPF, so the user can see which entry clashes.
   */
  public static final String TITULAR_DUPLICADO = "Já existe um titular do plano de saúde com o mesmo CPF: %s.";
  public static final String VALOR_TITULAR_OBRIGATORIO = "Valor pago no ano referente ao titular não foi informado.";
  /**
   * The text states the rule that allows a zero value, naming both the dependent and refund cases.
   * If that rule changes, the wording must be edited to match.
   */
  public static final String VALOR_TITULAR_ZERO = "O valor pago no ano referente ao titular só pode ser zero se existir um dependente "
      + "com valor pago no ano maior que zero ou constar reembolso do titular ou reembolso do dependente.";
  public static final String CNPJ_PRESTADOR_IGUAL_DECLARANTE = "O CNPJ do prestador de serviço não pode ser o mesmo do declarante: %s.";
  public static final String REEMBOLSO_TITULAR_DUPLICADO = "Já existe CPF de reembolso para este titular do plano de saúde.";
  /**
   * Two %s placeholders separated by a single space, filled in order.
   * String.format(REEMBOLSO_TITULAR_JA_EXISTE, "A", "B") ends with "... prestador de serviço de
   * saúde A B.".
   */
  public static final String REEMBOLSO_TITULAR_JA_EXISTE = "Já existe reembolso informado para o titular de plano de saúde "
      + "referente ao prestador de serviço de saúde %s %s.";
  /**
   * Same two-argument layout as REEMBOLSO_TITULAR_JA_EXISTE, differing only in naming the
   * dependent.
   */
  public static final String REEMBOLSO_DEPENDENTE_JA_EXISTE = "Já existe reembolso informado para o dependente "
      + "referente ao prestador de serviço de saúde %s %s.";
  public static final String CPF_REEMBOLSO_IGUAL_CPF_TITULAR = "O CPF do prestador de serviço não pode ser igual ao CPF do titular do plano de saúde.";
  /**
   * No placeholder. The text asks for a non-zero amount in either of the two annual value fields.
   */
  public static final String VALOR_REEMBOLSO_INVALIDO = "Informe um valor diferente de zero para valor anual do ano-calendário "
      + "ou para valor anual de anos anteriores.";
  public static final String CPF_REEMBOLSO_IGUAL_CPF_DEPENDENTE = "O CPF do prestador de serviço não pode ser igual ao CPF do dependente.";
  /**
   * The _VPE form embeds the CPF through %s. DEPENDENTE_DUPLICADO_IMP says the same without a
   * value and takes no argument.
   */
  public static final String DEPENDENTE_DUPLICADO_VPE = "Já existe dependente com o CPF %s para este titular do plano de saúde.";
  public static final String DEPENDENTE_DUPLICADO_IMP = "Já existe dependente com o CPF informado para este titular do plano de saúde.";
  public static final String CPF_DEPENDENTE_IGUAL_CPF_TITULAR = "O CPF do dependente não pode ser igual ao CPF do titular do plano de saúde.";
  public static final String VALOR_DEPENDENTE_ZERO = "Valor pago para o dependente não foi informado.";
  public static final String RELACAO_DEPENDENCIA_INVALIDA = "Relação de dependência inválida.";
  public static final String RELACAO_DEPENDENCIA_OBRIGATORIA = "Relação de dependência obrigatória.";
  public static final String RELACAO_DEPENDENCIA_NAO_INFORMADA = "Relação de dependência não informada.";
  /**
   * Unlike most texts here, this one has no closing period.
   */
  public static final String CPF_DEPENDENTE_DESEJAVEL = "CPF do dependente não informado";
  /**
   * The age of 18 is literal text, as it is in CPF_BENEFICIARIO_OBRIGATORIO.
   */
  public static final String CPF_DEPENDENTE_OBRIGATORIO = "O CPF é obrigatório para dependente maior de 18 anos.";
  public static final String RESPONSAVEL_PGTO_UNICO_E_IGUAL_RESP_CNPJ = "Existindo apenas um responsável pelo pagamento, o "
      + "CPF não pode ser igual ao do responsável perante o CNPJ.";
  public static final String RESPONSAVEL_PGTO_UNICO_E_IGUAL_RESP_PREENCHIMENTO = "Existindo apenas um responsável pelo pagamento, o CPF não pode ser igual ao do responsável pelo preenchimento da declaração.";
  /**
   * One %s for the CPF that is repeated among the payment-responsible entries.
   */
  public static final String RESPONSAVEL_PGTO_DUPLICADO ="Já existe um responsável pelo pagamento com o mesmo CPF: %s.";
  public static final String VALOR_RESPONSAVEL_PGTO_ZERO = "Valor pago no ano referente ao responsável pelo pagamento não foi informado.";
  /**
   * Split across two literals that fold into one constant. It carries the beneficiary-based
   * exception to the zero-value rule.
   */
  public static final String VALOR_RESPONSAVEL_PGTO_ZERO_SEM_BENEFICIARIO = "O valor pago no ano do responsável pelo pagamento "
      + "só pode ser zero se existir um beneficiário com valor pago no ano maior que zero.";
  public static final String CPF_BENEFICIARIO_DESEJAVEL = "CPF do beneficiário não informado.";
  public static final String CPF_BENEFICIARIO_OBRIGATORIO = "O CPF é obrigatório para beneficiário maior de 18 anos.";
  /**
   * One %s for the beneficiary CPF, placed in the middle of the sentence rather than at its end.
   */
  public static final String BENEFICIARIO_DUPLICADO = "Já existe beneficiário com CPF %s informado para este responsável pelo pagamento.";
  public static final String CPF_BENEFICIARIO_IGUAL_CPF_RESPONSAVEL_PGTO = "O CPF do beneficiário não pode ser igual ao CPF do responsável pelo pagamento.";
  public static final String DDD_OBRIGATORIO = "DDD não informado.";
  /**
   * The %s shows the rejected area code. The rest of the text states the accepted shape: two
   * digits, the first not zero.
   */
  public static final String DDD_INVALIDO = "DDD inválido: %s. Informe com dois dígitos numéricos, sendo o primeiro diferente de zero.";
  public static final String DDD_INVALIDO_IMPORTACAO = "DDD inválido. Informe com dois dígitos numéricos, sendo o primeiro diferente de zero.";
  public static final String TELEFONE_OBRIGATORIO = "Telefone não informado.";
  /**
   * States a length of eight to nine digits with a non-zero first digit.
   * TELEFONE_INVALIDO_IMPORTACAO repeats this without the value placeholder.
   */
  public static final String TELEFONE_INVALIDO = "Telefone inválido: %s. Informe de oito a nove dígitos numéricos, sendo o primeiro diferente de zero.";
  public static final String TELEFONE_INVALIDO_IMPORTACAO = "Telefone inválido. Informe de oito a nove dígitos numéricos, sendo o primeiro diferente de zero.";
  public static final String RAMAL_OPCIONAL = "Ramal não informado.";
  /**
   * No placeholder, so this one text serves wherever it is used.
   */
  public static final String RAMAL_INVALIDO = "Ramal inválido. Informe somente números, sendo o primeiro diferente de zero.";
  public static final String FAX_OPCIONAL = "Fax não informado.";
  public static final String FAX_INVALIDO_IMPORTACAO = "Fax inválido. Informe pelo menos oito dígitos numéricos, sendo o primeiro diferente de zero.";
  /**
   * Asks for at least eight digits, with no upper bound, unlike the telephone texts. The first
   * %s-free sibling, FAX_INVALIDO_IMPORTACAO, precedes it.
   */
  public static final String FAX_INVALIDO = "Fax inválido: %s. Informe pelo menos oito dígitos numéricos, sendo o primeiro diferente de zero.";
  public static final String EMAIL_OPCIONAL = "Correio eletrônico (e-mail) não informado.";
  /**
   * The line breaks are literal "\r\n" pairs, so they stay CRLF on every platform. Each piece
   * after a break starts with a space, so every following line begins with one space, and "\r\n
   * \r\n" produces a line holding only a space. No placeholders.
   */
  public static final String CONFIRMAR_REPARACAO = "Esta opção deve ser utilizada nos casos em que o programa não consegue abrir a base de dados por algum problema ocorrido anteriormente (queda de luz, término \r\n"
      + " anormal da aplicação, etc), ou se, devido à continuidade de uso (inclusões, exclusões, etc.) a base de dados assumir um volume de dados maior que o necessário. No \r\n"
      + " primeiro caso, a rotina tentará recuperar a declaração selecionada na base. Ocorrendo insucesso na operação, será necessário restaurar a última cópia de segurança \r\n"
      + " ou reimportar os dados. No segundo caso, o programa realizará uma verificação de consistência e otimização da base através de rotinas internas de desfragmentação \r\n"
      + " e reindexação dos dados.\r\n \r\n"
      + " Atenção: Esta opção poderá demorar para ser concluída em função do tamanho do banco de dados, não podendo ser interrompida sob pena de perda permanente de \r\n"
      + " dados. Certifique-se que tenha uma cópia de segurança atualizada em local seguro.";
  public static final String ANO_REFERENCIA_INVALIDO = "Ano referência não permitido.";
  /**
   * Plain text with no year embedded. The specific rejected year is not shown to the user.
   */
  public static final String ANO_CALENDARIO_INVALIDO = "Ano-calendário atingido pela decadência ou não permitido.";
  public static final String ANO_REFERENCIA_OBRIGATORIO = "Ano referência não informado.";
  public static final String ANO_CALENDARIO_OBRIGATORIO = "Ano-calendário não informado.";
  public static final String ANO_CALENDARIO_MAIOR_QUE_ANO_REFERENCIA = "O ano-calendário não pode ser maior que o ano de referência.";
  public static final String IN_RETIFICADORA_OBRIGATORIO = "Indicador de retificadora não informado.";
  public static final String IN_RETIFICADORA_INVALIDO = "Indicador de retificadora não permitido.";
  /**
   * One %s for the receipt number as entered. NRECIBO_INVALIDO_IMPORTACAO omits it.
   */
  public static final String NRECIBO_INVALIDO = "Número do recibo incompleto ou inválido: %s.";
  public static final String NRECIBO_INVALIDO_IMPORTACAO = "Número do recibo incompleto ou inválido.";
  public static final String NRECIBO_DECLARACAO_ORIGINAL = "O número de recibo só deve ser informado para declaração retificadora.";
  public static final String NRECIBO_AUSENTE = "Número do recibo ausente para declaração retificadora.";
  public static final String IN_TIPO_DECLARANTE_OBRIGATORIO = "Tipo do declarante não informado.";
  public static final String IN_TIPO_DECLARANTE_INVALIDO = "Tipo do declarante inválido.";
  public static final String DECLARACAO_SEM_TITULAR_PLANO = "Declaração sem informações de titular do plano de saúde.";
  public static final String DECLARACAO_SEM_RESPONSAVEL_PGTO = "Declaração sem informações de responsável pelo pagamento.";
  public static final String DECLARACAO_SEM_TITULAR_PLANO_RESPONSAVEL_PGTO = "Declaração sem informações de titular do "
      + "plano de saúde e de responsável pelo pagamento.";
  public static final String REGISTRO_ANS_OBRIGATORIO = "Registro ANS não informado.";
  /**
   * The texts from here to INDICADOR_POSSUI_ANS_OBRIGATORIO describe how the registry fields
   * relate to the declarant type. Only the _INT variants take a value.
   */
  public static final String REGISTRO_ANS_NAO_PERMITIDO = "Registro na ANS não é permitido para declarante prestador de serviço de saúde.";
  public static final String ANS_INVALIDO_INT = "Número de registro na ANS inválido: %s.";
  public static final String ANS_INVALIDO_IMP = "Número de registro na ANS inválido.";
  /**
   * Three %s filled in order: CNPJ, calendar year, registry number. String.format(ANS_DUPLICADO,
   * "A", "B", "C") gives "... CNPJ A - Ano-calendário B - ANS C.". A fourth argument would be
   * ignored, and only two would throw MissingFormatArgumentException.
   */
  public static final String ANS_DUPLICADO = "O registro na ANS já está em uso pela declaração com CNPJ %s - "
      + "Ano-calendário %s - ANS %s.";
  public static final String CNES_NAO_PERMITIDO = "Número de inscrição no CNES não é permitido para declarante "
      + "operadora de plano de assistência a saúde.";
  public static final String CNES_OBRIGATORIO = "Número de inscrição no CNES não informado.";
  public static final String CNES_INVALIDO_INT = "Número de inscrição no CNES inválido: %s.";
  public static final String CNES_INVALIDO_IMP = "Número de inscrição no CNES inválido.";
  /**
   * Same three-argument order as ANS_DUPLICADO: CNPJ, year, then the CNES number.
   */
  public static final String CNES_DUPLICADO = "O CNES já está em uso pela declaração com CNPJ %s - Ano-calendário %s - CNES %s.";
  public static final String SITUACAO_DECLARACAO_OBRIGATORIO = "Indicador de situação especial não informado.";
  public static final String SITUACAO_DECLARACAO_INVALIDA = "Indicador de situação especial inválido.";
  public static final String SITUACAO_DECLARACAO_ESTA_PREENCHIDA = "Informe se a declaração é de Situação especial.";
  /**
   * The flag values N and S appear literally in this text and the next, without any placeholder.
   */
  public static final String SITUACAO_DECLARACAO_INVALIDA_EM_DECLARACAO_NORMAL = "Não é permitido indicador de situação especial = N para o ano-calendário.";
  public static final String SITUACAO_DECLARACAO_INVALIDA_EM_DECLARACAO_EXTINCAO = "Não é permitido indicador de situação especial = S para o ano calendário.";
  /**
   * Two %s placeholders: the basic CNPJ, then the year. The text also names the menu option to use
   * instead.
   */
  public static final String NI_JA_EXISTE_BASE_MASTER = "Já existe declaração para o CNPJ básico %s no ano-calendário %s. Utilize a opção Abrir no menu Declaração.";
  /**
   * Same two arguments as NI_JA_EXISTE_BASE_MASTER, but tells the user the existing declaration
   * cannot be overwritten.
   */
  public static final String NI_JA_EXISTE_MASTER = "Já existe declaração para o CNPJ %s no ano-calendário %s. Não é possível sobrescrevê-la.";
  public static final String ERRO_RENOMEAR_BANCO  = "Não foi possível estabelecer a conexão com o banco de dados";
  public static final String IN_TIPO_DECLARANTE_DIFERENTE  = "Já consta declaração na base de dados com tipo de declarante diferente do informado no arquivo de importação.";
  /**
   * The escaped \" characters print as ordinary double quotes around the flag condition.
   */
  public static final String DATA_EVENTO_DECLARACAO_NORMAL_INVALIDA = "Data do evento deve ser informada somente se \"Indicador de Situação Especial = S\"";
  public static final String DATA_EVENTO_OBRIGATORIA = "Data do evento obrigatória.";
  /**
   * The date range is spelled out in words, so no year placeholder is needed.
   */
  public static final String DATA_EVENTO_FORA_ANO_CALENDARIO = "A data do evento deve ser informada entre 1º de janeiro e 31 de dezembro do ano-calendário informado na declaração.";
  public static final String DATA_EVENTO_INVALIDA = "Data do evento inválida: %s.";
  public static final String DATA_EVENTO_INVALIDA_IMP = "Data do evento inválida.";
  public static final String INDICADOR_POSSUI_ANS_NAO_PERMITIDO = "Indicador declarante possui registro ANS não é permitido para declarante prestador de serviço de saúde.";
  public static final String INDICADOR_POSSUI_ANS_INVALIDO = "Indicador declarante possui registro ANS inválido.";
  /**
   * Escaped quotes print around the word "Não" in the displayed text.
   */
  public static final String INDICADOR_POSSUI_ANS_IGUAL_NAO_REGISTRO_ANS_INFORMADO = "Registro ANS informado para indicador declarante possui registro ANS igual a \"Não\".";
  public static final String INDICADOR_POSSUI_ANS_OBRIGATORIO = "Indicador declarante possui registro ANS não informado.";

  // Mensagens utilizadas em componentes.
  public static final String NAO_CONSTA_DECLARACAO = "Não consta declaração para este %s.";
  public static final String EXCLUIR_SELECIONADA = "Deseja excluir a declaração selecionada?";
  /**
   * %s accepts any object, so an Integer count works here; a %d placeholder would instead reject a
   * String. EXCLUIR_SELECIONADA is the singular form with no placeholder.
   */
  public static final String EXCLUIR_SELECIONADAS = "Deseja excluir as %s declarações selecionadas?";
  public static final String NENHUMA_DECLARACAO_SELECIONADA = "Nenhuma declaração selecionada.";
  public static final String COPIA_SEGURANCA_NAO_GRAVADA = "A cópia de segurança não foi gravada.";
  public static final String BASE_DADOS_ALTERADA_SUCESSO = "Base de dados alterada com sucesso.";
  public static final String CPF_AUSENTE = "Número de inscrição no CPF não informado.";
  public static final String CPF_INVALIDO = "Número de inscrição no CPF inválido: %s.";
  public static final String CPF_INVALIDO_IMPORTACAO = "Número de inscrição no CPF inválido.";
  public static final String RESPONSAVEL_CNPJ_OBRIGATORIO = "CPF do responsável perante o CNPJ não informado.";
  /**
   * _INT carries the CPF through %s and _IMP does not. EMAIL_INVALIDO_INT repeats this pairing but
   * has no final period.
   */
  public static final String CPF_RESPONSAVEL_INVALIDO_INT = "CPF do responsável pelo preenchimento inválido: %s.";
  public static final String CPF_RESPONSAVEL_INVALIDO_IMP = "CPF do responsável pelo preenchimento inválido.";
  public static final String EMAIL_INVALIDO_INT = "Correio eletrônico (e-mail) inválido: %s";
  public static final String EMAIL_INVALIDO_IMP = "Correio eletrônico (e-mail) inválido.";
  /**
   * Two %s placeholders: CNPJ, then year. The text matches NI_JA_EXISTE_MASTER's layout apart from
   * the closing advice.
   */
  public static final String JA_EXISTE_CNPJ = "Já existe declaração para o CNPJ %s no ano-calendário %s. Utilize a opção Abrir no menu Declaração.";
  /**
   * The only break is a bare "\n" rather than CRLF, inserted after "na" in the middle of a
   * sentence.
   */
  public static final String DECLARACAO_RETIFICADORA_AVISO = "A declaração retificadora substitui INTEGRALMENTE os dados da declaração enviada anteriormente. A retificadora deverá conter todas as informações solicitadas na \n"
      + "declaração, seja de prestação de serviços e/ou referentes aos associados nos planos de saúde. Verifique e proceda a retificação com segurança.";

  // Mensagens referentes ao controle da String de Nome (Pessoa Física e
  // Pessoa Jurídica)
  public static final String NOME_EMPRESARIAL_AUSENTE = "Nome empresarial não informado.";
  /**
   * From here the name checks come in pairs: the plain form ends with ": %s" for the offending
   * name, and the _IMPORTACAO form drops it.
   */
  public static final String NOME_PJ_CARACTERES_INVALIDOS = "Caracteres inválidos no nome empresarial: %s";
  public static final String NOME_PJ_CARACTERES_INVALIDOS_IMPORTACAO = "Caracteres inválidos no nome empresarial.";
  /**
   * The limit is written in words ("sessenta"). NOME_PJ_MAIOR_150 writes its limit in digits and
   * has no placeholder partner.
   */
  public static final String NOME_PF_MAIOR_60 = "Nome com mais de sessenta caracteres: %s";
  public static final String NOME_PF_MAIOR_60_IMPORTACAO = "Nome com mais de sessenta caracteres.";
  public static final String NOME_PJ_MAIOR_150 = "Nome empresarial com mais de 150 caracteres.";
  public static final String NOME_PJ_MENOR_2 = "Nome empresarial deve conter no mínimo dois caracteres: %s";
  public static final String NOME_PJ_MENOR_2_IMPORTACAO = "Nome empresarial deve conter no mínimo dois caracteres.";
  public static final String NOME_PJ_UMA_LETRA = "Nome empresarial deve ter no mínimo uma letra: %s";
  public static final String NOME_PJ_UMA_LETRA_IMPORTACAO = "Nome empresarial deve ter no mínimo uma letra.";
  /**
   * Two literals fold into one constant. The %s at the end shows the whole company name.
   */
  public static final String NOME_PJ_REPETICAO_CARS_ESPECIAIS = "Não deve haver repetição de dois ou mais caracteres especiais em uma "
      + "parte do nome empresarial: %s";
  public static final String NOME_PJ_REPETICAO_CARS_ESPECIAIS_IMPORTACAO = "Não deve haver repetição de dois ou mais caracteres especiais em uma "
      + "parte do nome empresarial.";
  public static final String NOME_AUSENTE = "Nome não informado.";
  public static final String NOME_PF_CARACTERES_INVALIDOS = "Caracteres inválidos no nome: %s";
  public static final String NOME_PF_CARACTERES_INVALIDOS_IMPORTACAO = "Caracteres inválidos no nome.";
  public static final String NOME_PF_COM_ALGARIMOS = "Não são válidos algarismos (0,1 ... 9) no nome: %s";
  public static final String NOME_PF_COM_ALGARIMOS_IMPORTACAO = "Não são válidos algarismos (0,1 ... 9) no nome.";
  /**
   * The space between "uma" and "parte" sits at the start of the second literal; removing it would
   * join the words.
   */
  public static final String NOME_PF_REPETICAO_3_CARS = "Não deve haver repetição de três ou mais caracteres em uma"
      + " parte do nome: %s";
  public static final String NOME_PF_REPETICAO_3_CARS_IMPORTACAO = "Não deve haver repetição de três ou mais caracteres em uma"
      + " parte do nome.";
  /**
   * A single text with no placeholder and no _IMPORTACAO partner.
   */
  public static final String NOME_PF_MININO_2_CARACTERES = "Nome com apenas uma parte deve ter no mínimo duas letras.";
  public static final String NOME_PF_PARTE_MAX_20_CARS = "Cada parte do nome deve ter no máximo vinte caracteres: %s";
  public static final String NOME_PF_PARTE_MAX_20_CARS_IMPORTACAO = "Cada parte do nome deve ter no máximo vinte caracteres.";
  /**
   * The limit of fifteen parts, like the twenty-character part limit above, is written only in
   * words.
   */
  public static final String NOME_PF_MAX_15_PARTES = "Nome deve ter no máximo quinze partes: %s";
  public static final String NOME_PF_MAX_15_PARTES_IMPORTACAO = "Nome deve ter no máximo quinze partes.";
  /**
   * Confirmation question with two %s: CNPJ first, then year.
   */
  public static final String CONFIRMAR_CRIACAO = "Confirma a criação da declaração para o CNPJ %s no ano-calendário %s?";

  // Mensagens utilizadas em Frame
  public static final String IMPORTACAOARQUIVOINVALIDO =
      "Não foi possível abrir o arquivo: " + System.getProperty("line.separator") + " %s.";
  public static final String IMPORTACAOCANCELADA = "Importação cancelada pelo usuário.";
  public static final String VERIFICACAO_PENDENCIAS_INTERROMPIDA = "Verificação de pendências interrompida";
  /**
   * These three are short labels for the declarant type, not sentences, so they have no closing
   * period.
   */
  public static final String TIPOPSS = "Prestador de serviço de saúde";
  public static final String TIPOOPPAS = "Operadora de plano de assistência à saúde";
  public static final String TIPOOPPASPSS = "Operadora de plano de assistência à saúde e prestador de serviço de saúde";

  // Mensagens referentes à recusa de registros na importação
  public static final String REGNAOIMPORTADO = "%s";
  /**
   * %d takes the line number as an integral value. A String argument throws
   * IllegalFormatConversionException.
   */
  public static final String REGERROLINHA = "Não importado por erro na linha %d";
  public static final String LEIAUTE_DIFERENTE = "Número de campos diferente do definido no leiaute.";
  /**
   * This text and every other "Número de campos diferente do definido no leiaute." constant hold
   * equal literals, which Java interns to one String object. Comparing them with == or equals
   * cannot tell which constant was used, and editing one leaves the rest unchanged.
   */
  public static final String MOTIVORECUSAOPPASTAMINVALIDO = "Número de campos diferente do definido no leiaute.";
  public static final String MOTIVORECUSAPSSTAMINVALIDO = "Número de campos diferente do definido no leiaute.";
  public static final String MOTIVORECUSATOPTAMINVALIDO = "Número de campos diferente do definido no leiaute.";
  public static final String MOTIVORECUSARTOPTAMINVALIDO = "Número de campos diferente do definido no leiaute.";
  public static final String MOTIVORECUSADTOPTAMINVALIDO = "Número de campos diferente do definido no leiaute.";
  public static final String MOTIVORECUSARDTOPTAMINVALIDO = "Número de campos diferente do definido no leiaute.";
  public static final String MOTIVORECUSARPPSSTAMINVALIDO = "Número de campos diferente do definido no leiaute.";
  public static final String MOTIVORECUSABRPPSSTAMINVALIDO = "Número de campos diferente do definido no leiaute.";
  public static final String MOTIVORECUSAFIMDMEDTAMINVALIDO = "Número de campos diferente do definido no leiaute.";
  /**
   * The record name DECPJ and the allowed type values 2 or 3 are quoted literally in the text.
   * MOTIVORECUSAPSSTPDECL names 1 or 3 instead.
   */
  public static final String MOTIVORECUSAOPPASTPDECL = "Registro permitido somente quando o campo 'Tipo do declarante' do "
      + "registro DECPJ igual a 2 ou 3.";
  /**
   * Uniqueness message for one record kind. The PSS, DMED, RESPO and DECPJ duplicate texts follow
   * the same wording.
   */
  public static final String MOTIVORECUSAOPPASDUPLICADO = "Registro OPPAS duplicado. Este registro deve ocorrer "
      + "somente uma vez no arquivo de importação.";
  public static final String MOTIVORECUSAPSSTPDECL = "Registro permitido somente quando o campo 'Tipo do declarante' do "
      + "registro DECPJ igual a 1 ou 3.";
  public static final String MOTIVORECUSAPSSDUPLICADO = "Registro PSS duplicado. Este registro deve ocorrer "
      + "somente uma vez no arquivo de importação.";

  /**
   * These texts begin in lowercase and end with a period, so each reads as the tail of a sentence
   * rather than a complete one.
   */
  public static final String MOTIVORECUSAHIERARQUICAREGINVALIDO = "por erro no registro imediatamente anterior.";
  public static final String MOTIVORECUSAHIERARQUICATOP = "por erro no registro OPPAS imediatamente anterior.";
  public static final String MOTIVORECUSAHIERARQUICARTOP = "por erro no registro TOP imediatamente anterior.";
  /**
   * Shares its exact text with MOTIVORECUSAHIERARQUICARTOP, so the two cannot be told apart once
   * displayed.
   */
  public static final String MOTIVORECUSAHIERARQUICADTOP = "por erro no registro TOP imediatamente anterior.";
  public static final String MOTIVORECUSAHIERARQUICARDTOP = "por erro no registro DTOP imediatamente anterior.";
  public static final String MOTIVORECUSAHIERARQUICARPPSS = "por erro no registro PSS imediatamente anterior.";
  public static final String MOTIVORECUSAHIERARQUICABRPPSS = "por erro no registro RPPSS imediatamente anterior.";
  /**
   * Whole sentences with no placeholder, for rejections that do not depend on the previous record.
   */
  public static final String MOTIVORECUSAREGISTRONAOVALIDO = "Identificador de tipo de registro é inválido.";
  public static final String MOTIVORECUSAREGISTROAPOSFIMDMED = "Registro está localizado após o FIMDmed.";
  public static final String MOTIVORECUSAREGISTROFORADECONTEXTO = "Registro não está de acordo com o leiaute do "
      + "arquivo de importação.";
  /**
   * The texts ending in JAEXISTE report a record already present for the declarant. None of them
   * names the value, so they take no argument.
   */
  public static final String MOTIVORECUSAREGISTROTOPJAEXISTE = "CPF do titular do plano já existe no banco de dados do declarante.";
  public static final String MOTIVORECUSAREGISTRORPPSSJAEXISTE = "CPF do responsável pelo pagamento já existe no "
      + "banco de dados do declarante.";
  public static final String MOTIVORECUSAREGISTRORTOPJAEXISTE = "O reembolso informado para o titular já existe "
      + "no banco de dados do declarante.";
  public static final String MOTIVORECUSAREGISTRORDTOPJAEXISTE = "O reembolso informado para o dependente já existe "
      + "no banco de dados do declarante.";
  public static final String MOTIVORECUSAREGISTRODTOPJAEXISTE = "CPF do dependente já existe no banco de dados do declarante.";
  public static final String MOTIVORECUSAREGISTROBRPPSSJAEXISTE = "Beneficiário já existe no banco de dados do declarante.";
  /**
   * The ordering rules stated in these FORAORDEM texts are ascending by CPF, and for dependents
   * and beneficiaries also by birth date.
   */
  public static final String MOTIVORECUSAREGISTROTOPFORAORDEM = "Titular do plano não está respeitando regra de ordem crescente por CPF.";
  public static final String MOTIVORECUSAREGISTRODTOPFORAORDEM = "Dependente do titular não está respeitando regra de ordem crescente por CPF e data de nascimento.";
  public static final String MOTIVORECUSAREGISTRORTOPFORAORDEM = "CPF/CNPJ do prestador de serviço não está respeitando regra de ordem crescente.";
  public static final String MOTIVORECUSAREGISTRORDTOPFORAORDEM = "CPF/CNPJ do prestador de serviço referente ao reembolso "
      + "do dependente não está respeitando regra de ordem crescente.";
  /**
   * Each NAOASSOCIADO text names both the child record kind and the parent kind it must follow,
   * using the record identifiers as they stand.
   */
  public static final String MOTIVORECUSAREGISTROTOPNAOASSOCIADOAOPPAS = "Registro TOP deve estar associado a um registro do tipo OPPAS.";
  public static final String MOTIVORECUSAREGISTRORTOPNAOASSOCIADOATOP = "Registro RTOP deve estar associado a um registro do tipo TOP.";
  public static final String MOTIVORECUSAREGISTRODTOPNAOASSOCIADOATOP = "Registro DTOP deve estar associado a um registro do tipo TOP.";
  public static final String MOTIVORECUSAREGISTRORDTOPNAOASSOCIADOADTOP = "Registro RDTOP deve estar associado a um registro do tipo DTOP.";
  public static final String MOTIVORECUSAREGISTRORPPSSNAOASSOCIADOAPSS = "Registro RPPSS deve estar associado a um registro do tipo PSS.";
  public static final String MOTIVORECUSAREGISTROBRPPSSNAOASSOCIADOARPPSS = "Registro BRPPSS deve estar associado a um registro do tipo RPPSS.";
  public static final String MOTIVORECUSAREGISTRORPPSSFORAORDEM = "Responsável pelo pagamento não está respeitando regra de ordem crescente por CPF.";
  public static final String MOTIVORECUSAREGISTROBRPPSSFORAORDEM = "Beneficiário não está respeitando regra de ordem crescente "
      + "por CPF e data de nascimento.";

  public static final String ARQUIVONAOPODESERIMPORTADO = "Arquivo não pode ser importado.";
  /**
   * Two literals fold into a single sentence pair, with no placeholder.
   */
  public static final String ESTRUTURA_LEIAUTE_INVALIDA = "O arquivo não obedece a especificação de leiaute definido pela RFB. "
      + "Arquivo não importado.";
  public static final String MOTIVORECUSAARQREGDMEDTAMINVALIDO = "Número de campos diferente do definido no leiaute.";
  /**
   * States the required position of the record in the file. DECPJ must be third and FIMDMED last,
   * according to the neighbouring texts.
   */
  public static final String MOTIVORECUSAARQREGRESPONAOENCONTRADO = "Registro RESPO não localizado. Deve ser o segundo registro do arquivo de importação.";
  public static final String MOTIVORECUSAARQREGRESPOTAMINVALIDO = "Número de campos diferente do definido no leiaute.";
  public static final String MOTIVORECUSAARQREGDECPJNAOENCONTRADO = "Registro DECPJ não localizado. Deve ser o terceiro registro do arquivo de importação.";
  public static final String MOTIVORECUSAARQREGDECPJTAMINVALIDO = "Número de campos diferente do definido no leiaute.";
  public static final String MOTIVORECUSAARQREGFIMDMEDNAOENCONTRADO = "Registro FIMDMED não localizado. Deve ser o último registro do arquivo de importação.";
  public static final String MOTIVORECUSAARQREGOPPASNAOLOCALIZADO = "Registro OPPAS não localizado.";
  public static final String MOTIVORECUSAARQREGPSSNAOLOCALIZADO = "Registro PSS não localizado.";
  /**
   * The single %s is padded with one space on each side. String.format(FALHAIMPORTACAOARQUIVO,
   * "E") gives " E ".
   */
  public static final String FALHAIMPORTACAOARQUIVO = " %s ";

  public static final String MOTIVORECUSAARQREGDMEDDUPLICADO = "Registro DMED duplicado. Este registro deve ocorrer "
      + "somente uma vez no arquivo de importação.";
  public static final String MOTIVORECUSAARQREGRESPODUPLICADO = "Registro RESPO duplicado. Este registro deve ocorrer "
      + "somente uma vez no arquivo de importação.";
  public static final String MOTIVORECUSAARQREGDECPJDUPLICADO = "Registro DECPJ duplicado. Este registro deve ocorrer "
      + "somente uma vez no arquivo de importação.";

  /**
   * Outcome texts with no placeholders. The two PARCIAL forms speak of an interruption, and
   * IMPORTADOPARCIALSUCESSO has no closing period.
   */
  public static final String IMPORTADOSUCESSO = "Declaração importada com sucesso.";
  public static final String IMPORTADOERROS = "Para visualizar os erros e avisos ocorridos na importação, verifique o relatório e faça as correções necessárias.";
  public static final String IMPORTADOPARCIALERROS = "Para visualizar os erros e avisos ocorridos na importação até a interrupção, verifique o relatório e faça as correções necessárias.";
  public static final String IMPORTADOPARCIALSUCESSO = "A declaração foi importada parcialmente";

  // Exclusão de declaração
  public static final String EXCLUSAO_RESPONSAVEL = "Confirma a exclusão do responsável %s (%s) e dos seus beneficiários, se houver?";
  /**
   * Same two-argument layout as EXCLUSAO_RESPONSAVEL, for a plan holder and that holder's
   * dependents.
   */
  public static final String EXCLUSAO_TITULAR = "Confirma a exclusão do titular do plano de saúde %s (%s) e dos seus dependentes, se houver?";
  public static final String EXCLUSAO_BENEFICIARIO = "Confirma a exclusão do beneficiário: %s?";
  public static final String EXCLUSAO_DEPENDENTE = "Confirma a exclusão do dependente: %s?";
  public static final String EXCLUSAO_REEMBOLSO = "Confirma a exclusão do reembolso selecionado?";
  /**
   * The %s supplies the noun after "ao", so it must agree with a masculine article.
   */
  public static final String VALOR_PAGO_TIT_DEP_BEN_ZERO = "Valor pago no ano referente ao %s não informado.";

  // Mensagens referentes à gravação da declaração no disco
  public static final String ERROGRAVACAO = "%s";
  /**
   * The remaining save texts have no placeholders, apart from the bare pass-through ERROGRAVACAO.
   */
  public static final String ERROGRDCDROM = "A declaração não pode ser gravada diretamente em CD/DVD. Informe outra unidade para gravação.";
  public static final String PASTA_PROTEGIDA_WRITE = "Não foi possível gravar o arquivo. Verifique se a pasta está protegida ou "
      + "se a unidade está pronta para uso.";
  public static final String ERROCANCELADA = "A gravação da declaração foi cancelada.";
  /**
   * Built from "\n" breaks. "\n\n" leaves a blank line before the final suggestion, and the list
   * items start with "- ".
   */
  public static final String ERROGRDDIREITOS = "Verifique se: \n"
      + "- existe espaço suficiente para gravação;\n"
      + "- existe permissão de gravação na pasta selecionada; \n\n Ou escolha outro local.";
  public static final String ERRWRITE = "Não foi possível gravar o arquivo no local desejado. Verifique se há espaço suficiente "
      + "ou escolha outro local.";
  public static final String REWRITEDECL = "Esta declaração já foi gravada, deseja sobrescrevê-la?";
  /**
   * The file extension appears literally in the text.
   */
  public static final String IMPOSSIVELEXCLUIRARQUIVO = "Não foi possível excluir o arquivo com extensão .dec. Verifique se ele não está sendo usado por outro programa.";
  public static final String UNIDADEGRAVACAONAOINFORMADA = "A pasta de gravação deve ser informada.";
  public static final String UFTRANSMISSAOINVALIDA = "Preenchimento da UF é obrigatório.";

  // Mensagens referentes à verificação do recibo no disco
  public static final String GRAVACAORECIBOEXISTENTE = "A declaração não foi gravada." + System.getProperty("line.separator")
      + System.getProperty("line.separator")
      + "Existe recibo de entrega na pasta abaixo indicando que a declaração já foi transmitida à RFB." + System.getProperty("line.separator")
      + "Para regravar a declaração apague o recibo de entrega ou, caso ainda precise imprimi-lo, salve antes os arquivos - "
      + "declaração e recibo - em local seguro: " + System.getProperty("line.separator") + "%s";

  // Controle de erros e avisos
  public static final String ERROVERPENDENCIAS = "A declaração apresentou erros e não pode ser gravada.";

  // Mensagens referentes ao da transmissão da declaração para a Receita Federal
  public static final String TRANSMISSAO = "%s";
  /**
   * Two literals fold into one sentence. The web address is part of the displayed text and
   * contains no placeholder.
   */
  public static final String ERROTRANSRECNETNOTFOUND = "O Receitanet não está instalado no seu computador. Faça a cópia do programa "
      + "da página da Secretaria Especial da Receita Federal do Brasil e instale-o: https://www.gov.br/receitafederal";
  public static final String ERROTRANSRECNETOUTDATED = "A versão do Receitanet instalada no seu computador está desatualizada. Faça a "
      + "cópia da versão correta da página da Secretaria Especial da Receita Federal do Brasil e instale-o: https://www.gov.br/receitafederal";
  public static final String ERROTRANSDECLNAOSELECTED = "É necessário selecionar ao menos uma declaração para transmissão.";
  public static final String ERRO_SEM_DRIVER_IMPRESSORA  = "Nenhum serviço de impressão encontrado.";
  /**
   * One %s after "Motivo: " carries the failure reason.
   */
  public static final String ERRORECNET = "Erro na comunicação com o ReceitaNet! Motivo: %s";

  // Códigos dos diversos erros no handle utilizado ao chamar o ReceitaNet
  public static final String RECNETERRENVELOPE = "Envelope inexistente";
  public static final String RECNETERRHANDLE = "Handle Inválido";
  public static final String RECNETERRFILENOTFOUND = "Arquivo Inexistente";
  public static final String RECNETERRSAVEFILE = "Erro ao gravar no arquivo";
  public static final String RECNETERRBUFFER = "Buffer insuficiente";
  public static final String RECNETERRXML = "XML mal formatado";
  public static final String RECNETERRINVALIDENV = "Envelope danificado";
  public static final String RECNETERRATRIB = "Atributo não encontrado";
  public static final String RECNETERRVERSIONNOTFOUND = "Versão não encontrada";
  /**
   * Each attribute name appears in single quotes, which String.format treats as ordinary
   * characters.
   */
  public static final String RECNETERRINVALIDVERSION = "Atributo 'versao' inválido";
  public static final String RECNETERRINVALIDDES = "Atributo 'desenvolvimento' inválido";
  public static final String RECNETERRINVALIDCERTIFIED = "Atributo 'certificavel' inválido";
  public static final String RECNETERRVERSIONINVALIDRETIF = "Atributo 'retificadora' inválido";
  public static final String RECNETERRINVALIDINVALIDSYSTEM = "Atributo 'sistema' inválido";
  public static final String RECNETERRINVALIDFORM = "Atributo 'formulario' inválido";
  public static final String RECNETERRINVALIDEXERC = "Atributo 'exercicio_pgd' inválido";
  public static final String RECNETERRINVALIDINVALIDFILEEXE = "Atributo 'exercicio_arquivo' inválido";
  public static final String RECNETERRINVALIDPER = "Atributo 'comp_periodo' inválido";
  public static final String RECNETERRINVALIDYEAR = "Atributo 'comp_ano' inválido";
  public static final String RECNETERRINVALIDNAME = "Atributo 'nome' inválido";
  public static final String RECNETERRINVALIDLABEL = "Atributo 'nome_label' inválido";
  public static final String RECNETERRINVALIDINVALIDNI = "Atributo 'ni' inválido";
  public static final String RECNETERRINVALIDNITYPE = "Atributo 'ni_tipo' inválido";
  public static final String RECNETERRINVALIDRESERVEDAREA = "Atributo 'area_reservada' inválido";
  public static final String RECNETERRINVALIDINVALIDPGDVERSION = "Atributo 'versao_pgd' inválido";
  public static final String RECNETERRINVALIDUF = "Atributo 'uf' inválido";
  public static final String RECNETERRINVALIDHASH = "Atributo 'hash_arquivo' inválido";
  public static final String RECNETERRINVALIDSIG = "Atributo 'assinatura' inválido";
  public static final String RECNETERRINVALIDSIGBYTE = "Atributo 'assinatura_bytes' inválido";
  public static final String RECNETERRINVALIDRFBCONTROL = "Atributo 'controle_rfb' inválido";
  public static final String RECNETERRDESCONHECIDO = "Erro de origem desconhecida.";

  // Mensagens de impressão do recibo de entrega
  public static final String IMPRESSAO_RECIBO_SEM_RECIBO_SELECIONADO = "Nenhum recibo selecionado.";
  public static final String IMPRESSAO_RECIBO_PROCURANDO_RECIBOS = "Procurando recibos...";
  public static final String IMPRESSAO_RECIBO_RECIBOS_ENCONTRADOS = "Selecione os recibos que deseja imprimir:";
  public static final String IMPRESSAO_RECIBO_RECIBOS_NAO_ENCONTRADOS =
      "Não foram encontradas declarações transmitidas na pasta selecionada.";
  public static final String IMPRESSAO_RECIBO_RESULTADO_SUCESSO = "Recibo enviado para impressão";
  public static final String IMPRESSAO_RECIBO_RESULTADO_ERRO = "Ocorreu um erro durante a impressão do recibo";
  public static final String IMPRESSAO_RECIBO_CANCELADA = "Impressão cancelada pelo usuário";
  public static final String PASTA_SEM_RECIBO = "A unidade não contém recibo de entrega da declaração!";
  public static final String PASTA_SEM_DECLARACAO = "A unidade não contém declaração gravada para entrega à RFB!";
  /**
   * Split over two literals. It states that the receipt will not be printed when the files do not
   * match.
   */
  public static final String ARQUIVOS_NAO_SAO_PARES = "As informações do recibo de entrega não correspondem à declaração "
      + "selecionada. O recibo não será impresso.";
  public static final String IMPRESSAO_RECIBO_ANO_REFERENCIA_INVALIDO = "Ano-referência não permitido. O recibo não será impresso.";
  public static final String ARQUIVO_DECLARACAO_CORROMPIDO = "As informações da declaração foram corrompidas após sua gravação. "
      + "O recibo não será impresso!";
  public static final String ARQUIVO_RECIBO_CORROMPIDO = "As informações do recibo de entrega foram corrompidas após sua gravação. "
      + "O recibo não será impresso.";
  /**
   * Shown when a search matches nothing. It takes no argument.
   */
  public static final String RESULTADO_PESQUISA_0 = "Não foi encontrado registro para os critérios informados.";
  public static final String JA_EXISTE_CNPJ_BASICO_BASE_MASTER  = "Já existe declaração para o CNPJ básico %s no ano-calendário %s.";
  /**
   * The thousand-record limit is written in words in all four texts. The first and last of them
   * carry identical wording.
   */
  public static final String LIMITE_PESQUISA_REEMBOLSO = "Resultado da pesquisa encontrou mais de mil registros na declaração. Refine os critérios de pesquisa.";
  public static final String LIMITE_PESQUISA_RESPONSAVEL = "Resultado da pesquisa responsável/beneficiário encontrou mais de mil registros na declaração. Refine os critérios de pesquisa.";
  public static final String LIMITE_PESQUISA_TITULAR = "Resultado da pesquisa titular/dependente encontrou mais de mil registros na declaração. Refine os critérios de pesquisa.";
  public static final String LIMITE_PESQUISA_TITULAR_E_RESPONSAVEL = "Resultado da pesquisa encontrou mais de mil registros na declaração. Refine os critérios de pesquisa.";
  // MENSAGENS COPIA DE SEGURANCA
  public static final String ARQUIVO_COPIA_SEG_EXISTENTE = "Um arquivo de cópia de segurança foi encontrado no diretório %s :\r\n"
      + "\r\n%s\r\n"
      + "Se desejar restaurá-lo utilize a opção Ferramentas / Cópia de Segurança / Restaurar";

  /**
   * Plural form. The second %s is a single argument, so several file names must arrive already
   * joined into one value; a List would print in its toString form, such as "[a, b]".
   */
  public static final String ARQUIVOS_COPIA_SEG_EXISTENTES = "Os seguintes arquivos de cópia de segurança foram encontrados no diretório %s :\r\n"
      + "\r\n%s\r\n"
      + "Se desejar restaurar algum arquivo utilize a opção Ferramentas / Cópia de segurança / Restaurar.";
  // Mensagens dialogo impressão recibo entrega
  public static final String ARQUIVO_RECIBO_NAO_ENCONTRADO = "Pasta não encontrada: %s";
  // Mensagens Diálogo transmissão de declaração
  public static final String TRANSMISSAO_DEC_PROCURANDO_DECS = "Procurando declarações...";
  public static final String TRANSMISSAO_DEC_DECS_ENCONTRADAS = "Selecione a declaração a ser transmitida:";
  /**
   * Two literals fold into one text telling the user that declarations must be saved before they
   * can be sent.
   */
  public static final String TRANSMISSAO_DEC_DECS_NAO_ENCONTRADAS  = "Não foram encontradas declarações gravadas para entrega "
      + "à RFB e ainda não transmitidas. Antes de transmitir é necessário gravar as declarações.";
  public static final String TRANSMISSAO_DEC_RESULTADO_SUCESSO = "Declaração transmitida com sucesso.";
  public static final String TRANSMISSAO_DEC_RESULTADO_ERRO = "Ocorreu um erro durante a transmissão da declaração";

  // Diálogo cópia de segurança
  public static final String SELECIONE_UMA_DECLARACAO = "Selecione uma declaração.";
  public static final String BACKUP_LOCAL_INVALIDO = "Arquivo ou caminho para gravação de cópia de segurança inválido.";
  /**
   * One %s for the file name, inside an overwrite question.
   */
  public static final String BACKUP_FILE_JA_EXISTE = "O arquivo %s já existe no local indicado. Deseja sobrescrevê-lo?";
  public static final String FAZER_OUTRO_BACKUP = "Deseja fazer cópia de segurança de outra declaração?";
  public static final String BACKUP_SUCESSO  = "Cópia de segurança efetuada com sucesso.";
  /**
   * Two %s: CNPJ, then year, in the same order as NI_JA_EXISTE_MASTER.
   */
  public static final String RESTAURAR_DBF_JA_EXISTE = "Já existe declaração para o CNPJ %s no ano-calendário %s. Deseja sobrescrevê-la?";
  public static final String RESTAURAR_ARQUIVO_INVALIDO = "O arquivo informado não existe ou é inválido.";
  public static final String BACKUP_INTERROMPIDO = "Cópia de segurança interrompida pelo usuário.";
  public static final String RESTAURACAO_INTERROMPIDA = "Restauração da cópia de segurança interrompida pelo usuário.";

  // Interrupção do programa.
  public static final String LOCK_MSG = "O programa Dmed 2024 está em execução.";

  /**
   * Ends with "\r\n" after a trailing space, so the displayed text finishes with an empty line.
   */
  public static final String BANCO_DMEDM_NAO_ENCONTRADO = "Não foi possível encontrar o banco de dados BASE.\r\n"
      + "Nesta situação é altamente recomendável reinstalar o programa Dmed2024. \r\n";

  public static final String VERIFICAR_CNPJ_CADASTRO_RFB = "Antes de transmitir a declaração, certifique-se de que essa alteração "
      + "tenha sido realizada no Cadastro Nacional da Pessoa Jurídica - CNPJ na RFB.";
  /**
   * The %s sits on its own line between "\r\n" breaks, with a space on each side of it.
   */
  public static final String NAO_ENCONTROU_BANCO_DE_DADOS  = "Não foi possível encontrar o banco de dados: \r\n %s \r\n"
      + " Se desejar restaurar algum banco de dados utilize a opção Ferramentas/Cópia de segurança/Restaurar.";
  public static final String RESTAURACAO_NENHUMA_RESTAURADA = "Nenhuma declaração restaurada.";
  /**
   * Uses a bare "\n" break. JVM64BITS_COM_JAYBIRD32BITS is identical except for the bit count in
   * its last sentence.
   */
  public static final String JVM32BITS_COM_JAYBIRD64BITS = "A versão do Programa Gerador Dmed 2024 instalada não é compatível com a "
      + "versão do Java existente em sua máquina.\nDesinstale o Programa Gerador Dmed e instale a versão de 32 bits.";
  public static final String JVM64BITS_COM_JAYBIRD32BITS  = "A versão do Programa Gerador Dmed 2024 instalada não é compatível com a "
      + "versão do Java existente em sua máquina.\nDesinstale o Programa Gerador Dmed e instale a versão de 64 bits.";
  /**
   * %S is the uppercase form of %s. String.format(JA_EXISTE_DECLARACAO_CNPJ_ANO, "ab", "cd")
   * prints "AB" and "CD", upper-casing whatever the caller passes.
   */
  public static final String JA_EXISTE_DECLARACAO_CNPJ_ANO = "Já existe declaração para o CNPJ %S no ano-calendário %S. "
      + "Antes de importar utilize a opção Excluir no menu Declaração.";
  public static final String NAO_E_POSSIVEL_RESTAURAR_VERSAO_ANTERIOR = "Não é possível restaurar cópia de segurança "
      + "gravada em outra versão do PGD DMED.";

  // -----------------------------------------------------------------
  // Mensagens de erro de validação do arquivo com os arquivamentos do TXT
  // -----------------------------------------------------------------
  public static final String ERRO_VALIDAR_ARQUIVO = "Erro ao validar o arquivo: %s";
  /**
   * Fixed texts naming each record kind, with no placeholders. ERRO_REGISTRO_PSS_OPPAS covers
   * either of two kinds.
   */
  public static final String ERRO_REGISTRO_DMED = "Erro com o registro DMED";
  public static final String ERRO_REGISTRO_RESPO = "Erro com o registro RESPO";
  public static final String ERRO_REGISTRO_DECPJ = "Erro com o registro DECPJ";
  public static final String ERRO_REGISTRO_PSS = "Erro com o registro PSS";
  public static final String ERRO_REGISTRO_OPPAS = "Erro com o registro OPPAS";
  public static final String ERRO_REGISTRO_PSS_OPPAS = "Erro com o registro PSS ou OPPAS";
  public static final String ERRO_REGISTRO_FIMDMED = "Erro com o registro FIMDMED";
  /**
   * These closing texts take no arguments and end the constant list.
   */
  public static final String ERRO_QUANTIDADE_LINHAS = "A quantidade de linhas gravadas é inconsistente";
  public static final String ERRODECLARACAOGRAVADA = "Declaração gravada com erro.";
  public static final String ERRODECLARACAOGRAVADAFECHAR = "É indicado fechar o PGD e fazer o processo de gravação desta declaração novamente.";
}

package serpro.dmed.negocio.importacao;

import java.util.EnumSet;
import java.util.List;
import serpro.dmed.dao.dmed.IDmedDAO;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.ppgd.negocio.ObjetoNegocio;

/**
 * Importação do arquivo da DMED. A validação do arquivo de importação verifica
 * os registros DECPJ, OPPAS, PSS e FIMDMED e trata registros rejeitados ou fora
 * de lugar.
 */
public class ImportaDmed extends ObjetoNegocio implements IImportaDmed {

	/* ***************************************************************
	 * atributos
	 **************************************************************** */
	private IDmed dmed;

	private IDmedDAO dmedDao;

	private LerArquivoImportacao arquivoImportacao; // fonte de dados (arquivo texto)

	private LogImportacao arquivoLog;

	ImportaDmedUtil importaUtil;

	ImportaDmedValidacao importaValidacao;

	/**
	 * Incremented only when a record with an invalid identifier is rejected.
	 */
	private int totalRegRNIRecusados; // quantidade de registros com identificador inválido recusados
	
	private boolean relacaoOpPasinvalida;

	private boolean relacaoPssinvalida;

	private boolean topValidado;

	private boolean relacaoTopinvalida;

	private boolean relacaoDTopInvalida;

	private boolean relacaoRDTopInvalida;

	private boolean relacaoRppssinvalida;

	/**
	 * The record types the reader may return in the current state. Any other type goes to
	 * validarSeErroNoRegistroRejeitaArquivo.
	 */
	private EnumSet<RegImportacao> proxRegAceitosEstadoAtual;

	private String tipoAcao;

	// número da linha (NumLinhaTxt) que contém o registro afetado pelo rejeição total ou parcial
	private int numeroLinhaErroPrimeiroNivel;
	/**
	 * Set together with the first-level line for OPPAS and PSS errors. Set alone for rejected
	 * RPPSS and TOP records.
	 */
	private int numeroLinhaErroSegundoNivel;

	private boolean registroOppasAusente;
	private boolean registroPssAusente;

	// ===============================================================
	// métodos
	// privados
	// ===============================================================

	/**
	 * Class validacao. Valida arquivo registro a registro.
	 */
	protected class ImportaDmedValidacao {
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

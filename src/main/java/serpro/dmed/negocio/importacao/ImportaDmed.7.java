package serpro.dmed.negocio.importacao;
import java.util.List;
import serpro.dmed.dao.dmed.IDmedDAO;
import serpro.dmed.dao.responsavelpagamento.ResponsavelPagamentoDAO;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.dmed.util.UtilitariosString;
import serpro.ppgd.negocio.ObjetoNegocio;

/**
 * Import state is kept in fields rather than locals because each validation call sees one line,
 * and the TOP/DTOP/RTOP/RDTOP flags must carry the outcome of earlier lines over to later ones.
 */
public class ImportaDmed extends ObjetoNegocio implements IImportaDmed {

	private IDmed dmed;

	private IResponsavelPagamento responsavelPgto;

	private IDmedDAO dmedDao;

	private ResponsavelPagamentoDAO responsavelPgtoDao;

	/** Responde pela leitura do arquivo em disco. */
	private LerArquivoImportacao arquivoImportacao;

	/** Classe utilitaria que auxilia na validacao dos campos do arquivo TXT. */
	ImportaDmedUtil importaUtil;

	/** On:   o registro PSS ja foi importado. <p>
	 * Off:  nenhum registro PSS foi importado. */
	private boolean pssImportado;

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

	/** On (TRUE)  : o registro TXT anterior ao registro atual (TOP, DTOP ou RDTOP) violou as regras de
	 * 				 validacao e necessariamente este atual registro deve ser descartado. <p>
	 * Off (FALSE): o registro TXT anterior ao registro atual (TOP, DTOP ou RDTOP) NAO violou as regras
	 * 				 de validacao e sera validado normalmente. */
	private boolean registroAnteriorInvalidaRelacao;

	/** Armazena o valor do CPF do Responsavel pelo pagamento RPPSS atual. <p>
	 * Controla se a ordem crescente por CPF dos registros RPPSS esta respeitada. */
	private String cpfRppssAtual;

	/** Possui o indice da linha que ocorreu o primeiro nivel de erro na validacao do arquivo
	 * base de dados TXT. */
	private int numeroLinhaErroPrimeiroNivel;

	/** Possui o indice da linha que ocorreu o segundo nivel de erro na validacao do arquivo
	 * base de dados TXT. */
	private int numeroLinhaErroSegundoNivel;

	/***
	 * Classe que realiza a validacao de um registro lido.
	 */
	protected class ImportaDmedValidacao {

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
			final int quantCamposPss = 1;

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
			final int quantCamposRppss = 4;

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
	}
}

package serpro.dmed.negocio.importacao;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import serpro.dmed.dao.dmed.IDmedDAO;
import serpro.dmed.dao.responsavel.IResponsavelPreenchimentoDAO;
import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.responsavelpreenchimento.IResponsavelPreenchimento;
import serpro.dmed.util.UtilitariosString;
import serpro.dmed.util.Utils;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.ObjetoNegocio;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.RetornosValidacoes;

/**
 * Imports a DMED text file record by record, loading the DMED header, the filler (RESPO) and the
 * declarant (DECPJ) into the business objects and logging each rejected field.
 */
public class ImportaDmed extends ObjetoNegocio implements IImportaDmed {

	private IDmed dmed;
	private IResponsavelPreenchimento responsavel;
	private IDmedDAO dmedDao;
	private IResponsavelPreenchimentoDAO responsavelDao;
	private LerArquivoImportacao arquivoImportacao;
	ImportaDmedUtil importaUtil;
	private String tipoAcao;

	/**
	 * Validation rules per record type. The "RejeicaoArquivo" methods stop at the first failure
	 * and end the import with FRACASSO_ARQUIVO. The "RejeicaoConteudoCampos" methods only clear
	 * the bad field and go on.
	 */
	protected class ImportaDmedValidacao {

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
			int quantCamposDmed = 6;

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
			if (!ImportaDmed.this.validarAtributo(dmed.getNrRecibo(), 5)) {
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
			int quantCamposRespo = 8;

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

			if (!ImportaDmed.this.validarAtributo(responsavel.getPessoa().getNome(), 3)) {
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
				if (!ImportaDmed.this.validarAtributo(responsavel.getDdd(), 4)) {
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
				if (!ImportaDmed.this.validarAtributo(responsavel.getTelefone(), 5)) {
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
				if (!ImportaDmed.this.validarAtributo(responsavel.getRamal(), 6)) {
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
				if (!ImportaDmed.this.validarAtributo(responsavel.getFax(), 7)) {
					responsavel.getFax().clear();
				}
			}
			// E-mail has no raw length limit here; only attribute validation decides.
			if (!ImportaDmed.this.validarAtributo(responsavel.getEmail(), 8)) {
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
			int quantCamposDecpj = 10;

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
				bValido = !validarAtributo(dmed.getResponsavelCnpj().getNi(), 7,
						"Aviso");
				return bValido;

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

				// Reached only when column 7 is filled. The empty branch above returns earlier, so
				// columns 4, 8 and 10 are then not validated.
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
			}

			if (!bValido) {
				processaFinalREC("");
			}

			return bValido;
		}
	}

}

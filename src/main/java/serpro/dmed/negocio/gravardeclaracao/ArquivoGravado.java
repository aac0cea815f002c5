/*
 * Checks a saved DMED declaration file by reading its first four non-blank records, its last line
 * and its line count. Each record is split on pipes into `campos`, and its values are loaded into
 * verification-mode declaration and responsible objects, whose own validations then run. Any
 * failure writes a message into `erro`, which a later failure overwrites, and `getErroGravacao`
 * returns that message. The fourth record is checked against the declarant type loaded from the
 * third record. Because of this, the four records must be processed in order within one
 * `validaInicioDmed` call.
 */
package serpro.dmed.negocio.gravardeclaracao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

import org.apache.commons.io.input.ReversedLinesFileReader;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.dmed.DmedFactory;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.importacao.RegImportacao;
import serpro.dmed.negocio.responsavelpreenchimento.IResponsavelPreenchimento;
import serpro.dmed.negocio.responsavelpreenchimento.ResponsavelPreenchimentoFactory;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsFile;
import serpro.ppgd.negocio.Informacao;
import serpro.ppgd.negocio.RetornosValidacoes;

public class ArquivoGravado {

    private String nomeArquivo;

    private IDmed dmed;
    private IResponsavelPreenchimento respo;
    /**
     * Fields of the record currently being checked, shared by every `validar*` helper and by
     * `isPss`/`isOppas`.
     */
    private String[] campos;
    /**
     * Stays null while every check passes; each failing check replaces it with its own message.
     */
    private String erro;
    private BufferedReader arqTexto = null;

	private static Logger logger = LogManager.getLogger(ArquivoGravado.class);

    public ArquivoGravado(String nomeArquivo) {
        this.nomeArquivo = nomeArquivo;
        // Both objects are created for verification only, so they serve purely as holders for
        // field validation.
        dmed = (IDmed)new DmedFactory().getInstancia(IObjetoNegocioFactory.EOperacao.VERIFICACAO);
        respo = (IResponsavelPreenchimento)new ResponsavelPreenchimentoFactory().getInstancia(IObjetoNegocioFactory.EOperacao.VERIFICACAO);

        erro = null;
    }

    /**
     * On an IOException the error is shown to the user and logged, and `arqTexto` remains null.
     */
    private void abrir() {
		try {
			arqTexto = UtilsFile.getArquivoCharset(nomeArquivo);
		} catch (IOException e) {
			ExibidorErro.exibirErro(String.format("Erro ao validar o arquivo: %s", nomeArquivo));
			logger.error(String.format("Erro ao validar o arquivo: %s", nomeArquivo));
		}
	}

    /**
     * Null-guarded so that it can run in `validaInicioDmed`'s finally block even if opening
     * failed; a close failure is only logged.
     */
    private void fechar() {
    	if (arqTexto != null) {
    		try {
    			arqTexto.close();
    		} catch (IOException e) {
    			logger.error(String.format("Erro ao validar o arquivo: %s", nomeArquivo));   		
    		}	
    	}
    }

    public void validaInicioDmed() {
        abrir();
        int counter = 1;
        String linha = "";
		try {
			// Valida os quatro primeiros registros nao vazios do arquivo
			while (counter <= 4 && ((linha = arqTexto.readLine()) != null) && erro == null) {
				if (linha.trim().isEmpty()) {
					continue;
				}
				// The limit of -1 keeps trailing empty strings, so "A|B|" yields three elements
				// ending in "". The size checks depend on that last empty element.
				campos = linha.split("\\|",-1);
				// Upper-casing the tag lets lower-case record names match the enum names.
				campos[0] = campos[0].toUpperCase();

				switch (counter) {
				case 1:
					validarPrimeiraLinha();
					break;
				case 2:
					validarSegundaLinha();
					break;
				case 3:
					validarTerceiraLinha();
					break;
				case 4:
					validarQuartaLinha();
					break;
				default:
					break;
				}
				counter++;
			}
			arqTexto.close();

		} catch (IOException e) {
			logger.error(String.format("Erro ao validar o arquivo: %s", nomeArquivo));
		} finally {
			fechar();
		}
    }

    /**
     * When a field is invalid, the message of the first most-severe validation return is stored.
     * Every field of a record is validated even after one fails, so the last failing field's
     * message wins.
     */
    private boolean validar(Informacao atributo) {
        RetornosValidacoes retorno = atributo.validar();

        if (!atributo.isValido()) {
            erro = retorno.getPrimeiroRetornoValidacaoMaisSevero().getMensagemValidacao();

        }

        return atributo.isValido();
    }

    /**
     * A record type without a case here returns false without setting `erro`; the helpers called
     * here set `erro` themselves on failure.
     */
    private boolean tamanhoRegistroValido(RegImportacao registro, String[] linha) {
        boolean valido = false;

        switch (registro) {
        case DMED:
            valido = validarTamanhoRegistroDMED(linha);
            break;
        case RESPO:
            valido = validarTamanhoRegistroRESPO(linha);
            break;
        case DECPJ:
            valido = validarTamanhoRegistroDECPJ(linha);
            break;
        case PSS:
            valido = validarTamanhoRegistroPSS(linha);
            break;
        case OPPAS:
            valido = validarTamanhoRegistroOPPAS(linha);
            break;
        case FIMDMED:
            valido = validarTamanhoRegistroFIMDMED(linha);
            break;
        default:
            break;
        }

        return valido;
    }

    /**
     * The record must be exactly the tag plus one trailing pipe: "FIMDMED|" splits into two
     * elements, the second one empty.
     */
    private boolean validarTamanhoRegistroFIMDMED(String[] linha) {
        if (linha.length == 2 && linha[1].isEmpty()) {
            return true;
        } else {
            erro = "Erro com o registro FIMDMED";
            return false;
        }
    }

    private boolean validarTamanhoRegistroOPPAS(String[] linha) {
        if (linha.length == 2 && linha[1].isEmpty()) {
            return true;
        } else {
            erro = "Erro com o registro OPPAS";
            return false;
        }
    }

    private boolean validarTamanhoRegistroPSS(String[] linha) {
        if (linha.length == 2 && linha[1].isEmpty()) {
            return true;
        } else {
            erro = "Erro com o registro PSS";

            return false;
        }
    }

    /**
     * DECPJ needs ten values and a trailing pipe, giving 11 elements with an empty last one.
     */
    private boolean validarTamanhoRegistroDECPJ(String[] linha) {
        if (linha.length == 11 && linha[10].isEmpty()) {
            return true;
        } else {
            erro = "Erro com o registro DECPJ";

            return false;
        }
    }

    /**
     * RESPO needs eight values and a trailing pipe, giving 9 elements.
     */
    private boolean validarTamanhoRegistroRESPO(String[] linha) {
        if (linha.length == 9 && linha[8].isEmpty()) {
            return true;
        } else {
            erro = "Erro com o registro RESPO";

            return false;
        }
    }

    /**
     * DMED needs six values and a trailing pipe, giving 7 elements.
     */
    private boolean validarTamanhoRegistroDMED(String[] linha) {
        if (linha.length == 7 && linha[6].isEmpty()) {
            return true;
        } else {
            erro = "Erro com o registro DMED";

            return false;
        }
    }

    private void validarPrimeiraLinha() {
        boolean dmedPrimeiraLinha = false;

        dmedPrimeiraLinha = (campos[0].length() == 4) && campos[0].toUpperCase().equals(RegImportacao.DMED.name());

        if (dmedPrimeiraLinha) {
            // A wrong element count leaves `erro` set by the size helper, and the field loading is
            // skipped.
            if (tamanhoRegistroValido(RegImportacao.DMED, campos)) {
                String anoReferencia = campos[1];
                String anoCalendario = campos[2];
                String retificadora = campos[3];
                String numeroRecibo = campos[4];

                dmed.getAnoReferencia().setConteudo(anoReferencia);
                dmed.getAnoCalendario().setConteudo(anoCalendario);
                dmed.getInRetificadora().setConteudo(retificadora);
                dmed.getNrRecibo().setConteudo(numeroRecibo);

                // All four contents are set before any are validated, so each validation sees the
                // whole record's values.
                validar(dmed.getAnoReferencia());
                validar(dmed.getAnoCalendario());
                validar(dmed.getInRetificadora());
                validar(dmed.getNrRecibo());
            }
        } else {
            erro = "Erro com o registro DMED";
        }
    }

    private void validarSegundaLinha() {
        boolean respoSegundaLinha = false;
        respoSegundaLinha = campos[0].toUpperCase().equals(RegImportacao.RESPO.name());

        if (respoSegundaLinha) {
            if (tamanhoRegistroValido(RegImportacao.RESPO, campos)) {
                String cpfRespo = campos[1];
                String nomeRespo = campos[2];
                String dddRespo = campos[3];
                String telefoneRespo = campos[4];
                String ramalRespo = campos[5];
                String faxRespo = campos[6];
                String emailRespo = campos[7];

                // The CPF and name go into the nested person object; the contact fields go
                // directly into the responsible object.
                respo.getPessoa().getNi().setConteudo(cpfRespo);
                respo.getPessoa().getNome().setConteudo(nomeRespo);
                respo.getDdd().setConteudo(dddRespo);
                respo.getTelefone().setConteudo(telefoneRespo);
                respo.getRamal().setConteudo(ramalRespo);
                respo.getFax().setConteudo(faxRespo);
                respo.getEmail().setConteudo(emailRespo);

                validar(respo.getPessoa().getNi());
                validar(respo.getPessoa().getNome());
                validar(respo.getDdd());
                validar(respo.getTelefone());
                validar(respo.getRamal());
                validar(respo.getEmail());
            }
        } else {
            erro = "Erro com o registro RESPO";
        }

    }

    private void validarTerceiraLinha() {
        boolean declTerceiraLinha = false;
        declTerceiraLinha = campos[0].toUpperCase().equals(RegImportacao.DECPJ.name());

        if (declTerceiraLinha) {
            if (tamanhoRegistroValido(RegImportacao.DECPJ, campos)) {
                String cnpjDeclarante = campos[1];
                String nomeDeclarante = campos[2];
                String tipoDeclarante = campos[3];
                String ans = campos[4];
                String cnes = campos[5];
                String cpfRespoCnpj = campos[6];
                String inSituacaoEspecial = campos[7];
                String dataEvento = campos[8];
                String inPossuiAns = campos[9];

                // The declarant's type is fixed to "2" regardless of the file, before the CNPJ
                // from position 1 is validated.
                dmed.getDeclarante().getInTipo().setConteudo("2");
                dmed.getDeclarante().getNi().setConteudo(cnpjDeclarante);
                dmed.getDeclarante().getNome().setConteudo(nomeDeclarante);
                dmed.getInDeclarante().setConteudo(tipoDeclarante);
                dmed.getNrRegistroAns().setConteudo(ans);
                dmed.getCdCnes().setConteudo(cnes);
                dmed.getResponsavelCnpj().getNi().setConteudo(cpfRespoCnpj);
                dmed.getInSituacaoDecl().setConteudo(inSituacaoEspecial);
                // The date is stored twice: converted by `Utils.desinverterData` as the content,
                // and as read from the file as the unformatted content.
                dmed.getDataEvento().setConteudo(Utils.desinverterData(dataEvento));
                dmed.getDataEvento().setConteudoSemFormatacao(dataEvento);
                dmed.getInPossuiAns().setConteudo(inPossuiAns);

                validar(dmed.getDeclarante().getNi());
                validar(dmed.getDeclarante().getNome());
                validar(dmed.getDeclarante().getInTipo());
                validar(dmed.getInDeclarante());
                validar(dmed.getNrRegistroAns());
                validar(dmed.getCdCnes());
                validar(dmed.getResponsavelCnpj().getNi());
                validar(dmed.getInSituacaoDecl());
                validar(dmed.getDataEvento());
                validar(dmed.getInPossuiAns());

            }
        } else {
            erro = "Erro com o registro DECPJ";
        }
    }

    // O quarto registro depende do tipo de declarante informado no registro DECPJ
    private void validarQuartaLinha() {
        // This is reached only if records 1–3 left `erro` null. Declarant type "1" requires PSS
        // and "2" requires OPPAS. Type "3" accepts either one, testing PSS first. Any other value
        // is reported as a DECPJ error.
        if (dmed.getInDeclarante().asString().equals("1")) {
            if (this.isPss()) {
                // The boolean result is ignored, because the size helper records its own failure
                // in `erro`.
                tamanhoRegistroValido(RegImportacao.PSS, campos);
            } else {
                erro = "Erro com o registro PSS";
            }
        } else if (dmed.getInDeclarante().asString().equals("2")) {
            if (this.isOppas()) {
                tamanhoRegistroValido(RegImportacao.OPPAS, campos);
            } else {
                erro = "Erro com o registro OPPAS";
            }
        } else if (dmed.getInDeclarante().asString().equals("3")) {
            if (this.isPss()) {
                tamanhoRegistroValido(RegImportacao.PSS, campos);
            } else if (this.isOppas()) {
                tamanhoRegistroValido(RegImportacao.OPPAS, campos);
            } else {
                erro = "Erro com o registro PSS ou OPPAS";
            }
        } else {
            erro = "Erro com o registro DECPJ";
        }
    }

    private boolean isOppas() {
        return campos[0].toUpperCase().equals(RegImportacao.OPPAS.name());
    }

    private boolean isPss() {
        return campos[0].toUpperCase().equals(RegImportacao.PSS.name());
    }

    // Le o arquivo de tras para frente, verificando apenas a ultima linha
    public void validaFimDmed() {
		// The reader returns lines starting from the end of the file.
		try (ReversedLinesFileReader fr = new ReversedLinesFileReader(new File(nomeArquivo))) {
            int counter = 1;
			boolean fimDmedLocalizado = false;
			String linhaLida;
			// `readLine` runs before the counter test, so after the first line the loop makes one
			// more read and then stops. Only the file's last line is examined, and an empty file
			// reports a FIMDMED error.
			while ((linhaLida = fr.readLine()) != null && counter <= 1) {
				campos = linhaLida.split("\\|", -1);
				fimDmedLocalizado = campos[0].toUpperCase().equals(RegImportacao.FIMDMED.name());
				if (fimDmedLocalizado) {
					break;
				}
				counter++;
			}
			if (fimDmedLocalizado) {
				tamanhoRegistroValido(RegImportacao.FIMDMED, campos);
			} else {
				erro = "Erro com o registro FIMDMED";
			}

		} catch (IOException e) {
			logger.error(String.format("Erro ao validar o arquivo: %s", nomeArquivo));
		}
    }

    public void validarQuantidadeLinhas() {
        // The file's physical line count must equal the counter kept by
        // `UtilsFile.getAppendToFileCounter`; any difference is reported as an inconsistency.
        if (getTotalLinhas() != UtilsFile.getAppendToFileCounter()) {
            erro = "A quantidade de linhas gravadas é inconsistente";
        }
    }

    /**
     * A null or empty file name counts as 0 lines without touching the file system.
     */
    public int getTotalLinhas() {
        if (nomeArquivo != null && !nomeArquivo.equals(""))
            return lineCount(nomeArquivo);
        else
            return 0;
    }

    private int lineCount(String fileName) {
        File file = new File(fileName);
        int lines = 0;
		// Skipping `Long.MAX_VALUE` characters reads the whole file, after which `getLineNumber`
		// reports the lines passed. If reading fails, the count stays 0.
		try (LineNumberReader lineNumberReader = new LineNumberReader(new FileReader(file))) {
			lineNumberReader.skip(Long.MAX_VALUE);
			lines = lineNumberReader.getLineNumber();
		} catch (IOException e) {
			logger.error(String.format("Erro ao validar o arquivo: %s", nomeArquivo));
		}
        return lines;
    }

    /**
     * Returns null when no check has failed. Otherwise it returns the message of the last failure
     * recorded by any of the public checks.
     */
    public String getErroGravacao() {
        return this.erro;
    }
}

package serpro.dmed.negocio.importacao;
import java.util.List;

import serpro.dmed.dao.beneficiario.BeneficiarioDAO;
import serpro.dmed.dao.dmed.IDmedDAO;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.responsavelpagamento.IResponsavelPagamento;
import serpro.dmed.negocio.responsavelpagamento.ResponsavelPagamentoFactory;
import serpro.dmed.util.UtilitariosString;
import serpro.dmed.util.UtilsData;
import serpro.ppgd.negocio.ObjetoNegocio;

/**
 * Classe para regras de importa dmed
 *
 */
public class ImportaDmed extends ObjetoNegocio implements IImportaDmed {

    private IDmed dmed;
    private IResponsavelPagamento responsavelPgto;
    private IDmedDAO dmedDao;
    private BeneficiarioDAO beneficiarioDao;

    private LerArquivoImportacao arquivoImportacao;
    ImportaDmedUtil importaUtil;

    private int totalRegBRPPSSImportado;
    private int totalRegPSSImportado;
    private int totalRegRPPSSImportado;
    private boolean opPasImportado;
    private boolean relacaoOpPasinvalida;
    private boolean rppssValidado;
    private boolean relacaoRppssinvalida;
    private boolean registroAnteriorInvalidaRelacao;

    private String cpfBrppssAtual;
    private String dataBrppssAtual;

    private int numeroLinhaErroPrimeiroNivel;
    private int numeroLinhaErroSegundoNivel;

    private final IObjetoNegocioFactory.EOperacao tipoCriacao = IObjetoNegocioFactory.EOperacao.IMPORTAR;

    protected class ImportaDmedValidacao {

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
            int quantCamposBrppss = 5;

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
                            importaUtil.persisteRPPSS();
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
            int quantCamposFimDmed = 1;
            if (registrosLinhaTxt.size() > quantCamposFimDmed && !registrosLinhaTxt.get(quantCamposFimDmed).isEmpty()) {
                return false;
            }

            if (!dmedDao.loadFromString(registrosLinhaTxt, dmed)) {
                return false;
            }

            return true;
        }
    }
}

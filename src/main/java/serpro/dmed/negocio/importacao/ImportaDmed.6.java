package serpro.dmed.negocio.importacao;

import java.util.List;
import serpro.dmed.dao.dependende.DependenteDAO;
import serpro.dmed.dao.reembolsodependente.ReembolsoDependenteDAO;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.negocio.reembolsodependente.IReembolsoDependente;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.dmed.util.UtilitariosString;
import serpro.dmed.util.UtilsData;
import serpro.ppgd.negocio.ObjetoNegocio;

/**
 * @file
 *
 * @section desc Descrição
 *
 * @subsection import_dmed  Biblioteca Classe Importa dmed.<br>
 * <p>
 * Implementa regras de negócio para a rotina de importação de declarações do arquivo texto.
 * </p>
 */
public class ImportaDmed extends ObjetoNegocio implements IImportaDmed {

    private IDmed dmed;
    private ITitularPlano titularPlano;
    private DependenteDAO dependenteDAO;
    private ReembolsoDependenteDAO reembolsoDependenteDao;
    private LerArquivoImportacao arquivoImportacao;
    ImportaDmedUtil importaUtil;
    private int totalRegRDTOPImportado;
    private int totalRegDTOPImportado;
    private boolean pssImportado;
    private boolean relacaoPssinvalida;
    private boolean topValidado;
    private boolean dTopValidado;
    private boolean relacaoTopinvalida;
    private boolean relacaoDTopInvalida;
    private boolean registroAnteriorInvalidaRelacao;
    private String cpfRdtopAtual;
    private String cpfDtopAtual;
    private String dataDtopAtual;
    private int numeroLinhaErroPrimeiroNivel;
    private int numeroLinhaErroSegundoNivel;

    protected class ImportaDmedValidacao {

        /**
         * Retorna um valor indicativo do resultado da validaçao das regras de
         * registro DTOP.
         *
         * @param registrosLinhaTxt Conteudo da linha do arquivo
         * @return boolean True Sucesso. False Fracasso.
         */
        private boolean validaRegrasDTOPRejeicaoRegistro(List<String> registrosLinhaTxt, IDependente dependente) {

            // A DTOP line has six fields, at indexes 0 to 5. A non-empty seventh element means
            // extra fields and fails the whole file, not just this record. An empty trailing
            // element is tolerated.
            final int quantCamposDtop = 6;

            if ((registrosLinhaTxt.size() > quantCamposDtop)
                    && !registrosLinhaTxt.get(quantCamposDtop).isEmpty()) {
                processaFinalREC("Número de campos diferente do definido no leiaute.",
                        ResultadoImportacao.FRACASSO_ARQUIVO);
                return false;
            }

            // This fills the dependent that validaRegistroDTOP has already appended to the holder.
            // Returning false here makes that method remove it again.
            if (!dependenteDAO.loadFromString(registrosLinhaTxt, dependente)) {
                importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                        new Object[]{"Número de campos diferente do definido no leiaute."});
                return false;
            }

            /* 2=> CPF Dependente */
            //valida o tamanho do cpf, quando preenchido
            if ((registrosLinhaTxt.get(1).length() > 0)
                    && ((registrosLinhaTxt.get(1).length() < 11)
                    || (registrosLinhaTxt.get(1).length() > 11))) {
                // An empty CPF passes this length check and is left to validarAtributo below. Any
                // filled value must have exactly 11 characters.
                arquivoImportacao.setNumColunaAtual(2);
                arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
                importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                        new Object[]{"Campo com tamanho inválido."});
                arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                return false;
            }

            if (UtilitariosString.isPossuiCaracteresEspeciais(registrosLinhaTxt.get(1))) {
                arquivoImportacao.setNumColunaAtual(2);
                arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
                importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                        new Object[]{"Número de inscrição no CPF inválido."});
                arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                return false;
            }

            if (!validarAtributo(dependente.getPessoa().getNi(), 2, "ErroRegistro")) {
                return false;
            }

            // The dependent's CPF must differ from the holder's CPF. Both are compared as strings.
            if (dependente.getPessoa().getNi().asString().compareTo(titularPlano.getPessoa().getNi().asString()) == 0) {
                importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                        new Object[]{"O CPF do dependente não pode ser igual ao CPF do titular do plano de saúde."});
                return false;
            }

            /* 4=> Nome do dependente */
            if (!validarAtributo(dependente.getPessoa().getNome(), 4, "ErroRegistro")) {
                return false;
            }

            // This ordering check runs only after an earlier DTOP was accepted and stored its CPF
            // and birth date. "<" means this record sorts before the previous one and is rejected.
            // "=" means a repeated dependent.
            if (((cpfDtopAtual != null) && !cpfDtopAtual.isEmpty()) || ((dataDtopAtual != null) && !dataDtopAtual.isEmpty())) {
                String ordemCPFData = importaUtil.cpfDataMenorOuIgual(
                        dependente.getPessoa().getNi().asString(),
                        dependente.getDataNascimento().getConteudoSemFormatacao(),
                        cpfDtopAtual,
                        dataDtopAtual);
                if (ordemCPFData.compareTo("<") == 0) {
                    importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                            new Object[]{"Dependente do titular não está respeitando regra de ordem crescente por CPF e data de nascimento."});
                    return false;
                } else if (ordemCPFData.compareTo("=") == 0) {
                    arquivoImportacao.setNumColunaAtual(2);
                    arquivoImportacao.setConteudoAtual(cpfDtopAtual);
                    importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                            new Object[]{"Já existe dependente com o CPF informado para este titular do plano de saúde."});
                    return false;
                }
            }

            // The ordering reference is stored only after every rejection check passes. A rejected
            // DTOP therefore never becomes the base for comparing the next one.
            cpfDtopAtual = dependente.getPessoa().getNi().asString().trim();
            dataDtopAtual = dependente.getDataNascimento().getConteudoSemFormatacao().trim();

            return true;
        }

        /**
         * Content rules never reject the record. An invalid field is cleared and the dependent is
         * kept.
         */
        private void validaRegrasDTOPRejeicaoConteudoCampos(IDependente dependente, List<String> registrosLinhaTxt) {

            /* 3=> Validar data de nascimento */
            if (!validarAtributo(dependente.getDataNascimento(), 3)) {
                String dataFormatada = dependente.getDataNascimento().getConteudoFormatado();
                // A date that fails validarAtributo but is still a valid date for isValidDateDmed
                // is kept as read. Only a date failing both is cleared.
                if (!UtilsData.isValidDateDmed(dataFormatada)) {
                    dependente.getDataNascimento().clear();
                    dependente.getDataNascimento().setConteudoSemFormatacao("");
                }
            }

            /* 5=> Relação de dependência */
            if (!validarAtributo(dependente.getCdRelacaoDependencia(), 5)) {
                dependente.getCdRelacaoDependencia().clear();
            }

            /* 6=> Valor anual */
            if (!validarAtributo(dependente.getValorAnual(), 6)) {
                dependente.getValorAnual().clear();
                dependente.getValorAnual().setConteudoAntigo("");
            }
        }

        /**
         * Efetua a validação das regras de negocio para o registro DTOP,
         * definidas na documentação.
         *
         * @param registrosLinhaTxt Conteudo da linha do arquivo.
         */
        private void validaRegistroDTOP(List<String> registrosLinhaTxt) {
            // Each new DTOP clears the prestador reference, so RDTOP ordering and duplicate checks
            // restart for every dependent.
            cpfRdtopAtual = "";
            dTopValidado = false;

            // criarDependente appends a new dependent before validation. getLastDependente then
            // returns that same object, which is why a rejected record is removed by its last
            // index below.
            if (validaRegrasDTOPRejeicaoRegistro(registrosLinhaTxt, importaUtil.criarDependente(titularPlano))) {
                validaRegrasDTOPRejeicaoConteudoCampos(importaUtil.getLastDependente(titularPlano), registrosLinhaTxt);
                totalRegDTOPImportado++;
                dTopValidado = true;
                // This is always false here because dTopValidado was set to true just above.
                relacaoDTopInvalida = !dTopValidado;
            } else {
                relacaoDTopInvalida = true;
                int lastindex = titularPlano.getDependentes().size() - 1;
                titularPlano.getDependentes().remove(lastindex);
                arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
            }
        }

        private boolean validaRegrasRDTOPRejeicaoRegistro(
                List<String> registrosLinhaTxt, IReembolsoDependente reembolsoDependente) {

            final int quantCamposRdtop = 5;

            // An RDTOP line has five fields, at indexes 0 to 4. A non-empty sixth element fails
            // the whole file.
            if ((registrosLinhaTxt.size() > quantCamposRdtop)
                    && !registrosLinhaTxt.get(quantCamposRdtop).isEmpty()) {
                processaFinalREC("Número de campos diferente do definido no leiaute.",
                        ResultadoImportacao.FRACASSO_ARQUIVO);
                return false;
            }

            if (!reembolsoDependenteDao.loadFromString(registrosLinhaTxt, reembolsoDependente)) {
                importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                        new Object[]{"Número de campos diferente do definido no leiaute."});
                return false;
            }

            /* 2=> CPF/CNPJ Prestador de serviço */
            if (registrosLinhaTxt.get(1).length() == 0) {
                arquivoImportacao.setNumColunaAtual(2);
                arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
                importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                        new Object[]{"Número de inscrição no CPF/CNPJ não informado."});
                arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                return false;
            }

            //verifica tamanho correto do cpf/cnpj
            if ((registrosLinhaTxt.get(1).length() >= 11) && (registrosLinhaTxt.get(1).length() <= 14)) {

                //verifica se possui caracteres especiais
                String ni = registrosLinhaTxt.get(1);
                // Lengths are measured as given and after formataRemocaoCaracteresEspeciais. With
                // special characters present, "123.456.789-01" has 14 characters as given and 11
                // after removal. It is therefore rejected as a CPF, since the CPF branch is tested
                // first.
                int tamanhoNiSemFormatacao = UtilitariosString.formataRemocaoCaracteresEspeciais(registrosLinhaTxt.get(1)).length();
                int tamanhoNiFormatado = ni.length();

                //verifica CPF
                if (((tamanhoNiFormatado == 11) || (tamanhoNiSemFormatacao == 11))
                        && UtilitariosString.isPossuiCaracteresEspeciais(ni)) {
                    arquivoImportacao.setNumColunaAtual(2);
                    arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
                    arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                    importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                            new Object[]{"Número de inscrição no CPF inválido."});
                    return false;
                } else if (((tamanhoNiFormatado == 14) || (tamanhoNiSemFormatacao == 14))
                        && UtilitariosString.isPossuiCaracteresEspeciais(ni)) //verifica CNPJ
                {
                    arquivoImportacao.setNumColunaAtual(2);
                    arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
                    arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                    importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                            new Object[]{"Número de inscrição no CNPJ inválido."});
                    return false;
                }
            } else {
                arquivoImportacao.setNumColunaAtual(2);
                arquivoImportacao.setConteudoAtual(registrosLinhaTxt.get(1));
                arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                        new Object[]{"Campo com tamanho inválido."});
                return false;
            }

            //valida o CPF/CNPJ do prestador de serviço
            if (!validarAtributo(reembolsoDependente.getPrestador().getNi(), 2, "ErroRegistro")) {
                return false;
            }

            //CPF prestador não pode ser igual ao CPF do dependente (campo 2 do registro DTOP)
            if (importaUtil.getLastDependente(titularPlano).getPessoa().getNi().asString().compareTo(reembolsoDependente.getPrestador().getNi().asString()) == 0) {
                importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                        new Object[]{"O CPF do prestador de serviço não pode ser igual ao CPF do dependente."});
                return false;
            }

            /* 3=> Nome do prestador de serviço */
            if (!validarAtributo(reembolsoDependente.getPrestador().getNome(), 3, "ErroRegistro")) {
                return false;
            }

            //verifica ordem crescente e repetição do CPF/CNPJ do prestador de serviço
            if ((cpfRdtopAtual != null) && !cpfRdtopAtual.isEmpty()) {
                String ordemRdtop = importaUtil.niMenorOuIgual(reembolsoDependente.getPrestador().getNi().asString(), cpfRdtopAtual);
                if (ordemRdtop.compareTo("<") == 0) { //menor
                    arquivoImportacao.setNumColunaAtual(2);
                    arquivoImportacao.setConteudoAtual(reembolsoDependente.getPrestador().getNi().asString());
                    importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                            new Object[]{"CPF/CNPJ do prestador de serviço referente ao reembolso do dependente não está respeitando regra de ordem crescente."});
                    return false;
                } else if (ordemRdtop.compareTo("=") == 0) { //igual
                    arquivoImportacao.setNumColunaAtual(2);
                    arquivoImportacao.setConteudoAtual(reembolsoDependente.getPrestador().getNi().asString());
                    importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                            new Object[]{"O reembolso informado para o dependente já existe no banco de dados do declarante."});
                    return false;
                }
            }

            // As with DTOP, only an accepted record becomes the ordering reference.
            cpfRdtopAtual = reembolsoDependente.getPrestador().getNi().asString().trim();

            return true;
        }

        /**
         * Invalid values are cleared and the reembolso is kept.
         */
        private void validaRegrasRDTOPRejeicaoConteudoCampos(IReembolsoDependente reembolsoDependente, List<String> registrosLinhaTxt) {

            boolean regraOK;

            /* 4=> Valor total de pagamentos efetuados ano atual */
            regraOK = validarAtributo(reembolsoDependente.getValorAtual(), 4);
            if (!regraOK) {
                reembolsoDependente.getValorAtual().clear();
                reembolsoDependente.getValorAtual().setConteudoAntigo("");
            }

            /* 5=> Valor total de pagamentos efetuados ano anterior */
            regraOK = validarAtributo(reembolsoDependente.getValorAnterior(), 5);
            if (!regraOK) {
                reembolsoDependente.getValorAnterior().clear();
                reembolsoDependente.getValorAnterior().setConteudoAntigo("");
            }
        }

        /**
         * Efetua a validação das regras de negocio para o registro RDTOP,
         * definidas na documentação.
         *
         * @param registrosLinhaTxt Conteudo da linha do arquivo.
         */
        private void validaRegistroRDTOP(List<String> registrosLinhaTxt) {
            // criarReembolso appends to the last dependent before validation. A rejected record is
            // removed from that list by its last index.
            if (validaRegrasRDTOPRejeicaoRegistro(registrosLinhaTxt, importaUtil.criarReembolso(importaUtil.getLastDependente(titularPlano)))) {
                validaRegrasRDTOPRejeicaoConteudoCampos(importaUtil.getLastReembolso(importaUtil.getLastDependente(titularPlano)), registrosLinhaTxt);
                totalRegRDTOPImportado++;
            } else {
                int lastindex = importaUtil.getLastDependente(titularPlano).getReembolsos().size() - 1;
                importaUtil.getLastDependente(titularPlano).getReembolsos().remove(lastindex);
            }
        }

        /**
         * Valida a relação do registro atual com o registro TOP anterior.
         *
         * @param registrosLinhaTxt Conteudo da linha do arquivo.
         * @return True se o registro pode ser processado.
         */
        private boolean validaRegistroAfterTOP(List<String> registrosLinhaTxt) {

            // TOP records are not saved when read. A validated TOP is saved only when the next TOP
            // or PSS arrives, so RTOP and DTOP lines in between can still attach to it.
            boolean resultado = false;

            switch (arquivoImportacao.getRegistroAtual()) {
                case PSS:
                    // PSS is accepted only once per file. It is refused when the DECPJ declarant
                    // type is 2.
                    if (pssImportado) {
                        relacaoPssinvalida = true;
                        importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                                new Object[]{"Registro PSS duplicado. Este registro deve ocorrer somente uma vez no arquivo de importação."});
                        arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                    } else if (dmed.getInDeclarante().asString().compareTo("2") == 0) {
                        relacaoPssinvalida = true;
                        importaUtil.gravaMsnArquivoLog("%s", (byte) 3,
                                new Object[]{"Registro permitido somente quando o campo 'Tipo do declarante' do registro DECPJ igual a 1 ou 3."});
                        // Both error levels point at this PSS line.
                        numeroLinhaErroPrimeiroNivel = arquivoImportacao.getNumlinhaAtual();
                        numeroLinhaErroSegundoNivel = arquivoImportacao.getNumlinhaAtual();
                        arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                    } else {
                        relacaoPssinvalida = false;
                        resultado = true;
                    }

                    // A pending validated TOP is saved here whether or not this PSS was accepted.
                    if (!relacaoTopinvalida && topValidado) {
                        importaUtil.salvar(arquivoImportacao.getRegistroAtual());
                        topValidado = false;
                        registroAnteriorInvalidaRelacao = false;
                    }
                    break;

                case TOP:
                    // The previous TOP, if it was valid, is saved before the flags are reset for
                    // the new one. Validation of the new TOP then starts from a clean state.
                    if (!relacaoTopinvalida && topValidado) {
                        importaUtil.salvar(arquivoImportacao.getRegistroAtual());
                    }

                    topValidado = false;
                    relacaoTopinvalida = false;
                    registroAnteriorInvalidaRelacao = false;
                    resultado = true;
                    break;

                // RTOP is accepted only under a TOP that is validated and has a valid relation.
                case RTOP:
                    if (!relacaoTopinvalida && topValidado) {
                        resultado = true;
                    } else {
                        // When an earlier record broke the relation, the log points at the stored
                        // error line instead of repeating the association rule. The flag is
                        // cleared so this message appears only once.
                        if (registroAnteriorInvalidaRelacao) {
                            importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{String.format("Não importado por erro na linha %d", arquivoImportacao.getNumlinhaErro())});
                            registroAnteriorInvalidaRelacao = false;
                        } else {
                            importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Registro RTOP deve estar associado a um registro do tipo TOP."});
                            registroAnteriorInvalidaRelacao = false;
                        }
                    }
                    break;

                case DTOP:
                    // DTOP follows the same rule as RTOP. On a plain association error it also
                    // records this line as the error line.
                    if (!relacaoTopinvalida && topValidado) {
                        resultado = true;
                    } else {
                        if (registroAnteriorInvalidaRelacao) {
                            importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{String.format("Não importado por erro na linha %d", arquivoImportacao.getNumlinhaErro())});
                            registroAnteriorInvalidaRelacao = false;
                        } else {
                            importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Registro DTOP deve estar associado a um registro do tipo TOP."});
                            arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                        }
                    }
                    break;

                // Record types not listed here are not checked against the preceding TOP.
                default:
                    resultado = true;
                    break;
            }

            return resultado;
        }
    }
}

package serpro.dmed.negocio.importacao;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.ppgd.negocio.ObjetoNegocio;

public class ImportaDmed extends ObjetoNegocio implements IImportaDmed {

    private IDmed dmed;
    private LerArquivoImportacao arquivoImportacao;
    private LogImportacao arquivoLog;
    ImportaDmedUtil importaUtil;
    ImportaDmedValidacao importaValidacao;
    private ResultadoImportacao resultadoImportacao;
    private int totalRegBRPPSSImportado;
    private int totalRegDECPJImportado;
    private int totalRegDMEDImportado;
    private int totalRegRESPOImportado;
    private int totalRegTOPImportado;
    private int totalRegRPPSSImportado;
    private int totalRegistrosRecusados;
    private int totalCamposRecusados;
    private int totalErros;
    private int totalLinhasArq;
    private boolean opPasImportado;
    private boolean pssImportado;
    private boolean relacaoOpPasinvalida; // elementos filhos respeitam a relaçao com elemento sup.
    private boolean relacaoPssinvalida;
    private boolean relacaoTopinvalida;
    private boolean relacaoDTopInvalida;
    private boolean rppssValidado;
    private boolean relacaoRppssinvalida;
    private boolean registroAnteriorInvalidaRelacao;
    private boolean pararImportacao;
    private boolean importacaoEmAndamento;
    private ActionListener notificaAndamentoImportacao;
    private RegImportacao estadoAtual;
    /**
     * This holds the record types allowed right after estadoAtual. It is replaced each time the
     * current record changes.
     */
    private EnumSet<RegImportacao> proxRegAceitosEstadoAtual;
    private String tipoAcao;
    private String msgRecusaArquivo;
    private int numeroLinhaErroPrimeiroNivel;
    private int numeroLinhaErroSegundoNivel;
    private boolean registroOppasAusente;
    private boolean registroPssAusente;
  
    private void processaRegistrosTOP(List<String> registrosLinhaTxt) {
        boolean bRegistroValido = false;

        do {
            if (pararImportacao) {
                return;
            }
            estadoAtual = arquivoImportacao.getRegistroAtual();

            switch (estadoAtual) {
                case TOP:
                    // After TOP, the next record may be a dependent (DTOP, RTOP), another TOP, or
                    // the start of the PSS section or of the end.
                    proxRegAceitosEstadoAtual = EnumSet.of(RegImportacao.DTOP, RegImportacao.RTOP, RegImportacao.TOP, RegImportacao.PSS, RegImportacao.FIMDMED, RegImportacao.EOF);
                    importaValidacao.validaRegistroTOP(registrosLinhaTxt);
                    break;
                case RTOP:
                    proxRegAceitosEstadoAtual = EnumSet.of(RegImportacao.RTOP, RegImportacao.DTOP, RegImportacao.TOP, RegImportacao.PSS, RegImportacao.FIMDMED, RegImportacao.EOF);
                    importaValidacao.validaRegistroRTOP(registrosLinhaTxt);
                    break;
                case DTOP:
                    proxRegAceitosEstadoAtual = EnumSet.of(RegImportacao.RDTOP, RegImportacao.DTOP, RegImportacao.TOP, RegImportacao.PSS, RegImportacao.FIMDMED, RegImportacao.EOF);
                    importaValidacao.validaRegistroDTOP(registrosLinhaTxt);
                    break;
                case RDTOP:
                    proxRegAceitosEstadoAtual = EnumSet.of(RegImportacao.RDTOP, RegImportacao.DTOP, RegImportacao.TOP, RegImportacao.PSS, RegImportacao.FIMDMED, RegImportacao.EOF);
                    importaValidacao.validaRegistroRDTOP(registrosLinhaTxt);
                    break;
            }

            do {
                if (pararImportacao) {
                    return;
                }

                bRegistroValido = false;
                registrosLinhaTxt.clear(); //Limpa lista de campos para receber dados da proxima linha
                // Any record type outside the set allowed after the current one counts as a
                // rejected line. The flags below mark the relation as broken, and the loop keeps
                // reading until a line is both allowed and valid.
                if (proxRegAceitosEstadoAtual.contains(arquivoImportacao.lerProximaLinha(registrosLinhaTxt, this))) {

                    relacaoTopinvalida = false;
                    relacaoDTopInvalida = false;
                    registroAnteriorInvalidaRelacao = false;

                    switch (estadoAtual) {
                        case TOP:
                            bRegistroValido = importaValidacao.validaRegistroAfterTOP(registrosLinhaTxt);
                            break;
                        case RTOP:
                            bRegistroValido = importaValidacao.validaRegistroAfterRTOP(registrosLinhaTxt);
                            break;
                        case DTOP:
                           bRegistroValido = importaValidacao.validaRegistroAfterDTOP(registrosLinhaTxt);
                            break;
                        case RDTOP:
                            bRegistroValido = importaValidacao.validaRegistroAfterRDTOP(registrosLinhaTxt);
                            break;
                        default:
                            break;
                    }
                }
                else {
                        relacaoTopinvalida = true;
                        relacaoDTopInvalida = true;
                        registroAnteriorInvalidaRelacao = true;
                        // An ARQUIVO rejection level rejects the whole file. The method returns
                        // here without reading further or dispatching to PSS, FIMDMED or EOF.
                        if(importaValidacao.validaRegistroRejeitado() == RegRejeicao.ARQUIVO) {
                            return;
                        }
                }
            } while(!bRegistroValido);
        } while (arquivoImportacao.getRegistroAtual() != RegImportacao.PSS &&
                arquivoImportacao.getRegistroAtual() != RegImportacao.FIMDMED &&
                arquivoImportacao.getRegistroAtual() != RegImportacao.EOF);

        switch(arquivoImportacao.getRegistroAtual()){
            case PSS:
                processaRegistroPSS(registrosLinhaTxt);
                break;
            case FIMDMED:
                // The pending TOP data is saved only when the line just before FIMDMED was
                // accepted. An accepted line clears relacaoTopinvalida.
                if(!relacaoTopinvalida)
                    importaUtil.salvar(arquivoImportacao.getRegistroAtual());
                processaRegistroFIMDMED(registrosLinhaTxt);
                break;
            case EOF:
                processaFinalREC(("Registro FIMDMED não localizado. Deve ser o último registro do arquivo de importação."), ResultadoImportacao.FRACASSO_ARQUIVO);
                break;
        }
    }
   
    private void processaRegistroPSS(List<String> registrosLinhaTxt) {
        boolean bRegistroValido=false;
        relacaoRppssinvalida=true;
       
        // When PSS is rejected, its line number is stored as the error line, so any following
        // RPPSS can report which line blocked it.
        if(!importaValidacao.validaRegrasPSSRejeicaoRegistro(registrosLinhaTxt)) {
            pssImportado = false;
            arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
        }
        else
        {
            pssImportado = true;
            importaValidacao.validaRegrasPSSRejeicaoConteudoCampos(registrosLinhaTxt);
            // The declaration is created or opened only once, whichever of PSS and OPPAS comes
            // first. These counters are assigned, not incremented, so they stay at 1.
            if(!opPasImportado)
            {
                importaUtil.criarOuAbrirDmed();
                totalRegDMEDImportado = 1;
                totalRegRESPOImportado = 1;
                totalRegDECPJImportado = 1;
            }

        }
        proxRegAceitosEstadoAtual = EnumSet.of(RegImportacao.RPPSS, RegImportacao.OPPAS, RegImportacao.FIMDMED, RegImportacao.EOF);

        do {
            if (pararImportacao) {
                return;
            }
            bRegistroValido = false;
            registrosLinhaTxt.clear(); //Limpa lista de campos para receber dados da proxima linha

            if (proxRegAceitosEstadoAtual.contains(arquivoImportacao.lerProximaLinha(registrosLinhaTxt, this))) {
                switch (arquivoImportacao.getRegistroAtual()){
                    case OPPAS:
                        // A second OPPAS is a layout error. bRegistroValido stays false, so
                        // reading continues.
                        if(opPasImportado){
                            relacaoOpPasinvalida = true;
                            importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{
                                "Registro não está de acordo com o leiaute do arquivo de importação."});
                            arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                        }
                        else
                        {
                            // OPPAS is refused when the declarant type is "1". compareTo returning
                            // 0 means the strings are equal.
                            if(dmed.getInDeclarante().toString().compareTo("1") == 0)
                            {
                                relacaoOpPasinvalida = true;
                                importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{
                                    "Registro permitido somente quando o campo 'Tipo do declarante' " +  "do registro DECPJ igual a 2 ou 3."});
                                numeroLinhaErroPrimeiroNivel = arquivoImportacao.getNumlinhaAtual(); numeroLinhaErroSegundoNivel = arquivoImportacao.getNumlinhaAtual();
                                arquivoImportacao.setNumlinhaErro(arquivoImportacao.getNumlinhaAtual());
                            }
                            else
                            {
                                bRegistroValido = true;
                                relacaoOpPasinvalida = false;
                            }
                        }
                        break;
                    case RPPSS:
                        if(pssImportado){
                            relacaoPssinvalida = false;
                            bRegistroValido = true;
                        }
                        else
                        {
                            relacaoPssinvalida = true;
                            importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{String.format(
                                "Não importado por erro na linha %d",arquivoImportacao.getNumlinhaErro())});
                        }
                        break;
                    // FIMDMED and EOF are accepted as they are and handled by the dispatch below.
                    default:
                            bRegistroValido = true;
                        break;
                }
            } else {
                if(importaValidacao.validaRegistroRejeitado() == RegRejeicao.ARQUIVO) {
                    // This leaves the loop instead of returning, so the dispatch below acts on
                    // whatever record was read last.
                    break;
                }
            }

        } while(!bRegistroValido);

        switch(arquivoImportacao.getRegistroAtual()){
            case OPPAS:
                processaRegistroOPPAS(registrosLinhaTxt);
                break;
            case FIMDMED:
                processaRegistroFIMDMED(registrosLinhaTxt);
                break;
            case EOF:
                processaFinalREC(("Registro FIMDMED não localizado. Deve ser o último registro do arquivo de importação."), ResultadoImportacao.FRACASSO_ARQUIVO);
                break;
            case RPPSS:
                processaRegistrosRPPSS(registrosLinhaTxt);
                break;
        }

    }

    private void processaRegistrosRPPSS(List<String> registrosLinhaTxt) {
        boolean bRegistroValido = false;

        do {
            if (pararImportacao) {
                return;
            }
            estadoAtual = arquivoImportacao.getRegistroAtual();

            switch (estadoAtual) {
                case RPPSS:
                    proxRegAceitosEstadoAtual = EnumSet.of(RegImportacao.BRPPSS, RegImportacao.RPPSS, RegImportacao.OPPAS, RegImportacao.FIMDMED, RegImportacao.EOF);
                    importaValidacao.validaRegistroRPPSS(registrosLinhaTxt);
                    break;
                case BRPPSS:
                    proxRegAceitosEstadoAtual = EnumSet.of(RegImportacao.BRPPSS, RegImportacao.RPPSS, RegImportacao.OPPAS, RegImportacao.FIMDMED, RegImportacao.EOF);
                    importaValidacao.validaRegistroBRPPSS(registrosLinhaTxt);
                    break;
            }
            do {
                if (pararImportacao) {
                    return;
                }
                bRegistroValido = false;
                registrosLinhaTxt.clear(); //Limpa lista de campos para receber dados da proxima linha
                if (proxRegAceitosEstadoAtual.contains(arquivoImportacao.lerProximaLinha(registrosLinhaTxt, this))) {
                    switch (estadoAtual) {
                        case RPPSS:
                            bRegistroValido = importaValidacao.validaRegistroAfterRPPSS(registrosLinhaTxt);
                            break;
                        case BRPPSS:
                            bRegistroValido = importaValidacao.validaRegistroAfterBRPPSS(registrosLinhaTxt);
                            break;
                    }
                }
                else {
                    // Before marking the relation as broken, RPPSS data that has already been
                    // validated is saved, so a rejected follow-up line does not lose it. The flag
                    // is cleared to avoid saving the same data twice.
                    if(rppssValidado){
                        importaUtil.salvar(arquivoImportacao.getRegistroAtual());
                        rppssValidado = false;
                    }

                    relacaoPssinvalida = true;
                    registroAnteriorInvalidaRelacao = true;
                    if(importaValidacao.validaRegistroRejeitado() == RegRejeicao.ARQUIVO) {
                        return;
                    }
                }
            } while(!bRegistroValido);
        } while (arquivoImportacao.getRegistroAtual() != RegImportacao.OPPAS &&
                arquivoImportacao.getRegistroAtual() != RegImportacao.FIMDMED &&
                 arquivoImportacao.getRegistroAtual() != RegImportacao.EOF);
        switch(arquivoImportacao.getRegistroAtual()){
            case OPPAS:
                processaRegistroOPPAS(registrosLinhaTxt);
                break;
            case FIMDMED:
                // As with TOP, the pending data is saved before FIMDMED only when the line before
                // it was accepted.
                if(!relacaoPssinvalida)
                    importaUtil.salvar(arquivoImportacao.getRegistroAtual());
                processaRegistroFIMDMED(registrosLinhaTxt);
                break;
            case EOF:
                processaFinalREC(("Registro FIMDMED não localizado. Deve ser o último registro do arquivo de importação."), ResultadoImportacao.FRACASSO_ARQUIVO);
                break;
        }
    }

   
    /**
     * Reads every remaining line up to EOF and commits once at the end. After FIMDMED, only lines
     * between an opening and a closing receitanet tag are accepted silently. Any other line is
     * logged as placed after FIMDmed, but reading continues.
     */
    private void processaRegistroFIMDMED(List<String> registrosLinhaTxt) {
        boolean bTagReceitaNetAberto = false;
        do{

            registrosLinhaTxt.clear();
            if(arquivoImportacao.lerProximaLinha(registrosLinhaTxt, this) == RegImportacao.EOF){
                if (totalRegistrosRecusados <= 0 && totalCamposRecusados <= 0) {
                    finalizaImportacao(ResultadoImportacao.SUCESSO);
                }
                else {
                    finalizaImportacao(ResultadoImportacao.COMOBSERVACOES);
                }
            }
            else {
                // The tag is detected in the first field, so every line read here must yield at
                // least one field. The opening tag is checked before the log call, so the opening
                // line itself is not reported.
                if(!bTagReceitaNetAberto &&  registrosLinhaTxt.get(0).indexOf("<receitanet")>=0)
                    bTagReceitaNetAberto = true;

                if (!bTagReceitaNetAberto) {
                        importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{
                                "Registro está localizado após o FIMDmed."});
                }

                // The closing tag is checked after the log call, so the closing line is also
                // accepted silently.
                if(bTagReceitaNetAberto && registrosLinhaTxt.get(0).indexOf("</receitanet")>=0)
                    bTagReceitaNetAberto = false;
            }
            // The checks for a missing titular, responsible or record depend on the declarant
            // type. For type 3, up to three of these checks can each set COMOBSERVACOES.
            if(arquivoImportacao.getRegistroAtual() == RegImportacao.EOF){
                arquivoImportacao.setConteudoAtual("");
                if(dmed.getInDeclarante().asString().compareTo("1")==0){
                    tratarDeclaracaoSemResponsavel();
                }else if(dmed.getInDeclarante().asString().compareTo("2")==0){
                    tratarDeclaracaoSemTitular();
                }else if(dmed.getInDeclarante().asString().compareTo("3")==0){
                    tratarDeclaracaoSemTitularSemResponsavel();
                    tratarOppasAusente();
                    tratarPssAusente();
                }
            }
        }while(arquivoImportacao.getRegistroAtual() != RegImportacao.EOF);

        importaUtil.commitTrans();
    }

    private void tratarDeclaracaoSemTitularSemResponsavel(){
        // The three branches exclude each other, so at most one message is logged.
        if(semTitular() && !semResponsavel()){
            importaUtil.gravaMsnArquivoLog("%s", (byte) 2, new Object[]{
                "Declaração sem informações de titular do plano de saúde."});
            finalizaImportacao(ResultadoImportacao.COMOBSERVACOES);
        }else if(!semTitular() && semResponsavel()){
            importaUtil.gravaMsnArquivoLog("%s", (byte) 2, new Object[]{
                "Declaração sem informações de responsável pelo pagamento."});
            finalizaImportacao(ResultadoImportacao.COMOBSERVACOES);
        }else if(semTitular() && semResponsavel()){
            importaUtil.gravaMsnArquivoLog("%s", (byte) 2, new Object[]{
                "Declaração sem informações de titular do plano de saúde e de responsável pelo pagamento."});
            finalizaImportacao(ResultadoImportacao.COMOBSERVACOES);
        }
    }

    private void tratarDeclaracaoSemTitular(){
        if(opPasImportado && totalRegTOPImportado == 0){
            importaUtil.gravaMsnArquivoLog("%s", (byte) 2, new Object[]{
                "Declaração sem informações de titular do plano de saúde."});
            finalizaImportacao(ResultadoImportacao.COMOBSERVACOES);
        }
    }
    private void tratarDeclaracaoSemResponsavel(){
        if(pssImportado && totalRegRPPSSImportado == 0){
            importaUtil.gravaMsnArquivoLog("%s", (byte) 2, new Object[]{
                "Declaração sem informações de responsável pelo pagamento."});
            finalizaImportacao(ResultadoImportacao.COMOBSERVACOES);
        }
    }

    /**
     * Counts as missing only when OPPAS was imported and no TOP record followed. Without OPPAS
     * this is always false.
     */
    private boolean semTitular(){
        return (opPasImportado && totalRegTOPImportado == 0);
    }

    /**
     * Counts as missing only when PSS was imported and no RPPSS record followed.
     */
    private boolean semResponsavel(){
        return (pssImportado && totalRegRPPSSImportado == 0);
    }

    private void tratarPssAusente(){
        if(registroPssAusente && relacaoPssinvalida){
            importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Registro PSS não localizado."});
            finalizaImportacao(ResultadoImportacao.COMOBSERVACOES);
        }
    }

    private void tratarOppasAusente(){
        if(registroOppasAusente && relacaoOpPasinvalida){
            importaUtil.gravaMsnArquivoLog("%s", (byte) 3, new Object[]{"Registro OPPAS não localizado."});
            finalizaImportacao(ResultadoImportacao.COMOBSERVACOES);
        }
    }

    private void processaFinalREC(String motivoRejeicao, ResultadoImportacao resultado){
        // An empty reason finishes the import without writing a rejection entry.
        if (!motivoRejeicao.isEmpty()){
            importaUtil.gravaRejeicaoArquivo(motivoRejeicao);
        }
        finalizaImportacao(resultado);
    }

    private void processaFinalREC(String motivoRejeicao){
        if (!motivoRejeicao.isEmpty()){
            importaUtil.gravaRejeicaoArquivo(motivoRejeicao);
        }
        finalizaImportacao(ResultadoImportacao.FRACASSO);
    }
   
    /**
     * This may run more than once per import. Each call overwrites resultadoImportacao, so the
     * last call decides the outcome. For example, SUCESSO at end of file becomes COMOBSERVACOES if
     * a missing-titular check fires afterwards.
     */
    private void finalizaImportacao(ResultadoImportacao resultado){
        resultadoImportacao = resultado;
        // Only FRACASSO and FRACASSO_ARQUIVO carry a refusal message, and only when the log
        // already has a last line. Any other result leaves msgRecusaArquivo unchanged.
        if(possuiMsgRecusa(resultado) && !arquivoLog.getUltimaLinhaLog().isEmpty()) {
            List<String> lista = new ArrayList<String>(Arrays.asList(arquivoLog.getUltimaLinhaLog().split(
                "\\|", -1))); //mantendo campos vazios

             // The last log line is split on '|' with limit -1 so empty fields keep their
             // positions; index 4 is then the fifth field. It must exist and hold at least 7
             // characters, otherwise get or substring throws. The first 7 characters are dropped
             // and the rest trimmed, so a field of 7 characters gives an empty message.
             msgRecusaArquivo = lista.get(4).substring(7,lista.get(4).length()).trim();
        }
    }

    private boolean possuiMsgRecusa(ResultadoImportacao resultado){
        return (resultado == ResultadoImportacao.FRACASSO|| resultado == ResultadoImportacao.FRACASSO_ARQUIVO);
    }


    @Override
    public void importar(String nomeArquivoImportar, String nomeArquivoLog) {
        importar(nomeArquivoImportar, nomeArquivoLog, "I");
    }

    @Override
    public void importar(String nomeArquivoImportar, String nomeArquivoLog, String tipoAcao) {
        try {
            // The stop flag is cleared so that a stop from an earlier run does not abort this one.
            pararImportacao = false;
            importacaoEmAndamento = true;
            this.tipoAcao = tipoAcao;

            importaUtil.iniciaContadores();
            iniciaImportacao(nomeArquivoImportar,nomeArquivoLog);

        } finally {
            // Runs even if the import throws, so getImportacaoEmExecucao never stays true after
            // the call.
            importacaoEmAndamento = false;
        }
    }

    @Override
    public void pararImportacao() {
        // Each read loop checks this flag before its next read and returns. INTERROMPIDA is set
        // right away, even before the loop notices.
        pararImportacao = true;
        resultadoImportacao = ResultadoImportacao.INTERROMPIDA;
    }

    @Override
    public IDmed getDmedArquivo() {
        return this.dmed;
    }

    @Override
    public boolean getImportacaoEmExecucao() {
        return importacaoEmAndamento;
    }

    @Override
    public String getMsgRecusaArquivo() {
        return msgRecusaArquivo;
    }

    @Override
    public ActionListener getNotifImportacao() {
        return notificaAndamentoImportacao;
    }

    @Override
    public ResultadoImportacao getResultadoImportacao() {
        return resultadoImportacao;
    }

    @Override
    public int getTotalCamposRecusados() {
        return totalCamposRecusados;
    }

    @Override
    public int getTotalErros() {
        return totalErros;
    }

    @Override
    public int getTotalLinhasArq() {
        return totalLinhasArq;
    }

    @Override
    public void setTotalLinhasArq(int totalLinhasArq) {
        this.totalLinhasArq = totalLinhasArq;
        // The listener is called only for action "I" and receives a null event. tipoAcao must
        // already be set by importar, or compareTo throws.
        if(tipoAcao.compareTo("I")==0 && notificaAndamentoImportacao != null){
            notificaAndamentoImportacao.actionPerformed(null);
        }
    }

    @Override
    public int getTotalRegBRPPSSImportado() {
        return totalRegBRPPSSImportado;
    }

    @Override
    public int getTotalRegDECPJImportado() {
        return totalRegDECPJImportado;
    }

    @Override
    public int getTotalRegDMEDImportado() {
        return totalRegDMEDImportado;
    }
}

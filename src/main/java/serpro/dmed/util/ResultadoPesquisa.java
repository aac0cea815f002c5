/*
 * Handlers that receive a search result row or summary as separate arguments and print them to
 * standard output, one labelled line per argument in parameter order. No state is kept and nothing
 * is returned, so each call's output stands alone; a null String argument prints as the text null
 * through string concatenation.
 */
package serpro.dmed.util;

public class ResultadoPesquisa extends ExecMetodo{

    /**
     * Prints a responsible/beneficiary row: type, both CPFs, name, birth date as given, the two
     * ids, then a yes/no line for atingiuLimite. For example idResponsavel 42 prints Id Resp: 42.
     */
    public void adicionaResponsavelTratador(String tipo,
            String cpfResponsavel,
            String cpfBeneficiario,
            String nome,
            String dtNascimento,
            int idResponsavel,
            int idBeneficiario,
            boolean atingiuLimite) {
        // Tipo comes first so each block of output can be told apart by its opening line.
        System.out.println("Tipo: " + tipo);
        System.out.println("CPF Resp: " + cpfResponsavel);
        System.out.println("CPF Benef: " + cpfBeneficiario);
        System.out.println("Nome: " + nome);
        System.out.println("Dt Nasc: " + dtNascimento);
        System.out.println("Id Resp: " + String.valueOf(idResponsavel));
        System.out.println("Id Ben: " + String.valueOf(idBeneficiario));
        // The limit flag is written as a word rather than true/false: sim when set, otherwise the
        // negative label on the next branch.
        if (atingiuLimite) {
            System.out.println("Atingiu limite: sim");
        } else {
            System.out.println("Atingiu limite: nÃ£o");
        }
    }

    /**
     * Same layout as the responsible handler but labelled for holder and dependent; the CPF and
     * date strings are printed unformatted, exactly as received.
     */
    public void adicionaTitularTratador(String tipo,
            String cpfTitular, 
            String cpfDependente,
            String nome,
            String dtNascimento,
            int idTitular,
            int idDependente,
            boolean atingiuLimite) {
        System.out.println("Tipo: " + tipo);
        System.out.println("CPF Titular: " + cpfTitular);
        System.out.println("CPF Dependente: " + cpfDependente);
        System.out.println("Nome: " + nome);
        System.out.println("Dt Nasc: " + dtNascimento);
        System.out.println("Id Titular: " + String.valueOf(idTitular));
        System.out.println("Id Dependente: " + String.valueOf(idDependente));
        if (atingiuLimite) {
            System.out.println("Atingiu limite: sim");
        } else {
            System.out.println("Atingiu limite: nÃ£o");
        }
    }

    /**
     * Prints a reimbursement row with each parameter name as its label, in declaration order: the
     * four integer ids, the provider's person-type flag, number and name, then the
     * holder/dependent fields, and the limit line last.
     */
    public void adicionaReembolsoTitularTratador(
            int TRET_TTIP_ID_O,
            int TRED_TDEP_ID_O,
            int TRET_ID_O,
            int TRED_ID_O,
            String IN_PFPJ_PRESTADOR_O,
            String NR_NI_PRESTADOR_O,
            String NM_PRESTADOR_O,
            String TIPO_O,
            int ID_TITULAR_O,
            int ID_DEPENDENTE_O,
            String CPF_TITULAR_O,
            String CPF_DEPENDENTE_O,
            String NOME_O,
            String DT_NASCIMENTO_O,
            boolean atingiuLimite) {

        // Labels are literal copies of the parameter names, so renaming a parameter does not
        // change the output unless the label text is edited too.
        System.out.println("TRET_TTIP_ID_O: " + TRET_TTIP_ID_O);
        System.out.println("TRED_TDEP_ID_O: " + TRED_TDEP_ID_O);
        System.out.println("TRET_ID_O: " + TRET_ID_O);
        System.out.println("TRED_ID_O: " + TRED_ID_O);
        System.out.println("IN_PFPJ_PRESTADOR_O: " + IN_PFPJ_PRESTADOR_O);
        System.out.println("NR_NI_PRESTADOR_O: " + NR_NI_PRESTADOR_O);
        System.out.println("NM_PRESTADOR_O: " + NM_PRESTADOR_O);
        System.out.println("TIPO_O: " + TIPO_O);
        System.out.println("ID_TITULAR_O: " + ID_TITULAR_O);
        System.out.println("ID_DEPENDENTE_O: " + ID_DEPENDENTE_O);
        System.out.println("CPF_TITULAR_O: " + CPF_TITULAR_O);
        System.out.println("CPF_DEPENDENTE_O: " + CPF_DEPENDENTE_O);
        System.out.println("NOME_O: " + NOME_O);
        // DT_NASCIMENTO_O is a String and is printed without parsing, so whatever date layout the
        // caller uses appears unchanged.
        System.out.println("DT_NASCIMENTO_O: " + DT_NASCIMENTO_O);
        
        if (atingiuLimite) {
            System.out.println("Atingiu limite: sim");
        } else {
            System.out.println("Atingiu limite: nÃ£o");
        }
    }

    /**
     * Prints summary totals, first the fourteen counts and then the fourteen monetary values, each
     * on its own line under its parameter name.
     */
    public void gerencialTratador(int qtdTitulares,
            int qtdDependentes,
            int qtdDependentesComCpf,
            int qtdDependentesSemCpf,
            int qtdReembolsos,
            int qtdReembolsosPf,
            int qtdReembolsosPj,
            int qtdReembolsados,
            int qtdReembolsadosPf,
            int qtdReembolsadosPj,
            int qtdResponsaveis,
            int qtdComValor,
            int qtdSemValor,
            int qtdBeneficiarios,
            double valorPagoTitular,
            double valorPagoDependente,
            double valorPagoDependenteComCpf,
            double valorPagoDependenteSemCpf,
            double valorReembolsadoAcTitular,
            double valorReembolsadoAcDependente,
            double valorReembolsadoAcDependenteComCpf,
            double valorReembolsadoAcDependenteSemCpf,
            double valorReembolsadoAaTitular,
            double valorReembolsadoAaDependente,
            double valorReembolsadoAaDependenteComCpf,
            double valorReembolsadoAaDependenteSemCpf,
            double valorResponsaveis,
            double valorBeneficiarios) {

        // String.valueOf on an int gives the plain decimal form, so -3 prints as qtdTitulares: -3
        // with no grouping.
        System.out.println("qtdTitulares: " + String.valueOf(qtdTitulares));
        System.out.println("qtdDependentes: " + String.valueOf(qtdDependentes));
        System.out.println("qtdDependentesComCpf: " + String.valueOf(qtdDependentesComCpf));
        System.out.println("qtdDependentesSemCpf: " + String.valueOf(qtdDependentesSemCpf));
        System.out.println("qtdReembolsos: " + String.valueOf(qtdReembolsos));
        System.out.println("qtdReembolsosPf: " + String.valueOf(qtdReembolsosPf));
        System.out.println("qtdReembolsosPj: " + String.valueOf(qtdReembolsosPj));
        System.out.println("qtdReembolsados: " + String.valueOf(qtdReembolsados));
        System.out.println("qtdReembolsadosPf: " + String.valueOf(qtdReembolsadosPf));
        System.out.println("qtdReembolsadosPj: " + String.valueOf(qtdReembolsadosPj));
        System.out.println("qtdResponsaveis: " + String.valueOf(qtdResponsaveis));
        System.out.println("qtdComValor: " + String.valueOf(qtdComValor));
        System.out.println("qtdSemValor: " + String.valueOf(qtdSemValor));
        System.out.println("qtdBeneficiarios: " + String.valueOf(qtdBeneficiarios));
        // Doubles go through String.valueOf, so there is no currency formatting or fixed decimals:
        // 1500.5 prints as 1500.5, 1500.0 as 1500.0, and from ten million up the value switches to
        // exponent form, 12345678.9 printing as 1.23456789E7.
        System.out.println("valorPagoTitular: " + String.valueOf(valorPagoTitular));
        System.out.println("valorPagoDependente: " + String.valueOf(valorPagoDependente));
        System.out.println("valorPagoDependenteComCpf: " + String.valueOf(valorPagoDependenteComCpf));
        System.out.println("valorPagoDependenteSemCpf: " + String.valueOf(valorPagoDependenteSemCpf));
        System.out.println("valorReembolsadoAcTitular: " + String.valueOf(valorReembolsadoAcTitular));
        System.out.println("valorReembolsadoAcDependente: " + String.valueOf(valorReembolsadoAcDependente));
        System.out.println("valorReembolsadoAcDependenteComCpf: " + String.valueOf(valorReembolsadoAcDependenteComCpf));
        System.out.println("valorReembolsadoAcDependenteSemCpf: " + String.valueOf(valorReembolsadoAcDependenteSemCpf));
        System.out.println("valorReembolsadoAaTitular: " + String.valueOf(valorReembolsadoAaTitular));
        System.out.println("valorReembolsadoAaDependente: " + String.valueOf(valorReembolsadoAaDependente));
        System.out.println("valorReembolsadoAaDependenteComCpf: " + String.valueOf(valorReembolsadoAaDependenteComCpf));
        System.out.println("valorReembolsadoAaDependenteSemCpf: " + String.valueOf(valorReembolsadoAaDependenteSemCpf));
        // No total is computed here; every figure, including these last two, is printed exactly as
        // the caller passed it.
        System.out.println("valorResponsaveis: " + String.valueOf(valorResponsaveis));
        System.out.println("valorBeneficiarios: " + String.valueOf(valorBeneficiarios));  
    }

}

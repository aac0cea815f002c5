package serpro.dmed.util;

/**
 * Classe que realiza transformações em objetos String como
 * adicionar espaços em branco ou formatar número.
 */
public class UtilitariosString extends serpro.ppgd.negocio.util.UtilitariosString {

    /**
     * getOrdemNI
     * Pega a ordem do CNPJ (quatro caracteres após a raiz)
     *
     * @param ni String
     * @return String
     */
    public static String getOrdemNI(String ni) {
        // Expects unformatted digits of at least 12 characters. For example, "12345678000195"
        // gives "0001". Formatted input shifts the offsets.
        if (ni.length() > 11) {
            return ni.substring(8, 12);
        } else {
            return "";
        }
    }
    /**
     * formatarNi
     * metodo para retornar o NI como CPF ou CNPJ com os tracos e pontos
     *
     * @param ni String
     * @return String
     */
    public static String formatarNi(String ni) {

        // "12345678901" gives "123.456.789-01", and "12345678000195" gives "12.345.678/0001-95".
        // Any other length is returned stripped but unformatted.
        ni = formataRemocaoCaracteresEspeciais(ni).trim();
        if (ni.length() == 11) {
            return ni.substring(0, 3) + "." +
                    ni.substring(3, 6) + "." +
                    ni.substring(6, 9) + "-" +
                    ni.substring(9, 11);
        }
        if (ni.length() == 14) {
            return ni.substring(0, 2) + "." +
                    ni.substring(2, 5) + "." +
                    ni.substring(5, 8) + "/" +
                    ni.substring(8, 12) + "-" +
                    ni.substring(12, 14);
        }
        return ni;
    }

    /**
     * formatarANS
     * metodo para retornar o ANS formatado
     *
     * @param num String
     * @return String
     */
    public static String formatarANS(String num) {

        num = formataRemocaoCaracteresEspeciais(num).trim();

        // Puts a dash before the last character, so "123456" gives "12345-6". An empty input
        // throws StringIndexOutOfBoundsException.
        return num.substring(0, num.length() - 1) + "-" +
                num.substring(num.length() - 1, num.length());

    }

    /**
     * formatarCNES
     * metodo para retornar o CNES formatado
     *
     * @param num String
     * @return String
     */
    public static String formatarCNES(String num) {
        return formatarANS(num);
    }

    /**
     * calcularDvCnpj
     * Calcula os dois ultimos numeros do CNPJ e retorna os dois digitos
     *
     * @param cnpj String
     * @return String
     */
    public static String calcularDvCnpj(String cnpj) {
        cnpj = formataRemocaoCaracteresEspeciais(cnpj);
        cnpj = cnpj.trim();
        // Weights for the 12 base digits. Those positions must hold digits, or parseInt throws
        // NumberFormatException.
        int arrNum[] = {5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};


        int soma = 0;
        int divisao = 11;
        int primDig = 0;
        int segDig = 0;

        for (int i = 0; i < arrNum.length; i++) {
            soma = soma + (arrNum[i] * Integer.parseInt(cnpj.substring(i, i + 1)));
        }
        primDig = soma % divisao;

        // A remainder of 0 or 1 gives digit 0; any other remainder r gives 11 - r, so remainder 3
        // gives 8.
        if (primDig < 2) {
            primDig = 0;
        } else {
            primDig = 11 - primDig;
        }

        cnpj = cnpj + Integer.toString(primDig);

        // The second digit's weights cover the 12 base digits plus the first check digit just
        // appended.
        arrNum = new int[]{6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};
        soma = 0;
        for (int j = 0; j < arrNum.length; j++) {
            soma = soma + (arrNum[j] * Integer.parseInt(cnpj.substring(j, j + 1)));
        }
        segDig = soma % divisao;
        if (segDig < 2) {
            segDig = 0;
        } else {
            segDig = 11 - segDig;
        }

        return "" + primDig + segDig;
    }

    /**
     * calcularDvCpf
     * Calcula os dois ultimos numeros do CPF e retorna os dois digitos
     *
     * @param cpf String
     * @return String
     */
    public static String calcularDvCpf(String cpf) {
        cpf = formataRemocaoCaracteresEspeciais(cpf);
        int soma = 0;
        int divisao = 11;
        int primDig = 0;
        int segDig = 0;
        // Weights 1 to 9, then sum mod 11, with 10 mapped to 0. For "111444777" the sum is 234 and
        // 234 % 11 = 3.
        for (int i = 1; i <= 9; i++) {
            soma += i * Integer.parseInt(cpf.substring(i - 1, i));
        }
        primDig = soma % divisao;
        if (primDig == 10) {
            primDig = 0;
        }
        cpf = cpf + primDig;
        soma = 0;
        // Weight 0 drops the first digit. Continuing the example, "1114447773" sums to 225 and 225
        // % 11 = 5, so the result is "35".
        for (int j = 0; j <= 9; j++) {
            soma += j * Integer.parseInt(cpf.substring(j, j + 1));
        }
        segDig = soma % divisao;
        if (segDig == 10) {
            segDig = 0;
        }
        return "" + primDig + segDig;
    }

    /**
     * formataRemocaoCaracteresEspeciais
     * Remove os caracteres ',', '.', '-' e '/' de uma string
     *
     * @param valor String - valor a ser formatado
     * @return String - valor formatado sem caracteres especiais
     */
    public static String formataRemocaoCaracteresEspeciais(String valor) {
        // The string is rebuilt only when one of the four characters occurs; it is always trimmed.
        // Inner spaces are kept.
        if (valor.indexOf(",") != -1 || valor.indexOf(".") != -1 ||
                valor.indexOf("-") != -1 || valor.indexOf("/") != -1) {
            StringBuffer valorAux = new StringBuffer();

            for (int i = 0; i < valor.length(); i++) {
                if (valor.charAt(i) != ',' && valor.charAt(i) != '.' &&
                        valor.charAt(i) != '-' && valor.charAt(i) != '/') {
                    valorAux.append(valor.charAt(i));
                }
            }
            valor = valorAux.toString();
        }

        return valor.trim();
    }

    /**
     * formatarTelefoneFax
     * Formata o telefone e o fax colocando um traço antes dos quatro
     * últimos dígitos.
     *
     * @param texto String
     * @return String
     */
    public static String formatarTelefoneFax(String texto) {
        // "12345678" gives "1234-5678", and "912345678" gives "91234-5678". Other lengths are
        // returned unchanged, with no stripping.
        if (texto.length() == 8) {
            return texto.substring(0, 4).concat("-").concat(texto.substring(4, 8));
        }
        if (texto.length() == 9) {
            return texto.substring(0, 5).concat("-").concat(texto.substring(5, 9));
        }
        return texto;
    }

    /**
     * Pega os oito primeiros caracteres do CNPJ (Raiz do CNPJ).
     *
     * @param cnpj String
     * @return String
     */
    public static String getCnpjBasico(String cnpj) {
        // Does no stripping, so it expects unformatted input. Fewer than 8 characters throws.
        return cnpj.substring(0, 8);
    }

    /**
     * Pega os doze primeiros caracteres do CNPJ (Raiz e ordem do estabelecimento).
     * Tira os dois últimos dígitos do CNPJ (DV)
     *
     * @param cnpj String
     * @return String
     */
    public static String getCnpjSemDv(String cnpj) {
        return cnpj.substring(0, 12);
    }

    /**
     * preencheEspacoRelatorio
     * Preenche o espaço do relatório com "&nbsp;" à direita até chegar no tamanho solicitado.
     *
     * @param texto String
     * @param tamanho int
     * @return String
     */
    public static String preencheEspacoRelatorio(String texto, int tamanho) {
        // Adds one "&nbsp;" per missing character, so "ab" padded to 4 gives "ab&nbsp;&nbsp;".
        // Text already at tamanho or longer is unchanged.
        int tamInicio = texto.length();

        for (int i = tamInicio; i < tamanho; i++) {
            texto += "&nbsp;";
        }
        return texto;
    }

    /**
     * preencheEspacoRelatorioDir
     * Preenche o espaço do relatório com "&nbsp;" à esquerda até chegar no tamanho solicitado.
     *
     * @param texto String
     * @param tamanho int
     * @return String
     */
    public static String preencheEspacoRelatorioDir(String texto, int tamanho) {
        int tamInicio = texto.length();

        for (int i = tamInicio; i < tamanho; i++) {
            texto = "&nbsp;" + texto;
        }
        return texto;
    }

    /**
     * isPossuiCaracteresEspeciais
     * Verifica se a String possui os caracteres ',', '.', '-', '/' ou espaço
     *
     * @param valor String - valor a ser verificado
     * @return boolean
     */
    public static boolean isPossuiCaracteresEspeciais(String valor) {
        // Unlike formataRemocaoCaracteresEspeciais, this also counts a space as special.
        if (valor.indexOf(",") == -1 && valor.indexOf(".") == -1 &&
                valor.indexOf("-") == -1 && valor.indexOf("/") == -1 &&
                valor.indexOf(" ") == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Método que retira todos os espaços duplicados da string e faz
     * o trim dela, apenas para não ficar espaço em branco no início
     * e fim da string
     */
    public static String removerEspacos(String str) {
        // Collapses only runs of the space character. Tabs and other whitespace inside the string
        // are kept.
        return str.trim().replaceAll(" +", " ");
    }

}

package serpro.dmed.util;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class UtilsNumber {

    /**
     * Retorna um valor do double sem os caracteres de pontuação
     * @param valor
     * @return
     */
    public static String getDoubleSemFormatacao(double valor) {
        String valorString = new String();

        // Uses the default locale's symbols. Both ',' and '.' are stripped, leaving the value in
        // hundredths: 1234.5 → 1,234.50 → 123450. The "0.00" part keeps a leading zero, so 0.5 →
        // 050.
        DecimalFormat df = new DecimalFormat("#,###,###,###,##0.00");
        valorString = df.format(valor);

        valorString = valorString.replace(",", "");
        valorString = valorString.replace(".", "");

        return valorString;
    }

    /**
     * Retorna um valor do double sem os caracteres de pontuação
     * @param valor
     * @return
     */
    public static long getLongSemFormatacao(double valor) {
        String valorString = new String();

        DecimalFormat df = new DecimalFormat("#,###,###,###,##0.00");
        valorString = df.format(valor);

        valorString = valorString.replace(",", "");
        valorString = valorString.replace(".", "");

        // Same digits as a number: 12.34 → 1234. Negative values keep their sign.
        return (long)Double.parseDouble(valorString);
    }

    /**
     * Retorna o double formatado. Ex.: 100,25
     *
     * @param valor
     * @return
     */
    public static String getDoubleFormatado(double valor) {
        DecimalFormat df = new DecimalFormat("#,###,###,###,##0.00");
        return df.format(valor);
    }

    public static String getDoubleFormatado(String valor) {
        // Expects Brazilian notation: "1.234,56" → "1234.56" before parsing. Text that is not
        // numeric throws NumberFormatException.
        valor = valor.replace(".", "");
        valor = valor.replace(",", ".");

        return getDoubleFormatado(Double.parseDouble(valor));
    }

    
    /**
     * Retorna o inteiro formatado com separador de milhar. Ex.: 100
     *
     * @param valor
     * @return
     */
    public static String getIntFormatado(int valor) {
        DecimalFormat df = new DecimalFormat("#,###,###,###,###");
        return df.format(valor);
    }


    /**
     * Checa se a string é numérica
     *
     * @param stEnt
     * @return
     */
    public static boolean isNumeric(String stEnt) {
        int cont = 0;
        // Only an optional leading '-' followed by digits passes. "", "-", "+5" and "1.5" are
        // rejected. Character.isDigit also accepts non-ASCII digits.
        final boolean sinalNegativo = stEnt.startsWith("-");
        if (sinalNegativo) {
            cont = 1;
        }

        for (int i = cont; i < stEnt.length(); i++) {
            if (!Character.isDigit(stEnt.charAt(i))) {
                return false;
            }
        }

        if ((sinalNegativo && stEnt.length() > 1)
                || (!sinalNegativo && stEnt.length() > 0)) {
            return true;
        }

        return false;

    }

    /**
     * Checa se a string é numérica e negativa
     *
     * @param stEnt
     * @return
     */
    public static boolean isNegativeNumber(String stEnt) {
        int cont = 0;
        final boolean sinalNegativo = stEnt.startsWith("-");
        if (sinalNegativo) {
            cont = 1;
        }

        for (int i = cont; i < stEnt.length(); i++) {
            if (!Character.isDigit(stEnt.charAt(i))) {
                return false;
            }
        }

        if ((sinalNegativo && stEnt.length() > 1)) {
            return true;
        }

        return false;

    }

    public static boolean isValorNumericoValido(String conteudo) {
        // One or more ASCII digits only, with no sign. An empty string fails.
        Pattern padraoN = Pattern.compile("[0-9]+");
        return padraoN.matcher(conteudo).matches();
    }
        
}

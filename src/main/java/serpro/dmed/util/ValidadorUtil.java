package serpro.dmed.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Classe Utilitária de validação de textos
 *
 */
public class ValidadorUtil {

    /**
     * Keeps only the parts of the trimmed nome that match pattern, concatenated in order. Pattern
     * "[A-Z]" on "A1B" gives "AB".
     */
    public static String validarCaracteres(String nome, String pattern) {
        nome = nome.trim();
        Pattern padrao = Pattern.compile(pattern);
        Matcher pesquisa = padrao.matcher(nome);

        StringBuilder sb = new StringBuilder();
        while (pesquisa.find()) {
            sb.append(pesquisa.group());
        }

        return sb.toString();
    }

    public static boolean mais3CaracteresRepetidos(String parte) {
        int contIgual = 1;
        
        // Regra para a palavra III ser considerada como válida.
        if (!parte.equals("III")) {
            // The comparison ignores case and returns at the third equal character in a row, so
            // "aAa" is true. Strings shorter than 3 characters are always false.
            for (int i = 0; i < parte.length(); i++) {
                if (i > 0) {
                    // Verifica se o caractere atual é igual ao anterior e 
                    // atualiza o contador.
                    final char atual = parte.toUpperCase().charAt(i);
                    final char anterior = parte.toUpperCase().charAt(i - 1);
                    if (atual == anterior) {
                        contIgual++;
                    } else {
                        contIgual = 1;
                    }
                    
                    if (contIgual >= 3) {
                       return true; 
                    }
                }
            }
        }

        return false;
    }
    
    public static boolean mais4CaracteresRepetidos(String parte) {
        int contIgual = 1;
        for (int i = 0; i < parte.length(); i++) {
            if (i > 0) {
                // Verifica se o caractere atual é igual ao anterior e 
                // atualiza o contador.
                final char atual = parte.toUpperCase().charAt(i);
                final char anterior = parte.toUpperCase().charAt(i - 1);
                if (atual == anterior) {
                    contIgual++;
                } else {
                    contIgual = 1;
                }
                
                // Checking for exactly 4 is enough, because the loop returns as soon as the
                // counter first reaches 4.
                if (contIgual == 4) {
                   return true; 
                }
            }
        }

        return false;
    }        

    /**
     * Procura caracteres especiais (fora do padrão do campo) repetidos em sequência
     *
     * @param texto a ser testado
     * @param pattern validação disponibilizada no campo.
     * @return nulo - se nenhum caractere inválido estiver repetido. Retorna os caracteres repetidos, separados por espaço, por ordem de apresentação
     */
    public static String existeCaracteresEspeciaisRepetidos(String texto, String pattern) { 
        String caracter = null;
        String repetidos = null;
        List<String> listaRepetidos = new ArrayList<>();

        // Recupera apenas os caracteres que estejam em sequência, ou seja, igual
        final Matcher m = Pattern.compile("(.)\\1").matcher(texto.trim());
        // Matches are non-overlapping pairs: "aaa" yields one match and "aaaa" yields two.
        while (m.find()) {
            // recupera o caractere repetido
            caracter = m.group().substring(0, 1);

            // Verifica se o caractere encontrado é valido conforme padrão do campo utilizado
            String encontrados = validarCaracteres(caracter, pattern);
            // A character is reported when pattern does not match all of it. Repeated characters
            // that the field allows are ignored.
            if (encontrados.length() != caracter.length()) {
                if (repetidos != null) {
                    // Evitar colocar caractere repetido
                    if (!listaRepetidos.contains(caracter)) {
                        repetidos = repetidos.concat(" ").concat(caracter); 
                    }
                } else {
                    repetidos = caracter;
                }
                listaRepetidos.add(caracter);
            }
        }

        // Null when no disallowed character repeats. Otherwise each character appears once, in
        // order of first occurrence.
        return repetidos;
    }

}

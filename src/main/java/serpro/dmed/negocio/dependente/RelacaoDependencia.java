/*
 * Translates dependency relation codes of the text format to the descriptions shown by the program
 * and back, through two static maps filled in the same order. Both maps pair an empty code with an
 * empty description, so a blank selection maps back to a blank code. Lookups of unknown keys
 * return null.
 */
package serpro.dmed.negocio.dependente;

import java.util.Iterator;
import java.util.LinkedHashMap;

import serpro.dmed.util.Constantes;

public class RelacaoDependencia
{
    private static RelacaoDependencia       instance    = null;

    /**
     * These initializers run before the description fields below are declared; that works because
     * those are compile-time constant strings, inlined where used.
     */
    static LinkedHashMap<String, String>    keyValue    = getKeyValue();
    static LinkedHashMap<String, String>    valueKey    = getValueKey();

    private static final String CR_03_DESCRICAO = "Cônjuge/companheiro";
    private static final String CR_04_DESCRICAO = "Filho/filha";
    private static final String CR_06_DESCRICAO = "Enteado/enteada";
    private static final String CR_08_DESCRICAO = "Pai/mãe";
    private static final String CR_10_DESCRICAO = "Agregado/outros";

    protected RelacaoDependencia()
    {

    }

    // Armazena somente a relação do txt e a descrição utilizada no programa
    private static LinkedHashMap<String, String> getKeyValue()
    {
        LinkedHashMap<String, String> keyValue = new LinkedHashMap<String, String>();

        keyValue.put("", "");
        keyValue.put(Constantes.CR_03, CR_03_DESCRICAO);
        keyValue.put(Constantes.CR_04, CR_04_DESCRICAO);
        keyValue.put(Constantes.CR_06, CR_06_DESCRICAO);
        keyValue.put(Constantes.CR_08, CR_08_DESCRICAO);
        keyValue.put(Constantes.CR_10, CR_10_DESCRICAO);

        return keyValue;
    }// FIM getKeyValue()

    // Armazena somente a descrição utilizada no programa e a relação do txt
    private static LinkedHashMap<String, String> getValueKey()
    {
        LinkedHashMap<String, String> valueKey = new LinkedHashMap<String, String>();

        valueKey.put("", "");
        valueKey.put(CR_03_DESCRICAO, Constantes.CR_03);
        valueKey.put(CR_04_DESCRICAO, Constantes.CR_04);
        valueKey.put(CR_06_DESCRICAO, Constantes.CR_06);
        valueKey.put(CR_08_DESCRICAO, Constantes.CR_08);
        valueKey.put(CR_10_DESCRICAO, Constantes.CR_10);

        return valueKey;
    }// FIM getValueKey()

    public static String getDecricao(String codigo)
    {
        return keyValue.get(codigo);
    }// FIM getDecricao()

    public static String getCodigo(String descricao)
    {
        return valueKey.get(descricao);
    }// FIM getCodigo()

    /**
     * Returns the descriptions in insertion order, so the first element is the empty string,
     * followed by the five descriptions; a new array is built on each call.
     */
    public static String[] getDescricoes()
    {
        String[] descricoes = new String[keyValue.size()];
        int i = 0;
        for (Iterator<String> iterator = keyValue.values().iterator(); iterator.hasNext();)
            descricoes[i++] = iterator.next();
        return descricoes;
    }// FIM getDescricoes()
}

/*
 * Names the deployment phase the program runs in and keeps the current phase in one static field
 * shared by all callers; it starts as producao and changes only through lerESetarFaseSistema.
 */
package serpro.dmed.util;

public enum Sistema {
    
    desenvolvimento,
    teste,
    homologacao,
    producao;
    private static Sistema faseSistema = producao;

    /**
     * @return a fase do sistema
     */
    public static Sistema getFaseSistema() {
        return faseSistema;
    }

    public static boolean isDesenvolvimento() {
        return (faseSistema == desenvolvimento);
    }
    
    public static boolean isTeste() {
        return (faseSistema == teste);
    }

    public static boolean isHomologacao() {
        return (faseSistema == homologacao);
    }
    
    public static boolean isProducao() {
        return (faseSistema == producao);
    }
    
    /**
     * Returns a suffix for display: producao gives an empty string, each other phase a dash and
     * its name in capitals, e.g. teste gives " - TESTE".
     */
    public static String momentoDesenvolvimento () {
        String retorno;
        switch(faseSistema) {
            case desenvolvimento :
                retorno = " - DESENVOLVIMENTO";
                break;
            case teste :
                retorno = " - TESTE";
                break;
            case homologacao :
                retorno = " - HOMOLOGAÇÃO";
                break;
            case producao :
                retorno = "";
                break;
             default :
                retorno = " - SISTEMA COM PROBLEMAS";
                break;

        }

        return retorno;
    }
    
    /**
     * Compares the configured text with each constant's lowercase name, so only exact lowercase
     * values such as homologacao match; anything else, including HOMOLOGACAO, leaves the current
     * phase unchanged. The text must be non-null.
     */
    public static void lerESetarFaseSistema() {
        String faseStr = Utils.getFaseSistema();
        if(faseStr.equals(desenvolvimento.toString().toLowerCase())) {
            faseSistema = desenvolvimento;
        } else if(faseStr.equals(teste.toString().toLowerCase())) {
            faseSistema = teste;
        } else if(faseStr.equals(homologacao.toString().toLowerCase())) {
            faseSistema = homologacao;
        } else if(faseStr.equals(producao.toString().toLowerCase())) {
            faseSistema = producao;
        }  
    }
}

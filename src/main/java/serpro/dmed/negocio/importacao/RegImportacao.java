/*
 * Record types of an import line, plus EOF for end of file and RNI for an unrecognised identifier.
 */
package serpro.dmed.negocio.importacao;

public enum RegImportacao {
    DMED,
    DECPJ,
    OPPAS,
    PSS,
    RESPO,
    TOP,
    RTOP,
    DTOP,
    RDTOP,
	RPPSS,
	BRPPSS,
    FIMDMED,
    EOF,
    RNI;

    /**
     * Matches after uppercasing, so "top" gives TOP, and any name that is not a constant returns
     * RNI instead of throwing.
     */
    public static RegImportacao stringToRegImportacao(String value){

        RegImportacao registro;

        try{
            registro = valueOf(value.toUpperCase());
        } catch (java.lang.IllegalArgumentException e){
            return RNI;
        }

       return registro;
    }

}

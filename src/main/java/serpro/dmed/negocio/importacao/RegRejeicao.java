package serpro.dmed.negocio.importacao;

/**
 * Level a rejection applies to: file, record or field.
 */
public enum RegRejeicao {
    ARQUIVO,
    REGISTRO,
    CAMPO       //Campo de cada registro
}

package serpro.dmed.negocio.transmitirdeclaracao;

/**
 * Esta ENUM representa os estados de um registro durante a transmissao
 */
public enum RegEstadoTransmissao {
    /**
     * Reordering these constants changes ordinal() and values() order for any code that relies on
     * them.
     */
    AGUARDANDO, OK, ERRO, ENVIANDO, AVISO;
}

/*
 * Five states used to tag each message passed to AdicionarMensagemRetorno in the
 * declaration-writing wizard.
 */
package serpro.dmed.visao.gravardeclaracao;

public enum EstadoTransmissao {
    AGUARDANDO,
    OK,
    ERRO,
    ENVIANDO,
    AVISO;
}

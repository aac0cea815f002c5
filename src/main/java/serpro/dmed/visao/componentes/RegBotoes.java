/*
 * Wizard buttons that IAssistenteVisao can enable or disable one by one.
 */
package serpro.dmed.visao.componentes;

public enum RegBotoes {
	TBCANCELAR, TBVOLTAR, TBAVANCAR, TBCONCLUIR
}

/*
 * Screen identifiers, in the order etgbDmeds, etgbLocal, etgbProgresso, etgbConclusao, used by the
 * restore-backup view's moverPara.
 */
package serpro.dmed.visao.backup.restaurar;

public enum ETelasRestaurarBackup {
	
	etgbDmeds, etgbLocal, etgbProgresso, etgbConclusao
	
}

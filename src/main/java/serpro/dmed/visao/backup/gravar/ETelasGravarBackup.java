/*
 * Screen identifiers, in the order etgbDmeds, etgbLocal, etgbProgresso, etgbConclusao, used by the
 * save-backup view's moverPara.
 */
package serpro.dmed.visao.backup.gravar;

public enum ETelasGravarBackup {
	
	etgbDmeds, etgbLocal, etgbProgresso, etgbConclusao
	
}

/*
 * A view that takes a text for the location of an automatic backup.
 */
package serpro.dmed.visao.backup.automatico;

public interface IBackupAutomaticoVisao {

	public void setLocal(String string);
	
}

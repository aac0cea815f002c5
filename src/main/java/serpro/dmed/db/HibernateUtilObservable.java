/*
 * Lets HibernateUtil tell observers, with a fixed message, when the declarant EntityManagers are
 * discarded.
 */
package serpro.dmed.db;

import java.util.Observable;

public class HibernateUtilObservable extends Observable {

	public void notificarNovoEntityManager() {
		setChanged();
		notifyObservers("Limpar o EntityManager!");
	}

}

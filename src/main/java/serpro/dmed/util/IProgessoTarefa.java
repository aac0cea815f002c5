/*
 * Callback a task calls to report one step of progress.
 */
package serpro.dmed.util;

public interface IProgessoTarefa {

    void avancaProgresso();
}

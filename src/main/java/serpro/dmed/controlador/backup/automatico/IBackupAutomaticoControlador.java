/*
 * Callbacks the automatic backup dialog makes to cancel or finish.
 */
package serpro.dmed.controlador.backup.automatico;

public interface IBackupAutomaticoControlador {

    void cancelarTratador();

    void concluirTratador();
}

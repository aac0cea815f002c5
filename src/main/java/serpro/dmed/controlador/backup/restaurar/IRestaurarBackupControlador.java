/*
 * Callbacks that a restore-backup wizard view invokes for the finish, next, cancel and back
 * buttons, and to report errors.
 */
package serpro.dmed.controlador.backup.restaurar;

public interface IRestaurarBackupControlador {    

    void concluirTratador();

    void avancarTratador();

    void cancelarTratador();

    void voltarTratador();

    void erroTratador(String message);

}

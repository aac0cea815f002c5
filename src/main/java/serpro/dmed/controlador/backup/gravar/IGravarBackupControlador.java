/*
 * Actions the backup-writing wizard dialog calls on its controller: navigation between screens,
 * cancel, error reporting and the file type to write.
 */
package serpro.dmed.controlador.backup.gravar;

import serpro.dmed.controlador.backup.TipoArquivoBackup;

public interface IGravarBackupControlador {

    void concluirTratador();

    void avancarTratador();

    void cancelarTratador();

    void voltarTratador();

    void erroTratador(String message);

    TipoArquivoBackup getTipoArquivo();
}

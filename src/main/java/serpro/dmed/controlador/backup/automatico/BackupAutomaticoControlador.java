/*
 * Exports the list of stored declarations and, when there is at least one, runs an automatic
 * backup into a temporary file shown in a dialog. The constructor first writes every declaration
 * record to "dmeds.lst" in the database directory. Only if that yields a record does it set the
 * two paths, wire a dialog back to this controller and start a Backup thread aimed at the
 * temporary path. The dialog's handlers rely on those fields; the dialog is created only in that
 * branch. Finishing promotes the temporary file to the final name, and cancelling waits briefly
 * for it to disappear.
 */
package serpro.dmed.controlador.backup.automatico;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.controlador.backup.Backup;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.backup.IProgressoBackupVisao;
import serpro.dmed.visao.backup.automatico.BackupAutomaticoDialog;
import serpro.dmed.visao.backup.automatico.IBackupAutomaticoVisao;

public class BackupAutomaticoControlador extends Controlador implements IBackupAutomaticoControlador {

    private IBackupAutomaticoVisao backupAutomaticoVisao;
    private Backup backup;
    private String caminhoArquivoBackupAutomatico;
    private String caminhoArquivoBackupAutomaticoTemp;

    public BackupAutomaticoControlador() {
        // Runs first for its side effect: the declaration list file is rewritten even when no
        // backup follows.
        boolean existeAlgumaDeclaracao = this.listaDmedsTxt();
        if (existeAlgumaDeclaracao) { //there are some declaration on DMed
            String dirCopSeg = UtilsFile.getCaminhoCopSeg();

            // Writing to a temporary name keeps the previous Copsegauto.cmp intact until
            // concluirTratador swaps them.
            String copSeg = dirCopSeg + "Copsegauto_temp.cmp";
            caminhoArquivoBackupAutomaticoTemp = copSeg;

            caminhoArquivoBackupAutomatico = dirCopSeg + "Copsegauto.cmp";

            // mkdir creates only the last path level, and its false result when the folder already
            // exists is ignored.
            new File(dirCopSeg).mkdir();

            backupAutomaticoVisao = new BackupAutomaticoDialog();

            ((IVisao) backupAutomaticoVisao).setControlador(this);
            backupAutomaticoVisao.setLocal(caminhoArquivoBackupAutomatico);

            // The Backup receives the temporary path, never the final one.
            backup = new Backup((IProgressoBackupVisao) backupAutomaticoVisao, copSeg, true, true);
            backup.start();

            ((IVisao) backupAutomaticoVisao).abrir();
        }
    }

    /**
     * Cria um arquivo com uma lista de PF e ou PJ com suas respectivas DMed
     *
     * @return true se o DMed nao estiver vazio (se houver alguma declaracao)
     */
    private boolean listaDmedsTxt() {
        boolean existeAlgumaDeclaracao = false;

        DmedMasterDAO dmedMasterDAO = new DmedMasterDAO();
        List<DmedMasterDominio> lista = dmedMasterDAO.consultarTodas();

        // A null list returns false without touching the file; an empty list creates an empty file
        // and also returns false.
        if (lista != null) {

            try (FileWriter writer = new FileWriter(UtilsFile.getBancoDir() + "dmeds.lst")) {
                for (DmedMasterDominio dmedMaster : lista) {
                    // Each record becomes "number;name;year;", the same layout
                    // GravarBackupControlador writes from its selection rows.
                    String linha = dmedMaster.getNrPfPj() + ";" + dmedMaster.getNomeDeclarante() + ";" + dmedMaster.getAnoCalendario() + ";\n";
                    writer.write(linha);
                    existeAlgumaDeclaracao = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return existeAlgumaDeclaracao;
    }

    @Override
    public void cancelarTratador() {
        backup.setCancelado(true);
        backup.interrupt();

        // Polls at most 20 times, 10 ms apart (about 200 ms in all), for the temporary file to be
        // gone; an interrupted sleep ends the wait early.
        int i = 0;
        while (i < 20 && UtilsFile.fileExists(caminhoArquivoBackupAutomaticoTemp)) {
            try {
                Thread.sleep(10);
                i++;
            } catch (Exception e) {
                break;
            }
        }
        ((IVisao) backupAutomaticoVisao).fechar();
    }

    @Override
    public void concluirTratador() {
        // The old backup is removed first so the rename has a free target. If there is no
        // temporary file, the old backup is kept.
        if (UtilsFile.fileExists(caminhoArquivoBackupAutomaticoTemp) && UtilsFile.fileExists(caminhoArquivoBackupAutomatico)) {
            UtilsFile.deleteFile(caminhoArquivoBackupAutomatico);
        }
        if (UtilsFile.fileExists(caminhoArquivoBackupAutomaticoTemp)) {
            UtilsFile.renameFile(caminhoArquivoBackupAutomaticoTemp, caminhoArquivoBackupAutomatico);
        }

        ((IVisao) backupAutomaticoVisao).fechar();
    }

}

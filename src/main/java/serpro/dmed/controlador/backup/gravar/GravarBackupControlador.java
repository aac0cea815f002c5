/*
 * Controls a wizard dialog that writes a backup of either the selected declarations (TIPO_DBK) or
 * the whole database (TIPO_CMP). avancarTratador dispatches on the current screen. On the
 * declarations screen it picks the file type, validates the selection and destination, moves to
 * the progress screen and starts a Backup thread through gravarBackup. On the progress screen it
 * stops the thread, stores the destination as the last backup path and reports the outcome. On
 * conclusion it closes. The Backup thread's uncaught-exception handler and erroTratador both put
 * the dialog back to an earlier screen so the user can retry.
 */
package serpro.dmed.controlador.backup.gravar;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.controlador.backup.Backup;
import serpro.dmed.controlador.backup.TipoArquivoBackup;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.util.UtilsIni;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.backup.IProgressoBackupVisao;
import serpro.dmed.visao.backup.gravar.ETelasGravarBackup;
import serpro.dmed.visao.backup.gravar.GravarBackupDialog;
import serpro.dmed.visao.backup.gravar.IGravarBackupVisao;
import serpro.dmed.visao.componentes.RegBotoes;
import serpro.ppgd.negocio.RetornoValidacao;

public class GravarBackupControlador extends Controlador implements IGravarBackupControlador {

    /**
     * The view is built at field initialisation, so it already exists when the constructor
     * registers this controller and opens it.
     */
    IGravarBackupVisao gravarBackupVisao = new GravarBackupDialog();
    Backup backup;
    TipoArquivoBackup tipoArquivo;
    boolean sucesso;

    public GravarBackupControlador() {
        ((IVisao) gravarBackupVisao).setControlador(this);
        ((IVisao) gravarBackupVisao).abrir();
    }

    @Override
    public void avancarTratador() {
        //Faz o que precisa fazer de acordo com a tela atual.
        switch (gravarBackupVisao.getTelaAtual()) {
            case etgbDmeds:
                // tipoArquivo must be assigned before localValido runs, because that check
                // compares the destination extension with tipoArquivo.getExtensao().
                if (!gravarBackupVisao.isBackupBanco()) {
                    tipoArquivo = new TipoArquivoBackup(TipoArquivoBackup.enum_TipoBackup.TIPO_DBK);

                    // Each row of getSelecionadas is one declaration; with no rows the user stays
                    // on this screen.
                    if (gravarBackupVisao.getSelecionadas().length < 1) {
                        gravarBackupVisao.exibirErro(new RetornoValidacao("Nenhuma declaração selecionada.", (byte) 3));
                    } else {

                        // Checks run in order: CD/DVD first, then a protected folder, then a
                        // writable file of the right type; the first failure shows its message and
                        // nothing starts.
                        if (isCDROM()) {
                            gravarBackupVisao.exibirErro(new RetornoValidacao("A declaração não pode ser gravada diretamente em CD/DVD. Informe outra unidade para gravação.", (byte) 3));
                        } else {
                            if (localProtegido()) {
                                gravarBackupVisao.exibirErro(new RetornoValidacao("Não foi possível gravar o arquivo. Verifique se a pasta está protegida ou se a unidade está pronta para uso.", (byte) 3));
                            } else if (!localValido()) {
                                gravarBackupVisao.exibirErro(new RetornoValidacao("Não foi possível gravar o arquivo. Verifique se a pasta está protegida ou se a unidade está pronta para uso.", (byte) 3));
                            } else {
                                // Unlike the database branch, this branch also enables Concluir
                                // before the thread starts.
                                gravarBackupVisao.atualizaCamposGravacao();
                                gravarBackupVisao.moverPara(ETelasGravarBackup.etgbProgresso);
                                gravarBackupVisao.habilitar(RegBotoes.TBCONCLUIR);
                                gravarBackupVisao.desabilitar(RegBotoes.TBAVANCAR);
                                gravarBackupVisao.desabilitar(RegBotoes.TBVOLTAR);

                                gravarBackup();
                            }
                        }
                    }
                } else {
                    tipoArquivo = new TipoArquivoBackup(TipoArquivoBackup.enum_TipoBackup.TIPO_CMP);
                    // If the file exists and the user refuses to overwrite it, the view gets
                    // sucesso(true) and no backup thread is started.
                    if (new File(gravarBackupVisao.getLocal()).exists() && (!gravarBackupVisao.podeSobrepor(UtilsFile.extractFileName(gravarBackupVisao.getLocal())))) {
                        gravarBackupVisao.sucesso(true);
                    } else {

                        if (isCDROM()) {
                            gravarBackupVisao.exibirErro(new RetornoValidacao("A declaração não pode ser gravada diretamente em CD/DVD. Informe outra unidade para gravação.", (byte) 3));
                        } else {
                            if (localProtegido()) {
                                gravarBackupVisao.exibirErro(new RetornoValidacao("Não foi possível gravar o arquivo. Verifique se a pasta está protegida ou se a unidade está pronta para uso.", (byte) 3));
                            } else if (!localValido()) {
                                gravarBackupVisao.exibirErro(new RetornoValidacao("Não foi possível gravar o arquivo. Verifique se a pasta está protegida ou se a unidade está pronta para uso.", (byte) 3));
                            } else {
                                gravarBackupVisao.moverPara(ETelasGravarBackup.etgbProgresso);
                                gravarBackupVisao.desabilitar(RegBotoes.TBAVANCAR);
                                gravarBackupVisao.desabilitar(RegBotoes.TBVOLTAR);

                                gravarBackup();
                            }
                        }
                    }
                }
                break;
            // Advancing from the progress screen interrupts the thread before recording the path:
            // false marks a declaration backup, true a database backup.
            case etgbProgresso:
                gravarBackupVisao.desabilitar(RegBotoes.TBCANCELAR);
                gravarBackupVisao.desabilitar(RegBotoes.TBAVANCAR);
                gravarBackupVisao.desabilitar(RegBotoes.TBVOLTAR);
                gravarBackupVisao.habilitar(RegBotoes.TBCONCLUIR);
                backup.interrupt();
                // getTipoArquivo rebuilds tipoArquivo from the view's current database choice
                // rather than reusing the value set when the backup started.
                if (getTipoArquivo().isDeclaracao()) {
                    UtilsIni.setCaminhoUltimoBackup(false, gravarBackupVisao.getLocal());
                } else if (getTipoArquivo().isBanco()) {
                    UtilsIni.setCaminhoUltimoBackup(true, gravarBackupVisao.getLocal());
                }
                // The view decides what to show from backup.isNenhumaGravada().
                gravarBackupVisao.sucesso(backup.isNenhumaGravada());
                break;
            case etgbConclusao:
                gravarBackupVisao.desabilitar(RegBotoes.TBCANCELAR);
                ((IVisao) gravarBackupVisao).fechar();
                break;
        }
    }

    private void gravarBackup() {
        // Runs on the Backup thread if it throws, hiding progress and returning the dialog to the
        // declarations screen with Avançar enabled.
        Thread.UncaughtExceptionHandler h = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread th, Throwable ex) {
                System.out.println("Uncaught exception: " + ex);
                gravarBackupVisao.exibirErro(new RetornoValidacao(ex.getMessage(), (byte) 3));
                gravarBackupVisao.showProgresso(false);
                gravarBackupVisao.desabilitar(RegBotoes.TBCONCLUIR);
                gravarBackupVisao.habilitar(RegBotoes.TBAVANCAR);
                gravarBackupVisao.moverPara(ETelasGravarBackup.etgbDmeds);
            }
        };

        // setCancelado is static, so this clears the flag that an earlier cancellation left set on
        // the Backup class.
        Backup.setCancelado(false);
        sucesso = false;
        gravarBackupVisao.showProgresso(true);
        // getFilesDmeds also rewrites dmeds.lst from the current selection, including for a
        // database backup.
        backup = new Backup((IProgressoBackupVisao) gravarBackupVisao, getFilesDmeds(), gravarBackupVisao.getLocal(), tipoArquivo.isBanco());
        backup.setUncaughtExceptionHandler(h);
        backup.start();
    }

    private File[] getFilesDmeds() {
        String[][] selecionadas = gravarBackupVisao.getSelecionadas();
        File[] files = new File[selecionadas.length];

        try (FileWriter dmeds = new FileWriter(UtilsFile.getBancoDir() + "dmeds.lst")) {
            for (int i = 0; i < selecionadas.length; i++) {
                // Column 1 holds the declarant number, 2 the year and 3 the name; each file path
                // is derived from number and year.
                files[i] = new File(UtilsFile.getCaminhoArquivoBanco(selecionadas[i][1], selecionadas[i][2]));
                String linha = selecionadas[i][1] + ";" + selecionadas[i][3] + ";" + selecionadas[i][2] + ";\n";
                dmeds.write(linha);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return files;
    }

    @Override
    public void cancelarTratador() {
        // Only when a backup was started: it is flagged as cancelled, interrupted, and a level-2
        // notice is shown before the dialog closes.
        if (backup != null) {
            backup.setCancelado(true);
            backup.interrupt();
            gravarBackupVisao.showProgresso(false);
            ExibidorErro.exibir(new RetornoValidacao("Cópia de segurança interrompida pelo usuário.", (byte) 2));
        }
        ((IVisao) gravarBackupVisao).fechar();
    }

    @Override
    public void voltarTratador() {
        switch (gravarBackupVisao.getTelaAtual()) {
            case etgbDmeds:
                gravarBackupVisao.habilitar(RegBotoes.TBCONCLUIR);
                gravarBackupVisao.habilitar(RegBotoes.TBAVANCAR);
                gravarBackupVisao.desabilitar(RegBotoes.TBVOLTAR);
                break;
            // Going back from the destination screen returns to the declarations screen with all
            // three buttons enabled.
            case etgbLocal:
                gravarBackupVisao.moverPara(ETelasGravarBackup.etgbDmeds);
                gravarBackupVisao.habilitar(RegBotoes.TBVOLTAR);
                gravarBackupVisao.habilitar(RegBotoes.TBCONCLUIR);
                gravarBackupVisao.habilitar(RegBotoes.TBAVANCAR);
                break;
        }
    }

    @Override
    public void concluirTratador() {
        switch (gravarBackupVisao.getTelaAtual()) {
            // Concluir on the progress screen does not close the dialog; it resets it to the
            // declarations screen for another backup.
            case etgbProgresso:
                //Volta para a tela de Dmeds
                gravarBackupVisao.moverPara(ETelasGravarBackup.etgbDmeds);
                gravarBackupVisao.desabilitar(RegBotoes.TBCONCLUIR);
                gravarBackupVisao.habilitar(RegBotoes.TBAVANCAR);
                gravarBackupVisao.habilitar(RegBotoes.TBCANCELAR);
                gravarBackupVisao.desabilitar(RegBotoes.TBVOLTAR);
                gravarBackupVisao.prepararTelaOutroBackup();
                break;
        }
    }

    /**
     * An existing file is valid when writable. Otherwise its extension must equal the type's
     * extension, compared in lower case, and a probe creates the parent folder and then creates
     * and deletes the file itself.
     */
    private boolean localValido() {
        String local = gravarBackupVisao.getLocal();
        File file = new File(local);
        int i = local.lastIndexOf(File.separator);
        // A path with no separator uses the whole absolute path as the folder.
        String dir = i > -1 ? file.getAbsolutePath().substring(0, i) : file.getAbsolutePath();

        if (file.exists()) {
            return file.canWrite();
        } else if ((UtilsFile.getExtension(file) != null) && UtilsFile.getExtension(file).toLowerCase().equals(tipoArquivo.getExtensao())) {
            try {
                new File(dir).mkdir();
                file.createNewFile();
                file.delete();
            } catch (Exception e) {
                return false;
            }
            return true;
        }
        // A new file with a missing or different extension is rejected.
        return false;
    }

    /**
     * Reports a folder as protected only when it exists but a "~tmp" subfolder cannot be created
     * in it; a missing folder gives false and is left to localValido.
     */
    private boolean localProtegido() {
        boolean status = false;

        // Also creates the backup directory as a side effect of every check.
        UtilsFile.criaCaminhoCopSeg();

        String filePath = gravarBackupVisao.getLocal();
        File file = new File(filePath);
        String absolutePath = file.getAbsolutePath();

        // A dot anywhere in the absolute path makes it count as a file path, so it is cut back to
        // its parent folder, keeping the trailing separator.
        if (absolutePath.indexOf(".") > 0) {
            filePath = absolutePath.substring(0, absolutePath.lastIndexOf(File.separator) + 1);
        }

        file = new File(filePath);
        if (file.exists()) {
            file = new File(filePath + "~tmp");
            file.mkdir();
            if (file.exists()) {
                file.delete();
                status = false;
            } else {
                status = true;
            }
        }
        return status;
    }

    private boolean isCDROM() {
        return UtilsFile.isCDROM(gravarBackupVisao.getLocal());
    }

    @Override
    public void erroTratador(String message) {
        if (backup != null) {
            backup.interrupt();
        }
        ((IProgressoBackupVisao) gravarBackupVisao).setValue(0);
        gravarBackupVisao.moverPara(ETelasGravarBackup.etgbLocal);
        gravarBackupVisao.desabilitar(RegBotoes.TBCONCLUIR);
        gravarBackupVisao.habilitar(RegBotoes.TBAVANCAR);
        gravarBackupVisao.habilitar(RegBotoes.TBVOLTAR);
        gravarBackupVisao.exibirErro(new RetornoValidacao(message, (byte) 3));
    }

    @Override
    public TipoArquivoBackup getTipoArquivo() {
        //se for um backup de todo o banco grava um cmp, se nao dbk
        if (!gravarBackupVisao.isBackupBanco()) {
            tipoArquivo = new TipoArquivoBackup(TipoArquivoBackup.enum_TipoBackup.TIPO_DBK);
        } else {
            tipoArquivo = new TipoArquivoBackup(TipoArquivoBackup.enum_TipoBackup.TIPO_CMP);
        }
        return tipoArquivo;
    }
}

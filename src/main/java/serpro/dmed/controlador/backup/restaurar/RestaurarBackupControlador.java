/*
 * Runs a restore-backup wizard whose dialog moves through four screens: location, declaration
 * selection, progress and conclusion. avancarTratador switches on the current screen. On the
 * location screen it checks the chosen file, then extracts the archive's dmeds.lst into the bank
 * directory, lists its lines in the view and deletes the copy. On the selection screen it starts a
 * Restaurar worker thread for the chosen declarations. The restaurar field is shared by the
 * advance, cancel and progress steps, and the progress step relies on the selection step having
 * set it.
 */
package serpro.dmed.controlador.backup.restaurar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import serpro.dmed.controlador.Controlador;
import serpro.dmed.controlador.backup.Restaurar;
import serpro.dmed.util.UtilsFile;
import serpro.dmed.util.UtilsIni;
import serpro.dmed.visao.IVisao;
import serpro.dmed.visao.backup.IProgressoBackupVisao;
import serpro.dmed.visao.backup.restaurar.ETelasRestaurarBackup;
import serpro.dmed.visao.backup.restaurar.IRestaurarBackupVisao;
import serpro.dmed.visao.backup.restaurar.RestaurarBackupDialog;
import serpro.dmed.visao.componentes.RegBotoes;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.UtilitariosString;

public class RestaurarBackupControlador
        extends Controlador
        implements IRestaurarBackupControlador {

    /**
     * The view object is also cast to IVisao and IProgressoBackupVisao, so it must implement both;
     * here it is always a RestaurarBackupDialog.
     */
    IRestaurarBackupVisao restaurarBackupVisao;
    /**
     * The worker thread for the current restore. It is null until the selection step creates one,
     * and cancelarTratador sets it back to null.
     */
    Restaurar restaurar;

    /**
     * The controller is registered on the view before the dialog opens, so button events from the
     * dialog reach this instance.
     */
    public RestaurarBackupControlador() {
        restaurarBackupVisao = new RestaurarBackupDialog();
        ((IVisao) restaurarBackupVisao).setControlador(this);
        ((IVisao) restaurarBackupVisao).abrir();
    }


    /**
     * concluirTratador also calls this method, so its behaviour depends only on which screen is
     * current.
     */
    public void avancarTratador() {
        switch (restaurarBackupVisao.getTelaAtual()) {

            case etgbLocal:
                // A file that cannot be read also counts as an error. For example, an existing
                // .cmp without read permission gives both localProtegido and arquivoExiste as
                // true, so the protected-folder message is shown. A missing path fails canRead and
                // exists, so the generic message is shown.
                if (!arquivoValido() || localProtegido()) {
                    String msg = "O arquivo informado não existe ou é inválido.";
                    if (localProtegido() && arquivoExiste()) {
                        msg = "Não foi possível gravar o arquivo. Verifique se a pasta está protegida ou se a unidade está pronta para uso.";
                    }
                    restaurarBackupVisao.exibirErro(
                            new RetornoValidacao(msg, (byte) 3));
                } else if (!arquivoFdbValido()) {
                    restaurarBackupVisao.exibirErro(
                            new RetornoValidacao(
                                    "Não é possível restaurar cópia de segurança gravada em outra versão do PGD DMED.",
                                    (byte) 3));
                } else {
                    // The list is loaded before switching screens, and both Concluir and Avançar
                    // start disabled on the selection screen.
                    carregarDmeds();
                    restaurarBackupVisao.moverPara(ETelasRestaurarBackup.etgbDmeds);
                    restaurarBackupVisao.desabilitar(RegBotoes.TBCONCLUIR);
                    restaurarBackupVisao.desabilitar(RegBotoes.TBAVANCAR);
                }
                break;
            case etgbDmeds:

                // At least one declaration must be selected before a restore starts.
                if (restaurarBackupVisao.getSelecionadas().length < 1) {
                    restaurarBackupVisao.exibirErro(
                            new RetornoValidacao("Nenhuma declaração selecionada.", (byte) 3));
                } else {
                    // Each identifier is column 1 and column 2 of a selected row joined with no
                    // separator; for example, "A" and "B" become "AB".
                    String[] dmedsSelecionadas = new String[restaurarBackupVisao.getSelecionadas().length];
                    for (int i = 0; i < dmedsSelecionadas.length; i++)
                        dmedsSelecionadas[i] = restaurarBackupVisao.getSelecionadas()[i][1] + restaurarBackupVisao.getSelecionadas()[i][2];

                    // The cancel flag is cleared first because cancelarTratador leaves it true,
                    // and a new worker would otherwise start out cancelled.
                    Restaurar.setCancelado(false);
                    restaurar = new Restaurar((IProgressoBackupVisao) restaurarBackupVisao, restaurarBackupVisao.getLocal(), dmedsSelecionadas);
                    restaurar.start();
                    restaurarBackupVisao.moverPara(ETelasRestaurarBackup.etgbProgresso);
                    // After these four calls, Avançar, Voltar and Concluir all end up disabled
                    // while the worker runs.
                    restaurarBackupVisao.habilitar(RegBotoes.TBVOLTAR);
                    restaurarBackupVisao.desabilitar(RegBotoes.TBAVANCAR);
                    restaurarBackupVisao.desabilitar(RegBotoes.TBVOLTAR);
                    restaurarBackupVisao.desabilitar(RegBotoes.TBCONCLUIR);
                }
                break;

            // This step reads restaurar, which the selection step must have set.
            case etgbProgresso:
                restaurarBackupVisao.moverPara(ETelasRestaurarBackup.etgbConclusao);
                restaurarBackupVisao.desabilitar(RegBotoes.TBCANCELAR);
                restaurarBackupVisao.desabilitar(RegBotoes.TBAVANCAR);
                restaurarBackupVisao.desabilitar(RegBotoes.TBVOLTAR);
                restaurarBackupVisao.habilitar(RegBotoes.TBCONCLUIR);
                // When the worker reports that every declaration was cancelled, the conclusion
                // screen shows this message instead.
                if (restaurar.isCancelouTodas()) {
                    restaurarBackupVisao.setMensagem("Nenhuma declaração restaurada.");
                }
                // Any exception thrown by interrupt is only printed, so the wizard still records
                // the path.
                try {
                    restaurar.interrupt();
                } catch (Exception e) {
                    System.out.println("Erro: " + e.getMessage());
                }
                // Stores the archive location as the last backup path; the view's isBackupBanco
                // flag is passed along with it.
                UtilsIni.setCaminhoUltimoBackup(
                        restaurarBackupVisao.isBackupBanco(),
                        restaurarBackupVisao.getLocal());
                break;

            // On the conclusion screen, advancing or concluding closes the dialog.
            case etgbConclusao:
                ((IVisao) restaurarBackupVisao).fechar();
                break;
        }
    }

    /**
     * The list must be extracted before it is read, and the view is cleared in between so old rows
     * do not remain.
     */
    private void carregarDmeds() {

        extrairDmedsLst();
        restaurarBackupVisao.limpar();
        lerDmedsLst();

    }

    /**
     * Reads the extracted list line by line and splits each line on ';'. Each line needs at least
     * three fields: the first is formatted as a CNPJ, and the second and third are passed to the
     * view as they are. For example, "X;Y;Z" becomes adicionar(formataCNPJ("X"), "Y", "Z").
     */
    private void lerDmedsLst() {
        // The "_" prefix matches the name that extrairDmedsLst writes: the bank directory plus
        // "_dmeds.lst".
        File aFile = new File(UtilsFile.getBancoDir() + "_dmeds.lst");
        try (BufferedReader input = new BufferedReader(new FileReader(aFile))) {
            String line = null;
            while ((line = input.readLine()) != null) {
                String[] campo = line.split(";");
                restaurarBackupVisao.adicionar(UtilitariosString.formataCNPJ(campo[0]), campo[1], campo[2]);
            }
            aFile.delete();
            ((IVisao) restaurarBackupVisao).setDefaultFoco();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // This second delete also removes the file when reading failed with an IOException.
        aFile.delete();
    }

    /**
     * Copies only the archive entry named exactly "dmeds.lst", in blocks of 2048 bytes, and stops
     * at the first match. If the entry is missing, no file is written and lerDmedsLst then fails
     * to open it. Every exception here is printed and not passed on.
     */
    private void extrairDmedsLst() {
        int BUFFER = 2048;
        try {
            try (ZipFile zipfile = new ZipFile(restaurarBackupVisao.getLocal())) {
                Enumeration e = zipfile.entries();
                ZipEntry entry;
                while (e.hasMoreElements()) {
                    entry = (ZipEntry) e.nextElement();
                    if (entry.getName().equals("dmeds.lst")) {
                        try (FileOutputStream fos = new FileOutputStream(UtilsFile.getBancoDir() + "_" + entry.getName());
                             BufferedInputStream is = new BufferedInputStream(zipfile.getInputStream(entry));
                             BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER)) {
                            byte[] data = new byte[BUFFER];
                            int count;
                            // read returns -1 at the end of the entry, and the last block can be
                            // shorter than BUFFER, so only count bytes are written.
                            while ((count = is.read(data, 0, BUFFER)) != -1) {
                                dest.write(data, 0, count);
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each selected row, builds the database file path from columns 1 and 2. It also writes a
     * line to dmeds.lst in the order column 1, column 3, column 2, separated by ';'.
     */
    private File[] getFilesDmeds() {
        String[][] selecionadas = restaurarBackupVisao.getSelecionadas();
        File[] files = new File[selecionadas.length];
        // FileWriter replaces any existing dmeds.lst. If writing fails, the array is still
        // returned, and entries not yet filled stay null.
        try (FileWriter dmeds = new FileWriter(UtilsFile.getBancoDir() + "dmeds.lst")) {
            for (int i = 0; i < selecionadas.length; i++) {
                files[i] = new File(UtilsFile.getCaminhoArquivoBanco(selecionadas[i][1], selecionadas[i][2]));
                String linha = selecionadas[i][1] + ";" + selecionadas[i][3] + ";" + selecionadas[i][2] + "\n";
                dmeds.write(linha);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return files;
    }


    /**
     * When a worker exists, this sets the class-wide cancel flag, interrupts the thread, drops the
     * reference and tells the view. The dialog is closed in every case.
     */
    public void cancelarTratador() {
        if (restaurar != null) {
            Restaurar.setCancelado(true);
            restaurar.interrupt();
            restaurar = null;
            restaurarBackupVisao.cancelar();
        }
        ((IVisao) restaurarBackupVisao).fechar();
    }

    /**
     * Only the selection screen goes back, to the location screen; on any other screen, Voltar
     * does nothing here.
     */
    public void voltarTratador() {
        switch (restaurarBackupVisao.getTelaAtual()) {
            case etgbDmeds:
                restaurarBackupVisao.moverPara(ETelasRestaurarBackup.etgbLocal);
                restaurarBackupVisao.desabilitar(RegBotoes.TBCONCLUIR);
                restaurarBackupVisao.habilitar(RegBotoes.TBAVANCAR);
                restaurarBackupVisao.desabilitar(RegBotoes.TBVOLTAR);
                break;
        }
    }

    public void concluirTratador() {
        avancarTratador();
    }

    /**
     * The extension test ignores case, so "COPIA.DBK" passes it. The file must then also pass
     * UtilsFile.isZipValid.
     */
    private boolean arquivoValido() {
        File file = new File(restaurarBackupVisao.getLocal());
        if (UtilsFile.getExtension(file) != null) {
            if (UtilsFile.getExtension(file).toLowerCase().equals("cmp")
                    || UtilsFile.getExtension(file).toLowerCase().equals("dbk")) {
                if (UtilsFile.isZipValid(file)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean arquivoFdbValido() {
        File file = new File(restaurarBackupVisao.getLocal());
        if (UtilsFile.isFileFdbValido(file))
            return true;
        else return false;
    }

    /**
     * canRead is also false for a path that does not exist, so a missing file counts as protected
     * as well.
     */
    private boolean localProtegido() {
        File file = new File(restaurarBackupVisao.getLocal());
        return !file.canRead();
    }

    private boolean arquivoExiste() {
        File file = new File(restaurarBackupVisao.getLocal());
        return file.exists();
    }

    /**
     * Resets the progress bar to 0 and returns to the location screen with Avançar and Voltar
     * enabled. The message is then shown with severity 3. The restaurar field is left as it is.
     */
    @Override
    public void erroTratador(String message){
        ((IProgressoBackupVisao) restaurarBackupVisao).setValue(0);
        restaurarBackupVisao.moverPara(ETelasRestaurarBackup.etgbLocal);
        restaurarBackupVisao.desabilitar(RegBotoes.TBCONCLUIR);
        restaurarBackupVisao.habilitar(RegBotoes.TBAVANCAR);
        restaurarBackupVisao.habilitar(RegBotoes.TBVOLTAR);
        restaurarBackupVisao.exibirErro(
                new RetornoValidacao(message, (byte) 3));
    }
}

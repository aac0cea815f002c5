package serpro.dmed.util;

import java.io.File;
import java.io.IOException;

import org.ini4j.InvalidFileFormatException;
import org.ini4j.Wini;

/**
 * Static access to DMED.INI. Every setter stores the whole file as soon as it changes a key.
 */
public class UtilsIni {

    /**
     * Created on first use by getFileIni and reused afterward. It stays null if loading fails, so
     * the next call tries again.
     */
    private static Wini wini;

    /**
     * Inicializa o objeto que faz a leitura do arquivo DMED.INI
     * @return
     */
    public static Wini getFileIni() {

        if (wini == null) {
            // The empty-path File resolves to the current working directory, so the INI location
            // depends on where the program is started.
            String ini = new File("").getAbsolutePath() + File.separator + "DMED.INI";

            try {
                File fini = new File(ini);

                if (!fini.exists()) {
                    fini.createNewFile();
                    // wini is assigned before opcoesDefault runs, because each default setter
                    // reads it through getFileIni.
                    wini = new Wini(fini);
                    opcoesDefault();
                } else {
                    wini = new Wini(fini);
                }

            } catch (InvalidFileFormatException e) {
                // Errors are only printed, and callers receive null.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return wini;
    }

    /**
     * Retorna um boolean. TRUE - se o backup estiver marcado para automático. FALSE - se o backup não estiver para automático
     *
     * @return
     */
    public static boolean getBackupAutomaticoFlag() {

        String flagStr = null;
        if (getFileIni() != null) {
            flagStr = getFileIni().get("Copia de Seguranca", "automatico",  String.class);
        }

        // A missing key or an unreadable file counts as automatic (true). Any stored value other
        // than "1" means false.
        if (flagStr != null && !flagStr.equals("1")) {
            return false;
        }

        return true;

    }

    /**
     * Seta backup automatico
     *
     * @param flag
     */
    public static void setBackupAutomaticoFlag(boolean flag) {
        getFileIni().put("Copia de Seguranca", "automatico", (flag ? "1" : "0"));

        try {
            // store() writes the whole file each time.
            getFileIni().store();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opções Default utilizadas ao iniciar o programa pela primeira vez
     */
    public static void opcoesDefault() {

        // On first run, both last-used directories point to the backup directory and both database
        // names are copseg.cmp. Each setter stores the file separately.
        String dirCopSeg = UtilsFile.getCaminhoCopSeg();

        setPadraoDiretorio(dirCopSeg);

        setPadraoBanco("copseg.cmp");

        setUltimoDiretorioBanco(dirCopSeg);

        setUltimoDiretorioDeclaracao(dirCopSeg);

        setUltimoBanco("copseg.cmp");

        setBackupAutomaticoFlag(true);
        
    }


    /**
     * Opções DefaultPastas utilizadas ao iniciar o programa pela primeira vez
     */
    public static void opcoesDefaultPastas() {

    }    

    /**
     * Retorna o caminho do diretório Backup do Banco de Dados
     *
     * @param somenteDiretorio
     * @return
     */
    public static String getCaminhoBackupBanco(boolean somenteDiretorio) {

        String padraoDiretorio = getPadraoDiretorio();
        String caminho = "";
        String arquivo = "";
        final String barraDupla = File.separator + File.separator;

        // Without a default directory no path is built, even if last-used values exist.
        if (padraoDiretorio.equals("")) {
            return "";
        }

        // Falls back to the defaults when there is no last database or its name contains "DBK"
        // after the first character. A name that starts with DBK gives indexOf 0 and is still
        // used.
        if (getUltimoBanco().equals("") || (getUltimoBanco().indexOf("DBK") > 0)) {
            caminho = padraoDiretorio;
            arquivo = getPadraoBanco();
        } else {
            caminho = getUltimoDiretorioBanco();
            arquivo = getUltimoBanco();
        }

        // If the chosen directory is missing or cannot be written, the backup directory is used
        // and also saved as the last database directory. The file name is kept.
        if (!UtilsFile.diretorioExistePodeGravar(caminho)) {
            String dirCopSeg = UtilsFile.getCaminhoCopSeg();

            setUltimoDiretorioBanco(dirCopSeg);

            caminho = dirCopSeg;
        }

        // caminho and arquivo are joined directly, so the directory must end with a separator.
        // With somenteDiretorio false the file name is always appended. With it true, the name is
        // appended only if that file exists, otherwise Copsegauto.cmp if it exists, otherwise only
        // the directory is returned.
        if (!somenteDiretorio || (somenteDiretorio && UtilsFile.fileExists(caminho + arquivo))) {
            caminho += arquivo;
        } else if (somenteDiretorio && UtilsFile.fileExists(caminho + "Copsegauto.cmp")) {
            caminho += "Copsegauto.cmp";
        }

        // Collapses doubled separators left by concatenation. A path whose only double separator
        // is at position 0 is left as it is.
        while (caminho.indexOf(barraDupla) > 0) {
            caminho = caminho.replace(barraDupla, File.separator);
        }

        return caminho;
    }
    
    
    /**
     * Retorna o caminho do diretório Backup da Declaração em TXT
     *
     * @return
     */
    public static String getCaminhoBackupDeclaracao() {

        String padraoDiretorio = getPadraoDiretorio();
        String caminho = "";
        final String barraDupla = File.separator + File.separator;

        if (padraoDiretorio.equals("")) {
            return "";
        }

        // The default directory only decides whether anything is returned; the value comes from
        // the last declaration directory.
        caminho = getUltimoDiretorioDeclaracao();

        while (caminho.indexOf(barraDupla) > 0) {
            caminho = caminho.replace(barraDupla, File.separator);
        }
        return caminho;
    }
    
    /** 
     * Atribui o último diretório de importação do arquivo
     * 
     * @param importacaoPath
     */
    public static void setImportacaoPath(String importacaoPath) {
        
        if (getFileIni() != null) {                
                getFileIni().put("Importacao", "path", importacaoPath);
                try {
                    getFileIni().store();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        } else {
            // The message includes the path that could not be saved.
            System.out.println("Problema ao acessar o arquivo: DMED.INI" + " no caminho informado: " + importacaoPath);    
        }    
    
    }
    /**
     * Recupera o caminho da utima importação
     * 
     * @return
     */
    public static String getImportacaoPath() {
        String importacaoPath = null;

        if (getFileIni() != null) {                
            importacaoPath = getFileIni().get("Importacao", "path", String.class);
        }    
        
        if (importacaoPath == null) {
            return "";
        }        
        else {
            return importacaoPath;
        }
    }
    
    /**
     * Retorna um boolean. TRUE - se possuir o checked. FALSE - se o checked não estiver selecionado
     *
     * @return
     */
    public static boolean getBackupChecked() {
        String backupCheckedStr = null;
        if (getFileIni() != null) {
            backupCheckedStr = getFileIni().get("Backup", "Checked",   String.class);
        }

        // The default here is false, unlike the automatic-backup and news flags. Any stored value
        // other than "0" means true.
        if (backupCheckedStr != null && !backupCheckedStr.equals("0")) {
            return true;
        }

        return false;
    }

    /**
     * Seta checado
     *
     * @param checked
     */
    public static void setBackupChecked(boolean checked) {
        if (getFileIni() != null) {
            getFileIni().put("Backup", "Checked", (checked ? "1" : "0"));
            try {
                getFileIni().store();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("Problema ao acessar o arquivo: DMED.INI");
        }
    }

    /**
     * Retorna o diretório padrão dos backup. Retorna "" se não encontrar a opção
     *
     * @return
     */
    public static String getPadraoDiretorio() {
        String padraoDiretorio = null;

        if (getFileIni() != null) {
            padraoDiretorio =  getFileIni().get("Backup","PadraoDiretorio", String.class);
        }

        if (padraoDiretorio == null) {
            return "";
        }

        return padraoDiretorio;
    }

    /**
     * Seta o diretório padrão dos backup.
     *
     * @param caminho
     */
    public static void setPadraoDiretorio(String caminho) {
        if (getFileIni() != null) {
            getFileIni().put("Backup","PadraoDiretorio", caminho);

            try {
                getFileIni().store();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("Problema ao acessar o arquivo: DMED.INI");
        }
    }

    /**
     * Retorna o nome padrão do banco de dados
     *
     */
    public static String getPadraoBanco() {

        String padraoBanco = null;
        if (getFileIni() != null) {
            padraoBanco =  getFileIni().get("Backup","PadraoBanco", String.class);
        }
        if (padraoBanco == null) {
            return "";
        }
        return padraoBanco;
    }

    /**
     * Seta o nome do banco de dados padrão
     *
     * @param nomeBanco
     */
    public static void setPadraoBanco(String nomeBanco) {

        if (getFileIni() != null) {
            getFileIni().put("Backup","PadraoBanco", nomeBanco);

            try {
                getFileIni().store();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("Problema ao acessar o arquivo: DMED.INI");
        }
    }

    /**
     * Retorna o nome do último caminho do banco de dados. Se não encontrar retorna ""
     *
     * @return
     */
    public static String getUltimoDiretorioBanco() {

        String ultimoDiretorioBanco = null;
        if (getFileIni() != null) {
            ultimoDiretorioBanco =  getFileIni().get("Backup","UltimoDiretorioBanco", String.class);
        }
        if (ultimoDiretorioBanco == null) {
            return "";
        }
        return ultimoDiretorioBanco;
    }

    /**
     * Seta o nome do último caminho do banco de dados.
     *
     * @param caminho
     */
    public static void setUltimoDiretorioBanco(String caminho) {

        if (getFileIni() != null) {
            getFileIni().put("Backup","UltimoDiretorioBanco", caminho);

            try {
                getFileIni().store();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("Problema ao acessar o arquivo: DMED.INI");
        }
    }
    
    
    /**
     * Retorna o nome do último caminho do TXT da Declaração. Se não encontrar retorna ""
     *
     * @return
     */
    public static String getUltimoDiretorioDeclaracao() {

        String ultimoDiretorioDeclaracao = null;
        if (getFileIni() != null) {
            ultimoDiretorioDeclaracao =  getFileIni().get("Backup","UltimoDiretorioDeclaracao", String.class);
        }
        if (ultimoDiretorioDeclaracao == null) {
            return "";
        }
        
        return ultimoDiretorioDeclaracao;
    }    
    
    /**
     * Seta o nome do Último caminho do TXT da Declaração
     * @param caminho
     */
    public static void setUltimoDiretorioDeclaracao(String caminho) {

        if (getFileIni() != null) {
            getFileIni().put("Backup","UltimoDiretorioDeclaracao", caminho);

            try {
                getFileIni().store();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("Problema ao acessar o arquivo: DMED.INI");
        }
    }    

    /**
     * Retorna o nome do último banco de dados. Se não encontrar retorna ""
     *
     * @return
     */
    public static String getUltimoBanco() { 

        String ultimoBanco = null;
        if (getFileIni() != null) {
            ultimoBanco =  getFileIni().get("Backup", "UltimoBanco", String.class);
        }

        if (ultimoBanco == null) {
            return "";
        }

        return ultimoBanco;
    }

    /**
     * Seta o nome do último banco de dados.
     *
     * @param nomeBanco
     */
    public static void setUltimoBanco(String nomeBanco) { 

        if (getFileIni() != null) {
            getFileIni().put("Backup","UltimoBanco", nomeBanco);

            try {
                getFileIni().store();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("Problema ao acessar o arquivo: DMED.INI");
        }
    }

    /**
     * Retorna nome da impressora padrão. Retorna "" se não encontra
     * Parâmetro: impressora
     *
     * @return
     */
    public static String getImpressoraNome() {
        String nome = null;
        if (getFileIni() != null) {                
            nome =  getFileIni().get("Impressora", "Nome",  String.class);
        }

        if (nome == null) {
            return "";
        }

        return nome;
    }
    
    /**
     * Seta nome da impressora
     * Parâmetro: impressora
     * @param nome
     */
    public static void setImpressoraNome(String nome) {
        if (getFileIni() != null) {                
            getFileIni().put("Impressora","Nome", nome);

            try {
                getFileIni().store();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("Problema ao acessar o arquivo: DMED.INI");
        }
    }    
    
    
    /**
     * Atribui o caminho do último backup.
     * @param isbackupBanco
     * @param caminho
     */
    public static void setCaminhoUltimoBackup(boolean isbackupBanco, String caminho) { 
        // A database backup stores its directory and file name under separate keys. A declaration
        // backup stores the full caminho as its directory.
        String diretorio = UtilsFile.extractFilePath(caminho);
        String arquivo = UtilsFile.extractFileName(caminho);

        if (isbackupBanco) {
            setUltimoDiretorioBanco(diretorio);
            setUltimoBanco(arquivo);
        } else
            setUltimoDiretorioDeclaracao(caminho);
    }    
    
    /**
     * Retorna um boolean. TRUE - se possuir o checked. FALSE - se o checked não estiver selecionado
     *
     * @return
     */
    public static boolean getMostrarNovidades() {
        String mostrarNov = null;
        if (getFileIni() != null) {                
            mostrarNov =  getFileIni().get("MostrarNovidades", "Checked",  String.class);
        }

        // A missing key or an unreadable file means the news are shown.
        if (mostrarNov != null && !mostrarNov.equals("1")) {
            return false;
        }

        return true;
    }    

    /**
     * Seta checado
     *
     * @param checked
     */
    public static void setMostrarNovidades(boolean checked) {
        if (getFileIni() != null) {                
            getFileIni().put("MostrarNovidades", "Checked", (checked ? "1" : "0"));
            try {
                getFileIni().store();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            System.out.println("Problema ao acessar o arquivo: DMED.INI");
        }
    }
}

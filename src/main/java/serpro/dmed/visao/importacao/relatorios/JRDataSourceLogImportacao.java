/*
 * Feeds an import log file to a JasperReports fill, one report row per text line. The constructor
 * opens the file if it exists. The fill engine then calls next() to read each line into linha and
 * getFieldValue() to cut that line into the report's fields. Unless setSomenteErros(true) is
 * called before filling, rows stop after maxLinhas lines. The reader is closed when the file ends,
 * when a read fails or when the limit is hit.
 */
package serpro.dmed.visao.importacao.relatorios;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import serpro.dmed.util.UtilsFile;

public class JRDataSourceLogImportacao implements JRDataSource {

    /**
     * Stays null when the file does not exist or cannot be opened, and next() then returns false
     * at once, so the report has no rows.
     */
    private BufferedReader in = null;

    /**
     * The line read by the last next() call; getFieldValue must only run after next() returned
     * true.
     */
    private String linha = null;

    // Número máximo de linhas que será mostrado no relatório.
    private int maxLinhas = 5000;
    /**
     * Rows handed out so far; counted only when somenteErros is false.
     */
    private int linhaAtual = 0;
    private boolean somenteErros = false;

    private static final Logger LOGGER = LogManager.getLogger(JRDataSourceLogImportacao.class);

    public JRDataSourceLogImportacao(String arquivo) {
        if (UtilsFile.fileExists(arquivo)) {
            try {
                in = new BufferedReader(new FileReader(arquivo));
            } catch (FileNotFoundException e) {
                LOGGER.error("Erro ao abrir arquivo", e);
            }
        }
    }

    public Object getFieldValue(JRField campo) throws JRException {

        // Campos da linha do log separados por "|"
        List<String> listaCampos = new ArrayList<String>(Arrays.asList(linha.split("\\|", -1)));

        // The line is split on "|" with limit -1, which keeps trailing empty fields, so "a|b||"
        // gives four elements. Each branch then drops a fixed-length prefix from its element: 7
        // characters from element 0, 10 from element 1 and 7 from element 3.
        if (campo.getName().compareTo("F_LINHA") == 0) {
            return listaCampos.get(0).substring(7, listaCampos.get(0).length());
        } else if (campo.getName().compareTo("F_REGISTRO") == 0) {
            return listaCampos.get(1).substring(10, listaCampos.get(1).length()).replace("DMED", "Dmed");
        } else if (campo.getName().compareTo("F_VALOR") == 0) {
            return listaCampos.get(3).substring(7, listaCampos.get(3).length());
        } else if (campo.getName().compareTo("F_TIPO") == 0) {
            // Element 4 must have at least 4 characters; it yields "E" when it starts with "Erro"
            // and "A" for anything else.
            if (listaCampos.get(4).substring(0, 4).equals("Erro"))
                return "E";
            else
                return "A";
        } else if (campo.getName().compareTo("F_MSG") == 0) {
            return listaCampos.get(4).substring(6, listaCampos.get(4).length()).trim();
        } else if (campo.getName().compareTo("F_ORDEM") == 0) {
            return listaCampos.get(2).substring(7, listaCampos.get(2).length());
        }
        // An unknown field name gives an empty (null) value.
        return null;
    }

    public boolean next() throws JRException {
        boolean retorno = true;

        // Arquivo não foi aberto: não há linhas.
        if (in == null) {
            retorno = false;
        } else {
            try {
                // Se existe próxima linha a ser lida
                if ((linha = in.readLine()) != null) {
                    // Limita o relatório a 5.000 linhas, exceto quando somente erros.
                    retorno = !relatorioPossuiMaisDe5milRegistros();
                } else {
                    // The reader is closed at end of file, but in is not set back to null.
                    fechaArquivo();
                    retorno = false;
                }
            } catch (IOException e) {
                LOGGER.error("Erro ao ler linha do arquivo", e);
                fechaArquivo();
                retorno = false;
            }
        }

        return retorno;
    }

    /**
     * Fecha a leitura do arquivo.
     */
    private void fechaArquivo() {
        try {
            in.close();
        } catch (IOException e) {
            LOGGER.error("Erro ao fechar arquivo", e);
        }
    }

    /**
     * Verifica se o relatório ultrapassou as 5.000 linhas permitidas
     * 
     * @return <code>true</code> se o limite foi atingido
     */
    private boolean relatorioPossuiMaisDe5milRegistros() {
        boolean retorno = false;

        // When somenteErros is true nothing is counted, so every line of the file becomes a row.
        if (!somenteErros) {
            if (linhaAtual < maxLinhas) {
                linhaAtual++;
            } else {
                fechaArquivo();
                retorno = true;
            }
        } 
        return retorno;
    }

    /**
     * Se true, o número de linhas do relatório não é limitado.
     * 
     * @param somenteErros
     */
    public void setSomenteErros(boolean somenteErros) {
        this.somenteErros = somenteErros;
    }
    
}

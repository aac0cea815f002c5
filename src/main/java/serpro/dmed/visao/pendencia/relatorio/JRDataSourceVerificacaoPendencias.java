/*
 * Supplies JasperReports rows from a pipe-delimited text file, one row per line. The constructor
 * opens the file only if it exists. Each next() call reads the following line into linha and
 * closes the reader at end of file or on a read error. getFieldValue then splits that current line
 * and maps its columns to the report fields, so it must only be called after next() has returned
 * true.
 */
package serpro.dmed.visao.pendencia.relatorio;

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

import serpro.dmed.util.UtilsFile;
import serpro.dmed.visao.pendencia.UtilsVerificacaoPendencias;

/**
 * Data Source para as pendencias de verificação de arquivo
 */
public class JRDataSourceVerificacaoPendencias implements JRDataSource
{
    /**
     * Stays null when the file is missing or cannot be opened, which makes next() report no rows
     * at once.
     */
    private BufferedReader in = null;
    private String linha = null;
    
    /**
     * Construtor
     * 
     * Solicita o arquivo texto de Verificação
     * 
     * @param arquivo
     */
    public JRDataSourceVerificacaoPendencias(String arquivo)
    {
        if(UtilsFile.fileExists(arquivo))
        {
            try
            {
                in = new BufferedReader(new FileReader(arquivo));
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public Object getFieldValue(JRField field) throws JRException
    {
        // Transforma a linha a ser percorrida em uma lista String...
        List<String> listaCampos = new ArrayList<String>(Arrays.asList(linha.split("\\|", -1)));
        
        String tipo = "";
        String registro = "";
        String mensagem = "";
        
        // Agrupa pelos tipos
        if (listaCampos.get(1).toString().equals("Ti")) 
        {
            tipo = listaCampos.get(2);
        }
        else 
        {
             tipo = listaCampos.get(0);
             registro = UtilsVerificacaoPendencias.getTextoTipoRegistro(listaCampos.get(1).toString());
             mensagem = listaCampos.get(3);
        }
        
        // Tipo de Acordo com o arquivo
        if(field.getName().equals("tipo"))
        {
            return tipo;
        }
        // Usado para definir a cor do texto do titulo de acordo com o tipo
        else if(field.getName().equals("tipoTitulo"))
        {
            return tipo;
        }
        // Registro
        else if(field.getName().equals("registro"))
        {
            return registro;
        }
        // Mensagem
        else if(field.getName().equals("mensagem"))
        {
            return mensagem;
        }
        
        // Any other field name gets an empty string rather than null.
        return "";
    }

    public boolean next() throws JRException
    {
        if(in == null)
        {
            return false;
        }
        
        try
        {
            linha = in.readLine();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            
            try
            {
                in.close();
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
            
            return false;
        }
        
        // Verifica se chegou ao fim do arquivo.
        if(linha == null)
        {
            try
            {
                in.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            
            return false;
        }
        
        return true;
    }

}

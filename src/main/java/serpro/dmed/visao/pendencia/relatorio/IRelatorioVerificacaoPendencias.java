package serpro.dmed.visao.pendencia.relatorio;

/**
 * Interface Pojo do relatório das pendencias de verificação de arquivo.
 */
public interface IRelatorioVerificacaoPendencias
{
    /**
     * Define o CPF/CNPJ do declarante
     * 
     * @param cnpjDeclarante
     */
    public void setCnpjDeclarante(String cnpjDeclarante);
    
    /**
     * Define o Nome do declarante
     * 
     * @param nomeDeclarante
     */
    public void setNomeDeclarante(String nomeDeclarante);
    
    /**
     * Define o total de avisos ocorridos
     * 
     * @param totalAvisos
     */
    public void setTotalAvisos(int totalAvisos);
    
    /**
     * Define o total de Erros ocorridos
     * 
     * @param totalErros
     */
    public void setTotalErros(int totalErros);
    
    /**
     * Gera o relatório e exibe o mesmo em uma janela
     * 
     * @param arquivo
     * @return TRUE - Caso Gerado com Sucesso
     *         FALSE - Caso o Relatorio gere algum erro.
     */
    public boolean gerar(String arquivo);
    
    /**
     * Método responsável por identificar se existem erros na seção Responsável.
     * 
     *@return status do erro.
     */        
    public boolean isExisteErroResponsavel();
    
    /**
     * Método utilizado para definir o status da variavel existeErroResponsavel.
     * 
     * @param existeErroResponsavel 
     */
    public void setExisteErroResponsavel(boolean existeErroResponsavel);

    /**
     * Método responsável por identificar se existem erros na seção Operadora.
     * 
     * @return status do erro. 
     */
    public boolean isExisteErroOperadora();

    /**
     * Método utilizado para definir o status da variavel existeErroOperadora.
     * 
     * @param existeErroOperadora
     */
    public void setExisteErroOperadora(boolean existeErroOperadora);

    /**
     * Tells whether the Prestador section has errors. The implementation passes this value to the
     * report as the parameter "existeErroPrestador".
     */
    public boolean isExisteErroPrestador();

    /**
     * Sets the Prestador section error flag. Call it before gerar, because the flag is read only
     * when the report is filled.
     */
    public void setExisteErroPrestador(boolean existeErroPrestador);

    /**
     * Tells whether the Informacoes section has errors. The implementation passes this value to
     * the report as "existeErroInformacoes".
     */
    public boolean isExisteErroInformacoes();

    /**
     * Sets the Informacoes section error flag. It must be set before gerar to appear in the
     * report.
     */
    public void setExisteErroInformacoes(boolean existeErroInformacoes);    
}

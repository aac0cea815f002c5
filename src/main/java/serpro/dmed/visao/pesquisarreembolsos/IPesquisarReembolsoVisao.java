package serpro.dmed.visao.pesquisarreembolsos;

import serpro.dmed.negocio.RetornoValidacaoDmed;

/**
 * Interface Pojo da Tela de pesquisar Reembolso.
 */
public interface IPesquisarReembolsoVisao
{
    /**
     * @return the ni
     */
    public String getNi();
    
    /**
     * @return the nome
     */
    public String getNome();
    
    /**
     * Search option chosen for the NI criterion, returned as an int code.
     */
    public int getOpcaoNi();
    
    /**
     * Search option chosen for the name criterion, returned as an int code.
     */
    public int getOpcaoNome();
    
    /**
     * Método responsável por limpar os resultados das pesquisas em relação a prestador.
     */
    public void limparResultadoPrestador();
    
    /**
     * Método responsável por limpar os resultados das pesquisas em relação a titular / dependente.
     */
    public void limparResultadoTitularDependente();
    
    /**
     * Método responsável por exibir o erro na pesquisa
     * 
     * @param retorno
     */
    public void exibirErro(RetornoValidacaoDmed retorno);
    
    /**
     * Método responsável por adicionar o resultado da pesquisa de um prestador na tabela.
     * 
     * @param PACDmed - Identificador do prestador.
     * @param ni - CNPJ do prestador
     * @param nomePrestador - Nome do prestador
     * @param descricao - Descrição do prestador.
     */
    public void adicionarPrestador(int PACDmed, String ni, String nomePrestador, String descricao);
    
    /**
     * Método responsável por adicionar o resultado da pesquisa de um titular e um dependente na tabela.
     * 
     * @param CPF1 - CPF
     * @param nome1 - Nome do 1º CPF
     * @param CPF2 - CPF
     * @param nome2 - Nome do 2º CPF
     * @param telefone - Telefone do primeiro CPF
     * @param email - E-mail do primeiro CPF
     * @param ano - Ano de Nascimento do primeiro CPF
     * @param mes - Mes de Nascimento do primeiro CPF
     * @param dia - Dia de Nascimento do primeiro CPF
     * @param situacao - Situação
     */
    public void adicionarTitularDependente(String CPF1, String nome1, String CPF2, String nome2, String telefone, String email, int ano, int mes, int dia, int situacao);
    
    /**
     * Método responsável por traduzir o DataBind do resultado prestador selecionado.
     * 
     * @return
     */
    public ResultadoPesquisaPrestador getPrestadorSelecionado();
    
    /**
     * Método responsável por traduzir o DataBind do titular / dependente.
     * 
     * @return
     */
    public ResultadoPesquisaTitularDependente getTitularDependenteSelecionado();
    
    /**
     * Método responsável por ordenar a tabela resultados prestadores.
     */
    public void ordenar();
}

package serpro.dmed.visao.abrirdmed;

/**
 * Interface que contém diferentes tipos declarações de métodos para {@link IAbrirDmedVisao}
 */
public interface IAbrirDmedVisao {
	
	/**	 
	 * Método responsável por recuperar o número de identificação da declaração selecionada
	 */
    public String getNi();

    /**	 
	 * Método responsável por recuperar o ano calendário da declaração selecionada
	 */
    public String getAnoCalendario();
    
    /**	 
	 * Método responsável por recuperar o tipo da declaração selecionada
	 */
    public String getInTipo();
    
    /**
     * Replaces the heading above the list, so the same dialog can serve actions other than
     * opening.
     */
    public void setTextoSelecionarDeclaracao(String texto);
    

	void setTituloBotaoOK(String titulo);

	void setMnemonicoBotaoOK(char mnemonico);
	
	/**
	 * Lets the caller tell a cancel from fecharSemCancelar after the modal dialog returns.
	 */
	boolean cancelouOperacao();
    
    public void fecharSemCancelar();

}

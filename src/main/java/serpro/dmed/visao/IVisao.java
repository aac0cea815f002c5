package serpro.dmed.visao;

import serpro.dmed.controlador.IControlador;

/**
 * Interface que contém os métodos necessários 
 */
public interface IVisao {
	
   /**
    * Método responsável por atribuir o valor de foco default para a aplicação  
    */
    public void setDefaultFoco();
    
    /**
    * Método responsável por alterar a visibilidade de uma janela para <code>true</code>
     */
    public void abrir();
    
    /**
    * Método responsável por alterar a visibilidade de uma janela para <code>false</code>
     */
    public void fechar();
 
    /**
    * Método responsável recuperar o objeto referente a janela na qual o controlador é atrelado.
    * @return Um <code>Object</code> 
     */    
    public Object getObjeto();
     
    /**
     * Método responsável por atribuir um controlador para esta janela.
     * @param controlador - Classe que extende {@link serpro.dmed.controlador.IControlador}
     */
    public void setControlador(IControlador controlador);
}

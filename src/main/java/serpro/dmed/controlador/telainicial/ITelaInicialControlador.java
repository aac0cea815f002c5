package serpro.dmed.controlador.telainicial;

/**
 * Handlers for the OK and Cancelar buttons of the opening screen.
 */
public interface ITelaInicialControlador {
  /**
   * Método que define o comportamento do botão OK; ao selecionar a opção Abrir,
   * altera a base padrão do Hibernate.
   */
  void okTratador();
  
  /**
   * Método que define o comportamento da interface durante o início da aplicação durante 
   * a exibição da visão inicial, ou seja, no clique do botão <b>Cancelar</b>.
   */
  void cancelarTratador();
}

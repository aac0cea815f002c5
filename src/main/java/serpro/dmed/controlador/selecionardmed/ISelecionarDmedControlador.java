package serpro.dmed.controlador.selecionardmed;

/**
 * Implemented by controllers that react to a Dmed being picked by double click.
 */
public interface ISelecionarDmedControlador {

  /**
   * Método que define o comportamento da interface durante o início da aplicação durante 
   *	a exibição da visão seleção, ou seja, no duplo click de uma Dmed na visao tabela DMEDs.
   * 
   */
  void duploClickTratador();

}

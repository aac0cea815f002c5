package serpro.dmed.visao.componentes;

/**
 * Receives one call per click on a navigation bar button.
 */
public interface INavegadorControlador {

	/**
	 * Trata os eventos da navegação entre registros.
	 * 
	 * @param comando comando acionado na barra de navegação
	 */
	void comandoTratador(INavegadorVisao.EComandos comando);

}

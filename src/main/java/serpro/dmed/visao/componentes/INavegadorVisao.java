package serpro.dmed.visao.componentes;

/**
 * Record navigation bar; every button click is forwarded as an EComandos value to the controller
 * given to setControlador.
 */
public interface INavegadorVisao {

	/**
	 * Exibe um label contendo contador de registros no formato "posicao/
	 * total". Habilita ou desabilita de forma adequada os botão de controle de
	 * navegação programadas.
	 * 
	 * @param posicao posição do registro atual
	 * @param total total de registros
	 */
	void setContador(int posicao, int total);
	
	/**
	 * Habilita ou não o botão em cima da toolbar.
	 * @param comando botão a alterar
	 * @param habilitar se deve ficar habilitado
	 */
	void habilitar(EComandos comando, boolean habilitar);

	/**
	 * Exibe ou não o botão em cima da toolbar.
	 * @param comando botão a alterar
	 * @param exibir se deve ficar visível
	 */
	void exibir(EComandos comando, boolean exibir);

	/**
	 * Seta o controlador responsável pelo tratamento dos botões.
	 * @param controlador controlador dos comandos
	 */
	void setControlador(INavegadorControlador controlador);
	
	/**
	 * Retorna o status de enable do botão especificado.
	 * 
	 * @param comando botão consultado
	 * @return se o botão está habilitado
	 */
	boolean isHabilitado(EComandos comando);

	/**
	 * One constant per toolbar button, used by habilitar, exibir, isHabilitado and the controller.
	 */
	public enum EComandos {
		PESQUISAR, PRIMEIRO, ANTERIOR, PROXIMO, ULTIMO, INCLUIR, EXCLUIR, CANCELAR;
	}
}

package serpro.dmed.visao.excluirdmed;

/**
 * Interface para as classes responsáveis pelas ExcluirDmed.
 */
public interface IExcluirDmedVisao {

	/**
	 * Retorna as linhas selecionadas na tabela de DMEDs
	 * 
	 * @return As linhas selecionadas na tabela de DMEDs
	 */
	String[][] getSelecionadas();
	
	
	/**
	 * Exibe uma mensagem pedindo confirmação da operação de exclusão, e a o usuário cancela, 
	 * a exclusão não será realizada e o método retornará <code>false</code>, caso contrário, 
	 * retornará <code>true</code>
	 * 
	 * @return <code>true</code> se o usuário confirmar a exclusão, <code>false</code> em caso 
	 * de cancelamento da op
	 */
	boolean confirmarExclusao();
	
	
	/**
	 * Exclui da base de dados as DMEDs selecionadas
	 */
	void excluir();
	
}

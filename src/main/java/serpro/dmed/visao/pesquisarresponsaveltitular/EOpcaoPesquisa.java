package serpro.dmed.visao.pesquisarresponsaveltitular;

/**
 * Contém as opções para pesquisa de Responsável e Titular.
 */
public enum EOpcaoPesquisa {
	/**
	 * Declaration order fixes ordinal(), so keep it stable wherever ordinals are used.
	 */
	RESPONSAVEL,
	TITULAR,
	AMBOS;
	
}

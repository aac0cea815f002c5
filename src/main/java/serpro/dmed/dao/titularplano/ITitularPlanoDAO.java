package serpro.dmed.dao.titularplano;

import java.util.List;

import serpro.dmed.dao.IPesquisaDAO;
import serpro.dmed.dominio.TitularPlanoDominio;
import serpro.dmed.negocio.dependente.IDependente;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.dmed.negocio.titularplano.ITitularPlano;

/**
 * Data access contract for health plan holders. The navigation methods (first, last, next,
 * previous) walk holders in CPF order. The save and load methods convert a holder to and from a
 * pipe-separated TOP line.
 */
public interface ITitularPlanoDAO extends IPesquisaDAO
{
	/**
	 * Recebe um objeto Titular de plano de saúde do modelo de negócio e persiste
	 * em banco de dados. Retorna um objeto TitularPlanoDominio.
	 * 
	 * @param titular
	 *            Entrada do modelo de negócio.
	 * @return Saída do modelo de domínio.
	 */
	TitularPlanoDominio incluir(ITitularPlano titular);
	
	/**
	 * Recebe um objeto Titular de plano de saúde do modelo de negócio e persiste
	 * em banco de dados.
	 * 
	 * @param titular
	 *            Entrada do modelo de negócio.
	 */
	void atualizar(ITitularPlano titular);
	
	/**
	 * Recebe o primeiro objeto Titular de plano de saúde cadastrado através de
	 * uma busca ordenada por CPF.
	 * 
	 * @return Primeiro objeto Titular de plano de saúde cadastrado.
	 */
	ITitularPlano buscarPrimeiro();

	/**
	 * Recebe o último objeto Titular de plano de saúde cadastrado através de
	 * uma busca ordenada por CPF.
	 * 
	 * @return Último objeto Titular de plano de saúde cadastrado.
	 */
	ITitularPlano buscarUltimo();

	/**
	 * Recebe o objeto Titular de plano de saúde cadastrado em seguida ao objeto
	 * Titular de plano de saúde que contem o CPF informado como argumento.
	 * 
	 * @param nrNi
	 *            Número de Inscrição do Titular de plano de saúde base para
	 *            obter o próximo Titular de plano de saúde.
	 *            
	 * @return Objeto Titular de plano de saúde do modelo de negócio.
	 */
	ITitularPlano buscarProximo(String nrNi);
	
	/**
	 * Recebe o objeto Titular de plano de saúde cadastrado anteriormente ao
	 * objeto Titular de plano de saúde que contem o CPF informado como
	 * argumento.
	 * 
	 * @param nrNi
	 *            Número de Inscrição do Titular de plano de saúde base para
	 *            obter o Titular de plano de saúde anterior.
	 *            
	 * @return Objeto Titular de plano de saúde do modelo de negócio.
	 */
	ITitularPlano buscarAnterior(String nrNi);

	/**
	 * Recebe um CPF de um Titular de plano de saúde e retorna o objeto
	 * Titular de plano de saúde pesquisado.
	 * 
	 * @param cpf
	 *            CPF do Titular de plano de saúde.
	 * @return Saída do modelo de negócio.
	 */
	ITitularPlano buscarPorCpf(String cpf);
	
	/**
	 * Recebe o identificador de um Titular de plano de saúde e retorna o objeto
	 * Titular de plano de saúde pesquisado.
	 * 
	 * @param id
	 *            Identificador do Titular de plano de saúde.
	 * @return Saída do modelo de negócio.
	 */
	ITitularPlano buscarPorId(int id);
	
	/**
	 * Recebe a totalização do número de Titulares de planos de saúde persistido
	 * até o momento.
	 *
	 * @return Número de Titulares já persistidos.
	 */
	int totalRegistros();

	/**
	 * Informa se um CPF já foi cadastrado em base de dados.
	 * 
	 * @param cpf
	 *            Número do CPF.
	 * @return Verdadeiro se CPF ja cadastrado.
	 */
	boolean jaExiste(String cpf);

	/**
	 * In TitularPlanoDAO, dependents and refunds are attached only when the holder's id is not 0.
	 * They are read from the database by that id.
	 */
	TitularPlanoDominio converterEntidadeNegocioParaDominio(ITitularPlano titularNegocio);
	
	/**
	 * Builds a new business object from the entity, including its dependents and refunds. The
	 * person type is always set to "1".
	 */
	ITitularPlano converterEntidadeDominioParaNegocio(TitularPlanoDominio titularDominio);
	
	/**
	 * Busca a posição de um registro no banco dado o CPF informado como
	 * argumento. Caso não encontre o CPF informado, retorna zero.
	 * 
	 * @param nrNi
	 *            CPF do objeto de negocio a ser pesquisado.
	 * @return Retorna a posição de com base no CPF de um objeto
	 *         TitularPlanoDominio.
	 */
	int buscarCpfPosicao(String nrNi);
	
	/**
	 * Salva um Reembolso recebido do modelo de negocio para uma lista de Strings. 
	 * 
	 * @param reembolso Objeto Reembolso recebido do modelo de negocio.
	 * @param strings Buffer que recebera as linhas do objeto.
	 * @return Verdadeiro se a operacao for realizada, falso caso contrario.
	 */
	boolean saveReembolsoToStrings( IReembolsoTitular reembolso, List<String> strings );

	/**
	 * Salva o Dependente recebido do modelo de negocio para uma lista de Strings. 
	 * 
	 * @param dependente Objeto Dependente recebido do modelo de negocio.
	 * @param strings Buffer que recebera as linhas do objeto.
	 * @return Verdadeiro se a operacao for realizada, falso caso contrario.
	 */
	boolean saveDependenteToStrings( IDependente dependente, List<String> strings );

	/**
	 * Salva o Titular de plano de saude recebido do modelo de negocio para uma lista de Strings.
	 * 
	 * @param titular Objeto Titular de plano de saude recebido do modelo de negocio.
	 * @param strings Buffer que recebera as linhas do objeto.
	 * @return Verdadeiro se a operacao for realizada, falso caso contrario.
	 */
	boolean saveToStrings( ITitularPlano titular, List<String> strings );

	/**
	 * Recupera a informacao de uma linha per TitularPlano e carrega no objeto de negocio informado.
	 * @param line Linha do arquivo texto TOP.
	 * @param titularPlano Dado carregado.
	 * @return Retorna verdadeiro se conseguiu carregar o dado, falso caso contrario.
	 */
	boolean loadFromString( String line, ITitularPlano titularPlano );
	
	/**
	 * Recupera a informacao de uma linha per TitularPlano e carrega no objeto de negocio informado.
	 * @param line Campos da linha do arquivo texto TOP.
	 * @param titularPlano Dado carregado.
	 * @return Retorna verdadeiro se conseguiu carregar o dado, falso caso contrario.
	 */
	boolean loadFromString( List<String> line, ITitularPlano titularPlano );
	

	/**
	 * Deletes by the business object's id. The rest of its content is not used.
	 */
	void apagar(ITitularPlano titular);
	
	void buscarDependentes(ITitularPlano titularBanco);

	void buscarReembolsos(ITitularPlano titular);

	/**
	 * Returns every row with exactly this CPF. buscarPorCpf and jaExiste use only the first of
	 * them.
	 */
	List<TitularPlanoDominio> buscarTodosPorCpf(String cpf);
	
	/**
	 * Returns one page of holders with their refunds, their dependents and the dependents'
	 * refunds, then advances to the next page. initPaginationVerificarPendencia must be called
	 * first.
	 */
	List<TitularPlanoDominio> listarVerificarPendencia();
	
	/**
	 * Sets the page size and the starting page from the smallest and largest holder ids. It must
	 * run before listarVerificarPendencia.
	 */
	void initPaginationVerificarPendencia(int pageSize);

}

package serpro.dmed.dao.dmed;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import serpro.dmed.dominio.DmedDominio;
import serpro.dmed.negocio.dmed.IDmed;
import serpro.dmed.util.ResultadoPesquisa;

/**
 * Interface para a classe DmedDAO
 * 
 *
 */
public interface IDmedDAO {

	/**
	 * Imprime todos os arquivos que serao gerados caso a Dmed nao tenha apresentado inconsistencias. 
	 * 
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 */
	public void Gerencial(ResultadoPesquisa result) throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException, SecurityException, NoSuchMethodException;

	/**
	 * Salva a Dmed em arquivo
	 * 
	 * @param dmed
	 *            Dmed com as informacoes para que seja salva em arquivo
	 * @param nomeArquivo
	 *            nome do arquivo que arquivo que devera ter toda a Dmed
	 * @param stringsFinais
	 *            informacoes coletadas para todos os registros. Estao nesse formato
	 *            "0000|ABC|EBF|GHH"
	 * @return
	 */
	public boolean saveToStrings(IDmed dmed, String nomeArquivo, List<String> stringsFinais);

	/**
	 * Carrega as informacoes de uma string para a Dmed
	 * 
	 * @param stringArquivo
	 *            arquivo salvo anteriormente
	 * @param dmed
	 *            Dmed base
	 * @return
	 */

	public boolean loadFromString(String stringArquivo, IDmed dmed);
	
	/**
	 * Carrega as informacoes de uma Lista de String para a Dmed
	 * 
	 * @param stringArquivo
	 *            arquivo salvo anteriormente
	 * @param dmed
	 *            Dmed base
	 * @return
	 */
	public boolean loadFromString(List<String> stringArquivo, IDmed dmed);
	
	/**
	 * Recebe a Dmed do Negocio e a converte para um objeto do Dominio
	 * @param dmedNegocio
	 * @return DmedDominio
	 */
	public DmedDominio converterEntidadeNegocioParaDominio(IDmed dmedNegocio);
	
	/**
	 * Recebe o objeto DmedDominio e o converte para a Dmed do Negocio
	 * @param DmedDominio
	 * @return dmedNegocio
	 */
	public IDmed converterEntidadeDominioParaNegocio(DmedDominio dmedDominio);
	
	/**
	 * Consulta o objeto Dmed salvo no banco de dados
	 * @return dmedNegocio
	 */
	public IDmed consultar();	
	
	/**
	 * Inclui o objeto Dmed no banco de dados
	 * @param dmed
	 */
	public void inserir (IDmed dmed);
	
	/**
	 * Atualiza o objeto Dmed no banco de dados
	 * @param dmed
	 */
	public void atualizar (IDmed dmed);
	
	/**
	 * Atualiza o NI do objeto Dmed no banco de dados
	 * @param dmed
	 */
	public void atualizarNIDmed (IDmed dmed);

	/**
	 * Carrega a Dmed do banco de dados
	 * @return
	 */
	public DmedDominio obterDmed();

}

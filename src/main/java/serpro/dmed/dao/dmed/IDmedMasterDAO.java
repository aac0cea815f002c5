package serpro.dmed.dao.dmed;

import java.util.List;

import serpro.dmed.dominio.DmedDominio;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.negocio.dmed.IDmed;

/**
 * Interface para a classe DmedMasterDAO
 * 
 * 
 */
public interface IDmedMasterDAO {

	/**
	 * Consulta os objetos Dmed no banco de dados master
	 * 
	 * @return lista de dmedNegocio
	 */
	public List<IDmed> consultar();

	/**
	 * Recebe o objeto DmedMasterDominio e o converte para a Dmed do Negocio
	 * 
	 * @param dmedMasterDominio
	 * @return dmedNegocio
	 */
	public IDmed converterEntidadeDominioParaNegocio(DmedMasterDominio dmedMasterDominio);

	/**
	 * Recebe a Dmed do Negocio e a converte para um objeto do Dominio
	 * 
	 * @param dmedNegocio
	 * @return DmedMasterDominio
	 */
	public DmedMasterDominio converterEntidadeNegocioParaDominio(IDmed dmedNegocio);


	/**
	 * Consulta o nome pelo Ni passado por parametro
	 * 
	 * @param nrNi
	 * @return
	 */
	public String consultarNome(String nrNi);
	
	/**
	 * Consulta registro ANS duplicado
	 * @param dmed dmed
	 * @return DmedMasterDominio
	 */
	public DmedMasterDominio consultaAnsDuplicado(IDmed dmed);

	/**
	 * Coleta as informacoes da Dmed para montar o objeto dela no Banco Master
	 * @param dmed objeto Dmed com as informacoes para gerar a Dmed no Banco Master
	 * @return objeto DmedMasterDominio para ser salvo no Banco Master
	 */
	public DmedMasterDominio getDmedMasterFromDmed(DmedDominio dmed);

	/**
	 * Inclui o objeto Dmed com o novo ano-calendário no banco de dados master
	 * 
	 * @param dmed objeto que sera incluido no banco de dados master
	 */
	public void incluir(IDmed dmed);

	/**
	 * Atualiza o registro da Dmed no banco de dados master
	 * 
	 * @param dmed objeto que sera atualizado no banco de dados master
	 */
	public void atualizar(IDmed dmed);

	/**
	 * Apaga o registro da Dmed no banco de dados master
	 * 
	 * @param dmed objeto que sera removido do banco de dados master
	 */
	public void apagar(IDmed dmed);

	/**
	 * Remove o registro da Dmed no banco de dados master
	 * 
	 * @param id Id do registro que sera removido do banco de dados master
	 */
	public void delete(int id);



	/**
	 * Busca a Dmed no Banco Master
	 * @param inPfPj tipo de declarante
	 * @param niDeclarante NI do declarante
	 * @param anoCalendario ano-calendário da dmed
	 * @return
	 */
	public DmedMasterDominio findByNiAnoCalendario(String inPfPj, String niDeclarante, String anoCalendario);

	/**
	 * Busca a listas de DmedsMasterDominio pelo cnpj basico e ano-calendário
	 * @param nrPfPj NI do declarante
	 * @param anoCalendario ano-calendário da dmed
	 * @return
	 */
	public List<DmedMasterDominio> findByCnpjBasicoAnoCalendario(String anoCalendario, String nrPfPj);

	/**
	 * Salva a dmed no Banco Master
	 * @param dmedMaster
	 */
	public void salvar(DmedMasterDominio dmedMaster, DmedDominio dmed);

}

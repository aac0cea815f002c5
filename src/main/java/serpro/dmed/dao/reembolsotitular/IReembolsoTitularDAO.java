/*
 * Declares the persistence contract for reimbursements tied to a plan holder: duplicate and
 * existence checks, reading and writing the pipe-delimited text line, saving against a holder,
 * converting between business and persistence objects, lookups by holder or provider, and the
 * provider search that feeds a result handler.
 */
package serpro.dmed.dao.reembolsotitular;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import serpro.dmed.dominio.ReembolsoTitularDominio;
import serpro.dmed.dominio.TitularPlanoDominio;
import serpro.dmed.negocio.reembolsotitular.IReembolsoTitular;
import serpro.dmed.util.ResultadoPesquisa;

public interface IReembolsoTitularDAO {
	

	public Boolean jaExiste(IReembolsoTitular reembolso);
	
	public int count(IReembolsoTitular reembolso);
	public Boolean temReembolso();
	
	public boolean saveToStrings(IReembolsoTitular reembolso, List<String> strings);
	public boolean loadFromString(String linhaTxt, IReembolsoTitular reembolso);
	/**
	 * Takes the fields of one line already split on the pipe, so an implementation can check their
	 * count and the leading record marker before reading.
	 */
	public boolean loadFromString(List<String> linhaTxt, IReembolsoTitular reembolso);
	public void apagar(IReembolsoTitular reembolso);
	public void atualizar(IReembolsoTitular reembolso, TitularPlanoDominio titular);
	public void incluir(IReembolsoTitular reembolso, TitularPlanoDominio titular);

	
	public IReembolsoTitular converterEntidadeDominioParaNegocio(ReembolsoTitularDominio reembolsoDominio);
	public ReembolsoTitularDominio converterEntidadeNegocioParaDominio(IReembolsoTitular reembolsoNegocio);

	public List<IReembolsoTitular>  buscarPorIdTitular(int idTitular);

	public IReembolsoTitular buscarPorNiPrestador(String niPrestador, Integer idTitular);

	/**
	 * The two option codes pick the kind of match on the provider's identifier and name, with zero
	 * meaning no filter on that column.
	 */
	public void pesquisar(int opcaoCpf, int opcaoNome, String cpf, String nome, ResultadoPesquisa resultadoTratador) throws 	IllegalArgumentException, 
																														IllegalAccessException, 
																														InvocationTargetException, 
																														SecurityException, 
																														NoSuchMethodException;
	
}

/*
 * Defines access to the filling-responsible record in its two forms, the database domain entity
 * and the business object. It covers reading and updating the record, converting each form into
 * the other, and loading it from or writing it to pipe-delimited text lines. The two
 * loadFromString overloads take the line either whole or already split into fields.
 */
package serpro.dmed.dao.responsavel;

import java.util.List;

import serpro.dmed.dominio.ResponsavelPreenchimentoDominio;
import serpro.dmed.negocio.responsavelpreenchimento.IResponsavelPreenchimento;

public interface IResponsavelPreenchimentoDAO {
	public ResponsavelPreenchimentoDominio obterResponsavelPreenchimento();

	public void atualizar(IResponsavelPreenchimento responsavel);

	public IResponsavelPreenchimento consultar();

	public List<IResponsavelPreenchimento> consultarMaster();

	public IResponsavelPreenchimento converterEntidadeDominioParaNegocio(
			ResponsavelPreenchimentoDominio responsavelDominio);

	public ResponsavelPreenchimentoDominio converterEntidadeNegocioParaDominio(
			IResponsavelPreenchimento responsavelNegocio);

	public boolean loadFromString(String linhaTxt,
			IResponsavelPreenchimento responsavel);

	public boolean loadFromString(List<String> linhaTxt,
			IResponsavelPreenchimento responsavel);


	public boolean saveToStrings(IResponsavelPreenchimento responsavel,
			List<String> strings);

}

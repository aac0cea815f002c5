/*
 * Declares saving a master record, taken as Object, and building one from a filling-responsible
 * domain entity.
 */
package serpro.dmed.dao.responsavel;

import serpro.dmed.dominio.ResponsavelPreenchimentoDominio;

public interface IResponsavelMasterDAO {
	public void salvar(Object responsavelMaster);

	public Object getResponsavelMasterFromResponsavelPreenchimento(
			ResponsavelPreenchimentoDominio responsavel);
}

/*
 * Stores master copies of the filling responsible in the master persistence unit, keyed by CPF. A
 * caller turns a filling-responsible domain entity into an unsaved master entity with
 * getResponsavelMasterFromResponsavelPreenchimento, then passes it to salvar. That method loads by
 * CPF and either updates the stored row or inserts a new one.
 */
package serpro.dmed.dao.responsavel;

import serpro.dmed.dao.JPACrud;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.dominio.ResponsavelMasterDominio;
import serpro.dmed.dominio.ResponsavelPreenchimentoDominio;

/**
 * Master records are keyed by the CPF.
 */
public class ResponsavelMasterDAO extends JPACrud<ResponsavelMasterDominio, String> implements
		IResponsavelMasterDAO {

	private static final long serialVersionUID = 6481135700542450196L;

	/**
	 * Not supported here; returns null.
	 */
	@Override
	public Integer findRowPosicion(String id, String fk) {
		return null;
	}

	public void salvar(ResponsavelMasterDominio responsavelMaster) {
		// The lookup by CPF decides between update and insert; an update never rewrites the CPF,
		// only the name and contact fields.
		ResponsavelMasterDominio rm = super.load(responsavelMaster.getCpf());
		// existe: atualiza os dados
		if (rm != null) {
			// An existing row is left unchanged when the incoming CPF or name is empty.
			if (!responsavelMaster.getCpf().isEmpty() && !responsavelMaster.getNome().isEmpty()) {
				rm.setNome(responsavelMaster.getNome());
				rm.setDdd(responsavelMaster.getDdd());
				rm.setTelefone(responsavelMaster.getTelefone());
				rm.setRamal(responsavelMaster.getRamal());
				rm.setFax(responsavelMaster.getFax());
				rm.setEmail(responsavelMaster.getEmail());
				super.update(rm);
			}
		} else { // não existe: criar novo se não for vazio
			// A new row needs a non-null, non-empty CPF and name; otherwise nothing is stored.
			if (responsavelMaster.getCpf() != null && responsavelMaster.getNome() != null
					&& !responsavelMaster.getCpf().isEmpty()
					&& !responsavelMaster.getNome().isEmpty()) {
				super.insert(responsavelMaster);
			}
		}
	}

	public ResponsavelMasterDominio getResponsavelMasterFromResponsavelPreenchimento(
			ResponsavelPreenchimentoDominio responsavel) {
		// Copies the seven fields into a new entity without touching the database.
		ResponsavelMasterDominio rm = new ResponsavelMasterDominio();
		rm.setCpf(responsavel.getCpf());
		rm.setNome(responsavel.getNome());
		rm.setDdd(responsavel.getDdd());
		rm.setTelefone(responsavel.getTelefone());
		rm.setRamal(responsavel.getRamal());
		rm.setFax(responsavel.getFax());
		rm.setEmail(responsavel.getEmail());
		return rm;
	}

	@Override
	public void createEntityManager() {
		setEntityManager(HibernateUtil.createEmMaster());
	}

	/**
	 * Casts the untyped interface argument, so any other type raises ClassCastException.
	 */
	@Override
	public void salvar(Object responsavelMaster) {
		salvar((ResponsavelMasterDominio) responsavelMaster);
	}

}

/*
 * Reads, updates and serializes the filling-responsible record of the declaration database.
 * Queries return a domain entity, which converterEntidadeDominioParaNegocio copies into a business
 * object built by ResponsavelPreenchimentoFactory for the operation given to the constructor.
 * Updates go the opposite way and always write the entity with id 1. The text side writes a RESPO
 * line whose nine pipe-split fields loadFromString expects back, so geraLinhaResposavel and the
 * list overload must keep the same field order.
 */
package serpro.dmed.dao.responsavel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.TypedQuery;

import serpro.dmed.dao.JPACrud;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.dominio.ResponsavelPreenchimentoDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.responsavelpreenchimento.IResponsavelPreenchimento;
import serpro.dmed.negocio.responsavelpreenchimento.ResponsavelPreenchimento;
import serpro.dmed.negocio.responsavelpreenchimento.ResponsavelPreenchimentoFactory;
import serpro.dmed.util.UtilitariosString;

public class ResponsavelPreenchimentoDAO extends
		JPACrud<ResponsavelPreenchimentoDominio, Integer> implements IResponsavelPreenchimentoDAO {

	private static final long serialVersionUID = -9148658198345432037L;
	/**
	 * Passed to ResponsavelPreenchimentoFactory.getInstancia each time a business object is built.
	 */
	private IObjetoNegocioFactory.EOperacao tipoConstrutor;

	public ResponsavelPreenchimentoDAO(IObjetoNegocioFactory.EOperacao tipoConstrutor) {
		this.tipoConstrutor = tipoConstrutor;
	}

	/**
	 * Not supported here; returns null.
	 */
	@Override
	public Integer findRowPosicion(Integer id, Integer fk) {
		return null;
	}

	private void atualizarBase(IResponsavelPreenchimento responsavel) {
		ResponsavelPreenchimentoDominio reponsavelDominio = converterEntidadeNegocioParaDominio(responsavel);
		super.update(reponsavelDominio);
	}

	/**
	 * Overwrites the stored row with id 1 using the business object's fields, through
	 * converterEntidadeNegocioParaDominio.
	 */
	@Override
	public void atualizar(IResponsavelPreenchimento responsavel) {
		atualizarBase(responsavel);
	}

	@Override
	public IResponsavelPreenchimento consultar() {
		// Defaults to a new ResponsavelPreenchimento, which is returned as is when no record is
		// stored, so the result is never null.
		IResponsavelPreenchimento responsavel = new ResponsavelPreenchimento();
		ResponsavelPreenchimentoDominio rpDominio = this.obterResponsavelPreenchimento();
		if (rpDominio != null) {
			responsavel = (IResponsavelPreenchimento) new ResponsavelPreenchimentoFactory()
					.getInstancia(this.tipoConstrutor);
			responsavel = this.converterEntidadeDominioParaNegocio(rpDominio);
		}
		return responsavel;
	}


	@Override
	public ResponsavelPreenchimentoDominio obterResponsavelPreenchimento() {
		
		// Opens a new entity manager on every call, but only when the declaration factory exists
		// (see createEntityManager).
		createEntityManager();
		final TypedQuery<ResponsavelPreenchimentoDominio> query = getEntityManager().createQuery(
				"SELECT rp FROM ResponsavelPreenchimentoDominio rp", ResponsavelPreenchimentoDominio.class);

		// getSingleResult expects at most one row. When there is no row the method returns null,
		// and it does the same when a NullPointerException is raised along the query path.
		try {
			return query.getSingleResult();
		} catch (NoResultException e) {
			return null;
		}
		catch (NullPointerException ne) {
			return null;
		}
	}

	/**
	 * Not supported here; returns null.
	 */
	@Override
	public List<IResponsavelPreenchimento> consultarMaster() {
		return null;
	}

	@Override
	public IResponsavelPreenchimento converterEntidadeDominioParaNegocio(
			ResponsavelPreenchimentoDominio responsavelDominio) {
		IResponsavelPreenchimento responsavelNegocio = (IResponsavelPreenchimento) new ResponsavelPreenchimentoFactory()
				.getInstancia(this.tipoConstrutor);
		// The person type is fixed to "1" for every converted record; the seven stored fields are
		// copied one to one.
		responsavelNegocio.getPessoa().getInTipo().setConteudo("1");
		responsavelNegocio.getPessoa().getNi()
				.setConteudo(responsavelDominio.getCpf());
		responsavelNegocio.getPessoa().getNome()
				.setConteudo(responsavelDominio.getNome());
		responsavelNegocio.getDdd().setConteudo(responsavelDominio.getDdd());
		responsavelNegocio.getTelefone().setConteudo(
				responsavelDominio.getTelefone());
		responsavelNegocio.getRamal().setConteudo(
				responsavelDominio.getRamal());
		responsavelNegocio.getFax().setConteudo(
				responsavelDominio.getFax());
		responsavelNegocio.getEmail().setConteudo(
				responsavelDominio.getEmail());
		return responsavelNegocio;
	}

	@Override
	public ResponsavelPreenchimentoDominio converterEntidadeNegocioParaDominio(
			IResponsavelPreenchimento responsavelNegocio) {
		ResponsavelPreenchimentoDominio responsavelDominio = new ResponsavelPreenchimentoDominio();
		// The id is fixed at 1, so every update written through this converter targets the same
		// row.
		responsavelDominio.setId(1);
		responsavelDominio.setCpf(responsavelNegocio.getPessoa().getNi()
				.asString());
		responsavelDominio.setNome(responsavelNegocio.getPessoa().getNome()
				.asString());
		responsavelDominio.setDdd(responsavelNegocio.getDdd().asString());
		responsavelDominio.setTelefone(responsavelNegocio.getTelefone().asString());
		responsavelDominio.setRamal(responsavelNegocio.getRamal().asString());
		responsavelDominio.setFax(responsavelNegocio.getFax().asString());
		responsavelDominio.setEmail(responsavelNegocio.getEmail().asString());
		return responsavelDominio;
	}

	/**
	 * Builds "RESPO|cpf|name|ddd|phone|extension|fax|email|". Phone, extension and fax are
	 * trimmed, and the other fields are written as stored. A null argument gives an empty string.
	 */
	private String geraLinhaResposavel(IResponsavelPreenchimento responsavel) {
		StringBuffer linhatxt = new StringBuffer();
		if (responsavel != null) {
			linhatxt = linhatxt.append("RESPO|");
			linhatxt = linhatxt.append(responsavel.getPessoa().getNi()
					.asString()
					+ "|");
			linhatxt = linhatxt.append(responsavel.getPessoa().getNome()
					.asString()
					+ "|");
			linhatxt = linhatxt.append(responsavel.getDdd().asString() + "|");
			linhatxt = linhatxt.append(responsavel.getTelefone().asString()
					.trim()
					+ "|");
			linhatxt = linhatxt.append(responsavel.getRamal().asString()
					.trim()
					+ "|");
			linhatxt = linhatxt
					.append(responsavel.getFax().asString().trim() + "|");
			linhatxt = linhatxt.append(responsavel.getEmail().asString() + "|");
		}
		return linhatxt.toString();
	}

	@Override
	public boolean loadFromString(String linhaTxt,
			IResponsavelPreenchimento responsavel) {
		// A missing line or target is treated as nothing to load and reported as success, unlike
		// the list overload, which rejects a null target.
		if (linhaTxt == null || responsavel == null)
			return true;
		// Limit -1 keeps trailing empty fields. A written line ending in "|", such as
		// "RESPO|1|A|11|2|3|4|e|", splits into nine fields with the last one empty, which is the
		// count the size check requires.
		List<String> lista = new ArrayList<String>(Arrays.asList(linhaTxt
				.split("\\|", -1)));
		return loadFromString(lista, responsavel);
	}

	@Override
	public boolean loadFromString(List<String> linhaTxt,
			IResponsavelPreenchimento responsavel) {
		if (responsavel == null)
			return false;
		if ((linhaTxt != null) && (linhaTxt.size() != 9))
			return false;
		// The record type is compared case-insensitively after trimming, so " respo" is accepted.
		if ((linhaTxt != null) && (linhaTxt.get(0) != null)
				&& (linhaTxt.get(0).trim().toUpperCase().compareTo("RESPO".toUpperCase()) != 0))
			return false;
		// Fields 1 to 7 fill CPF, name, DDD, phone, extension, fax and email; the ninth field is
		// ignored.
		responsavel.getPessoa().getNi().setConteudo(linhaTxt.get(1));
		responsavel.getPessoa().getNome()
				.setConteudo(UtilitariosString.removerEspacos(linhaTxt.get(2)));
		responsavel.getDdd().setConteudo(linhaTxt.get(3));
		responsavel.getTelefone().setConteudo(linhaTxt.get(4));
		responsavel.getRamal().setConteudo(linhaTxt.get(5));
		responsavel.getFax().setConteudo(linhaTxt.get(6));
		responsavel.getEmail().setConteudo(linhaTxt.get(7));
		return true;
	}

	@Override
	public boolean saveToStrings(IResponsavelPreenchimento responsavel,
			List<String> strings) {
		if (responsavel == null)
			return false;
		if (strings == null)
			strings = new ArrayList<String>();
		// Appends one RESPO line to the given list.
		strings.add(geraLinhaResposavel(responsavel));
		return true;
	}


	@Override
	public void createEntityManager() {
		// Without the declaration entity manager factory, the current entity manager is kept
		// unchanged.
		if (HibernateUtil.getEmfDmed() != null) {
			this.setEntityManager(HibernateUtil.createEmDmed());
		}		
	}

}

/*
 * Converts beneficiary records between business objects (IBeneficiario), JPA entities
 * (BeneficiarioDominio) and a pipe-delimited text line that starts with "BRPPSS", and saves,
 * deletes and queries them through the entity manager inherited from JPACrud, which
 * createEntityManager sets. loadFromString parses a line into a caller-supplied business object,
 * and saveToStrings appends the line built from one. incluir and atualizar both convert to an
 * entity, attach the given payment responsible, then insert or update. Entities read back are
 * turned into business objects built by BeneficiarioFactory with the operation type given to the
 * constructor.
 */
package serpro.dmed.dao.beneficiario;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import serpro.dmed.dao.JPACrud;
import serpro.dmed.db.HibernateUtil;
import serpro.dmed.dominio.BeneficiarioDominio;
import serpro.dmed.dominio.ResponsavelPagamentoDominio;
import serpro.dmed.negocio.IObjetoNegocioFactory;
import serpro.dmed.negocio.beneficiario.BeneficiarioFactory;
import serpro.dmed.negocio.beneficiario.IBeneficiario;
import serpro.dmed.util.UtilitariosString;
import serpro.dmed.util.UtilsNumber;

public class BeneficiarioDAO extends JPACrud<BeneficiarioDominio, Integer> implements IBeneficiarioDAO {

	private static final long serialVersionUID = 7588401780329030122L;

	/**
	 * Operation type passed to BeneficiarioFactory each time converterEntidadeDominioParaNegocio
	 * builds a business instance.
	 */
	private IObjetoNegocioFactory.EOperacao tipoConstrutor;

	public BeneficiarioDAO(IObjetoNegocioFactory.EOperacao tipoConstrutor) {
		this.tipoConstrutor = tipoConstrutor;
	}

	/**
	 * Produces "BRPPSS|cpf|date|name|value|", or an empty string for a null beneficiary. The
	 * trailing separator makes split("\\|", -1) yield six fields, which is the count
	 * loadFromString requires. The date is reordered from characters 0-2/3-5/6-10: "05/03/1990"
	 * becomes "19900305".
	 */
	private String geraLinhaBeneficiario(IBeneficiario beneficiario) {
		StringBuffer linhatxt = new StringBuffer();
		if (beneficiario != null) {
			linhatxt.append("BRPPSS|");
			linhatxt.append(beneficiario.getPessoa().getNi().asString() + "|");
			if (!beneficiario.getDataNascimento().isVazio()) {
				linhatxt.append(beneficiario.getDataNascimento().getConteudoFormatado().substring(6, 10)
						+ beneficiario.getDataNascimento().getConteudoFormatado().substring(3, 5)
						+ beneficiario.getDataNascimento().getConteudoFormatado().substring(0, 2) + "|");
			} else {
				linhatxt.append("|");
			}
			linhatxt.append(beneficiario.getPessoa().getNome().asString() + "|");
			// A filled value is written with asTxt; an empty one whose content compares equal to
			// zero is written as "0"; otherwise the field is left blank.
			if (!beneficiario.getValorAnual().isVazio()) {
				linhatxt.append(beneficiario.getValorAnual().asTxt() + "|");
			} else if (beneficiario.getValorAnual().getConteudo().compareTo(Long.parseLong("0")) == 0) {
				linhatxt.append("0|");
			} else {
				linhatxt.append("|");
			}
		}
		return linhatxt.toString();
	}

	@Override
	public Boolean loadFromString(String linhaTxt, IBeneficiario beneficiario) {
		boolean result = false;
		if (linhaTxt != null) {
			// The -1 limit keeps trailing empty strings, so a line ending in "|" still splits into
			// six fields.
			List<String> lista = new ArrayList<String>(Arrays.asList(linhaTxt.split("\\|", -1)));
			result = loadFromString(lista, beneficiario);
		}
		return result;
	}

	@Override
	public Boolean loadFromString(List<String> linhaTxt, IBeneficiario beneficiario) {

		boolean result = true;

		// The line must have exactly six fields, and the first must be "BRPPSS", ignoring case and
		// surrounding spaces; otherwise false is returned and the beneficiary is not touched.
		if (linhaTxt != null && linhaTxt.size() != 6) {
			result = false;
			return result;
		}
		if (linhaTxt != null && linhaTxt.get(0) != null
				&& linhaTxt.get(0).trim().toUpperCase().compareTo("BRPPSS".toUpperCase()) != 0) {
			result = false;
			return result;
		}
		if (beneficiario == null) {
			result = false;
			return result;
		}

		/* Força o tipo de pessoa como físico */
		beneficiario.getPessoa().getInTipo().setConteudo("1");

		beneficiario.getPessoa().getNi().setConteudo(linhaTxt.get(1));

		if (!linhaTxt.get(2).isEmpty()) {
			// An 8-character date is read as yyyyMMdd and rearranged: "19900305" becomes
			// "05/03/1990". Any other length is stored unchanged. The raw field is kept as the
			// unformatted content in both cases.
			if (linhaTxt.get(2).length() == 8)
				beneficiario.getDataNascimento().setConteudo(linhaTxt.get(2).substring(6, 8) + "/"
						+ linhaTxt.get(2).substring(4, 6) + "/" + linhaTxt.get(2).substring(0, 4));
			else
				beneficiario.getDataNascimento().setConteudo(linhaTxt.get(2));
			beneficiario.getDataNascimento().setConteudoSemFormatacao(linhaTxt.get(2));
		}
		beneficiario.getPessoa().getNome().setConteudo(UtilitariosString.removerEspacos(linhaTxt.get(3)));
		if (!linhaTxt.get(4).isEmpty()) {
			// If value is equals or less than 9 characters and a number, it is a
			// valid value.
			if (linhaTxt.get(4).length() <= 9 && UtilsNumber.isNumeric(linhaTxt.get(4))) {
				// Numeric text of up to nine characters is parsed as a long. Longer or non-numeric
				// text goes into both the current and the old content unchanged.
				beneficiario.getValorAnual().setConteudo(Long.valueOf(linhaTxt.get(4)));
				// The old content holds the parsed number, so leading zeros are dropped: "00150"
				// becomes "150".
				beneficiario.getValorAnual()
						.setConteudoAntigo(Long.toString(Long.valueOf(linhaTxt.get(4)).longValue()));
			} else {
				beneficiario.getValorAnual().setConteudo(linhaTxt.get(4));
				beneficiario.getValorAnual().setConteudoAntigo(linhaTxt.get(4));
			}
		}

		return result;
	}

	@Override
	public Boolean jaExiste(IBeneficiario beneficiario) {

		// Native SQL that counts other rows (different id) under the same responsible with the
		// same CPF. A count above zero means the CPF is already used by another beneficiary of
		// that responsible.
		String jpql = " SELECT COUNT(1) FROM TB_BENEFICIARIO b "
							+ " WHERE b.TBEN_ID <> :idBeneficiario "
							+ " AND b.TBEN_TRPA_ID = :idResponsavel "
							+ " AND b.TBEN_NR_CPF = :cpf ";
		
		Query q = getEntityManager().createNativeQuery(jpql);
		q.setParameter("idBeneficiario", beneficiario.getId().asInteger());
		q.setParameter("cpf", beneficiario.getPessoa().getNi().asString());
		q.setParameter("idResponsavel", beneficiario.getResponsavelPagamento().getId().asInteger());
		
		return ((Number) q.getSingleResult()).intValue() > 0;
	}

	@Override
	public Boolean saveToStrings(IBeneficiario beneficiario, List<String> strings) {
		boolean result = false;
		if (beneficiario != null && strings != null) {
			strings.add(geraLinhaBeneficiario(beneficiario));
			result = true;
		}
		return result;
	}

	@Override
	public void apagar(IBeneficiario beneficiario) {
		super.delete(beneficiario.getId().asInteger());
	}

	@Override
	public void atualizar(IBeneficiario beneficiario, ResponsavelPagamentoDominio responsavel) {
		salvar(beneficiario, responsavel);
	}

	/**
	 * An id of 0 means an insert; any other id means an update. The entity's id is then copied
	 * back into the business object. The given responsible replaces the id-only placeholder that
	 * the converter sets.
	 */
	private void salvar(IBeneficiario beneficiario, ResponsavelPagamentoDominio responsavel) {
		BeneficiarioDominio beneficiarioDominio = converterEntidadeNegocioParaDominio(beneficiario);
		beneficiarioDominio.setResponsavelPagto(responsavel);
		if (beneficiario.getId().asInteger() != 0) {
			update(beneficiarioDominio);
		} else {
			insert(beneficiarioDominio);
		}
		beneficiario.getId().setConteudo(beneficiarioDominio.getId());
	}

	@Override
	public void incluir(IBeneficiario beneficiario, ResponsavelPagamentoDominio responsavel) {
		salvar(beneficiario, responsavel);
	}

	@Override
	public IBeneficiario converterEntidadeDominioParaNegocio(BeneficiarioDominio beneficiarioDominio) {
		IBeneficiario beneficiario = (IBeneficiario) new BeneficiarioFactory(null).getInstancia(tipoConstrutor);
		beneficiario.getId().setConteudo(beneficiarioDominio.getId());
		beneficiario.getPessoa().getNi().setConteudo(beneficiarioDominio.getCpf());
		beneficiario.getPessoa().getInTipo().setConteudo("1");
		beneficiario.getPessoa().getNome().setConteudo(beneficiarioDominio.getNome());
		beneficiario.getDataNascimento().setConteudo(beneficiarioDominio.getDataNascimento());
		// Reorders the stored date as its last four characters, then the middle two, then the
		// first two: "05031990" gives "19900305" as the unformatted content.
		if (!beneficiarioDominio.getDataNascimento().isEmpty()) {
			String dataNascimento = beneficiarioDominio.getDataNascimento().substring(4, 8);
			dataNascimento = dataNascimento + beneficiarioDominio.getDataNascimento().substring(2, 4);
			dataNascimento = dataNascimento + beneficiarioDominio.getDataNascimento().substring(0, 2);
			beneficiario.getDataNascimento().setConteudoSemFormatacao(dataNascimento.toString());
		}
		// The Double value is truncated toward zero: 150.99 becomes 150.
		beneficiario.getValorAnual().setConteudo(Long.valueOf(beneficiarioDominio.getValorAnual().longValue()));
		beneficiario.getResponsavelPagamento().getId()
				.setConteudo(beneficiarioDominio.getResponsavelPagto().getId());
		return beneficiario;
	}

	@Override
	public BeneficiarioDominio converterEntidadeNegocioParaDominio(IBeneficiario beneficiarioNegocio) {
		BeneficiarioDominio beneficiarioDominio = new BeneficiarioDominio(
				beneficiarioNegocio.getId().asInteger(), 
				beneficiarioNegocio.getPessoa().getNi().asString(),
				beneficiarioNegocio.getDataNascimento().asString(), 
				beneficiarioNegocio.getPessoa().getNome().asString(),
				Double.valueOf(beneficiarioNegocio.getValorAnual().getConteudo().doubleValue()));

		// Seta o responsável pagamento.
		ResponsavelPagamentoDominio responsavelDominio = new ResponsavelPagamentoDominio();
		responsavelDominio.setId(beneficiarioNegocio.getResponsavelPagamento().getId().asInteger());
		beneficiarioDominio.setResponsavelPagto(responsavelDominio);

		return beneficiarioDominio;
	}

	@Override
	public Integer findRowPosicion(Integer id, Integer fk) {
		// Returns null for any arguments.
		return null;
	}

	@Override
	public void createEntityManager() {
		setEntityManager(HibernateUtil.createEmDmed());
	}

	@Override
	public List<IBeneficiario> buscarPorIdResponsavel(int idResponsavel) {
		List<IBeneficiario> beneficiarios = new ArrayList<IBeneficiario>();

		// Beneficiaries of the responsible are ordered by CPF, with null CPFs first. Each one is
		// converted to a business object in that order.
		TypedQuery<BeneficiarioDominio> query = getEntityManager().createQuery(
				"SELECT b FROM BeneficiarioDominio b WHERE b.responsavelPagto.id = :idResponsavel ORDER BY b.cpf NULLS FIRST", //$NON-NLS-1$
				BeneficiarioDominio.class);
		query.setParameter("idResponsavel", idResponsavel); //$NON-NLS-1$

		try {
			Iterator<BeneficiarioDominio> beneficiariosDom = query.getResultList().iterator();
			while (beneficiariosDom.hasNext()) {
				beneficiarios.add(converterEntidadeDominioParaNegocio(beneficiariosDom.next()));
			}
		} catch (NoResultException e) {
			return null;
		}

		return beneficiarios;
	}

	@Override
	public List<Object[]> pesquisar(int opcaoCpf, int opcaoNome, String cpf, String nome) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException {
		List<Object[]> resultados = new ArrayList<Object[]>();
		resultados.addAll(pesquisarBeneficiarios(opcaoCpf, opcaoNome, cpf, nome));
		return resultados;
	}

	private List<Object[]> pesquisarBeneficiarios(int opcaoCpf, int opcaoNome, String cpf, String nome) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException {
		// Builds the native SQL with obterSqlConsulta, passing 3 and the two option flags.
		// Parameter binding and execution are left to the inherited four-argument pesquisar
		// overload.
		String sql = obterSqlConsulta(3, opcaoCpf, opcaoNome);
		Query query = getEntityManager().createNativeQuery(sql);
		return pesquisar(query, opcaoCpf, opcaoNome, cpf, nome);
	}

	public int obterQuantidadeBeneficiarios(){
		int quantidade = 0;
		// Counts every beneficiary in the table, across all responsibles.
		String jpql = "SELECT count(bd) FROM BeneficiarioDominio bd";
		Query q = getEntityManager().createQuery(jpql);
		
		quantidade = ((Number) q.getSingleResult()).intValue();
				
		return quantidade;
	}

	public double obterValorAnualBeneficiarios(){
		double valor = 0.0;
		String jpql = "SELECT sum(bd.valorAnual) FROM BeneficiarioDominio bd";
		Query q = getEntityManager().createQuery(jpql);
		
		// SUM over an empty table returns null, which leaves the result at 0.0.
		Object resultado = q.getSingleResult();
		
		if (resultado != null) {
			valor = ((Number) resultado).doubleValue();
		}
				
		return valor;
	}

}

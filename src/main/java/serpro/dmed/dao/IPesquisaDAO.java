/*
 * Builds and runs native searches over TB_TITULAR_PLANO, TB_DEPENDENTE, TB_RESPONSAVEL_PAGAMENTO
 * and TB_BENEFICIARIO, filtered by CPF and name. obterSqlConsulta produces SQL text with :CPF_I
 * and :NOME_I placeholders for the chosen modes, and the default pesquisar then binds those
 * parameters and returns raw rows. Both must get the same acaoCPF and acaoNome so that each
 * placeholder in the text receives a value.
 */
package serpro.dmed.dao;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Query;

public interface IPesquisaDAO {
	public static final String SQL_AND = "AND";
	public static final String SQL_WHERE = "WHERE";

	public List<Object[]> pesquisar(int pesquisa, int acao, String nome, String cnpj) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException;

	/**
	 * Mode 0 binds nothing, mode 2 appends % for a prefix match, and any other nonzero mode binds
	 * the value unchanged. In mode 2 the value must be non-null because concat is called on it.
	 */
	default void atribuiParametrosPesquisa(int acaoCPF, int acaoNome, String dadoCPF, String dadoNome, Query consulta) {
		if (consulta != null) {
			if (acaoCPF != 0) {
				if (acaoCPF != 2) {
					consulta.setParameter("CPF_I", dadoCPF);
				} else {
					consulta.setParameter("CPF_I", dadoCPF.concat("%"));
				}
			}
			if (acaoNome != 0) {
				if (acaoNome != 2) {
					consulta.setParameter("NOME_I", dadoNome);
				} else {
					consulta.setParameter("NOME_I", dadoNome.concat("%"));
				}
			}
		}
	}

	/**
	 * Appends AND when a CPF condition has already opened the WHERE clause, and WHERE otherwise.
	 */
	default void adicionaAndOuWhere(int acaoCPF, StringBuilder consulta) {
		if (acaoCPF != 0) {
			consulta.append(SQL_AND);
		} else {
			consulta.append(SQL_WHERE);
		}
	}

	default List<Object[]> pesquisar(Query consulta, int acaoCPF, int acaoNome, String dadoCPF, String dadoNome)
			throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException {

		atribuiParametrosPesquisa(acaoCPF, acaoNome, dadoCPF, dadoNome, consulta);

		// A null query yields an empty list instead of failing.
		return (consulta != null ? consulta.getResultList() : new ArrayList<>());
	}

	default String obterSqlConsulta(int pesquisa, int acaoCPF, int acaoNome) {

		String sqlPrefixoTabela = "";

		StringBuilder sbConsulta = new StringBuilder();

		// Each search picks a table and a column prefix, and the first selected column is a
		// one-letter literal that tags the row kind. Values outside 0 to 3 leave the SELECT empty.
		if (pesquisa == 0) {
			sqlPrefixoTabela = "TTIP_";
			sbConsulta.append("SELECT 'T', TTIP_ID, TTIP_NR_CPF, TTIP_NM FROM TB_TITULAR_PLANO ");
		} else if (pesquisa == 1) {
			sqlPrefixoTabela = "TDEP_";
			sbConsulta.append("SELECT 'D', TDEP_ID, TDEP_TTIP_ID, TTIP_NR_CPF, TDEP_NR_CPF, TDEP_NM, TDEP_DT_NASCIMENTO ");
			sbConsulta.append("FROM TB_DEPENDENTE INNER JOIN TB_TITULAR_PLANO ON (TDEP_TTIP_ID = TTIP_ID) ");
		} else if (pesquisa == 2) {
			sqlPrefixoTabela = "TRPA_";
			sbConsulta.append("SELECT 'R', TRPA_ID, TRPA_NR_CPF, TRPA_NM FROM TB_RESPONSAVEL_PAGAMENTO ");
		} else if (pesquisa == 3) {
			sqlPrefixoTabela = "TBEN_";
			sbConsulta.append("SELECT 'B', TBEN_ID, TBEN_TRPA_ID, TRPA_NR_CPF, TBEN_NR_CPF, TBEN_NM, TBEN_DT_NASCIMENTO FROM TB_BENEFICIARIO ");
			sbConsulta.append("INNER JOIN TB_RESPONSAVEL_PAGAMENTO ON (TBEN_TRPA_ID = TRPA_ID) ");
		}

		if (acaoCPF == 1) {
			sbConsulta.append("WHERE (" + sqlPrefixoTabela + "NR_CPF = :CPF_I) ");
		}
		if (acaoCPF == 2) {
			sbConsulta.append("WHERE (" + sqlPrefixoTabela + "NR_CPF LIKE :CPF_I) ");
		}
		// Example: pesquisa 2 with acaoCPF 1 and acaoNome 2 yields "... FROM
		// TB_RESPONSAVEL_PAGAMENTO WHERE (TRPA_NR_CPF = :CPF_I) AND (TRPA_NM ILIKE :NOME_I)".
		// Modes 3 and 4 bind the name without adding %.
		switch (acaoNome) {
		case 1:
			adicionaAndOuWhere(acaoCPF, sbConsulta);
			sbConsulta.append(" (UPPER(" + sqlPrefixoTabela + "NM) = UPPER(:NOME_I)) ");
			break;
		case 2:
			adicionaAndOuWhere(acaoCPF, sbConsulta);
			sbConsulta.append(" (" + sqlPrefixoTabela + "NM ILIKE :NOME_I) ");
			break;
		case 3:
		case 4:
			adicionaAndOuWhere(acaoCPF, sbConsulta);
			sbConsulta.append(" (UPPER(" + sqlPrefixoTabela + "NM) LIKE UPPER(:NOME_I))");
			break;
		default:
			break;
		}

		return sbConsulta.toString();
	}
}

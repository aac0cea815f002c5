/*
 * Holds the package-private record templates that GeradorDeclaracao fills. Each line is
 * pipe-delimited, ends with a pipe and a newline, and marks variable fields as ${name}
 * placeholders.
 */
package serpro.dmed.util.gerador;

/**
 * Cada string representa o leiaute de um ou mais registros
 */
public class TemplateLeiaute {

	/**
	 * The ${ni} and ${ano} placeholders end at the brace, so replacing them leaves ${ni_respo},
	 * ${ni_repr} and ${ano_anterior} intact.
	 */
	final static String CABECALHO = "DMED|${ano}|${ano_anterior}|N|||\n" +
							"RESPO|${ni_respo}|${nome_respo}|11|111111111|111111|111111111|11@11.COM|\n" +
							"DECPJ|${ni}|${nome}|${tipo_declarante}|||${ni_repr}|N||N|\n";

	final static String OPPAS = "OPPAS|\n";
	final static String TOP = "TOP|${ni}|${nome}|10000|\n";
	final static String RTOP = "RTOP|${ni}|${nome}|100000|10000|\n";
	final static String DTOP = "DTOP|${ni}|19910101|${nome}|03|10000|\n";
	final static String RDTOP = "RDTOP|${ni}|${nome}|100000|10000|\n";
	final static String PSS = "PSS|\n";
	final static String RPPSS = "RPPSS|${ni}|${nome}|10000|\n";
	final static String BRPPSS = "BRPPSS|${ni}|19910101|${nome}|10000|\n";

}

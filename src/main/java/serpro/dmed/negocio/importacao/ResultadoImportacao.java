/*
 * Possible outcomes of an import, from success through interruption.
 */
package serpro.dmed.negocio.importacao;

public enum ResultadoImportacao{
		  SUCESSO,
		  FRACASSO,
		  FRACASSO_ARQUIVO,
		  COMOBSERVACOES,
		  NAOINICIADO,
		  INTERROMPIDA
		}

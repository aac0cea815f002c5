/* Stand-in for the maker's serpro.ppgd.negocio.ValidadorIf (not served): written from the DMED program's callers. */
package serpro.ppgd.negocio;

public interface ValidadorIf {

	void setValidadorAtivo(boolean ativo);

	boolean isValidadorAtivo();

	/** Liga o validador ao campo; chamado por Informacao.addValidador. */
	void setInformacao(Informacao informacao);

	/** null = valido. */
	RetornoValidacao validar();
}

/* Stand-in for the maker's serpro.ppgd.negocio.ValidadorDefault (not served): written from the DMED program's callers. */
package serpro.ppgd.negocio;

public abstract class ValidadorDefault implements ValidadorIf {

	private byte severidade;
	private boolean validadorAtivo = true;
	private Informacao informacao;

	public ValidadorDefault(byte severidade) {
		this.severidade = severidade;
	}

	/** null = valido; a severidade do retorno e mantida. */
	public abstract RetornoValidacao validarImplementado();

	public RetornoValidacao validar() {
		return validarImplementado();
	}

	public Informacao getInformacao() {
		return informacao;
	}

	public void setInformacao(Informacao informacao) {
		this.informacao = informacao;
	}

	public byte getSeveridade() {
		return severidade;
	}

	public void setSeveridade(byte severidade) {
		this.severidade = severidade;
	}

	public boolean isValidadorAtivo() {
		return validadorAtivo;
	}

	public void setValidadorAtivo(boolean ativo) {
		this.validadorAtivo = ativo;
	}
}

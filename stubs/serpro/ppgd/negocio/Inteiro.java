/* Stand-in for the maker's serpro.ppgd.negocio.Inteiro (not served): written from the DMED program's callers. */
package serpro.ppgd.negocio;

public class Inteiro extends Informacao {

	public Inteiro() {
	}

	public Inteiro(ObjetoNegocio owner, String nomeCampo) {
		super(owner, nomeCampo);
	}

	@Override
	public void setConteudo(String s) {
		super.setConteudo(s == null ? "" : s.trim());
	}

	public void setConteudo(int i) {
		setConteudo(String.valueOf(i));
	}

	public void setConteudoInteiro(int i) {
		setConteudo(i);
	}

	/** Vazio vale "0": os controladores marcam assim o registro ainda não gravado. */
	@Override
	public String asString() {
		return super.asString().isEmpty() ? "0" : super.asString();
	}

	/** Valor; 0 quando vazio. */
	public int asInteger() {
		try {
			return Integer.parseInt(asString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int getConteudoInteiro() {
		return asInteger();
	}
}

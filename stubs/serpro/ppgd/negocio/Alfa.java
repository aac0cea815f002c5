/* Stand-in for the maker's serpro.ppgd.negocio.Alfa (not served): written from the DMED program's callers. */
package serpro.ppgd.negocio;

public class Alfa extends Informacao {

	public Alfa(ObjetoNegocio owner, String nomeCampo) {
		super(owner, nomeCampo);
	}

	public int compareTo(Alfa outro) {
		return asString().compareTo(outro.asString());
	}
}

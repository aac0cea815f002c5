/* Stand-in for the maker's serpro.receitanet.envelope.ExcecaoEnvelope (not served): written from the DMED program's callers. */
package serpro.receitanet.envelope;

public class ExcecaoEnvelope extends Exception {
	public ExcecaoEnvelope(String mensagem) {
		super(mensagem);
	}
}

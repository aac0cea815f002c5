/* Stand-in for the maker's serpro.receitanet.envelope.Envelope (not served): written from the DMED program's callers. */
package serpro.receitanet.envelope;

public class Envelope {
}

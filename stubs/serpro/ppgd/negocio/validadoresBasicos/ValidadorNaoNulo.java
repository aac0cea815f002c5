/* Stand-in for the maker's serpro.ppgd.negocio.validadoresBasicos.ValidadorNaoNulo (not served): written from the DMED program's callers. */
package serpro.ppgd.negocio.validadoresBasicos;

import serpro.ppgd.negocio.ValidadorDefault;

/** Base dos validadores do programa; cada um testa o vazio por si. */
public abstract class ValidadorNaoNulo extends ValidadorDefault {

	public ValidadorNaoNulo(byte severidade) {
		super(severidade);
	}
}

/*
 * Exposes a person's type code, NI, name and owner to the validators.
 */
package serpro.dmed.negocio.pessoa;

import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.NI;

public interface IPessoa {
    public Alfa getInTipo();
    public NI getNi();
    public Alfa getNome();
    public Object getDono();
}

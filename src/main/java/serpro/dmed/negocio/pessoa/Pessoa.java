/*
 * Business object holding a person's type code, NI and name as framework fields, each created with
 * this object and an attribute key as its name, plus an optional owner object.
 */
package serpro.dmed.negocio.pessoa;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.ppgd.negocio.Alfa;
import serpro.ppgd.negocio.NI;
import serpro.ppgd.negocio.ObjetoNegocio;

public class Pessoa extends ObjetoNegocio implements IPessoa {

    private Alfa inTipo;
    private NI ni;
    private Alfa nome;
    private Object dono;

    public Pessoa() {
        instanciarAtributos();
    }

    /**
     * The owner is stored before the fields are created; with the no-argument constructor it stays
     * null, so getDono returns null.
     */
    public Pessoa(ObjetoNegocio dono) {
        this.dono = dono;
        instanciarAtributos();
    }

    private void instanciarAtributos() {
        inTipo = new Alfa(this,IObjetoNegocio.EAtributos.PESSOA_TIPO.toString());
        ni = new NI(this,IObjetoNegocio.EAtributos.PESSOA_NI.toString());
        nome = new Alfa(this,IObjetoNegocio.EAtributos.PESSOA_NOME.toString());
    }

    @Override
    public Object getDono() {
        return this.dono;
    }

    public Alfa getInTipo() {
        return this.inTipo;
    }
    
    public NI getNi() {
        return this.ni;
    }

    public Alfa getNome() {
        return this.nome;
    }
}

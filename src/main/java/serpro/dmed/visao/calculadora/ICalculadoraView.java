/*
 * Declares a view contract that extends IVisao with one extra query, isNew.
 */
package serpro.dmed.visao.calculadora;

import serpro.dmed.visao.IVisao;

public interface ICalculadoraView extends IVisao {

	boolean isNew();
	
}

/*
 * Describes a holder reimbursement tied to its plan holder, with current and previous amounts, a
 * provider person and an integer id.
 */
package serpro.dmed.negocio.reembolsotitular;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.negocio.pessoa.IPessoa;
import serpro.dmed.negocio.titularplano.ITitularPlano;
import serpro.ppgd.negocio.Inteiro;
import serpro.ppgd.negocio.Valor;

public interface IReembolsoTitular extends IObjetoNegocio {

	ITitularPlano getTitularPlano();

	void setTitularPlano(ITitularPlano titularPlano);

	Valor getValorAtual();

	Valor getValorAnterior();

	IPessoa getPrestador();

	Inteiro getId();
}

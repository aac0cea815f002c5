/*
 * Lists saved DMED declarations in a folder, split into those with and without receipts.
 */
package serpro.dmed.dao.declaracaogravada;

import java.util.List;

import serpro.dmed.negocio.declaracaogravada.IDeclaracaoGravada;

public interface IDeclaracaoGravadaDao {
	List<IDeclaracaoGravada> listarRecibos(String path);
	List<IDeclaracaoGravada> listarDeclaracoesSemRecibo(String path);
}

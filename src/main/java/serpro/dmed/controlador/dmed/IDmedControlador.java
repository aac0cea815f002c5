/*
 * Operations the DMED window exposes: switching and positioning between its screens, the search
 * and pending-check tools, and closing.
 */
package serpro.dmed.controlador.dmed;

import serpro.dmed.visao.dmed.IDmedVisao;

public interface IDmedControlador {

	public void mudarVisao(IDmedVisao.EDmedVisao dmedVisao);

	public void fecharDmed();

	public void pesquisarResponsavelTitular();

	public void iniciarVerificacaoPendencias();

	public void posicionar(IOndePosicionar ondePosicionar);
	
	public void pesquisarReembolsos();

}

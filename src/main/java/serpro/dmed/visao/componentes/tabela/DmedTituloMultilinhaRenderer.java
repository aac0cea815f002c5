/*
 * Multi-line column header renderer for JDmedTable, with no behavior beyond its parent's.
 */
package serpro.dmed.visao.componentes.tabela;

import serpro.dmed.visao.MultiLineHeaderRenderer;

/**
 * Título em várias linhas das colunas da JDmedTable.
 */
public class DmedTituloMultilinhaRenderer extends MultiLineHeaderRenderer {

	public DmedTituloMultilinhaRenderer(int indiceUltimaColuna) {
		super(indiceUltimaColuna);
	}
}

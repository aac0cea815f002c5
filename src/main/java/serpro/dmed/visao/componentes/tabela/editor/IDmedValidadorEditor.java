package serpro.dmed.visao.componentes.tabela.editor;

import serpro.dmed.visao.componentes.tabela.IDmedValidadorTabela;

/**
 * Define como um editor deve se comportar para validar os dados digitados.
 */
public interface IDmedValidadorEditor {
	/**
	 * The validator stopCellEditing consults; null accepts every value.
	 */
	public IDmedValidadorTabela getValidadorEditor();
	public void setValidadorEditor(IDmedValidadorTabela validadorEditor);
}

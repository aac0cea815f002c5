/*
 * Edits dependency-relation cells of a JTable with a combo box listing the descriptions from
 * RelacaoDependencia.getDescricoes, letting an optional IDmedValidadorTabela refuse to end an
 * edit.
 */
package serpro.dmed.visao.componentes.tabela.editor;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

import serpro.dmed.negocio.dependente.RelacaoDependencia;
import serpro.dmed.visao.componentes.tabela.IDmedValidadorTabela;

/**
 * Editor de relacao de dependencia.
 */
@SuppressWarnings("serial")
public class DmedRelacaoDependenciaEditor extends DefaultCellEditor implements IDmedValidadorEditor {
	JComboBox eRelacaoDependencia;
	IDmedValidadorTabela validadorEditor;
	
	public DmedRelacaoDependenciaEditor() {
		super(getCombo());
	}
	private static JComboBox getCombo() {
		JComboBox cb = new JComboBox(RelacaoDependencia.getDescricoes());
		
		return cb;
	}
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		
		// DefaultCellEditor selects the item equal to the cell value in the combo box; a value not
		// in the list leaves the selection as it is.
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}
	@Override
	public Object getCellEditorValue() {
		JComboBox eCombo = (JComboBox)getComponent();
		// The value written back is the selected description itself, or null if nothing is
		// selected.
		Object o = eCombo.getSelectedItem();
		return o;
	}
	@Override
	public boolean stopCellEditing() {
		if (!isValid(this)) return false;
		return super.stopCellEditing();
	}
	private boolean isValid(DefaultCellEditor editor) {
		if (validadorEditor != null)
			return validadorEditor.isValid(this);
		return true;
	}
	public IDmedValidadorTabela getValidadorEditor() {
		return validadorEditor;
	}
	public void setValidadorEditor(IDmedValidadorTabela validadorEditor) {
		this.validadorEditor = validadorEditor;
	}

}

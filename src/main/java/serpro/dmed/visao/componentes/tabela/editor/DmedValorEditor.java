/*
 * Edits numeric cells of a JTable with the formatted field of a JEditValorV1, whose integer and
 * decimal digit limits come from Constantes, and lets an optional IDmedValidadorTabela refuse to
 * end an edit.
 */
package serpro.dmed.visao.componentes.tabela.editor;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

import serpro.dmed.visao.componentes.tabela.IDmedValidadorTabela;

/**
 * Editor de campos numéricos.
 */
@SuppressWarnings("serial")
public class DmedValorEditor extends DefaultCellEditor implements IDmedValidadorEditor {
	JFormattedTextField eValor = (JFormattedTextField)getComponent();
	IDmedValidadorTabela validadorEditor;
	
	public DmedValorEditor() {
		super((JFormattedTextField)new JEditValorV1().getComponenteEditor());
	}
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		JFormattedTextField eValor = (JFormattedTextField)super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// The cell value must be a String or null, so the model has to hold the amount as text.
		eValor.setText((String)value);
		return eValor;
	}
	@Override
	public Object getCellEditorValue() {
		JFormattedTextField eValor = (JFormattedTextField)getComponent();
		// The result is the field text as a String, not a parsed number, so the table model
		// receives text.
		Object o = eValor.getText();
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

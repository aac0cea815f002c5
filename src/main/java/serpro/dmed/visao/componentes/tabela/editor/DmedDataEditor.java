/*
 * Edits date cells of a JTable with the formatted field of a JEditDataExt and returns the field's
 * text as the cell value, letting an optional IDmedValidadorTabela refuse to end an edit.
 */
package serpro.dmed.visao.componentes.tabela.editor;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

import serpro.dmed.visao.componentes.JEditDataExt;
import serpro.dmed.visao.componentes.tabela.IDmedValidadorTabela;

/**
 * Editor de campos de data.
 */
@SuppressWarnings("serial")
public class DmedDataEditor extends DefaultCellEditor implements IDmedValidadorEditor {
	JFormattedTextField eData = (JFormattedTextField)getComponent();
	IDmedValidadorTabela validadorEditor;
	
	public DmedDataEditor() {
		super((JFormattedTextField)new JEditDataExt().getComponenteEditor());
	}
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// Unlike the text editors, no extra setText follows; the field is loaded only by
		// DefaultCellEditor, which shows value.toString(), or empty text for null.
		JFormattedTextField eData = (JFormattedTextField)super.getTableCellEditorComponent(table, value, isSelected, row, column);
		return eData;
	}
	@Override
	public Object getCellEditorValue() {
		JFormattedTextField eData = (JFormattedTextField)getComponent();
		// Returns the text as shown in the field, a String rather than a parsed date.
		return eData.getText();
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

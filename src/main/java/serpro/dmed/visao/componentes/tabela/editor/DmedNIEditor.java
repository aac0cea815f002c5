/*
 * Edits cells of a JTable with a JEditMascara field limited to digits and spaces, passing the text
 * in and out as a String and letting an optional IDmedValidadorTabela refuse to end an edit.
 */
package serpro.dmed.visao.componentes.tabela.editor;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

import serpro.dmed.visao.componentes.tabela.IDmedValidadorTabela;
import serpro.ppgd.gui.xbeans.JEditMascara;

@SuppressWarnings("serial")
public class DmedNIEditor extends DefaultCellEditor implements IDmedValidadorEditor {
	JTextField eNi = (JTextField)getComponent();
	IDmedValidadorTabela validadorEditor;
	
	public DmedNIEditor() {
		super((JTextField)getJEditNi().getComponenteEditor());
	}
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		JTextField eNi = (JTextField)super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// The cell value must be a String or null; null leaves the field empty.
		eNi.setText((String)value);
		return eNi;
	}
	@Override
	public Object getCellEditorValue() {
		JTextField eNi = (JTextField)getComponent();
		Object o = eNi.getText();
		return o;
	}
	private static JEditMascara getJEditNi() {
		JEditMascara ni = new JEditMascara();
		// The mask has 14 positions, and the set of valid characters passed next holds the ten
		// digits and a space.
		ni.setMascara("**************");
		ni.setCaracteresValidos("0123456789 ");
		return ni;
	}
	@Override
	public boolean stopCellEditing() {
		// Returning false keeps the cell in edit mode so the text can be corrected.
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

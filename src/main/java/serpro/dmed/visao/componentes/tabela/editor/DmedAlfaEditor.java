/*
 * Edits free-text JTable cells through the text field of a JEditAlfa, moving strings in and out of
 * the cell and letting an optional IDmedValidadorTabela refuse to end an edit. The table loads the
 * field with getTableCellEditorComponent, calls stopCellEditing to commit and then reads the text
 * with getCellEditorValue.
 */
package serpro.dmed.visao.componentes.tabela.editor;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

import serpro.dmed.visao.componentes.tabela.IDmedValidadorTabela;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.negocio.Informacao;

/**
 * Editor de campos alfanuméricos.
 */
@SuppressWarnings("serial")
public class DmedAlfaEditor extends DefaultCellEditor implements IDmedValidadorEditor {
	/**
	 * Field initializers run after the super constructor, so getComponent already returns the
	 * JEditAlfa text field here.
	 */
	JTextField eAlfa = (JTextField)getComponent();
	IDmedValidadorTabela validadorEditor;
	
	public DmedAlfaEditor() {
		super((JTextField)getEditAlfa().getComponenteEditor());
	}
	public DmedAlfaEditor(Informacao campo, int maxChars) {
		super((JTextField)getEditAlfa(campo, maxChars).getComponenteEditor());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		JTextField eAlfa = (JTextField)super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// The cell value must be a String or null; null leaves the field empty.
		eAlfa.setText((String)value);
		return eAlfa;
	}
	@Override
	public Object getCellEditorValue() {
		JTextField eAlfa = (JTextField)getComponent();
		Object o = eAlfa.getText();
		return o;
	}
	private static JEditAlfa getEditAlfa() {
		JEditAlfa ea = new JEditAlfa();
		return ea;
	}
	private static JEditAlfa getEditAlfa(Informacao campo, int maxChars) {
		JEditAlfa ea = new JEditAlfa(campo, maxChars);
		return ea;
	}
	@Override
	public boolean stopCellEditing() {
		// Returning false keeps the table editing, so a refused value stays in the field for
		// correction.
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

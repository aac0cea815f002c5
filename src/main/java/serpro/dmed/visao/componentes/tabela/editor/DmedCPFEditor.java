/*
 * Edits CPF cells of a JTable with the text field of a JDmedEditCPF, passing the text in and out
 * as a String and letting an optional IDmedValidadorTabela refuse to end an edit. In development
 * mode, pressing F2 in the field fills it with a value generated by Utils.geraCPFCNPJAleatorio.
 */
package serpro.dmed.visao.componentes.tabela.editor;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

import serpro.dmed.util.Utils;
import serpro.dmed.visao.componentes.JDmedEditCPF;
import serpro.dmed.visao.componentes.tabela.IDmedValidadorTabela;

/**
 * Editor de CPF.
 */
@SuppressWarnings("serial")
public class DmedCPFEditor extends DefaultCellEditor implements IDmedValidadorEditor {
	/**
	 * Initialized after the super constructor and before the constructor body, so it is already
	 * set when the key listener below is attached to it.
	 */
	JTextField eCpf = (JTextField)getComponent();
	IDmedValidadorTabela validadorEditor;

	public DmedCPFEditor() {
		super((JTextField)getJDmedEditCPF().getComponenteEditor());
		eCpf.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				// Outside development mode the key listener does nothing.
				if(!Utils.isDesenvolvimento())
					return;
				switch (evt.getKeyCode()) {
				case KeyEvent.VK_F2:
					eCpf.setText(Utils.geraCPFCNPJAleatorio(evt.getKeyCode()));
					break;
				}
			}
		});
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		JTextField eCpf = (JTextField)super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// The cell value must be a String or null; null leaves the field empty.
		eCpf.setText((String)value);
		return eCpf;
	}
	@Override
	public Object getCellEditorValue() {
		JTextField eCpf = (JTextField)getComponent();
		Object o = eCpf.getText();
		return o;
	}
	private static JDmedEditCPF getJDmedEditCPF() {
		JDmedEditCPF ec = new JDmedEditCPF();
		ec.getComponenteEditor().setName("edtEditorCpf");
		return ec;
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

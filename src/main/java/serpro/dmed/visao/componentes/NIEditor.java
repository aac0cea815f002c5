/*
 * Table cell editor over a masked text field fourteen characters long that accepts digits and
 * spaces, passing cell text in and out as plain strings.
 */
package serpro.dmed.visao.componentes;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

import serpro.ppgd.gui.xbeans.JEditMascara;

public class NIEditor extends DefaultCellEditor {

	JTextField eNi;
	private boolean DEBUG = false;

	public NIEditor() {
		// Only the editor component of the JEditMascara is kept; the JEditMascara object itself is
		// not stored.
		super((JTextField) getJEditNi().getComponenteEditor());
		eNi = (JTextField) getComponent();
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

		// this is the component that will get edited.
		JTextField eNi = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);

		// The cell value is cast to String, so the column must hold strings or null, or this
		// throws ClassCastException.
		eNi.setText((String) value);

		return eNi;
	}

	public Object getCellEditorValue() {

		JTextField eNi = (JTextField) getComponent();

		// Returns the field text as typed, not a parsed number.
		Object o = eNi.getText();

		return o;
	}

	private static JEditMascara getJEditNi() {

		JEditMascara ni = new JEditMascara();
		ni.setMascara("**************");
		ni.setCaracteresValidos("0123456789 ");

		return ni;
	}

}

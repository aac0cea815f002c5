/*
 * Table cell editor over the formatted field of a JEditValorV1, with drag-and-drop handled by
 * ValorTransferHandler; cell values go in and come out as text.
 */
package serpro.dmed.visao.componentes;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

import serpro.dmed.visao.componentes.dndcalculadora.ValorTransferHandler;

public class ValorEditor extends DefaultCellEditor {

	JFormattedTextField eValor;
	private boolean DEBUG = false;

	public ValorEditor() {

		// Only the editor component, cast to JFormattedTextField, backs this editor; the
		// JEditValorV1 object itself is not stored.
		super((JFormattedTextField) new JEditValorV1().getComponenteEditor() );
		
		eValor = (JFormattedTextField) getComponent();
		// Habilitar suporte de drag'n'drop
		eValor.setDragEnabled(true);
        eValor.setTransferHandler(new ValorTransferHandler());
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {

		// this is the component that will get edited.
		JFormattedTextField eValor = (JFormattedTextField) super
				.getTableCellEditorComponent(table, value, isSelected, row,
						column);

		// The cell value is cast to String, so a non-string, non-null value throws
		// ClassCastException here.
		eValor.setText((String) value);

		return eValor;
	}

	public Object getCellEditorValue() {

		JFormattedTextField eValor = (JFormattedTextField) getComponent();

		// Returns the field text as shown, so the table receives a String rather than a number.
		Object o = eValor.getText();

		return o;
	}
}

/*
 * Cell renderer for the receipt-selection grid. It paints cells with the table's colors and font
 * and shows column 1 through UtilitariosString.formataNI, so the stored value stays unmasked.
 */
package serpro.dmed.visao.recibo;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import serpro.ppgd.negocio.util.UtilitariosString;

/**
 * Grade de seleção de recibos: a coluna 1 guarda o NI sem máscara e é exibida formatada; as
 * demais, como estão.
 */
public class GridSelecionarReciboRenderer extends JLabel implements TableCellRenderer {

	private static final int COLUNA_CNPJ = 1;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {
		setBackground(isSelected?table.getSelectionBackground():table.getBackground());
		setForeground(isSelected?table.getSelectionForeground():table.getForeground());
		// Opaque only on selected rows, where the background differs from the table's.
		setOpaque(!getBackground().equals(table.getBackground()));
		setFont(table.getFont());

		String texto = value == null ? "" : value.toString();
		// Only the displayed text is formatted. Code that reads getValueAt still gets the raw NI.
		setText(vColIndex == COLUNA_CNPJ ? UtilitariosString.formataNI(texto) : texto);
		return this;
	}
}

/*
 * Cell renderer for the result grid. Every cell shows its value as text in the table's colors, and
 * the message column also gets an icon chosen by the row's message type.
 */
package serpro.dmed.visao.recibo;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import serpro.dmed.visao.pendencia.UtilsVerificacaoPendencias;

/**
 * Grade de resultado (EmBranco, Mensagem, TipoMensagem[, MensagemRetorno]): a coluna Mensagem leva
 * o ícone do tipo da mensagem ("Ok", "Erro", "Pendente", "Aviso"); tipo vazio fica sem ícone.
 */
public class GridResultadoImpressaoReciboRenderer extends JLabel implements TableCellRenderer {

	private static final int COLUNA_MENSAGEM = 1;
	private static final int COLUNA_TIPO_MENSAGEM = 2;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {
		setBackground(isSelected?table.getSelectionBackground():table.getBackground());
		setForeground(isSelected?table.getSelectionForeground():table.getForeground());
		// Opaque only when the background differs from the table's, that is on selected rows.
		// Other cells let the table's own background show.
		setOpaque(!getBackground().equals(table.getBackground()));
		setFont(table.getFont());

		// The same label renders every cell, so the icon left by a previous cell must be cleared
		// first.
		setIcon(null);
		// Reads the type from the same row at view column 2, whichever column is being painted.
		Object tipo = table.getValueAt(rowIndex, COLUNA_TIPO_MENSAGEM);
		if (vColIndex == COLUNA_MENSAGEM && tipo != null && !tipo.equals("")) {
			setIcon(UtilsVerificacaoPendencias.getImagemLinha(tipo.toString()));
		}
		setText(value == null ? "" : value.toString());
		return this;
	}
}

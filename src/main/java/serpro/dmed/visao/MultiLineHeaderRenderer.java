/*
 * Renders table header cells as bold, centered text that may span several lines. Each call copies
 * font and colors from the table's header and draws a grid-colored border. Line breaks are turned
 * into HTML <br> tags, since a JLabel only shows several lines when its text is HTML.
 */
package serpro.dmed.visao;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Título de coluna em várias linhas: o texto é quebrado em "\n" ou "\r\n" e centralizado, em
 * negrito. Uma instância serve a todas as colunas; só a última fica sem borda à direita.
 */
public class MultiLineHeaderRenderer extends JLabel implements TableCellRenderer {

	private int indiceUltimaColuna;

	public MultiLineHeaderRenderer(int indiceUltimaColuna) {
		this.indiceUltimaColuna = indiceUltimaColuna;
		setHorizontalAlignment(SwingConstants.CENTER);
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JTableHeader header = table.getTableHeader();
		// Font and colors are read from the header on every call, so they follow any later change
		// to the header.
		setFont(header.getFont().deriveFont(Font.BOLD));
		setForeground(header.getForeground());
		setBackground(header.getBackground());
		// Draws a 1-pixel bottom border and a 1-pixel right border, except on the column given to
		// the constructor, so the columns are separated without a doubled line at the table's
		// edge.
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, column == indiceUltimaColuna ? 0 : 1, table.getGridColor()));
		String texto = value == null ? "" : value.toString();
		// "\r\n" must be replaced first, or a stray "\r" would remain. "Valor\nPago" becomes
		// "<html><center>Valor<br>Pago</center></html>".
		setText("<html><center>" + texto.replace("\r\n", "<br>").replace("\n", "<br>") + "</center></html>");
		return this;
	}
}

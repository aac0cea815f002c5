/*
 * A check box drawn as a table column header that selects or clears every row's Boolean in model
 * column 0. The same object is the header renderer and a mouse listener on both the table and its
 * header. Header clicks copy the box state to all rows. Clicks in column 0 or the space key
 * recompute whether every row is checked, so the header stays consistent. Each change reports the
 * number of checked rows through selecionados.
 */
package serpro.dmed.visao.componentes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.plaf.metal.MetalCheckBoxIcon;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.JXTable;

/**
 * Classe que representa um componente do tipo título para cada JCheckBox em uma tabela.
 */
public class CheckBoxHeader extends JCheckBox implements TableCellRenderer, MouseListener {

	protected CheckBoxHeader rendererComponent;
	protected int column;
	protected boolean mousePressed = false;
	protected JXTable xtable = null;
	/**
	 * Horizontal pixel offset added when painting the check icon; the constructor with an argument
	 * can change it.
	 */
	protected int posX = 1; // 1 é o padrão
	/**
	 * Flipped on each header click handled by handleClickEvent. It records the last select-all
	 * request, not the current row state.
	 */
	private boolean selecionarTodos = false;

	/**
	 * Construtor de CheckBoxHeader.
	 */
	public CheckBoxHeader() {
		rendererComponent = this;
	}

	/**
	 * Construtor de CheckBoxHeader.
	 * 
	 * @param posX
	 *            Posição do CheckBox.
	 */
	public CheckBoxHeader(int posX) {
		this.posX = posX;
		rendererComponent = this;
	}

	// Classe que colore o ícone do CheckBox de Preto.
	class HighlightOnSelectIcon extends MetalCheckBoxIcon {

		JCheckBox cb;

		public HighlightOnSelectIcon(JCheckBox cb) {
			this.cb = cb;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(Color.BLACK);
			// Draws the standard Metal check box shifted right by posX.
			super.paintIcon(c, g, x + posX, y);
		}
	}

	/**
	 * Método sobrescrito para pegar o título do JCheckBox;
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if (table != null) {
			JTableHeader header = table.getTableHeader();
			// The first table rendered is bound permanently. It must be a JXTable or the cast
			// fails, and only then are the table mouse listener and the space key binding
			// installed.
			if (xtable == null) {
				xtable = (JXTable) table;
				xtable.addMouseListener(rendererComponent);
				
				marcarComEspaco();
			}
			if (header != null) {
				HighlightOnSelectIcon icon = new HighlightOnSelectIcon(rendererComponent);
				rendererComponent.setIcon(icon);
				rendererComponent.setBackground(header.getBackground());
				// The renderer is called on every repaint, so the listener is removed before being
				// added again to keep a single registration.
				header.removeMouseListener(rendererComponent);
				header.addMouseListener(rendererComponent);
			}
		}
		return rendererComponent;
	}

	private void marcarComEspaco() {
		// Space toggles the Boolean in column 0 of the selected row, then re-derives the header
		// state.
		xtable.getInputMap().put(KeyStroke.getKeyStroke("SPACE"), "marcar");
		xtable.getActionMap().put("marcar", new AbstractAction("marcar") {
			public void actionPerformed(ActionEvent evt) {

				xtable.setValueAt(!(Boolean) xtable.getValueAt(xtable.getSelectedRow(), 0), xtable.getSelectedRow(), 0);
				marcarTodas();
			}
		});
	}

	protected void handleClickEvent(MouseEvent e) {

		// mousePressed is set by mouseReleased, which comes before mouseClicked, so a click
		// normally passes. The flag is cleared here so a click is handled only once.
		if (mousePressed) {

			selecionarTodos = !selecionarTodos;

			mousePressed = false;
			JTableHeader header = (JTableHeader) (e.getSource());
			JTable tableView = header.getTable();
			TableColumnModel columnModel = tableView.getColumnModel();
			// Maps the click's x position to a view column and then to a model column, so only
			// model column 0 toggles the box even if columns were reordered.
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int column = tableView.convertColumnIndexToModel(viewColumn);

			if (column == 0) {
				doClick();
			}
		}
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getSource() instanceof JTableHeader) {

			JTableHeader header = (JTableHeader) (e.getSource());
			JTable table = header.getTable();
			TableColumnModel columnModel = table.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int column = table.convertColumnIndexToModel(viewColumn);

			if (column == 0) {

				// The rows receive the header state after handleClickEvent runs doClick. A
				// disabled table gets no row changes.
				handleClickEvent(e);
				int y = table.getRowCount();
				for (int x = 0; x < y; x++) {
					if (table.isEnabled()) {
						table.setValueAt(new Boolean(isSelected()), x, 0);
					}
				}

				((JTableHeader) e.getSource()).repaint();
			}
			// For an empty or disabled table the box is forced off and nothing is reported.
			// Otherwise 1 or 0 is reported, not the real row count.
			if (table.isEnabled() && table.getRowCount() > 0) {
				if (isSelected()) {
					this.selecionados(1);
				} else {

					this.selecionados(0);

				}
			} else {
				setSelected(false);
				((JTableHeader) e.getSource()).repaint();
			}
		} else {
			// Clique em uma célula da primeira coluna do JXTable: atualiza o estado do cabeçalho
			TableColumnModel columnModel = xtable.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int column = xtable.convertColumnIndexToModel(viewColumn);

			if (column == 0) {
				marcarTodas();
			}
		}
	}

	private void marcarTodas() {
		int cont = 0;
		boolean todasSelecionadas = true;
		for (int r = 0; r < xtable.getRowCount(); r++) {
			// Reads the model directly, so every value in column 0 must be a non-null Boolean. For
			// example, 3 of 5 checked leaves the box off and reports 3.
			if (!((Boolean) xtable.getModel().getValueAt(r, 0))) {
				todasSelecionadas = false;
			} else {
				cont++;
			}
		}
		if (todasSelecionadas) {
			setSelected(true);
		} else {
			setSelected(false);
		}

		xtable.getTableHeader().repaint();

		this.selecionados(cont);
	}

	public void mousePressed(MouseEvent e) {
	}

	/**
	 * Set on any release over the table or the header, which arms the next header click.
	 */
	public void mouseReleased(MouseEvent e) {
		mousePressed = true;
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public boolean isSelecionadoTodos() {
		return selecionarTodos;
	}

	public void setSelecionadoTodos(boolean selTodos) {
		this.selecionarTodos = selTodos;
	}

	/**
	 * Notifica a quantidade de linhas selecionadas.
	 * 
	 * @param cont
	 *            Quantidade de linhas selecionadas.
	 */
	public void selecionados(int cont) {
	}
}

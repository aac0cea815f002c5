/*
 * Backs a Swing table of providers with a list of PrestadoresModel rows. Cells are read and
 * written by column index, and each mutation fires the matching table event so the view repaints.
 * The two money columns are returned as formatted text, and the total methods parse that same text
 * back into numbers. A blank row exists from construction onward, and hasEmptyRow reports whether
 * the last row still lacks a NI or a name.
 */
package serpro.dmed.visao.prestadores;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditMascara;
import serpro.ppgd.gui.xbeans.JEditValor;
import serpro.ppgd.negocio.util.UtilitariosString;

class PrestadoresTableModel extends AbstractTableModel {

	// Columnas da tabela
	private final int COL_NI = 0;
	/**
	 * The column indexes must match the order of columnNames, since both getValueAt and setValueAt
	 * dispatch on them.
	 */
	private final int COL_NOME = 1;
	private final int COL_VL_ANO_CALENDARIO = 2;
	private final int COL_VL_ANO_ANTERIOR = 3;

	private boolean isValido = false;
	private String[] columnNames = { "CPF/CNPJ", "Nome/Nome empresarial", "Valor anual do\nano-calendário", "\nValor anual de\nanos-anteriores" };

	private List<PrestadoresModel> prestadores = new ArrayList<PrestadoresModel>();

	public PrestadoresTableModel() {
		// Seeds one all-empty row, so a fresh table shows a blank line ready for typing and
		// getRowCount starts at 1.
		prestadores.add(new PrestadoresModel("", "", "", "", "", ""));
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return prestadores.size();
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Object getValueAt(int row, int col) {
		PrestadoresModel bm = prestadores.get(row);
		if (col == COL_NI) {
			return bm.getNi();
		} else if (col == COL_NOME) {
			return bm.getNome();
		} else if (col == COL_VL_ANO_ANTERIOR) {
			// Passes the raw value through a JEditValor's information object to obtain its
			// formatted display text.
			JEditValor ev = new JEditValor();
			ev.getInformacao().setConteudo(bm.getValorAnoAnterior());
			return ev.getInformacao().getConteudoFormatado();
		} else if (col == COL_VL_ANO_CALENDARIO) {
			JEditValor ev = new JEditValor();
			ev.getInformacao().setConteudo(bm.getValorAnoCalendario());
			return ev.getInformacao().getConteudoFormatado();
		} else {
			return null;
		}
	}

	public Class getColumnClass(int c) {

		if (c == COL_NI) {
			return JEditMascara.class;
		} else if (c == COL_NOME) {
			return JEditAlfa.class;
		} else if (c == COL_VL_ANO_ANTERIOR) {
			return JEditValor.class;
		} else if (c == COL_VL_ANO_CALENDARIO) {
			return JEditValor.class;
		}

		// Fallback for any index outside the four known columns; it uses row 0's value class.
		return getValueAt(0, c).getClass();
	}

	public boolean isCellEditable(int row, int col) {
		return true;
	}

	public void setValueAt(Object value, int row, int col) {

		PrestadoresModel bm = prestadores.get(row);
		if (col == COL_NI) {
			// The NI is stored only after UtilitariosString.retiraMascara, while the other columns
			// keep value.toString() unchanged.
			bm.setNi(UtilitariosString.retiraMascara(value.toString()));
		} else if (col == COL_NOME) {
			bm.setNome(value.toString());
		} else if (col == COL_VL_ANO_ANTERIOR) {
			bm.setValorAnoAnterior(value.toString());
		} else if (col == COL_VL_ANO_CALENDARIO) {
			bm.setValorAnoCalendario(value.toString());
		}

		fireTableCellUpdated(row, col);
	}

	public void inserir(String idCausadorReembolso, String id, String ni, String nome, String valorAnoAnterior,
			String valorAnoCalendario) {
		prestadores.add(new PrestadoresModel(idCausadorReembolso, id, ni, nome, valorAnoAnterior, valorAnoCalendario));
		fireTableDataChanged();
	}

	public void excluir(int indice) {
		prestadores.remove(indice);
		fireTableDataChanged();
	}

	public PrestadoresModel getPrestador(int row) {
		try {
			// An out-of-range row yields null instead of an exception, so callers must check the
			// result.
			return prestadores.get(row);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	/**
	 * Only the last row is inspected, and an empty list counts as having no empty row.
	 */
	public boolean hasEmptyRow() {
		if (prestadores.size() == 0) {
			return false;
		}
		PrestadoresModel bm = prestadores.get(prestadores.size() - 1);
		if (UtilitariosString.retiraMascara(bm.getNi()).trim().equals("") || bm.getNome().trim().equals("")) {
			return true;
		}
		return false;
	}

	public void validar(IObjetoNegocio.EAtributos atributo, int row) {
		isValido = true;
		PrestadoresModel bm = prestadores.get(row);
		// A row fails validation only when its name is exactly "er"; the atributo argument is not
		// consulted.
		if (bm.getNome().equals("er")) {
			isValido = false;
		}
	}

	public boolean isValido() {
		return isValido;
	}

	public boolean isNewRow(int row) {
		PrestadoresModel bm = prestadores.get(row);
		// A row counts as new when its id is the empty string, as for the seeded blank row.
		if (bm.getId().equals("")) {
			return true;
		}
		return false;
	}

	public void removerTodos() {
		prestadores.clear();
		fireTableDataChanged();
	}

	public double getTotalAnoAnterior() {
		double total = 0;
		for (int i = 0; i < this.getRowCount(); i++) {
			// Converts the formatted text back to a number, for example "1.234,56" becomes
			// "1234,56" and then "1234.56", which gives 1234.56. Every row is parsed, so any row
			// whose text does not parse makes this throw.
			total += Double.parseDouble(((String) getValueAt(i, COL_VL_ANO_ANTERIOR)).replace(".", "").replace(",", "."));
		}

		return total;
	}

	public double getTotalAnoCalendario() {
		double total = 0;
		for (int i = 0; i < this.getRowCount(); i++) {
			total += Double.parseDouble(((String) getValueAt(i, COL_VL_ANO_CALENDARIO)).replace(".", "").replace(",", "."));
		}

		return total;
	}
}

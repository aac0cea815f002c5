/*
 * Backs a Swing table of dependents, one DependenteModel per row, with five columns: CPF, name,
 * birth date, dependency relation code and amount paid. Reads format each cell for display,
 * masking the CPF and formatting the amount through JEditValor. Writes store the edited text back,
 * unmasking the birth date, and fire a cell update. The list starts with one blank row, and
 * inserir, excluir and removerTodos change it and refresh the whole table, while validar sets a
 * flag that isValido later returns.
 */
package serpro.dmed.visao.dependentes;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.visao.componentes.JDmedEditCPF;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditData;
import serpro.ppgd.gui.xbeans.JEditValor;
import serpro.ppgd.negocio.util.UtilitariosString;

class DependentesTableModel extends AbstractTableModel {

	/**
	 * These indexes match the positions in columnNames and select the branches in getValueAt,
	 * getColumnClass and setValueAt.
	 */
	private final int COL_CPF = 0;
	private final int COL_NOME = 1;
	private final int COL_DT_NASCIMENTO = 2;
	private final int COL_RELACAO_DEPENDENCIA = 3;
	private final int COL_VALOR = 4;

	private boolean isValido = false;

	private String[] columnNames = { "CPF", "Nome", "Data de \nnascimento", "Relação de\ndependência", "Valor \r\npago no ano" };

	private List<DependenteModel> dependentes = new ArrayList<DependenteModel>();

	/**
	 * The blank row has an empty id, so isNewRow(0) reports it as new, and an empty name, so
	 * hasEmptyRow is true until a name is typed.
	 */
	public DependentesTableModel() {
		//Adiciono uma linha vazia
		dependentes.add(new DependenteModel("", "", "", "", "", ""));
	}

	public int getColumnCount() {
		return this.columnNames.length;
	}

	@Override
	public int getRowCount() {
		return this.dependentes.size();
	}

	@Override
	public String getColumnName(int col) {
		return this.columnNames[col];
	}

	@Override
	public Object getValueAt(int row, int col) {
		DependenteModel bm = this.dependentes.get(row);
		if (col == COL_CPF) {
			// A CPF that is empty once its mask is stripped is shown as an empty string rather
			// than as a formatted mask.
			if (UtilitariosString.retiraMascara(bm.getCpf()).equals("")) {
				return "";
			} else {
				return UtilitariosString.formataCPF(bm.getCpf());
			}
		} else if (col == COL_NOME) {
			return bm.getNome();
		} else if (col == COL_DT_NASCIMENTO) {
			if (UtilitariosString.retiraMascara(bm.getDataNascimento()).equals("")) {
				return "";
			} else {
				return bm.getDataNascimento();
			}
		} else if (col == COL_RELACAO_DEPENDENCIA) {
			return bm.getCdRelacaoDependencia();
		} else if (col == COL_VALOR) {
			// The stored amount is loaded into a throwaway JEditValor so the cell shows its
			// formatted text, the same text getTotalValor later parses.
			JEditValor ev = new JEditValor();
			ev.getInformacao().setConteudo(bm.getValor());
			return ev.getInformacao().getConteudoFormatado();
		}
		return null;
	}

	@Override
	public Class getColumnClass(int c) {
		if (c == COL_CPF) {
			return JDmedEditCPF.class;
		} else if (c == COL_NOME) {
			return JEditAlfa.class;
		} else if (c == COL_DT_NASCIMENTO) {
			return JEditData.class;
		} else if (c == COL_RELACAO_DEPENDENCIA) {
			return String.class;
		} else if (c == COL_VALOR) {
			return JEditValor.class;
		} else {
			// Any column past the five known ones falls back to the class of the value in row 0.
			return getValueAt(0, c).getClass();
		}
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return true;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		DependenteModel bm = this.dependentes.get(row);
		if (col == COL_CPF) {
			bm.setCpf(value.toString());
		} else if (col == COL_NOME) {
			bm.setNome(value.toString());
		} else if (col == COL_DT_NASCIMENTO) {
			// The birth date is stored without its mask, and getValueAt returns it exactly as
			// stored.
			bm.setDataNascimento(UtilitariosString.retiraMascara(value.toString()));
		} else if (col == COL_RELACAO_DEPENDENCIA) {
			bm.setCdRelacaoDependencia(value.toString());
		} else if (col == COL_VALOR) {
			bm.setValor(value.toString());
		}
		fireTableCellUpdated(row, col);
	}

	public void inserir(String id, String cpf, String nome, String dataNascimento, String cdRelacaoDependencia, String valor) {
		this.dependentes.add(new DependenteModel(id, cpf, nome, dataNascimento, cdRelacaoDependencia, valor));
		fireTableDataChanged();
	}

	public void excluir(int indice) {
		this.dependentes.remove(indice);
		fireTableDataChanged();
	}

	public DependenteModel getDependente(int row) {
		try {
			return this.dependentes.get(row);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}

	public boolean hasEmptyRow() {
		if (this.dependentes.size() == 0) {
			return false;
		}
		// Only the last row is checked, and it counts as empty when its name is blank after
		// trimming.
		DependenteModel bm = this.dependentes.get((this.dependentes.size() - 1));
		if (bm.getNome().trim().equals("")) {
			return true;
		} else {
			return false;
		}
	}

	public void validar(IObjetoNegocio.EAtributos atributo, int row) {
		// The flag starts true on every call and turns false only when the row's name is exactly
		// "er".
		this.isValido = true;
		DependenteModel bm = this.dependentes.get(row);
		if (bm.getNome().equals("er")) {
			this.isValido = false;
		}
	}

	public boolean isValido() {
		return this.isValido;
	}

	public boolean isNewRow(int row) {
		try {
			DependenteModel bm = this.dependentes.get(row);
			// A row with an empty id counts as new, and so does any index outside the list.
			if (bm.getId().equals("")) {
				return true;
			} else {
				return false;
			}
		} catch (IndexOutOfBoundsException e) {
			return true;
		}
	}

	public void removerTodos() {
		// Clearing also drops the blank row added by the constructor, leaving zero rows.
		this.dependentes.clear();
		fireTableDataChanged();
	}
	
	public double getTotalValor(){
		double total = 0;
		for(int i = 0 ; i < this.getRowCount(); i++){
			// Dots are removed and the comma becomes a decimal point, so a cell shown as
			// "1.234,56" is parsed as 1234.56 before it is added to the total.
			total += Double.parseDouble(((String) this.getValueAt(i, COL_VALOR)).replace(".", "").replace(",", "."));
		}
		return total;
	}

}

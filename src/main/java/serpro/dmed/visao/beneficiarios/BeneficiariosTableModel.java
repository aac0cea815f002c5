/*
 * Swing table model for a beneficiary grid with four editable columns (CPF, name, birth date and
 * amount paid), where each row is a BeneficiarioModel kept in an in-memory list. Reads format
 * values for display, masking the CPF and formatting the amount through JEditValor, while writes
 * store strings, with the date unmasked. Every change fires a table event so the JTable repaints.
 * Helpers let the view add, remove and clear rows, find a trailing empty row or a row without an
 * id, and sum the amounts.
 */
package serpro.dmed.visao.beneficiarios;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import serpro.dmed.negocio.IObjetoNegocio;
import serpro.dmed.visao.componentes.JDmedEditCPF;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditData;
import serpro.ppgd.gui.xbeans.JEditValor;
import serpro.ppgd.negocio.util.UtilitariosString;

/**
 * TableModel auxiliar para a tabela que exibirá as informações dos beneficiários
 * @see serpro.dmed.visao.beneficiarios
 */
class BeneficiariosTableModel extends AbstractTableModel {
	
	/**
	 * These indexes must match the order of columnNames.
	 */
	private final int COL_CPF = 0;
	private final int COL_NOME = 1;
	private final int COL_DT_NASCIMENTO = 2;
	private final int COL_VALOR = 3;
	
	/**
	 * Holds the outcome of the latest validar call; it starts false.
	 */
	private boolean isValido = false;
	
    private String[] columnNames = {
    							"CPF",
                                "Nome", 
                                "Data de \nnascimento",	
                                "Valor \r\n" +
		                                "pago no ano", 
						  };
    private List<BeneficiarioModel> beneficiarios = new ArrayList<BeneficiarioModel>();
	
	public BeneficiariosTableModel() {
		// The grid starts with one blank row; its empty id makes isNewRow report it as new.
		beneficiarios.add(new BeneficiarioModel("", "", "", "", ""));
	}
	
	public int getColumnCount() {
		return columnNames.length;
	}
	
	public int getRowCount() {
		return beneficiarios.size();
	}
	
	public String getColumnName(int col) {
		return columnNames[col];
	}
	
	public Object getValueAt(int row, int col) {
		BeneficiarioModel bm = beneficiarios.get(row);
		if (col == COL_CPF) {
			// The CPF is formatted only when something remains after removing the mask; a null or
			// blank CPF shows as an empty cell.
			if(bm.getCpf() == null || UtilitariosString.retiraMascara(bm.getCpf()).equals(""))
				return "";
			return UtilitariosString.formataCPF(bm.getCpf());
		} else if (col == COL_NOME) {
			return bm.getNome();
		} else if (col == COL_DT_NASCIMENTO) {
			if(UtilitariosString.retiraMascara(bm.getDataNascimento()).equals(""))
				return "";
			return bm.getDataNascimento();
		} else if (col == COL_VALOR) {
			// A fresh JEditValor is built on every read, only to turn the stored amount into its
			// formatted text.
			JEditValor ev = new JEditValor();
			ev.getInformacao().setConteudo(bm.getValor());
			return ev.getInformacao().getConteudoFormatado();
		}
		return null;
	}
		
    public Class getColumnClass(int c) {
        if (c == COL_CPF)
            return JDmedEditCPF.class;
        else if (c == COL_NOME)
            return JEditAlfa.class;
        else if (c == COL_DT_NASCIMENTO)
            return JEditData.class;
        else if (c == COL_VALOR)
            return JEditValor.class;
        // All four columns are handled above, so this fallback, which reads row 0, is only reached
        // for other column indexes.
        return getValueAt(0, c).getClass();
    }
	
	public boolean isCellEditable(int row, int col) {
		return true;
	}
	
    public void setValueAt(Object value, int row, int col) {
    	BeneficiarioModel bm = beneficiarios.get(row);
    	if (col == COL_CPF) {
    		// value must not be null, because toString is called on it in every branch.
    		bm.setCpf(value.toString());
    	} else if (col == COL_NOME) {   		
    		bm.setNome(value.toString());
    	} else if (col == COL_DT_NASCIMENTO) {
    		// The date is stored without its mask, and getValueAt returns it exactly as stored.
    		bm.setDataNascimento(UtilitariosString.retiraMascara(value.toString()));
    	} else if (col == COL_VALOR) {
    		bm.setValor(value.toString());
    	}
        fireTableCellUpdated(row, col);
    }
    
    public void inserir(String id, String cpf, String nome, String dataNascimento, String valor) {
    	beneficiarios.add(new BeneficiarioModel(id, cpf, nome, dataNascimento, valor));
    	// The whole table is announced as changed because the row count grew.
    	fireTableDataChanged();
    }
    
    public void excluir(int indice) {
    	beneficiarios.remove(indice);
    	fireTableDataChanged();
    }

	public BeneficiarioModel getBeneficiario(int row) {
		// Any out-of-range row, negative or too large, gives null instead of an exception.
		try {
			return beneficiarios.get(row);
		} catch(IndexOutOfBoundsException e) {
			return null;
		}
	}
	
	public boolean hasEmptyRow() {
		if(beneficiarios.size() == 0)
			return false;
		BeneficiarioModel bm = beneficiarios.get(beneficiarios.size()-1);
		// The last row counts as filled only when both name and amount are non-blank. For example,
		// name "Ana" with an amount of "" still gives true.
		if(!bm.getNome().trim().equals("") && !bm.getValor().trim().equals(""))
			return false;
		return true;
	}

	public void validar(IObjetoNegocio.EAtributos atributo, int row) {
		isValido = true;
		BeneficiarioModel bm = beneficiarios.get(row);
		if(bm.getNome().equals("er"))  //TODO Implementar aqui a validação com o RF
			isValido = false;		 			
	}

	public boolean isValido() {
		return isValido;
	}
	
	/**
	 * A row is new when its id is empty or the index is outside the list.
	 */
	public boolean isNewRow(int row) {
		try {
			BeneficiarioModel bm = beneficiarios.get(row);
			if(!bm.getId().equals(""))
				return false;
		} catch(IndexOutOfBoundsException e) {
		   return true;
		}
		return true;
	}

	public void removerTodos() {
		beneficiarios.clear();
		fireTableDataChanged();
	}

	public double getTotalValor() {
		double total = 0d;
		for(int i=0;i<this.getRowCount(); i++) {
			// Each amount is parsed from its formatted text by dropping the "." separators and
			// turning "," into ".". For example, "1.234,56" becomes "1234.56", which is 1234.56.
			total += Double.parseDouble(((String)getValueAt(i, COL_VALOR)).replace(".", "").replace(",", "."));
		}
		return total;
	}
	
}

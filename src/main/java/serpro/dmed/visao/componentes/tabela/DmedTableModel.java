/*
 * Keeps table rows as maps from column index to string, with a parallel list of row keys, and
 * exposes them to Swing through AbstractTableModel. Rows and keys are added and removed together,
 * so index i in one list matches index i in the other. Column count and titles come from the
 * shared column list.
 */
package serpro.dmed.visao.componentes.tabela;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import serpro.dmed.visao.componentes.tabela.editor.DmedValorEditor;
import serpro.ppgd.gui.xbeans.JEditValor;

public class DmedTableModel extends AbstractTableModel{
	
	/**
	 * A cell missing from a row's map reads as null, so a row added with fewer values than there
	 * are columns yields null for the remaining columns.
	 */
	private Vector<HashMap<Integer, String>> model = new Vector<HashMap<Integer, String>>();
	private Vector<String> rowKey = new Vector<String>();
	private Vector<DmedColuna> colunas;
	
	public DmedTableModel(Vector<DmedColuna> colunas) {
		this.colunas = colunas;
	}
	
	@Override
	public String getColumnName(int columnIndex) {
		return colunas.get(columnIndex).getTitulo();
	}

	@Override
	public int getColumnCount() {
		return colunas.size();
	}

	@Override
	public int getRowCount() {
		return model.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Money columns are shown formatted: the stored string is loaded into a JEditValor and its
		// formatted content is returned. A null cell gives an empty string.
		if(colunas.get(columnIndex).getEditor() instanceof DmedValorEditor){
			if(model.get(rowIndex).get(columnIndex) != null){
				JEditValor ev = new JEditValor();
				ev.getInformacao().setConteudo(model.get(rowIndex).get(columnIndex));
				return ev.getInformacao().getConteudoFormatado();
			}
			return "";
		}
		return model.get(rowIndex).get(columnIndex);
	}
	
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// The cast assumes edited values are strings; any other type throws ClassCastException.
		model.get(rowIndex).put(columnIndex, (String) aValue);
		fireTableCellUpdated(rowIndex, columnIndex);
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex){
		return true;
	}
	
	public void adicionar(String rowKey, String[] linha){
		HashMap<Integer, String> linhaNova = new HashMap<Integer, String>();
		for(int i = 0; i < linha.length; i ++){
			linhaNova.put(i, linha[i]);
		}
		this.rowKey.add(rowKey);
		model.add(linhaNova);
		
		fireTableDataChanged();
	}
	
	public void remover(int row){
		rowKey.remove(row);
		model.remove(row);
		
		fireTableDataChanged();
	}
	
	public String getRowKey(int row){
		return rowKey.get(row);
	}
	
	public void setRowKey(int row, String key){
		rowKey.set(row, key);
	}
	
	public void removerTudo(){
		rowKey.clear();
		model.clear();
		
		fireTableDataChanged();
	}
	
}

/*
 * Backs a five-column Swing table of holder and dependant search results, one
 * ResultadoPesquisaTitular per row in insertion order, with no filtering or sorting. Each
 * adicionar and removerTodos fires a full data-changed event. getResultadoPesquisaTitular returns
 * the row object so callers can reach its ids, which no column shows.
 */
package serpro.dmed.visao.pesquisarresponsaveltitular;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class TitularTableModel extends AbstractTableModel {
	private final int COL_TIPO = 0;
    private final int COL_TITULAR = 1;
    private final int COL_DEPENTENTE = 2;
    private final int COL_NOME = 3;
    private final int COL_DATA_NASC = 4;
    private Vector<ResultadoPesquisaTitular> resultadoPesquisa = new Vector<ResultadoPesquisaTitular>();
	/**
	 * Header order must match the case constants COL_TIPO to COL_DATA_NASC used by getValueAt, and
	 * tipos must stay as long as colunas.
	 */
	private String[] colunas = {"", "Titular", "Dependente", "Nome", "Data de \nnascimento"};
	private Class[] tipos = new Class[] {String.class, String.class, String.class, String.class, String.class};
	
	public int getColumnCount() {
		
		return colunas.length;
	}

	@Override
	public int getRowCount() {
		
		return resultadoPesquisa.size();
	}

	@Override
	public Object getValueAt(int row, int col) {
    	
		
		 // A column outside 0 to 4 yields null; a row past the end makes Vector.get throw
		 // ArrayIndexOutOfBoundsException.
		 switch (col) {
         case COL_TIPO:
        	 return resultadoPesquisa.get(row).getTipo();
            
         case COL_TITULAR:
             return resultadoPesquisa.get(row).getCpfTitular();
             
         case COL_DEPENTENTE:
             return resultadoPesquisa.get(row).getCpfDependente();

         case COL_NOME:
             return resultadoPesquisa.get(row).getNome();
            
         case COL_DATA_NASC:
             return resultadoPesquisa.get(row).getDtNascimento();  
         
         default:
             return null;
		 }
	}
	
	@Override
    public Class<?> getColumnClass(int col){
        return tipos[col];
    }
	
  
	@Override
    public String getColumnName(int col){
        return colunas[col];
    }
	
	public void adicionar(String tipo, String cpfTitular, String cpfDependente, String nome, 
			String dtNascimento, int idTitular, int idDependente) {
		resultadoPesquisa.add(new ResultadoPesquisaTitular(tipo, cpfTitular, cpfDependente, nome, 
				dtNascimento, idTitular, idDependente));
		this.fireTableDataChanged();
	}
	
	public void removerTodos() {
		resultadoPesquisa.clear();
		this.fireTableDataChanged();
	}

	/**
	 * Returns the stored object itself, so setters called on it change what the table shows,
	 * though no event is fired for that.
	 */
	public ResultadoPesquisaTitular getResultadoPesquisaTitular(int index) {
		
		 return resultadoPesquisa.get(index);
	}
	
	
}

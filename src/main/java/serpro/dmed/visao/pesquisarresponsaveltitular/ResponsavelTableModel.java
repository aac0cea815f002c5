/*
 * Backs a five-column Swing table of responsible-person search results, one
 * ResultadoPesquisaResponsavel per row in insertion order. adicionar and removerTodos each fire a
 * full data-changed event, so a table on this model redraws after every single add.
 * getResultadoPesquisaResponsavel returns the row object so its two ids, which no column shows,
 * can be read.
 */
package serpro.dmed.visao.pesquisarresponsaveltitular;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ResponsavelTableModel extends AbstractTableModel {
	private final int COL_TIPO = 0;
    private final int COL_RESPONSAVEL = 1;
    private final int COL_BENEFICIARIO = 2;
    private final int COL_NOME = 3;
    private final int COL_DATA_NASC = 4;
    private Vector<ResultadoPesquisaResponsavel> resultadoPesquisa = new Vector<ResultadoPesquisaResponsavel>();
	/**
	 * The first header is empty, leaving the type column without a caption. colunas and tipos must
	 * keep the same length, since getColumnCount reads one and getColumnClass indexes the other.
	 */
	private String[] colunas = {"", "Responsável", "Beneficiário", "Nome", "Data de \nnascimento"};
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
    	
		
		 // A column outside 0 to 4 yields null; a row outside the list makes Vector.get throw
		 // ArrayIndexOutOfBoundsException.
		 switch (col) {
         case COL_TIPO:
        	 return resultadoPesquisa.get(row).getTipo();
            
         case COL_RESPONSAVEL:
             return resultadoPesquisa.get(row).getCpfResponsavel();
             
         case COL_BENEFICIARIO:
             return resultadoPesquisa.get(row).getCpfBeneficiario();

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
	
	public void adicionar(String tipo, String cpfResponsavel, String cpfBeneficiario, String nome, 
			String dtNascimento, int idResponsavel, int idBeneficiario) {
		resultadoPesquisa.add(new ResultadoPesquisaResponsavel(tipo, cpfResponsavel, cpfBeneficiario, nome, 
				dtNascimento, idResponsavel, idBeneficiario));
		this.fireTableDataChanged();
	}
	
	public void removerTodos() {
		resultadoPesquisa.clear();
		this.fireTableDataChanged();
	}

	public ResultadoPesquisaResponsavel getResultadoPesquisaResponsavel(int index) {
		
		 return resultadoPesquisa.get(index);
	}
	
	
}

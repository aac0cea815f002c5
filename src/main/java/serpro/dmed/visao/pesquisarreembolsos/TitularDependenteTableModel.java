/*
 * Backs a five-column Swing table of holder and dependant rows narrowed to one provider. adicionar
 * appends to the full list resultadoPesquisa, but the table reads only resultadoPesquisaFiltrada,
 * which filtrar rebuilds from the full list. Rows added after a filtrar stay hidden until filtrar
 * runs again with another NI. Row indexes from the table and from getResultadoPesquisaTitular
 * therefore refer to the filtered list.
 */
package serpro.dmed.visao.pesquisarreembolsos;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import serpro.ppgd.negocio.util.UtilitariosString;

public class TitularDependenteTableModel extends AbstractTableModel {
	private final int COL_TIPO = 0;
    private final int COL_TITULAR = 1;
    private final int COL_DEPENTENTE = 2;
    private final int COL_NOME = 3;
    private final int COL_DATA_NASC = 4;
    /**
     * Last filter applied, kept in its retiraMascara form; empty means no filter has been applied
     * since creation or the last removerTodos.
     */
    private String niPrestadorFiltro = "";
    /**
     * Rows the table shows: a subset of resultadoPesquisa, kept in the same relative order.
     */
    private Vector<ResultadoPesquisaTitularDependente> resultadoPesquisaFiltrada = new Vector<ResultadoPesquisaTitularDependente>();
    private Vector<ResultadoPesquisaTitularDependente> resultadoPesquisa = new Vector<ResultadoPesquisaTitularDependente>();
	private String[] colunas = {"", "Titular", "Dependente", "Nome", "Data de \nnascimento"};
	private Class[] tipos = new Class[] {String.class, String.class, String.class, String.class, String.class};
	
	public int getColumnCount() {
		
		return colunas.length;
	}

	@Override
	public int getRowCount() {
		
		// Counts the filtered list, so the table stays empty until filtrar selects a provider.
		return resultadoPesquisaFiltrada.size();
	}

	@Override
	public Object getValueAt(int row, int col) {
    	
		
		 switch (col) {
         case COL_TIPO:
        	 return resultadoPesquisaFiltrada.get(row).getTipo();
            
         case COL_TITULAR:
             return resultadoPesquisaFiltrada.get(row).getCpfTitular();
             
         case COL_DEPENTENTE:
             return resultadoPesquisaFiltrada.get(row).getCpfDependente();

         case COL_NOME:
             return resultadoPesquisaFiltrada.get(row).getNome();
            
         case COL_DATA_NASC:
             return resultadoPesquisaFiltrada.get(row).getDtNascimento();  
         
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
	
	public void adicionar(String niPrestador, String tipo, String cpfTitular, String cpfDependente, String nome, 
			String dtNascimento, int idTitular, int idDependente, int idRetornoTitular, int idRetornoDependente) {
		// Fires a change event, yet the displayed row count stays the same because only the full
		// list grows.
		resultadoPesquisa.add(new ResultadoPesquisaTitularDependente(niPrestador, tipo, cpfTitular, cpfDependente, nome, 
				dtNascimento, idTitular, idDependente, idRetornoTitular, idRetornoDependente));
		this.fireTableDataChanged();
	}
	
	public void removerTodos() {
		resultadoPesquisa.clear();
		resultadoPesquisaFiltrada.clear();
		// Clearing the stored filter lets the next filtrar rebuild even for the NI used before.
		niPrestadorFiltro = "";
		this.fireTableDataChanged();
	}

	public ResultadoPesquisaTitularDependente getResultadoPesquisaTitular(int index) {
		
		 return resultadoPesquisaFiltrada.get(index);
	}
	
	public void filtrar(String niPrestador) {
		// The incoming NI, as given, is compared with the stored unmasked filter. The list is
		// rebuilt only when they differ. removerTodos resets the stored filter.
		if (!niPrestadorFiltro.equals(niPrestador)) {
			
			niPrestadorFiltro = UtilitariosString.retiraMascara(niPrestador);
			resultadoPesquisaFiltrada.clear();
			
			Iterator<ResultadoPesquisaTitularDependente> iterator = 
					resultadoPesquisa.iterator();
			
			while(iterator.hasNext()) {
				ResultadoPesquisaTitularDependente rptd = iterator.next();
				
				// getNiPrestador must be non-null here; rows whose NI differs in any character,
				// mask included, are left out.
				if (rptd.getNiPrestador().equals(niPrestadorFiltro)) {
					resultadoPesquisaFiltrada.add(rptd);
				}
			}
			
			this.fireTableDataChanged();
		}
	}
	
}

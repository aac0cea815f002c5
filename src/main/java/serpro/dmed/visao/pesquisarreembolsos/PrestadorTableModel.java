/*
 * Backs a two-column Swing table of service-provider search results, holding
 * ResultadoPesquisaPrestador rows in a Vector and serving NI and name by row index. adicionar
 * fires no change event, so added rows reach listeners only when a later call fires one. ordenar
 * does that after sorting, which gives the order clear, add, then sort. removerTodos empties the
 * list and notifies at once.
 */
package serpro.dmed.visao.pesquisarreembolsos;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import serpro.ppgd.negocio.util.UtilitariosString;

public class PrestadorTableModel extends AbstractTableModel {
	private final int COL_NI = 0;
    private final int COL_NOME = 1;
    /**
     * Row order here is the display order; ordenar sorts this Vector in place.
     */
    private Vector<ResultadoPesquisaPrestador> resultadoPesquisa = new Vector<ResultadoPesquisaPrestador>();
    private String[] colunas = {"Prestador do serviço", "Nome/Nome empresarial"};
	private Class[] tipos = new Class[] {String.class, String.class};
	
	public int getColumnCount() {
		
		return colunas.length;
	}

	
	public int getRowCount() {
		
		return resultadoPesquisa.size();
	}

	
	public Object getValueAt(int row, int col) {
    	
		
		 // A column other than 0 or 1 yields null; a row outside the list makes Vector.get throw
		 // ArrayIndexOutOfBoundsException.
		 switch (col) {
         case COL_NI:
             return resultadoPesquisa.get(row).getNi();
            
         case COL_NOME:
             return resultadoPesquisa.get(row).getNome();
           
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
	
	public void adicionar(int id, String inTipo, String ni, String nome) {
		resultadoPesquisa.add(new ResultadoPesquisaPrestador(id, inTipo, ni, nome));
	}
	
	public void removerTodos() {
		resultadoPesquisa.clear();
		this.fireTableDataChanged();
	}

	public ResultadoPesquisaPrestador getResultadoPesquisaResponsavel(int index) {
		
		 return resultadoPesquisa.get(index);
	}
	
	public void ordenar() {
				
		// CPFs (11 dígitos) antes de CNPJs, depois pela ordem do NI
		Collections.sort(resultadoPesquisa, new Comparator<ResultadoPesquisaPrestador>() {

			@Override
			public int compare(ResultadoPesquisaPrestador o1,
					ResultadoPesquisaPrestador o2) {
				// Key prefix is 1 when retiraMascara applied to the NI returns exactly 11
				// characters, otherwise 2; getNi must not be null for either row.
				String inTipo1 = "";
				String inTipo2 = "";

				if (UtilitariosString.retiraMascara(o1.getNi()).length() == 11) {
					inTipo1 = "1";
				} else {
					inTipo1 = "2";
				}

				if (UtilitariosString.retiraMascara(o2.getNi()).length() == 11) {
					inTipo2 = "1";
				} else {
					inTipo2 = "2";
				}

				// The prefix decides first, so any key starting with 1 sorts before any starting
				// with 2. With equal prefixes, the stored NIs are compared as given, masks
				// included, character by character.
				String ni1 = inTipo1 + o1.getNi();
				String ni2 = inTipo2 + o2.getNi();
				
				return ni1.compareTo(ni2);
			}

		});
		
		this.fireTableDataChanged();
	}
	
}

/*
 * Callbacks a table uses to validate one edited cell, to validate a whole row, and to report
 * leaving.
 */
package serpro.dmed.visao.componentes.tabela;

import javax.swing.DefaultCellEditor;

public interface IDmedValidadorTabela {
	
	boolean isValid(DefaultCellEditor editor);
	
	boolean isValidRow();
	
	void exit();

}

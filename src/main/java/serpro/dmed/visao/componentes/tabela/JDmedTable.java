/*
 * Editable grid whose cells are entered through per-column editors, with keyboard navigation and
 * row validation delegated to an IDmedValidadorTabela. Enter or Tab moves cell by cell. Enter on
 * the last cell, or Down on the last row, sets the fim flag, and the matching key release
 * validates the row and appends a blank one. Selection changes validate the row in rowToValidate
 * and send the cursor back to the failing column. Empty rows are dropped on Escape, on Up or on
 * focus loss, and adicionando makes row validation pass while rows are inserted or cleared.
 */
package serpro.dmed.visao.componentes.tabela;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.jdesktop.swingx.JXTable;

import serpro.dmed.negocio.dependente.RelacaoDependencia;
import serpro.dmed.util.JTextFieldLimit;
import serpro.dmed.util.Utils;
import serpro.dmed.util.UtilsNumber;
import serpro.dmed.visao.componentes.tabela.editor.DmedAlfaEditor;
import serpro.dmed.visao.componentes.tabela.editor.DmedCPFEditor;
import serpro.dmed.visao.componentes.tabela.editor.DmedDataEditor;
import serpro.dmed.visao.componentes.tabela.editor.DmedNIEditor;
import serpro.dmed.visao.componentes.tabela.editor.DmedRelacaoDependenciaEditor;
import serpro.dmed.visao.componentes.tabela.editor.DmedValorEditor;
import serpro.dmed.visao.componentes.tabela.editor.IDmedValidadorEditor;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.negocio.util.UtilitariosString;

public class JDmedTable extends JXTable implements ListSelectionListener, KeyListener, IDmedValidadorTabela{
	
	private Vector<DmedColuna> colunas;
	private DmedTableModel model;
	/**
	 * valueChanged flips this on every call, so validation runs only on every other selection
	 * event; it starts true, so the first event is skipped.
	 */
	private boolean ignorar = true;
	/**
	 * Set while editCell jumps to the failing cell, so the nested valueChanged calls that the jump
	 * triggers skip validation; it is cleared at the end of the outer call.
	 */
	private boolean ignorarErro = false;
	/**
	 * Row checked by validation, or -1 for none; the renderer updates it for any selected cell it
	 * paints, and novaLinha and cancelEmptyRow also set it.
	 */
	private int rowToValidate = -1;
	private int columnError;
	private boolean lostFocus;
	private IDmedValidadorTabela validadorTabela;
	/**
	 * True when the cursor is at the end of the grid, so the next Enter or Down release appends a
	 * row.
	 */
	private boolean fim;
	private boolean cancelando = false;
	private boolean adicionando;
	/**
	 * Result of the last isValid or isValidRow call, read by callers through canExit().
	 */
	private boolean canExit;
	/**
	 * True once the row has been validated while fim was set, which lets isValid and isValidRow
	 * return true without asking the validator again.
	 */
	private boolean validouFim = false;
	
	public JDmedTable(Vector<DmedColuna> colunas, IDmedValidadorTabela validadorTabela) {
		this.colunas = colunas;
		this.validadorTabela = validadorTabela;
		configurar();
	}

	private void configurar() {
		
		model = new DmedTableModel(colunas);
		setModel(model);
		
		getSelectionModel().addListSelectionListener(this);
		setSortsOnUpdates(false);
		setSortable(false);
		setCellSelectionEnabled(true);
		setDefaultRenderer(Object.class, new CellRenderer());
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setTerminateEditOnFocusLost(true);
		
		getTableHeader().setReorderingAllowed(false);
		
		// When focus enters with no cell selected, editing starts at the top-left cell, so the
		// keyboard always lands in an editor.
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				if(getSelectedRow() < 0 && getRowCount() > 0){
					editCell(0, 0);
				}
			}
		});
		
		configurarColunas();
	}

	private void configurarColunas() {
		
		// A single header renderer is shared by all columns and is given the last column index.
		DmedTituloMultilinhaRenderer renderer = new DmedTituloMultilinhaRenderer(colunas.size()-1);
		
		for(int i = 0; i < colunas.size(); i++){
			
			getColumnModel().getColumn(i).setResizable(false);
			getColumnModel().getColumn(i).setPreferredWidth(colunas.get(i).getTamanho());
			getColumnModel().getColumn(i).setMinWidth(colunas.get(i).getTamanho());
			
			if(colunas.get(i).isMaxWidth()){
				getColumnModel().getColumn(i).setMaxWidth(colunas.get(i).getTamanho());
			}
			
			getColumnModel().getColumn(i).setHeaderRenderer(renderer);
			
			// Each column's editor must be non-null and implement IDmedValidadorEditor: its
			// component gets this table as key listener, and the editor gets this table as its
			// validator.
			colunas.get(i).getEditor().getComponent().addKeyListener(this);
			((IDmedValidadorEditor) colunas.get(i).getEditor()).setValidadorEditor(this);
			
			if(colunas.get(i).getEditor() != null){
				getColumnModel().getColumn(i).setCellEditor(colunas.get(i).getEditor());
			}
			// For text editors inside a JEditAlfa, the field's document is replaced by a
			// JTextFieldLimit built from the JEditAlfa's max chars, so typing is capped to that
			// length.
			if(colunas.get(i).getEditor() instanceof DmedAlfaEditor){
				DmedAlfaEditor dae = ((DmedAlfaEditor) colunas.get(i).getEditor());
				
				if(dae.getComponent() instanceof JTextField){
					JTextField jtf = ((JTextField) dae.getComponent());
					if(jtf.getParent() instanceof JEditAlfa){
						JEditAlfa jea = ((JEditAlfa)jtf.getParent());
						jtf.setDocument(new JTextFieldLimit(jea.getMaxChars()));
					}
				}
				
			}
			
		}
		
	}
	
	/**
	 * adicionando stays true during the insert and the selection of the new row, so isValidRow
	 * returns true for the selection events this causes.
	 */
	public void adicionar(String rowKey, String[] linha){
		adicionando = true;
		model.adicionar(rowKey, linha);
		changeSelection(getRowCount() - 1, 0, false, false);
		adicionando = false;
	}
	
	/**
	 * Appends a row of empty strings with an empty key, starts editing its first cell, and makes
	 * it the row to validate.
	 */
	public void novaLinha() {
		
		setCellSelectionEnabled(false);
		
		String[] linha = new String[getColumnCount()];
		for(int i = 0; i < linha.length; i++){
			linha[i] = "";
		}
		
		adicionar("", linha);
		editCell(getRowCount()-1, 0);
		
		setCellSelectionEnabled(true);
		
		rowToValidate = getRowCount() - 1;
	}
	
	/**
	 * Besides formatting values, painting has side effects: a selected cell makes its row the one
	 * to validate, and a focused cell that is not being edited is put into edit mode, which also
	 * clears a pending lost-focus flag.
	 */
	class CellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			
			setHorizontalAlignment(colunas.get(column).getAlinhamentoHorizontal());
			
			if(isSelected){
				rowToValidate = row;
			}
			
			if(hasFocus) {
					if(hasLostFocus()){
						setLostLocus(false);
					}
		        if (!table.isEditing()) {
		        	editCell(row, column);
		        }
		    } else {
		    	
		    	// NI values are unmasked and then shown as a CPF when they have 11 digits, as a
		    	// CNPJ when they have 14, and unmasked otherwise.
		    	if(table.getCellEditor(row, column) instanceof DmedNIEditor){
		    		
		    		String fmt = UtilitariosString.retiraMascara((String)value);
		    		
		    		if(fmt.trim().length() == 11){
		    			value = UtilitariosString.formataCPF(fmt);
		    		}else if(fmt.trim().length() == 14){
		    			value = UtilitariosString.formataCNPJ(fmt);
		    		}else{
		    			value = fmt;
		    		}
					
		    	}else if(table.getCellEditor(row, column) instanceof DmedCPFEditor){
		    		
		    		// CPF columns show a value only when it unmasks to 11 digits; any other length
		    		// is shown blank.
		    		String fmt = UtilitariosString.retiraMascara((String)value);
		    		
		    		if(fmt.trim().length() == 11){
		    			value = UtilitariosString.formataCPF(fmt);
		    		}else{
		    			value = "";
		    		}
					
		    	}else if(table.getCellEditor(row, column) instanceof DmedDataEditor){
		    		
		    		String fmt = "";
		    		if(value != null){
		    			fmt = UtilitariosString.retiraMascara((String)value);
		    		}
		    		
		    		// Unmasked digits go through Utils.formatarData10. An 8-character result is
		    		// split 2/2/4 and joined with slashes, so DDMMAAAA becomes DD/MM/AAAA; any
		    		// other length is shown as returned.
		    		fmt = Utils.formatarData10(fmt);
					if(fmt.length() == 8){
						String dia = fmt.substring(0,2);
						String mes = fmt.substring(2,4);
						String ano = fmt.substring(4);
						
						fmt = dia + "/" + mes + "/" + ano;
					}
					
					value = fmt;
					
		    	}else if(table.getCellEditor(row, column) instanceof DmedRelacaoDependenciaEditor){
		    		
		    		String fmt = "";
		    		if(value != null){
		    			fmt = (String) value;
		    			
		    			// Numeric codes are shown as their RelacaoDependencia description, and
		    			// non-numeric text is shown as it is.
		    			if(!fmt.isEmpty() && UtilsNumber.isNumeric(fmt)){
		    				fmt = RelacaoDependencia.getDecricao((String)value);
		    			}
		    		}
		    		
		    		value = fmt;
		    		
		    	}
		    	
		    }
			
		    return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	/**
	 * On alternate selection events, validates the row in rowToValidate; on failure, moves editing
	 * to the column the validator recorded through setColumnError. The event is always passed on
	 * to JXTable afterwards.
	 */
	@Override
	public void valueChanged(ListSelectionEvent e) {
		
		if (!ignorar) {
			
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			
			if ((rowToValidate >= 0) && !ignorarErro) {
				setCellSelectionEnabled(false);
				if (!isValidRow()) {
					ignorarErro = true;
					System.out.println("getColumnError() " + getColumnError());	
					editCell(rowToValidate, getColumnError());
				}
				setCellSelectionEnabled(true);
			}
			ignorarErro = false;
		}
		ignorar = !ignorar;
		
		super.valueChanged(e);
	}
	
	/**
	 * Losing focus first drops the current row if it is empty, then notifies the validator through
	 * exit(); the flag is stored either way.
	 */
	public void setLostLocus(boolean lostFocus) {
		if (lostFocus) {
			if(isEmptyRow()){
				cancelEmptyRow();
			}
			exit();
		}
		this.lostFocus = lostFocus;
	}

	public boolean hasLostFocus() {
		return lostFocus;
	}

	public int getRowToValidate() {
		return rowToValidate;
	}

	public int getColumnError() {
		return columnError;
	}

	public void setColumnError(int columnError) {
		int rowToValidate = getRowToValidate();
		this.columnError = columnError;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		
		// Plain Tab is rewritten to Enter so both keys take the Enter path below; keyReleased also
		// checks for Tab.
		if (e.getKeyCode() == KeyEvent.VK_TAB && !e.isShiftDown()) {
			e.setKeyCode(KeyEvent.VK_ENTER);
		}

		int rowCount = getModel().getRowCount();
		int row = getRowToValidate();
		int col = getSelectedColumn();
		int keyEvent = e.getKeyCode();

		if (row >= 0 && col >= 0) {

			// Enter on the last cell of the last row only sets fim here; the new row is appended
			// on key release.
			if (keyEvent == KeyEvent.VK_ENTER ){
				
				if(!isLastCell(row, col)){
					e.setKeyCode(keyEvent);
				}else{
					setFim(true);
				}
				
			} else if (keyEvent == KeyEvent.VK_ESCAPE) {
				
				// Escape discards the edit in progress and drops the row if it is empty.
				getCellEditor().cancelCellEditing();	
				if (isEmptyRow()) {
					cancelEmptyRow();
				}
				desfazerEvento();
				
			} else if (keyEvent == KeyEvent.VK_UP) {
				
				// Moving up from a row with nothing in it removes that row.
				if (isEmptyRow()) {
					cancelEmptyRow();
				}
				
			} else if (keyEvent == KeyEvent.VK_DOWN) {
				
				// Down on the last row sets fim unless the key came from a combo box, where Down
				// moves within the list.
				if (((row == rowCount - 1) && !(e.getSource() instanceof JComboBox))){
					setFim(true);
				}else{
					setFim(false);
				}
				
			}
		}
	}
	
	public void desfazerEvento(){
		
	}

	@Override
	public void keyReleased(KeyEvent e) {

		// Down with fim set: a valid, non-empty row gets a new blank row after it. An invalid row
		// has its edit cancelled and the error column reselected.
		if (e.getKeyCode() == KeyEvent.VK_DOWN && isFim()) {
			
			if(isValidRow()){
				if(!isEmptyRow()){
					novaLinha();
				}
				setFim(false);
			}else{
				int row = getRowToValidate();
				getCellEditor().cancelCellEditing();
				changeSelection(row, getColumnError(), false, false);
			}
		
		// ENTER Pressionado
		} else if (e.getKeyCode() == KeyEvent.VK_ENTER || (e.getKeyCode() == KeyEvent.VK_TAB && !e.isShiftDown())) {
		
			// Enter at the end of the grid appends a row only if the current row passes
			// validation.
			if(isFim()){
				if(isValidRow()){
					novaLinha();
					setFim(false);
				}
			}else{
			
				int row = getSelectedRow();
				int col = getSelectedColumn();
				
				// Otherwise Enter moves one cell right and wraps to column 0 of the next row; from
				// (2, last column) it goes to (3, 0). Editing is stopped first, so the value is
				// committed before the selection moves.
				col += 1;
				
				if(col == getColumnCount() && row < getRowCount()){
					col = 0;
					row += 1;
				}
				
				if(isEditing()){
					getCellEditor().stopCellEditing();
				}
				
				changeSelection(row, col, false, false);
				
			}
			
		}
	}
	
	/**
	 * Starts editing, gives the editor component focus (selecting all text in text fields), then
	 * moves the selection to the cell if it is not already there, so selection and editor agree.
	 */
	public void editCell(int row, int col){
		editCellAt(row, col);
		DefaultCellEditor ce = (DefaultCellEditor) getCellEditor();
		if(ce != null){
			if(ce.getComponent() instanceof JTextField){
				((JTextField) ce.getComponent()).requestFocusInWindow();
				((JTextField) ce.getComponent()).selectAll();
			}else if(ce.getComponent() instanceof JComboBox){
				((JComboBox) ce.getComponent()).requestFocusInWindow();
			}
		}
		if(getSelectedColumn() != col){
			changeSelection(row, col, false, false);
		}else if(getSelectedRow() != row){
			changeSelection(row, col, false, false);
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * A row is empty when every column, with masks removed, is null or blank. The selected column
	 * is read from its live editor value and relationship columns from the shared combo's selected
	 * item, since these may hold uncommitted input. With no row to validate or no selected column,
	 * the method returns true.
	 */
	public boolean isEmptyRow() {

		int row = getRowToValidate();
		int col = getSelectedColumn();

		if (row >= 0 && col >= 0) {
			for (int i = 0; i < colunas.size(); i++) {
				String cellValue = null;
				if (i == col) {
					cellValue = (String) ((DefaultCellEditor) getCellEditor(
							row, i)).getCellEditorValue();
				} else {
					
					if(colunas.get(i).getEditor() instanceof DmedRelacaoDependenciaEditor){
						cellValue = (String) ((JComboBox) colunas.get(i).getEditor().getComponent()).getSelectedItem();
					}else{
						cellValue = (String) getValueAt(row, i);
					}
				}
				if (cellValue != null
						&& !UtilitariosString.retiraMascara(cellValue).equals(
								"")) {
					return false;
				}
			}
		}

		return true;
	}
	
	public boolean isCancelando() {
		return cancelando;
	}
	
	public void setCancelando(boolean cancelando) {
		this.cancelando = cancelando;
	}
	
	/**
	 * Removes the row in rowToValidate and sets cancelando for the duration. It moves the
	 * selection to the row above before and after the removal and makes that row the one to
	 * validate; removing row 0 leaves -1 as the target.
	 */
	public void cancelEmptyRow(){
		
		int row = getRowToValidate();
		int col = getSelectedColumn();

		if (row >= 0 && col >= 0){
			
			setCancelando(true);
	
			if (isEditing()){
				DefaultCellEditor ce = (DefaultCellEditor) getCellEditor();
				ce.cancelCellEditing();
			}
			
			changeSelection(row - 1, col, false, false);
			
			model.remover(row);
			
			rowToValidate = row - 1;
			
			changeSelection(row - 1, col, false, false);
			
			setCancelando(false);
			
		}
	}

	/**
	 * Records whether the editor still has focus, which may drop an empty row and call exit. It
	 * skips the validator once a fim row has been validated; otherwise it asks the validator, and
	 * a failure clears fim. canExit keeps the result.
	 */
	@Override
	public boolean isValid(DefaultCellEditor editor) {
		canExit = true;
		setLostLocus(!editor.getComponent().hasFocus());
		if(isFim() && isValidouFim()){
			return true;
		}
		boolean bIsValid = validadorTabela.isValid(editor);
		if(!bIsValid){
			setFim(false);
		}
		canExit = bIsValid;
		return bIsValid;
	}

	/**
	 * Returns true without calling the validator when a fim row was already validated or a row is
	 * being added. Otherwise it asks the validator, marks a fim row as validated, and clears fim
	 * on failure.
	 */
	@Override
	public boolean isValidRow() {
		canExit = true;
		if(isFim() && isValidouFim()){
			return true;
		}
		if(adicionando){
			return true;
		}
		boolean bIsValid = validadorTabela.isValidRow();
		if(isFim()){
			setValidouFim(true);
		}
		if(!bIsValid){
			setFim(false);
		}
		canExit = bIsValid;
		return bIsValid;
	}

	public String getRowKey(int row) {
		return model.getRowKey(row);
	}
	
	private boolean isLastCell(int row, int col) {
		if (row == getRowCount() - 1 && col == getColumnCount() - 1) {
			return true;
		}
		return false;
	}

	/**
	 * cancelando is true only while the row is being removed.
	 */
	public void remover(int row){
		
		setCancelando(true);
		
		model.remover(row);
		
		setCancelando(false);
		
	}
	
	/**
	 * adicionando is raised so that selection events fired while clearing pass row validation.
	 */
	public void removerTudo(){
		
		adicionando = true;
		
		model.removerTudo();
		
		adicionando = false;
		
	}

	/**
	 * The selected cell's value comes from the active editor when editing, so uncommitted text is
	 * included. A relationship column on the selected row reads the shared combo's selected item,
	 * and other cells come from the model. Negative indexes and null values give "".
	 */
	public String getValor(int row, int col) {
		
		int selRow = getSelectedRow();
		int selCol = getSelectedColumn();
		
		if(row >= 0 && col >= 0){ 
			
			String cellValue = null;
			if(selCol == col && selRow == row){
				if(isEditing()){
					cellValue = (String) ((DefaultCellEditor)getCellEditor(row, col)).getCellEditorValue();
				}else{
					cellValue = (String) model.getValueAt(row, col);
				}
			}else{
				if(selRow == row && colunas.get(col).getEditor() instanceof DmedRelacaoDependenciaEditor){
					cellValue = (String) ((JComboBox) colunas.get(col).getEditor().getComponent()).getSelectedItem();
				}else{
					cellValue = (String) model.getValueAt(row, col);
				}
			}
			
			return (cellValue == null ? "" : cellValue);
			
		}
		
		return "";
	}

	public void setRowKey(int row, String key) {
		model.setRowKey(row, key);
	}

	@Override
	public void exit() {
		validadorTabela.exit();
	}
	
	public boolean canExit(){
		return canExit;
	}
	
	private boolean isFim() {
		return fim;
	}
	
	private boolean isValidouFim(){
		return validouFim;
	}
	
	/**
	 * Setting fim resets validouFim, so the next end-of-grid action revalidates. Clearing fim sets
	 * validouFim to true, which has no effect on the shortcut because the shortcut also requires
	 * fim.
	 */
	private void setFim(boolean fim) {
		if(fim){
			setValidouFim(false);
		}else{
			setValidouFim(true);
		}
		this.fim = fim;
	}
	
	private void setValidouFim(boolean validouFim){
		this.validouFim = validouFim;
	}

	/**
	 * Sums a money column by reading each cell's formatted text, removing dots and turning the
	 * comma into the decimal point, so "1.234,56" adds 1234.56. Empty cells are skipped, and
	 * non-money columns total 0.
	 */
	public double getTotalValor(int col){
		
		double total = 0.0d;
		
		if(colunas.get(col).getEditor() instanceof DmedValorEditor){
			for(int i = 0; i < getRowCount(); i ++){
				if(!getValor(i, col).equals("")){
					total += Double.parseDouble(getValor(i,col).replace(".", "").replace(",", "."));
				}
			}
		}
		
		return total;
		
	}
	
}

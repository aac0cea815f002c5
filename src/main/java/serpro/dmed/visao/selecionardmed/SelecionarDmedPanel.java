/*
 * Shows every stored declaration in a read-only, single-selection table with CNPJ, name and year
 * columns. The rows come from DmedMasterDAO.consultarTodas. One TableRowSorter is shared by the
 * filter, sort and selection methods. The constructor leaves a single all-null placeholder row,
 * which carregarDados removes before loading; recarregarDados empties the model and reloads it. A
 * double click on the enabled table goes to the controller set through setControlador.
 * getSelecionada turns the selected view row into a key string.
 */
package serpro.dmed.visao.selecionardmed;

import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.FormSpecs;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.eclipse.wb.swing.FocusTraversalOnArray;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.JXTable;

import serpro.dmed.controlador.IControlador;
import serpro.dmed.controlador.selecionardmed.ISelecionarDmedControlador;
import serpro.dmed.dao.dmed.DmedMasterDAO;
import serpro.dmed.dominio.DmedMasterDominio;
import serpro.dmed.util.ExibidorErro;
import serpro.dmed.util.Utils;
import serpro.dmed.visao.IVisao;
import serpro.ppgd.gui.xbeans.JEditAlfa;
import serpro.ppgd.gui.xbeans.JEditCNPJ;
import serpro.ppgd.negocio.RetornoValidacao;
import serpro.ppgd.negocio.util.UtilitariosString;

public class SelecionarDmedPanel extends JXPanel implements IVisao, ListSelectionListener {

    private JXTable table;
    private ISelecionarDmedControlador controlador;
    /**
     * Built in the constructor over the model that exists then, so it has to be rebuilt if the
     * table ever gets another model.
     */
    TableRowSorter<TableModel> sorter ;

    private JEditCNPJ editCNPJ;
    private JEditAlfa editNome;
    private JEditAlfa editAnoCalendario;
        
  
    
    /**
     * Returns the empty string when nothing is selected. Otherwise it returns "2" followed by the
     * CNPJ of the selected row with its mask removed by retiraMascara, followed by the year.
     * JTable.getValueAt takes view coordinates, so the key matches the row the user sees even
     * after sorting or filtering.
     */
    public String getSelecionada()
    {
        int linha = table.getSelectedRow();
        
        if (linha < 0)
            return "";
        
        DefaultTableModel modelo = (DefaultTableModel)table.getModel();
        String  dmed = "2" + UtilitariosString.retiraMascara(""+this.table.getValueAt(linha,0)) + "" + this.table.getValueAt(linha,2);        
        return dmed;
    }
    
    public SelecionarDmedPanel(){

        setLayout(new FormLayout(new ColumnSpec[] {
        		FormSpecs.RELATED_GAP_COLSPEC,
        		ColumnSpec.decode("max(249dlu;default):grow"),
        		FormSpecs.RELATED_GAP_COLSPEC,},
        	new RowSpec[] {
        		RowSpec.decode("top:2dlu"),
        		RowSpec.decode("top:min"),
        		RowSpec.decode("top:min"),
        		FormSpecs.DEFAULT_ROWSPEC,
        		FormSpecs.RELATED_GAP_ROWSPEC,}));

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, Utils.getGridCorner());
        // The scroll pane is added again at cell 2,4 below. AWT removes a component before
        // re-adding it to the same container, so it ends up only in that cell.
        add(scrollPane, "2, 2, fill, fill");

        table = new JXTable();
        
        // The controller must be set before the first double click, because the click dereferences
        // it. Clicks on a disabled table are ignored, which is how setHabilitar also blocks this
        // action.
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me){
            	if (me.getClickCount() == 2 && table.isEnabled()){
            		controlador.duploClickTratador();
            	}
            }
        });
        table.setShowHorizontalLines(false);
        table.setShowVerticalLines(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setEditable(false);
        table.setDefaultRenderer(Object.class, new TableRenderer());
        // The one all-null row is only a placeholder; carregarDados removes it as row 0 before
        // loading real data.
        table.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null},
            },
            new String[] {
                "CNPJ", "Nome empresarial", "Ano-calendário"
            }
        ) {
            Class[] columnTypes = new Class[] {
                    String.class, String.class, String .class
            };
            @Override
            public Class getColumnClass(int columnIndex) {
                return columnTypes[columnIndex];
            }
        });
        table.getTableHeader().setReorderingAllowed(false);
        // The sorter must be created after setModel, since it is bound to the model passed here.
        sorter = new TableRowSorter<TableModel>(this.table.getModel());
        this.table.setRowSorter(sorter);     
             
        // For each column the minimum and maximum width are equal, so the width is fixed. Column 1
        // asks for 450 but is clamped to 445 by setMaxWidth, which gives 120 + 445 + 105 = 670 in
        // all.
        table.getColumnModel().getColumn(0).setResizable(false);
        table.getColumnModel().getColumn(0).setPreferredWidth(120);
        table.getColumnModel().getColumn(0).setMinWidth(120);
        table.getColumnModel().getColumn(0).setMaxWidth(120);
        table.getColumnModel().getColumn(1).setResizable(false);
        table.getColumnModel().getColumn(1).setPreferredWidth(450);
        table.getColumnModel().getColumn(1).setMinWidth(445);
        table.getColumnModel().getColumn(1).setMaxWidth(445);
        table.getColumnModel().getColumn(2).setResizable(false);
        table.getColumnModel().getColumn(2).setPreferredWidth(105);
        table.getColumnModel().getColumn(2).setMinWidth(105);
        table.getColumnModel().getColumn(2).setMaxWidth(105);
        
        scrollPane.setViewportView(table);
        add(scrollPane, "2, 4, fill, fill");
        
        setFocusTraversalPolicy(new FocusTraversalOnArray(new Component[]{table} ));
        
        table.getSelectionModel().addListSelectionListener(this);
        
    }

    
    /**
     * Filters the view through the sorter and keeps the previous filter if the new one would leave
     * no rows. A row is kept when its unmasked CNPJ starts with cnpj, its name contains nome
     * ignoring case, and its year starts with anoCalendario, each input trimmed; empty inputs are
     * skipped. For example, cnpj "123" keeps "12345678000190" but drops "01234567000190". All
     * three inputs must be non-null, since each is trimmed. Campo only fills the "no declaration"
     * message.
     */
    private void setRowFilter(final String cnpj, final String nome, final String anoCalendario, String Campo) {
           
        RowFilter<Object,Object> filter = new RowFilter<Object,Object>() {
            @Override
            public boolean include(RowFilter.Entry entry) {
   
                String  tbCnpj = UtilitariosString.retiraMascara((String) entry.getValue(0));
                String  tbNome = (String) entry.getValue(1);
                String  tbAnoCalendario = (String) entry.getValue(2);
                
                Boolean bCnpj = true;
                Boolean bNome = true;
                Boolean bAnoCalendario = true;
                                
                if (!cnpj.trim().equals("")){
                    if (tbCnpj.indexOf(cnpj.trim()) != 0)
                        bCnpj = false;
                }

                if (!nome.trim().equals("")){                 
                    if (tbNome.toLowerCase().indexOf(nome.toLowerCase().trim()) < 0)
                        bNome = false;  
                }
                
                if (!anoCalendario.trim().equals("")){
                    if (tbAnoCalendario.indexOf(anoCalendario.trim()) != 0)
                        bCnpj = false;
                }
                
                return (bCnpj && bNome && bAnoCalendario);
                
            }
            }; 

        // Saved first so it can be restored when the new filter matches nothing.
        RowFilter<Object,Object> preFilter = (RowFilter<Object,Object>) sorter.getRowFilter();
        
        // When all three inputs are blank, the filter is removed and every row shows.
        if ((cnpj + nome + anoCalendario).trim().equals("")){ 
            sorter.setRowFilter(null);
        } else {                            
            sorter.setRowFilter(filter);
        }

        // getRowCount here counts the filtered view rows. When it is zero, the previous filter is
        // restored and an error is shown; otherwise the first visible row is selected.
        if (this.table.getRowCount() == 0) {
            sorter.setRowFilter(preFilter);
            ExibidorErro.exibir(new RetornoValidacao(String.format("Não consta declaração para este %s.",Campo),(byte) 2));             
        } else                 
            this.table.changeSelection(0, 0, false, false);
               
    }

    
    /**
     * Assumes the model still holds the constructor's placeholder at row 0. A second call would
     * drop a real declaration, so use recarregarDados for later refreshes.
     */
    public void carregarDados(){
        DefaultTableModel modelo = (DefaultTableModel)this.table.getModel();
        modelo.removeRow(0);
        adicionarDados(modelo);
    }
    
    private void adicionarDados(DefaultTableModel modelo)
    {
        DmedMasterDAO dmedMasterDAO = new DmedMasterDAO();
        List<DmedMasterDominio> dmeds = dmedMasterDAO.consultarTodas();
        
        if (dmeds != null) {
            for (DmedMasterDominio dmed : dmeds) {
                // Each declaration adds one row of its formatted CNPJ, name, year and id. A null
                // list leaves the model unchanged.
                modelo.addRow(new Object[]{UtilitariosString.formataNI(dmed.getNrPfPj()), dmed.getNomeDeclarante(), dmed.getAnoCalendario(),new Integer(dmed.getId())});
            }
        }
    }
    
    public void recarregarDados(){
        DefaultTableModel modelo = (DefaultTableModel)this.table.getModel();
        if (modelo.getRowCount() > 0) {
            // Rows are removed from the last to the first, so the indexes still to be removed
            // never shift.
            for (int i = modelo.getRowCount() - 1; i > -1; i--) {
                modelo.removeRow(i);
            }
         }               
        adicionarDados(modelo);
    }
    
    @Override
    public void abrir() {
    }
    
    @Override
    public void fechar() { 
    }
    
    @Override
    public Object getObjeto() {
        return this;
    }
    
    @Override
    public void setControlador(IControlador controlador){
        this.controlador = (ISelecionarDmedControlador)controlador;
    }
    
    public void setFoco()
    {
        // Throws IllegalArgumentException when the table has no rows, so it needs at least one
        // visible row.
        table.setRowSelectionInterval(0, 0);
    }
    
    /**
     * One renderer component is reused for every cell, so the alignment is set again on each call.
     * The font needs no else branch because the superclass call resets it to the table font before
     * the bold font is applied to selected cells.
     */
    class TableRenderer extends DefaultTableCellRenderer
    {
        @Override
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column)
        {
            Component comp = super.getTableCellRendererComponent(table, value, 
                                                                 isSelected, 
                                                                 hasFocus,
                                                                 row, column);

            if (column == 0){
                setHorizontalAlignment(SwingConstants.CENTER);
            } else if (column == 1){
                setHorizontalAlignment(SwingConstants.LEFT);                
            } else if (column == 2){
                setHorizontalAlignment(SwingConstants.CENTER);                   
            }

            if (isSelected)
            {
                comp.setFont(Utils.getFonte(Utils.Fontes.PADRAO_BOLD_11_MENU_SELECTED));
            }

            return comp;
        }
    }
    
    public void setHabilitar(boolean habilitar)
    {
        this.table.setEnabled(habilitar);        
    }
    
    public boolean isVazia()
    {
        // Counts model rows, not filtered view rows. Before carregarDados, the placeholder row
        // makes this false.
        return (table.getModel().getRowCount() < 1);
    }
    
    public JXTable getTable()
    {
        return this.table;
    }
    
    @Override
    public void setDefaultFoco() {
        this.table.requestFocusInWindow();
    }

    public JEditCNPJ getCNPJ(){
        return this.editCNPJ;
    }

    public JEditAlfa getNome(){
        return this.editNome;
    }
    public JEditAlfa getAnoCalendario(){
        return this.editAnoCalendario;
    }    

    @Override
    public void valueChanged(ListSelectionEvent e) {
    }

    
    /**
     * toggleSortOrder flips the column between ascending and descending, so only the first call on
     * an unsorted column gives ascending. A second call gives descending.
     */
    public void sortAscending(int indiceColuna) {
        sorter.toggleSortOrder(indiceColuna);
        sorter.sort();
    }

}
